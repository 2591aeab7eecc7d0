package app.changes;

import app.listing.ListItem;
import app.update.ReleaseInfo;

/**
 * Header row of one release in the change-history list: its version and release date.
 */
public class ReleaseHeader implements ListItem
{
    public ReleaseInfo release;

    @Override
    public int getViewType()
    {
        return 1;
    }

    @Override
    public int compareTo(Object other)
    {
        return 0;
    }
}
