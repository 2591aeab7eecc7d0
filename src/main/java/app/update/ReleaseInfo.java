package app.update;

import app.listing.ListItem;

import java.io.Serializable;
import java.util.List;

/**
 * One released version: its number, release date (milliseconds), its change list in the user's
 * language, and whether it is newer than the installed version.
 */
public class ReleaseInfo implements Serializable, ListItem
{
    public int versionNumber;
    public long releaseDate;
    public List<String> changeSet;
    public boolean isNewer;

    /** A release's own row in the change-history list, below its header. */
    @Override
    public int getViewType()
    {
        return 3;
    }

    @Override
    public int compareTo(Object other)
    {
        return 0;
    }
}
