package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Answer of the "leave without saving?" dialog: the positive button closes the activity.
 */
public final class ConfirmCallback implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;

    public ConfirmCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        }
    }
}
