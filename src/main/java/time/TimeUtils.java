package time;

import java.util.ArrayList;

/**
 * Shared list of time values; OutputListAdapter reads it while binding an agenda row. Nothing in
 * the app adds to it, so it stays empty.
 */
public final class TimeUtils {
    public static final ArrayList values = new ArrayList();
}
