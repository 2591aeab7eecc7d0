package android.support.v4.media.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.task.TaskException;

import com.jaltetec.organizer.calendar.CalendarRange;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the app's async callbacks: a task reports a failure with its request code, or its
 * boolean outcome through v. Also reads and writes the calendar settings: the visible, writable
 * and connected calendar id sets and the default calendar id in "client_persist_config", and the
 * initial sync range in the settings screen's preference.
 */
public abstract class g_2 implements app.task.ExceptionListener {

    public abstract void onExceptionOccurred(int requestCode, TaskException e);

    public void v(boolean success) {
    }

    /**
     * A copy of the stored set, so callers may change it; null when nothing was stored.
     */
    private static Set<String> idSet(Context context, String key) {
        Set<String> ids = context.getSharedPreferences("client_persist_config", Context.MODE_PRIVATE).getStringSet(key, null);
        return ids != null ? new HashSet<>(ids) : null;
    }

    public static Set<String> r(Context context) {
        return idSet(context, "visible_calendar_ids");
    }

    public static Set<String> s(Context context) {
        return idSet(context, "writable_calendar_ids");
    }

    public static Set<String> n(Context context) {
        return idSet(context, "connected_calendar_ids");
    }

    public static void C(Context context, long calendarId) {
        context.getSharedPreferences("client_persist_config", Context.MODE_PRIVATE).edit().putLong("default_calendar_id", calendarId).commit();
    }

    /**
     * The range chosen under key_initial_forgathers_load_interval; ALL when none was chosen.
     */
    public static CalendarRange p(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("client_persist_config", Context.MODE_PRIVATE);
        return CalendarRange.get(Integer.parseInt(preferences.getString("key_initial_forgathers_load_interval", String.valueOf(CalendarRange.ALL.getValue()))));
    }

    public static void D(Context context, CalendarRange range) {
        context.getSharedPreferences("client_persist_config", Context.MODE_PRIVATE).edit().putString("key_initial_forgathers_load_interval", String.valueOf(range.getValue())).commit();
    }
}
