package androidx.emoji2.text;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Set;

/**
 * Two uses share this class. With a preferences name, c and d store a value in that file (the
 * default preferences when the name is empty). As a request body, p carries the search keyword or
 * the jalreto id that the task kind sends.
 */
public final class t_2 {

    public final int kind;
    public String p;

    public t_2(int kind) {
        this.kind = kind;
    }

    public t_2(String p, int kind) {
        this.p = p;
        this.kind = kind;
    }

    private SharedPreferences preferences(Context context) {
        return TextUtils.isEmpty(p) ? PreferenceManager.getDefaultSharedPreferences(context) : context.getSharedPreferences(p, Context.MODE_PRIVATE);
    }

    public void c(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).commit();
    }

    public void d(Context context, String key, Set<String> value) {
        preferences(context).edit().putStringSet(key, value).commit();
    }
}
