package dialog;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;

import com.jaltetec.didgah.common.ui.BaseActivity;

import app.galrador.Logger2;
import app.task.TaskException;
import app.update.DialogOptions;
import app.update.UpdateCallback;

/**
 * BaseActivity's answers from outside: an update check shows the update dialog when a newer
 * version exists; a finished logout restarts the app at its main screen.
 */
public final class ExceptionCallback implements UpdateCallback, AccountManagerCallback<Bundle> {
    public final BaseActivity activity;

    public ExceptionCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUpdateChecked(DialogOptions dialogOptions) {
        if (dialogOptions != null && dialogOptions.hasNewVersion && !activity.isFinishing()) {
            activity.showAppUpdateDialog(dialogOptions);
        }
    }

    @Override
    public final void run(AccountManagerFuture<Bundle> future) {
        activity.restartToMainActivity();
    }

    @Override
    public final void onExceptionOccurred(int type, TaskException exception) {
        Logger2.getInstance().logException("BaseActivity.ExceptionCallback.onExceptionOccurred()", exception);
    }
}
