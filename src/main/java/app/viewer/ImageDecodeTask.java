/*
 * Decodes an image file at a path into a downsampled Bitmap in doInBackground, then shows it in
 * ImageViewerActivity in onPostExecute. The bitmap field carries the result between the two steps.
 * The activity's isLoaded flag decides whether the image with its watermark or the fallback text
 * view becomes visible.
 */
package app.viewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.didgahfile.view.ImageViewerActivity;
import com.jaltetec.didgah.didgahfile.view.WatermarkView;

import java.io.File;
import java.util.ArrayList;

import app.galrador.Logger2;
import image.ImagePresenter;
import app.task.BackgroundTask;

public final class ImageDecodeTask extends BackgroundTask {
    public Bitmap bitmap;
    public final ImageViewerActivity activity;

    public final String path;

    public final WatermarkView watermarkView;

    public ImageDecodeTask(ImageViewerActivity act, BaseApplication app, ImageViewerErrorListener exc, String name, WatermarkView img) {
        super(app, exc, 0);
        activity = act;
        path = name;
        watermarkView = img;
    }

    @Override
    public final void doInBackground() throws Exception {
        String name = path;
        try {
            File file = new File(name);
            // The type test is a case-sensitive substring match on the whole path. When it fails
            // or the file is absent, bitmap stays null and a null bitmap is later set on the image
            // view.
            if (file.exists() && (name.contains("jpg") || name.contains("jpeg") || name.contains("png") || name.contains("gif"))) {
                ArrayList list = ImageViewerActivity.SUPPORTED_EXTENSIONS;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions into outHeight and outWidth, without
                // allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                int inSampleSize;
                // Example: 9000x3000 halves to 4500x1500, then to 2250x750, giving inSampleSize 4.
                int i = options.outHeight;
                int j = options.outWidth;
                // Double the sample size until both sides fit within 4000 px.
                for(inSampleSize = 1; i > 4000 || j > 4000; inSampleSize *= 2) {
                    i /= 2;
                    j /= 2;
                }

                options.inSampleSize = inSampleSize;
                options.inJustDecodeBounds = false;
                // The second pass decodes with the power-of-two sample size; decodeFile returns
                // null if the file cannot be decoded.
                bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            }

        } catch (OutOfMemoryError e) {
            // Setting isLoaded before rethrowing as a checked Exception marks the load as failed
            // for onPostExecute.
            activity.isLoaded = true;
            Logger2.getInstance().logException("tag_image_viewer_activity", e);
            throw new Exception(e);
        }
    }

    @Override
    public final void onPostExecute() {
        ImageViewerActivity act = activity;
        act.imageView.setImageBitmap(bitmap);
        act.presenter = new ImagePresenter(act.imageView);
        act.progressIndicator.hide();
        // A true isLoaded shows the text view instead of the image and watermark.
        if (act.isLoaded) {
            act.textView.setVisibility(View.VISIBLE);
        } else {
            act.imageView.setVisibility(View.VISIBLE);
            watermarkView.setVisibility(View.VISIBLE);
        }
    }
}
