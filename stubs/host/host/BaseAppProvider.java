package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the companion base app's content provider (the host's part: the app that holds
 * the sign-in and the user's settings): answers the settings row (language, country,
 * calendar_type) and keeps what the app writes to it (signatures, account and clear-data notices,
 * its entries) so that tests can read them back.
 */
public class BaseAppProvider extends ContentProvider {
    public static final String AUTHORITY = "com.jaltetec.didgah.base.provider";
    public static String language = "fa", country = "IRN", calendarType = "JALALI";
    public static final List<String> written = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (!"settings".equals(uri.getLastPathSegment())) return null;
        String[] columns = projection != null ? projection : new String[]{"language", "country", "calendar_type"};
        MatrixCursor cursor = new MatrixCursor(columns);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++)
            row[i] = "language".equals(columns[i]) ? language : "country".equals(columns[i]) ? country : calendarType;
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        written.add(uri.getPath() + " " + values);
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        written.add(uri.getPath() + " " + values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        written.add(uri.getPath() + " deleted");
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
