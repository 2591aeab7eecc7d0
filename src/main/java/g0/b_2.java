package g0;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** ContextCompat's colour lookup under its minified name (package g0 is the repackaged androidx.core.content). */
public final class b_2 {

    /** ContextCompat.getColor */
    public static int a(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
