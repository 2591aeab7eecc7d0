package app.viewer;

import com.jaltetec.didgah.didgahfile.view.ImageViewerActivity;
import com.google.android.material.slider.i_2;

import java.util.ArrayList;

import app.task.ExceptionListener;
import app.task.TaskException;

/**
 * Keeps the request code it is built with; reported task exceptions cause no visible change in
 * this listener.
 */
public final class ImageViewerErrorListener implements ExceptionListener, i_2 {
    public final int requestCode;

    public ImageViewerErrorListener(int code) {
        requestCode = code;
    }

    @Override
    public void onExceptionOccurred(int code, TaskException te) {
        // Errors are ignored here.
        ArrayList list = ImageViewerActivity.SUPPORTED_EXTENSIONS;
    }
}
