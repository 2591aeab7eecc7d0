/*
 * Maps each action to the integer the repository stores.
 */
package app.jalreto;

public enum JalretoAction
{
    SET,
    HOLDING,
    CANCEL;

    /**
     * SET and HOLDING give 1, CANCEL gives 0; any other ordinal throws.
     */
    public int getRepositoryValue()
    {
        int ordinal = ordinal();
        if (ordinal != 0 && ordinal != 1)
        {
            if (ordinal == 2)
            {
                return 0;
            }

            throw new IncompatibleClassChangeError();
        }
        return 1;
    }
}
