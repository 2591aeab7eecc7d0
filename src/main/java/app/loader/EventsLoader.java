package app.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.loader.content.CursorLoader;

/**
 * Loads the event instances of the schedule in calendar-view order: by start, longer events first.
 */
public class EventsLoader extends CursorLoader {

    public EventsLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs) {
        super(context, uri, projection, selection, selectionArgs, CalendarContract.Instances.BEGIN + " ASC, " + CalendarContract.Instances.END + " DESC, " + CalendarContract.Instances.TITLE + " ASC");
    }
}
