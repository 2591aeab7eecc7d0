/*
 * Serves both as a task ExceptionListener whose callback ignores the error and as a slider
 * LabelFormatter that prints values as rounded integers.
 */
package app.viewer;

import com.jaltetec.didgah.didgahfile.view.ImageViewerActivity;
import com.google.android.material.slider.LabelFormatter;

import java.util.ArrayList;
import java.util.Locale;

import app.task.ExceptionListener;
import app.task.TaskException;

public final class ImageViewerErrorListener implements ExceptionListener, LabelFormatter {
    public final int requestCode;

    public ImageViewerErrorListener(int code) {
        requestCode = code;
    }

    @Override
    public void onExceptionOccurred(int code, TaskException te) {
        // Errors are ignored here.
        ArrayList list = ImageViewerActivity.SUPPORTED_EXTENSIONS;
    }

    /** Kind 1 labels the PDF viewer's page slider with the page number. */
    @Override
    public String getFormattedValue(float value) {
        // Math.round rounds halves up, so 2.5 shows as 3 and -2.5 as -2, formatted in the default
        // locale.
        return String.format(Locale.getDefault(), "%d", Math.round(value));
    }
}
