package pool;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.galrador.Logger2;
import app.task.TaskException;

/**
 * A screen's handler of failed background work: logs the exception under the caller's label and
 * tells the user what went wrong.
 */
public class ObjectPool {

    public void handleException(Context context, TaskException exception, String label) {
        Logger2.getInstance().logException(label, exception);
        if (context == null) {
            return;
        }
        String message = !TextUtils.isEmpty(exception.message) ? exception.message : exception.getMessage();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void handle(Context context, TaskException exception, String label) {
        handleException(context, exception, label);
    }
}
