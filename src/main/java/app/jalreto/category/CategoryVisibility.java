/*
 * Category visibility paired with the integer value stored in the model.
 */
package app.jalreto.category;

public enum CategoryVisibility
{
    PRIVATE(1),
    PUBLIC(2);

    private final int mValue;

    CategoryVisibility(final int value)
    {
        this.mValue = value;
    }

    /**
     * Linear scan over the constants; an unmatched value such as 0 returns null.
     */
    public static CategoryVisibility get(final int value)
    {
        for (CategoryVisibility val : values())
            if (val.getModelValue() == value)
                return val;

        return null;
    }

    public int getModelValue()
    {
        return this.mValue;
    }
}
