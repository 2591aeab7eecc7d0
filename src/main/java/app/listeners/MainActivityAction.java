/*
 * Runs one of five MainActivity UI steps chosen by kind. Kind 0 refreshes the display controller,
 * kind 1 finishes a refresh, and kind 2 puts an empty fragment in the detail pane. Kind 3 updates
 * the master fragment's views, and any other kind reloads its events.
 */
package app.listeners;

import androidx.fragment.app.FragmentManager;

import app.organizer.pane.OrganizerBase;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.MasterFragment;
import com.jaltetec.organizer.calendar.CalendarHelper;

public final class MainActivityAction implements Runnable
{
    public final int kind;
    public final MainActivity activity;
    
    public MainActivityAction(MainActivity activity, int kind) 
    {
        this.kind = kind;
        this.activity = activity;
    }
    
    @Override
    public void run() 
    {
        switch (kind) 
        {
            case 0:
                activity.displayController.refresh();
                break;
            case 1:
                int i = MainActivity.DEFAULT_VIEW_MODE;
                // When the occasions calendar exists, an import is started with the activity's
                // callback. Otherwise the refresh ends here: views are updated, and both the
                // refreshing flag and the swipe indicator are cleared.
                if (CalendarHelper.hasOccasionsCalendar(activity, false)) 
                {
                    CalendarHelper.importOccasions(5, activity.getApplication(), activity.calendarLoadCallback, false, false);
                }
                else 
                {
                    MasterFragment mf = activity.masterFragment;
                    if (mf != null) 
                    {
                        mf.updateViews();
                    }
                    activity.refreshing = false;
                    activity.refreshLayout.setRefreshing(false);
                }
                break;
            case 2:
                // Show an empty fragment in the detail pane
                int j = MainActivity.DEFAULT_VIEW_MODE;
                // The empty OrganizerBase, tagged "empty", replaces whatever the detail container
                // showed before.
                OrganizerBase organizerBase = new OrganizerBase();
                try
                {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    fm.getClass();
                    androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.activity_main__content_detail, organizerBase, "empty");
                    // commit can throw IllegalStateException after the activity state has been
                    // saved; the exception is swallowed and the detail pane stays as it was.
                    transaction.commit();
                }
                catch (Exception e) {}
                break;
            case 3:
                // Kind 3 and the default kind use masterFragment without a null check, so they
                // rely on it being set before they run.
                activity.masterFragment.updateViews();
                break;
            default:
                activity.masterFragment.reloadEvents();
                break;
        }
    }
}
