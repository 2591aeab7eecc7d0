package app.update;

import androidx.fragment.app.FragmentActivity;

/**
 * Ties an update dialog to the activity that shows it and the update options it shows.
 */
public final class DialogHolder
{
    public final FragmentActivity activity;
    public final DialogOptions options;

    public DialogHolder(FragmentActivity activity, DialogOptions options)
    {
        this.activity = activity;
        this.options = options;
    }
}
