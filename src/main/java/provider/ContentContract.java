package provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import dates.CalendarType;
import json.JsonDeserializer;

import java.util.Locale;

/**
 * The data the app shares through the base app's content provider (signatures, the account and
 * clear-data notices) and the cached configuration headers it keeps in its "common_config"
 * preferences.
 */
public final class ContentContract {
    public static final Uri baseUri = Uri.parse("content://com.jaltetec.didgah.base.provider");
    public static final Uri signaturesUri = Uri.withAppendedPath(baseUri, "signatures");
    public static final Uri CLEAR_DATA_URI = Uri.withAppendedPath(baseUri, "clear_data");
    public static final Uri ACCOUNT_URI = Uri.withAppendedPath(baseUri, "account");
    /**
     * This app's part of the base app's data: its entries and its cached data rows.
     */
    public static final Uri contentUri = Uri.withAppendedPath(baseUri, "apps");
    public static final Uri appEntryUri = Uri.withAppendedPath(contentUri, "entries");
    public static final Uri cacheEntryUri = Uri.withAppendedPath(contentUri, "cache");
    /**
     * The base app's user settings: one row with the columns language, country and calendar_type.
     */
    public static final Uri settingsUri = Uri.withAppendedPath(baseUri, "settings");

    /**
     * The locale the base app is set to; fa/IRN when it gives none.
     */
    public static Locale getLocale(Context context) {
        try (Cursor cursor = context.getContentResolver().query(settingsUri, new String[]{"language", "country"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return new Locale(cursor.getString(0), cursor.getString(1) == null ? "" : cursor.getString(1));
            }
        }
        return new Locale("fa", "IRN");
    }

    /**
     * The calendar type the base app is set to, or null when it gives none.
     */
    public static CalendarType create(Context context) {
        try (Cursor cursor = context.getContentResolver().query(settingsUri, new String[]{"calendar_type"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return CalendarType.valueOf(cursor.getString(0));
            }
        }
        return null;
    }

    /**
     * Stores the signatures as one JSON value, the row Signature.getSignatures reads back.
     */
    public static void saveSignatures(Context context, Object[] signatureModels) {
        ContentValues values = new ContentValues();
        values.put("value", signatureModels == null ? null : new JsonDeserializer().toJson(signatureModels));
        context.getContentResolver().insert(signaturesUri, values);
    }

    /**
     * Stores value as JSON under key in the "common_config" preferences, where the cached data
     * headers are read.
     */
    public static void putString(Context context, String key, Object value) {
        context.getSharedPreferences("common_config", 0).edit()
                .putString(key, value == null ? null : new JsonDeserializer().toJson(value)).commit();
    }
}
