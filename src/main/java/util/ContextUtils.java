/*
 * Stateless static helpers shared by the app's screens. Digit helpers turn ASCII digits into
 * Persian ones when the default language is fa, and the user-facing formatters run their output
 * through toLocalDigits. Server dates are read by parseDate and written by formatDate in
 * SERVER_ZONE, and many of the other date methods delegate to them. List helpers copy arrays and
 * lists, or map each element through FileSource.exchange. The rest wrap keyboard, dialog,
 * list-measuring and theme-attribute calls, and these need a live Context, Activity or View.
 */
package util;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.DialogInterface;

import app.galrador.Logger2;
import app.util.FileSource;
import auth.LogHelper;

/**
 * Static helpers used across the app: digits in the user's language, the server's date and time
 * texts, keyboard, theme attributes, list conversion of server models (FileSource.exchange) and
 * small text and object comparisons.
 */
public final class ContextUtils {

    // The server's zone: its date-time texts carry none and are its local time (the meetings the
    // app stores get this zone, and the series' EXDATEs are shifted back by its offset).
    public static final TimeZone SERVER_ZONE = TimeZone.getTimeZone("Asia/Tehran");

    // Server date-time text: the server's local time, no zone, e.g. 2024-05-01T13:45:00.
    public static final String SERVER_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    // With fractional seconds, for values that need millisecond precision.
    public static final String SERVER_DATE_TIME_MILLIS_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    /**
     * Time of day with no date or zone; formatTime(long) writes it in SERVER_ZONE.
     */
    public static final String SERVER_TIME_FORMAT = "HH:mm:ss";

    /**
     * Indexed by c - '0', so entry i replaces ASCII digit i.
     */
    private static final char[] PERSIAN_DIGITS = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};

    // yyyy-MM-dd[Thh:mm[:ss[.fff]]][Z|+hh:mm], or the compact yyyyMMddThhmmss.
    private static final Pattern DATE_TIME_PATTERN = Pattern.compile(
            "(\\d{4})-?(\\d{2})-?(\\d{2})(?:[T ](\\d{2}):?(\\d{2})(?::?(\\d{2})(?:[.,](\\d+))?)?)?\\s*(Z|[+-]\\d{2}:?\\d{2})?");

    /**
     * One or two hour digits, then minutes and optional seconds; .* takes anything after them, so
     * 9:05:30.250 reads as 09:05:30.
     */
    private static final Pattern TIME_PATTERN = Pattern.compile("(\\d{1,2}):(\\d{2})(?::(\\d{2}))?.*");

    /**
     * Private, so the class cannot be instantiated from outside.
     */
    private ContextUtils() {
    }

    // ---------------------------------------------------------------- digits and text

    public static boolean isFarsi() {
        // Only the language code of the default locale is compared, so every fa locale counts
        // whatever its region; it is read on each call, so a locale change applies at once.
        return Locale.getDefault().getLanguage().equals("fa");
    }

    // Latin digits become Persian ones when the app runs in Persian; null stays null.
    public static String toLocalDigits(String text) {
        // The same instance comes back unchanged when the language is not fa.
        if (text == null || !isFarsi()) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only ASCII 0-9 are mapped and every other character is kept, so "Room 12" keeps
            // "Room " and replaces 1 and 2.
            builder.append(c >= '0' && c <= '9' ? PERSIAN_DIGITS[c - '0'] : c);
        }
        return builder.toString();
    }

    /**
     * localizeDigits, formatNumber, format and toDisplayText all delegate to toLocalDigits with no
     * other change.
     */
    public static String localizeDigits(String text) {
        return toLocalDigits(text);
    }

    public static String formatNumber(String text) {
        return toLocalDigits(text);
    }

    public static String format(String text) {
        return toLocalDigits(text);
    }

    public static String toDisplayText(String text) {
        return toLocalDigits(text);
    }

    public static String resolveString(Context context, Object value) {
        // An Integer is taken as a string resource id, and getString throws
        // Resources.NotFoundException if it names none; any other object gives its toString, and
        // null gives null.
        if (value instanceof Integer) {
            return context.getString((Integer) value);
        }
        return value != null ? value.toString() : null;
    }

    // A string resource read as HTML, so its markup shows as styles.
    public static SpannableString getFormattedString(Context context, int resId) {
        return formatText(context, context.getString(resId));
    }

    public static SpannableString getSpannableText(Context context, int resId) {
        return getFormattedString(context, resId);
    }

    public static SpannableString formatText(Context context, String text) {
        // FROM_HTML_MODE_LEGACY turns the markup into spans; only the plain text of the result is
        // then passed to toLocalDigits.
        Spanned spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        SpannableString result = new SpannableString(toLocalDigits(spanned.toString()));
        // Digit conversion replaces one char with one char, so offsets are unchanged and the
        // copied spans land on the same characters.
        TextUtils.copySpansFrom(spanned, 0, spanned.length(), null, result, 0);
        return result;
    }

    // The name the user sees for a permission, or the permission itself when it has none.
    public static String getPermissionLabel(String permission) {
        // A switch on a String throws NullPointerException for a null permission; read and write
        // forms of calendar and storage share one label.
        switch (permission) {
            case "android.permission.WRITE_CALENDAR":
            case "android.permission.READ_CALENDAR":
                return isFarsi() ? "تقویم" : "Calendar";
            case "android.permission.CAMERA":
                return isFarsi() ? "دوربین" : "Camera";
            case "android.permission.RECORD_AUDIO":
                return isFarsi() ? "میکروفون" : "Microphone";
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return isFarsi() ? "حافظه" : "Storage";
            default:
                return permission;
        }
    }

    // ---------------------------------------------------------------- empty checks and equality

    public static boolean isEmpty(Collection collection) {
        // Takes a raw Collection, so any element type is accepted; null counts as empty.
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        // null and zero length are empty; whitespace-only text is not.
        return TextUtils.isEmpty(text);
    }

    public static boolean isNullOrEmpty(Collection collection) {
        return isEmpty(collection);
    }

    /**
     * areEqual, isEqual, objectEquals and areEquivalent all perform the same null-safe check: two
     * nulls are equal, and a null and a non-null are not.
     */
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean objectEquals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean stringEquals(String a, String b) {
        // Null-safe and compares contents, so equal strings held in different instances match.
        return TextUtils.equals(a, b);
    }

    public static boolean areEquivalent(Object a, Object b) {
        return Objects.equals(a, b);
    }

    // An empty text and a null one are the same.
    public static boolean areTextsEqual(String a, String b) {
        // Empty text becomes null before comparing, so ("", null) is equal, while "" and " " still
        // differ.
        return TextUtils.equals(TextUtils.isEmpty(a) ? null : a, TextUtils.isEmpty(b) ? null : b);
    }

    public static boolean isSameDay(long a, long b) {
        // Both instants are read in the device's default zone, and 31 Dec and 1 Jan of the next
        // year differ by year.
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(a);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(b);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameTime(long a, long b) {
        // Only hour and minute in the default zone count, so 10:15:59 on one day matches 10:15:00
        // on another.
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(a);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(b);
        return first.get(Calendar.HOUR_OF_DAY) == second.get(Calendar.HOUR_OF_DAY)
                && first.get(Calendar.MINUTE) == second.get(Calendar.MINUTE);
    }

    // ---------------------------------------------------------------- server dates

    // The server's date-time text of the millis in its zone; withMillis adds fractional seconds.
    public static String formatDate(boolean withMillis, long millis) {
        // A new formatter on each call means no SimpleDateFormat is shared, a class that is not
        // thread-safe; Locale.US keeps ASCII digits whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat(withMillis ? SERVER_DATE_TIME_MILLIS_FORMAT : SERVER_DATE_TIME_FORMAT, Locale.US);
        format.setTimeZone(SERVER_ZONE);
        return format.format(new Date(millis));
    }

    /**
     * formatDateTime(boolean, long) and toDateTimeString both call formatDate unchanged.
     */
    public static String formatDateTime(boolean withMillis, long millis) {
        return formatDate(withMillis, millis);
    }

    public static String toDateTimeString(boolean withMillis, long millis) {
        return formatDate(withMillis, millis);
    }

    // Time of day as the server reads it, HH:mm:ss in its zone.
    public static String formatTime(long millis) {
        // Same locale and zone as formatDate, and no digit conversion, because this text is in the
        // server's format.
        SimpleDateFormat format = new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.US);
        format.setTimeZone(SERVER_ZONE);
        return format.format(new Date(millis));
    }

    // Time of day for the user, HH:mm in the time zone, with local digits.
    public static String formatTime(long millis, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        // A null zone falls back to the device default; the Locale.US formatter always gives ASCII
        // digits, which are converted afterwards.
        format.setTimeZone(timeZone != null ? timeZone : TimeZone.getDefault());
        return toLocalDigits(format.format(new Date(millis)));
    }

    public static String formatTimeZone(long millis, TimeZone timeZone) {
        // Same as formatTime(millis, timeZone).
        return formatTime(millis, timeZone);
    }

    public static String formatDateTime(long millis, String pattern) {
        // Uses the device's default zone, unlike the server formatters; an invalid pattern throws
        // IllegalArgumentException.
        return toLocalDigits(new SimpleDateFormat(pattern, Locale.US).format(new Date(millis)));
    }

    // Millis of a server date or date-time text, read in the server's zone unless it names one; -1
    // (none, as members' enter and exit times read it) for a null or empty text. An unreadable
    // text throws ParseException.
    public static long parseDate(String text) throws ParseException {
        // The literal text "null" is treated like an empty one and also gives -1.
        if (TextUtils.isEmpty(text) || "null".equals(text)) {
            return -1;
        }
        // Groups 1-3 are year, month and day, 4-6 hour, minute and second, 7 the fraction and 8
        // the zone; matches() needs the whole trimmed text to fit, so trailing text fails.
        Matcher matcher = DATE_TIME_PATTERN.matcher(text.trim());
        if (!matcher.matches()) {
            throw new ParseException("Unparseable date: " + text, 0);
        }
        String zone = matcher.group(8);
        // Z maps to UTC; an offset such as +03:30 becomes the ID GMT+03:30, and the compact +0330
        // gives GMT+0330, a form TimeZone also accepts.
        Calendar calendar = Calendar.getInstance(zone == null ? SERVER_ZONE
                : TimeZone.getTimeZone(zone.equals("Z") ? "UTC" : "GMT" + zone));
        // clear() drops the current time's fields, so a missing hour, minute, second or
        // millisecond is zero rather than the present value.
        calendar.clear();
        // Calendar months start at 0, hence the minus 1; the calendar is lenient by default, so a
        // month of 13 rolls into the next year instead of failing.
        calendar.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) - 1,
                Integer.parseInt(matcher.group(3)),
                matcher.group(4) != null ? Integer.parseInt(matcher.group(4)) : 0,
                matcher.group(5) != null ? Integer.parseInt(matcher.group(5)) : 0,
                matcher.group(6) != null ? Integer.parseInt(matcher.group(6)) : 0);
        String fraction = matcher.group(7);
        if (fraction != null) {
            // The fraction is padded, then cut to three digits: .5 gives 500 ms, .25 gives 250 and
            // .123456 gives 123.
            calendar.set(Calendar.MILLISECOND, Integer.parseInt((fraction + "00").substring(0, 3)));
        }
        // For example, 2024-05-01T13:45:00Z is that instant in UTC; without the Z, the same fields
        // are read as SERVER_ZONE local time.
        return calendar.getTimeInMillis();
    }

    // As parseDate(text), but an unreadable text is logged under the label and gives 0.
    public static long parseDate(String text, String label) {
        // An unreadable text gives 0 while an empty one still gives -1, so callers can tell a bad
        // value from a missing one.
        try {
            return parseDate(text);
        } catch (ParseException e) {
            // With a null label, the error is logged under this method's name.
            Logger2.getInstance().logException(label != null ? label : "ContextUtils.parseDate()", e);
            return 0;
        }
    }

    /**
     * Without a label, failures are logged under the default name and still give 0.
     */
    public static long parseDateTime(String text) {
        return parseDate(text, null);
    }

    /**
     * parseDateTime(text, label) and parseDateTimeLogged are the same call to parseDate(text,
     * label).
     */
    public static long parseDateTime(String text, String label) {
        return parseDate(text, label);
    }

    public static long parseDateTimeLogged(String text, String label) {
        return parseDate(text, label);
    }

    // Millis of a server HH:mm[:ss] text on today's date in its zone; 0 for a null, empty or
    // unreadable text.
    public static long parseTime(String text, String label) {
        // Unlike parseDate, empty text gives 0 and not -1.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        Matcher matcher = TIME_PATTERN.matcher(text.trim());
        if (!matcher.matches()) {
            // A failure is logged only when a label is given; either way the result is 0.
            if (label != null) {
                Logger2.getInstance().error(label, "Cannot parse time " + text);
            }
            return 0;
        }
        // Starts from the current moment in SERVER_ZONE, so the date is the server's today, which
        // can differ from the device's near midnight.
        Calendar calendar = Calendar.getInstance(SERVER_ZONE);
        // Lenient like any Calendar, so an hour of 25 moves to the next day instead of failing.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(matcher.group(1)));
        calendar.set(Calendar.MINUTE, Integer.parseInt(matcher.group(2)));
        calendar.set(Calendar.SECOND, matcher.group(3) != null ? Integer.parseInt(matcher.group(3)) : 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // ---------------------------------------------------------------- model lists

    public static ArrayList toList(Object[] array) {
        // A new, modifiable ArrayList, unlike the fixed-size view Arrays.asList gives; null stays
        // null.
        return array == null ? null : new ArrayList(Arrays.asList(array));
    }

    public static ArrayList toList(List list) {
        // A shallow copy: adding to or removing from one list leaves the other alone, but the
        // elements are shared.
        return list == null ? null : new ArrayList(list);
    }

    public static ArrayList asList(Object[] array) {
        return toList(array);
    }

    public static ArrayList toDownloadList(DownloadInfo downloadInfo) {
        // Capacity 1 for the single element; a null downloadInfo is stored as a null element.
        ArrayList list = new ArrayList(1);
        list.add(downloadInfo);
        return list;
    }

    // Each element's exchange(args); null for a null list.
    public static ArrayList exchangeAll(List sources, Object... args) {
        if (sources == null) {
            return null;
        }
        ArrayList result = new ArrayList(sources.size());
        for (Object source : sources) {
            // Each element must be a FileSource, or a ClassCastException is thrown; with no extra
            // arguments, exchange gets an empty args array.
            result.add(((FileSource) source).exchange(args));
        }
        return result;
    }

    public static ArrayList exchangeAll(Object[] sources, Object... args) {
        // Arrays.asList wraps the array without copying; the returned list is new in both
        // overloads.
        return sources == null ? null : exchangeAll(Arrays.asList(sources), args);
    }

    public static ArrayList convertAll(List sources) {
        // convertAll and fromArray pass no args to exchange; toEntities, toAttachmentEntities,
        // calendarsToForgathers and occasionsToForgathers pass their extra values, in order, as
        // args.
        return exchangeAll(sources);
    }

    public static ArrayList fromArray(Object[] sources) {
        return exchangeAll(sources);
    }

    public static ArrayList toEntities(List models, long parentId) {
        // parentId is boxed to a Long inside the args array.
        return exchangeAll(models, parentId);
    }

    public static ArrayList toAttachmentEntities(List models, long parentId, Object type) {
        return exchangeAll(models, parentId, type);
    }

    public static ArrayList calendarsToForgathers(List models, String accountName) {
        return exchangeAll(models, accountName);
    }

    public static ArrayList occasionsToForgathers(Object[] models, String accountName) {
        return exchangeAll(models, accountName);
    }

    // ---------------------------------------------------------------- context, views, keyboard

    public static Application getApplication(Context context) {
        return (Application) context.getApplicationContext();
    }

    public static Account getAccount(Context context) {
        return LogHelper.getAccount(context);
    }

    // Intent that restarts the app from its launcher screen in a new task.
    public static Intent getStartIntent(Context context) {
        // getLaunchIntentForPackage gives null when the package has no launcher entry; the
        // fallback is a bare MAIN intent limited to this package.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(context.getPackageName());
        }
        // NEW_TASK with CLEAR_TASK finishes the task's existing activities before the start screen
        // opens, so the back stack starts empty; NEW_TASK also lets a non-Activity context start
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // With no focused view, the decor view gives the window token, which still belongs to the
        // activity's window.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboardFrom(view);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideKeyboardFrom(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flags of 0 hide the keyboard however it was shown; a view not attached to a window
            // has no token, and then nothing is hidden.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(EditText editText) {
        // Focus comes first because showSoftInput works on the focused view; SHOW_IMPLICIT marks
        // the request as not a direct user action, so the system may decline it.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // A yes/no dialog with the message; yes and no go to the listener.
    public static void showConfirmDialog(AppCompatActivity activity, int messageId, DialogInterface.OnClickListener listener) {
        // One listener gets both buttons, so it must tell them apart by which,
        // DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; the message is read as HTML with
        // local digits.
        new AlertDialog.Builder(activity)
                .setMessage(getFormattedString(activity, messageId))
                .setPositiveButton(android.R.string.yes, listener)
                .setNegativeButton(android.R.string.no, listener)
                .show();
    }

    // Sets the height of a list inside a scrolling parent to the sum of its rows.
    public static void adjustListHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Rows are bounded by the list's current width, so the list must already be laid out for
        // wrapping rows to measure right.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built new with no recycled view, so the cost grows with the adapter's
            // count.
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers only sit between rows: three 40px rows with a 2px divider give 120 + 2 * 2 =
        // 124, and Math.max keeps an empty list at 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static void refreshListView(ExpandableListView listView) {
        // ExpandableListView is a ListView whose adapter lists the visible groups and expanded
        // children, so those rows are what get measured.
        adjustListHeight(listView);
    }

    public static Typeface getTypeface(Context context) {
        // Typeface.create never gets a null family, since getFontFamily falls back to sans-serif.
        return Typeface.create(getFontFamily(context), Typeface.NORMAL);
    }

    // The theme's font family, or sans-serif when the theme sets none.
    public static String getFontFamily(Context context) {
        TypedArray array = context.obtainStyledAttributes(new int[]{android.R.attr.fontFamily});
        String family = array.getString(0);
        // The TypedArray is recycled right after reading, as the platform requires.
        array.recycle();
        return family != null ? family : "sans-serif";
    }

    public static int getAttributeValueResourceId(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // A reference resolves to its resource id; an inline value such as a literal color has
        // resourceId 0, so its raw data is returned; an unset attribute gives 0.
        return value.resourceId != 0 ? value.resourceId : value.data;
    }

    public static int getThemeColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        // 0, transparent black, comes back when the theme does not set the attribute.
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }

    public static int getAttributeColor(Context context, int attr) {
        // getAttributeColor and resolveColorAttr are the same lookup as getThemeColor.
        return getThemeColor(context, attr);
    }

    public static int resolveColorAttr(Context context, int attr) {
        return getThemeColor(context, attr);
    }

    public static ColorStateList getThemeColorStateList(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        // null when the theme does not set the attribute.
        ColorStateList color = array.getColorStateList(0);
        array.recycle();
        return color;
    }
}
