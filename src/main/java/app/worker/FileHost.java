package app.worker;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import util.DownloadInfo;

/**
 * The screen that AddFileBottomSheetFragment adds files to: it starts the pickers and the camera
 * from its fragment and receives each chosen file.
 */
public interface FileHost {

    Fragment getHostFragment();

    void onFileAdded(DownloadInfo downloadInfo);

    void requestPermissions(String[] permissions);

    /** The file the camera writes the photo to, read back when the camera returns. */
    void setCameraOutputUri(Uri uri);
}
