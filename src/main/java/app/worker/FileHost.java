package app.worker;

import android.net.Uri;

import androidx.fragment.app.v_2;

import util.DownloadInfo;

/**
 * The screen that AddFileBottomSheetFragment adds files to: it starts the pickers and the camera
 * from its fragment and receives each chosen file.
 */
public interface FileHost {

    v_2 getHostFragment();

    void onFileAdded(DownloadInfo downloadInfo);

    void requestPermissions(String[] permissions);

    /** The file the camera writes the photo to, read back when the camera returns. */
    void setCameraOutputUri(Uri uri);
}
