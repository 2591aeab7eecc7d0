package e0;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

/** ActivityCompat under its minified name (package e0 is the repackaged androidx.core.app). */
public final class g_2 {

    /** ContextCompat.checkSelfPermission */
    public static int a(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission);
    }

    /** ActivityCompat.requestPermissions */
    public static void j(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
