/*
 * Serves as the main activity's calendar task callback, and kind chooses what each callback does.
 * It fills the drawer's calendars submenu from a calendar list. Each entry is checked when its id
 * is in the set returned by g_2.r, and each gets a CalendarToggleListener that later changes that
 * set. For kind 1, a started operation stores the signed-in account's first matching calendar
 * through addCalendarToSettings and reports success to MainActivity.handleSyncResult. For any
 * nonzero kind, a failure is passed on to the activity's listener registry and reported as
 * unsuccessful.
 */
package app.listeners;

import android.accounts.Account;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.support.v4.media.session.g_2;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.calendar.CalendarHelper;
import com.jaltetec.organizer.calendar.CalendarInfo;

import app.galrador.Logger2;
import app.task.TaskException;
import auth.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public final class CalendarListCallback extends CalendarHelper {
    /**
     * 0 only logs exceptions, 1 also handles started and refreshed operations, and every nonzero
     * value forwards exceptions.
     */
    public final int kind;
    public final MainActivity activity;

    public CalendarListCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Fills the calendars submenu of the navigation drawer with one checkable item per calendar.
     */
    public void populateCalendarMenu(ArrayList<CalendarInfo> calendars) {
        MainActivity activity = this.activity;
        Set<String> visibleIds = g_2.r(activity);
        // Converted to a long array so each calendar id can be looked up by binary search below.
        long[] visibleCalIds = toLongArray(visibleIds);

        // Kept on the activity; its visibility is set at the end from whether swiping is enabled.
        activity.createMenuItem = activity.navigationView.getMenu().findItem(R.id.navigation_calendars_list);

        SubMenu menu = activity.createMenuItem.getSubMenu();
        // Cleared first so a repeated call rebuilds the list instead of appending duplicate items.
        menu.clear();

        // A null list leaves the submenu empty, but the item's visibility is still updated below.
        if (calendars != null)
            for (CalendarInfo calendarInfo : calendars) {
                MenuItem mi = menu.add(R.id.navigation_calendars_group, (int) calendarInfo.id, Menu.NONE, calendarInfo.name);
                // binarySearch needs sorted input: visible ids {7, 3} become {3, 7}, calendar 7 is
                // found at index 1 and shown checked, while calendar 5 gives a negative result and
                // stays unchecked.
                Arrays.sort(visibleCalIds);

                if (Arrays.binarySearch(visibleCalIds, calendarInfo.id) >= 0)
                    mi.setIcon(R.drawable.ic_check_box).setChecked(true);
                else
                    mi.setIcon(R.drawable.ic_check_box_outline).setChecked(false);

                // Each item gets its own listener bound to this callback and its calendar, so a
                // click toggles only that calendar.
                mi.setOnMenuItemClickListener(new CalendarToggleListener(this, calendarInfo));
            }

        activity.createMenuItem.setVisible(activity.displayController.isSwipeEnabled());
    }

    @Override
    public void onExceptionOccurred(int operation, TaskException ex) {
        switch (kind) {
            case 0:
                Logger2.getInstance().logException("MainActivity.getAllCalendars()", ex);
                break;
            default:
                MainActivity activity = this.activity;
                // The operation id is appended to the tag so the handler can tell which request
                // failed.
                activity.listenerRegistry.handleException(activity, ex, "MainActivity$CalendarAsyncOperationCallback.onExceptionOccurred():" + operation);
                MainActivity.handleSyncResult(activity, operation, false);
        }
    }

    @Override
    public void onOperationStarted(int operationId) {
        switch (kind) {
            case 1:
                Logger2.getInstance().logInfo("MainActivity$CalendarAsyncOperationCallback.onDidgahEventsFetched()", "Connected to Didgah calendar successfully.");
                Account account = LogHelper.getAccount(this.activity);

                if (this.activity != null) {
                    // Asks for calendar ids owned by the signed-in account, leaving out the
                    // calendar named by calendar_occasions_name; only the first returned row is
                    // used.
                    Cursor cursor = this.activity.getContentResolver().query(
                            CalendarContract.Calendars.CONTENT_URI,
                            new String[]{CalendarContract.Calendars._ID},
                            "account_name = ? AND account_type = ? AND name != ?",
                            new String[]{account.name, account.type, this.activity.getString(R.string.calendar_occasions_name)},
                            null
                    );

                    if (cursor != null && cursor.moveToFirst()) {
                        long foundId = cursor.getLong(0);

                        // An id of -1 is treated as no calendar and nothing is stored.
                        if (foundId != -1) {
                            CalendarInfo calendarInfo = new CalendarInfo();
                            calendarInfo.id = foundId;
                            addCalendarToSettings(this.activity, calendarInfo, true);
                        }
                    }

                    // The cursor is closed whether or not a row was found.
                    if (cursor != null)
                        cursor.close();
                }

                // Success is reported even when no matching calendar row was found or the activity
                // is null.
                MainActivity.handleSyncResult(activity, operationId, true);
        }
    }

    @Override
    public void onDidgahEventsRefreshed(int operationId) {
        switch (kind) {
            case 1:
                Logger2.getInstance().logInfo("MainActivity$CalendarAsyncOperationCallback.onDidgahEventsRefreshed()", "Events refreshed successfully.");
                MainActivity.handleSyncResult(activity, operationId, true);
        }
    }
}
