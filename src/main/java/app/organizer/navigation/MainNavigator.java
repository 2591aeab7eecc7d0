/*
 * Base navigation logic for the main screen. It picks and attaches the first master fragment,
 * either a day, schedule or week view, or recovers it by tag after a restore. It builds detail
 * fragments from argument bundles and swaps them into the same content container through one
 * fragment transaction. Subclasses must supply hasDetailPane, updateMenu, onStop and onSaveState,
 * while the lifecycle and refresh hooks default to doing nothing. Tags set in showInitialFragment
 * are the ones the restore path searches, so both must use the same tags.
 */
package app.organizer.navigation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.event.attendee.CalendarEvent;
import app.jalreto.Jalreto;
import app.jalreto.EventType;
import app.worker.UiTask;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.didgah.taskmanagerreference.OrganizerReference;
import com.jaltetec.organizer.DetailFragment;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.day.NDayFragment;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;
import com.jaltetec.organizer.event.EventDetailFragment;
import com.jaltetec.organizer.schedule.ScheduleFragment;

import java.util.LinkedHashMap;

/**
 * The constructor used decides what host is: a MainActivity or an empty LinkedHashMap. Methods cast
 * it to MainActivity, so calling them with any other host type throws ClassCastException.
 */
public abstract class MainNavigator {

    public final Object host;

    public MainNavigator() {
        host = new LinkedHashMap<>();
    }

    public MainNavigator(MainActivity host) {
        this.host = host;
    }

    /**
     * Keys are checked in order: "event", then "key_organizer_reference", and otherwise
     * "key_alert_id". An Jalreto gets a DidgahEventDetailFragment in RECURRENCE mode, and any other
     * event gets an EventDetailFragment.
     */
    public static DetailFragment createDetailFragment(Bundle arguments) {
        if (arguments.getSerializable("event") != null) {
            CalendarEvent calendarEvent = (CalendarEvent) arguments.getSerializable("event");
            if (calendarEvent instanceof Jalreto) {
                // The non-Jalreto branch passes true as EventDetailFragment's second argument,
                // while showEventDetail passes false in that slot for the same kind of event.
                return DidgahEventDetailFragment.newInstance((Jalreto) calendarEvent, false, false, true, EventType.RECURRENCE);
            }
            return EventDetailFragment.newInstance(calendarEvent, true);
        }
        if (arguments.getSerializable("key_organizer_reference") != null) {
            OrganizerReference organizerReference = (OrganizerReference) arguments.getSerializable("key_organizer_reference");

            DidgahEventDetailFragment fragment = new DidgahEventDetailFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("key_organizer_reference", organizerReference);
            bundle.putBoolean("key_from_invitation", false);
            bundle.putBoolean("should_wait_for_init", true);
            // Recurrence mode here comes from the reference's type through EventType.get, whereas
            // the alert branch below always fixes it to RECURRENCE.
            bundle.putSerializable("key_recurrence_mode", EventType.get(organizerReference.type));
            fragment.setArguments(bundle);

            return fragment;
        }

        // This is the fallback when neither the event key nor the reference key is present. If
        // key_alert_id is also missing, getString returns null and that null is stored in the new
        // bundle.
        String str = arguments.getString("key_alert_id");

        DidgahEventDetailFragment fragment = new DidgahEventDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putString("key_alert_id", str);
        bundle.putBoolean("key_from_invitation", false);
        // Only the alert branch sets key_from_didgah, and both branches that build a
        // DidgahEventDetailFragment set should_wait_for_init to true.
        bundle.putBoolean("key_from_didgah", true);
        bundle.putBoolean("should_wait_for_init", true);
        bundle.putSerializable("key_recurrence_mode", EventType.RECURRENCE);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * showDetail consults this to decide whether a detail replace can be undone with back
     * navigation. A subclass returning false makes the detail replace permanent.
     */
    public boolean shouldAddToBackStack() {
        return true;
    }

    /**
     * Always the inverse of hasDetailPane unless overridden.
     */
    public boolean shouldShowBackButton() {
        return !hasDetailPane();
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    /**
     * With no saved state, dayMode picks the first master. A value of 0 gives a one-day
     * NDayFragment tagged tag_day, 1 gives a ScheduleFragment tagged tag_schedule, and 2 gives a
     * seven-day NDayFragment, also tagged tag_day. Any other value attaches nothing.
     */
    public void showInitialFragment(Bundle savedInstanceState, Toolbar toolbar, int dayMode) {
        if (savedInstanceState == null) {
            switch (dayMode) {
                case 0: {
                    NDayFragment nDayFragment = NDayFragment.newInstance(1, System.currentTimeMillis(), true);
                    ((MainActivity) host).setMasterFragment(nDayFragment);

                    FragmentManager supportFragmentManager = ((MainActivity) host).getSupportFragmentManager();
                    supportFragmentManager.getClass();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    // setMasterFragment runs before commit, and commit is scheduled rather than
                    // run at once, so the activity holds the fragment before it is attached.
                    transaction.replace(R.id.activity_main__content, nDayFragment, "tag_day");
                    transaction.commit();
                    break;
                }
                case 1: {
                    ScheduleFragment scheduleFragment = ScheduleFragment.newInstance(true, -1L);
                    ((MainActivity) host).setMasterFragment(scheduleFragment);

                    FragmentManager supportFragmentManager = ((MainActivity) host).getSupportFragmentManager();
                    supportFragmentManager.getClass();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.replace(R.id.activity_main__content, scheduleFragment, "tag_schedule");
                    transaction.commit();
                    break;
                }
                case 2: {
                    NDayFragment nDayFragment = NDayFragment.newInstance(7, System.currentTimeMillis(), true);
                    ((MainActivity) host).setMasterFragment(nDayFragment);

                    FragmentManager supportFragmentManager = ((MainActivity) host).getSupportFragmentManager();
                    supportFragmentManager.getClass();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    // The week view reuses tag_day, so the restore path below finds it under that
                    // tag and casts it to NDayFragment just like the one-day view.
                    transaction.replace(R.id.activity_main__content, nDayFragment, "tag_day");
                    transaction.commit();
                    break;
                }
                default:
                    break;
            }
            return;
        }
        // Restored state: reattach the master fragment that is already in the fragment manager
        if (((MainActivity) host).getSupportFragmentManager().findFragmentByTag("tag_day") != null) {
            ((MainActivity) host).setMasterFragment((NDayFragment) ((MainActivity) host).getSupportFragmentManager().findFragmentByTag("tag_day"));
            return;
        }
        ((MainActivity) host).setMasterFragment((ScheduleFragment) ((MainActivity) host).getSupportFragmentManager().findFragmentByTag("tag_schedule"));
    }

    /**
     * Both the initial master and every detail fragment go into this container. Because of that,
     * showDetail's replace removes the master unless a subclass returns a different id.
     */
    public int getContentViewId() {
        return R.id.activity_main__content;
    }

    public boolean isTwoPane() {
        return false;
    }

    public void onActivityStart() {
    }

    public void onActivityStop() {
    }

    public void refresh() {
    }

    public abstract boolean hasDetailPane();

    public abstract void updateMenu(Menu menu, boolean visible);

    public abstract void onStop();

    public abstract void onSaveState(Bundle outState);

    public void onReady() {
    }

    public void onExit() {
    }

    public void scheduleRefresh(boolean forceSync) {
        // The refresh is posted to the main looper as a UiTask built from 25 and this navigator,
        // so it runs on a later pass of the UI thread even when this is called from that thread.
        new Handler(Looper.getMainLooper()).post(new UiTask(25, this));
    }

    public void showEventDetail(CalendarEvent event, EventType recurrenceMode) {
        ((MainActivity) host).displayController.hasDetailPane();
        // Jalreto events get a DidgahEventDetailFragment that receives recurrenceMode. Any other
        // event gets a plain EventDetailFragment, where recurrenceMode is not used.
        showDetail(event instanceof Jalreto ? DidgahEventDetailFragment.newInstance((Jalreto) event, false, false, false, recurrenceMode)
                : EventDetailFragment.newInstance(event, false));
    }

    public void showDetail(DetailFragment fragment) {
        FragmentManager supportFragmentManager = ((MainActivity) host).getSupportFragmentManager();
        supportFragmentManager.getClass();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Replacing under tag_detail removes every fragment currently added to the container,
        // including the master attached by showInitialFragment.
        transaction.replace(getContentViewId(), fragment, "tag_detail");
        if (shouldAddToBackStack()) {
            // With the back stack entry, pressing back reverses this replace and brings back the
            // fragment it removed.
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            transaction.commit();
        }
        ((MainActivity) host).detailFragment = fragment;
    }
}
