/*
 * Holds one selectable item that is identified by its guid.
 */
package app.jalreto;

public final class GuidItem
{
    public String guid;
    public boolean agendaRequired;
    public String title;
    public int order;
    public boolean locationRequired;

    @Override // java.lang.Object
    public final boolean equals(final Object obj)
    {
        // Only guid is compared, and the argument's guid is dereferenced, so it must not be null.
        return (obj instanceof GuidItem) && ((GuidItem) obj).guid.equals(this.guid);
    }
}
