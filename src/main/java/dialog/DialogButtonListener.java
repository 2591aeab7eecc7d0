package dialog;

import android.content.DialogInterface;

import app.dialog.AlertDialogListener;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;

/**
 * Dialog buttons of BaseActivity. Kind 0 closes the screen (declined link dialog), kind 1 restarts
 * to the main screen (trial registered), kind 2 registers the user's trial.
 */
public final class DialogButtonListener implements AlertDialogListener
{
    public final BaseActivity activity;
    public final int kind;

    public DialogButtonListener(BaseActivity activity, int kind)
    {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.restartToMainActivity();
                break;
            default:
                Configuration.registerUserTrial(1, activity, activity.dialogHelper,
                        ((BaseApplication) activity.getApplication()).getConfig());
                break;
        }
    }
}
