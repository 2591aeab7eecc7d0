package app.error;

import android.app.Activity;
import android.widget.Toast;

import app.galrador.Logger2;
import app.task.TaskException;

import com.jaltetec.didgah.common.R;

/**
 * Logs a failed task under the caller's tag and tells the user about it: no connection, an
 * untrusted server certificate, the server's own message, or a general error.
 */
public class ExceptionHandler
{
    public void handle(Activity activity, TaskException exception, String tag)
    {
        Logger2.getInstance().logException(tag, exception);
        if (activity == null || activity.isFinishing()) return;
        String message;
        if (exception.isConnectionError)
            message = activity.getString(R.string.error_message_no_connection);
        else if (exception.isCertificateError)
            message = activity.getString(R.string.error_message_certificate, exception.certificateMessage);
        else if (exception.serverError != null && exception.serverError.returnValue instanceof String)
            message = (String) exception.serverError.returnValue;
        else
            message = activity.getString(R.string.error_message_general);
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public void handleException(Activity activity, TaskException exception, String tag)
    {
        handle(activity, exception, tag);
    }

    public void handleError(Activity activity, TaskException exception, String tag)
    {
        handle(activity, exception, tag);
    }
}
