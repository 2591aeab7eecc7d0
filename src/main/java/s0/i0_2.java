package s0;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;

/** ViewCompat under its minified name (package s0 is the repackaged androidx.core.view). */
public final class i0_2 {

    /** ViewCompat.getElevation */
    public static float i(View view) {
        return ViewCompat.getElevation(view);
    }

    /** ViewCompat.setElevation */
    public static void s(View view, float elevation) {
        ViewCompat.setElevation(view, elevation);
    }

    /** ViewCompat.setOnApplyWindowInsetsListener */
    public static void u(View view, OnApplyWindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }
}
