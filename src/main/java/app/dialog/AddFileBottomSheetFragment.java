/*
 * Builds a two-column action sheet whose items use the gallery, camera, file-picker and
 * voice-recorder resources, and turns activity results into DownloadInfo lists for a FileHost.
 * host must be set before startVoiceRecorder or handleActivityResult, since both start from
 * host.getHostFragment(). handleActivityResult maps request codes: 500 uses the camera URI the
 * caller supplies, 501 and 502 read picked data or clip data, and 503 is the recording started by
 * startVoiceRecorder. Picked files are checked by name against allowedExtensions and
 * disallowedExtensions. A camera file of unknown size is delivered later through resolveFileSize
 * and host.onFileAdded instead of being returned.
 */
package app.dialog;

import app.R;
import app.files.UriSource;
import util.ContextUtils;
import util.DownloadInfo;
import app.worker.FileHost;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.ui.VoiceRecorderActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddFileBottomSheetFragment extends ActionBottomSheetFragment {

    public FileHost host;
    public ArrayList allowedExtensions, disallowedExtensions;
    /**
     * Appended to the package name to form the FileProvider authority that turns file: URIs into
     * content URIs. It is also passed to the voice recorder under key_authority_suffix.
     */
    public final String authoritySuffix = ".didgahfile.fileprovider";

    // Returns true, after showing an error, when the file type is rejected.
    public static boolean isRejectedFile(FragmentActivity context, String fileName, boolean isFullName, ArrayList allowedExtensions, ArrayList disallowedExtensions) {
        // With no activity there is nowhere to show an error, so nothing is rejected.
        if (context == null) {
            return false;
        }

        // An empty name is rejected with the full-name message whatever isFullName says.
        if (TextUtils.isEmpty(fileName)) {
            showInvalidFileTypeError(context, fileName, true, allowedExtensions, disallowedExtensions);
            return true;
        }

        // When isFullName is false the argument already is the bare extension, as with the "aac"
        // from startVoiceRecorder, and it is compared without lowercasing.
        String fileExtension = fileName;
        if (isFullName) {
            int lastIndex = fileExtension.lastIndexOf(".");
            // A missing or trailing dot leaves no extension. "README" gives -1 and "notes." gives
            // the last index, so both are rejected, while "Report.PDF" yields "pdf".
            if (lastIndex < 0 || lastIndex >= fileExtension.length() - 1) {
                showInvalidFileTypeError(context, fileName, true, allowedExtensions, disallowedExtensions);
                return true;
            }

            fileExtension = fileExtension.substring(lastIndex + 1).toLowerCase();
        }

        // The deny list is checked first, and a null or empty allow list admits anything not
        // denied. Matching is case-sensitive against the lowercased extension, so uppercase list
        // entries never match a full name.
        if ((!ContextUtils.isEmpty(disallowedExtensions) && disallowedExtensions.contains(fileExtension))
                || (!ContextUtils.isEmpty(allowedExtensions) && !allowedExtensions.contains(fileExtension))) {
            showInvalidFileTypeError(context, fileName, isFullName, allowedExtensions, disallowedExtensions);
            return true;
        }

        return false;
    }

    public static void showInvalidFileTypeError(FragmentActivity activity, String fileName, boolean isFullName, List allowedExtensions, List disallowedExtensions) {
        if (activity == null) {
            return;
        }

        // The opening message depends on isFullName, and a null name is formatted as an empty
        // string.
        String messageString = activity.getResources().getString(isFullName ? R.string.bottom_sheet_dialog_add_item__error_file_type : R.string.bottom_sheet_dialog_add_item__error_file_type_extension, TextUtils.isEmpty(fileName) ? "" : fileName);

        if (!ContextUtils.isEmpty(allowedExtensions)) {
            StringBuilder messageBuilder = new StringBuilder(messageString);
            // The list's toString with the brackets stripped turns [pdf, doc] into "pdf, doc" for
            // the message.
            messageBuilder.append(activity.getResources().getString(R.string.bottom_sheet_dialog_add_item__error_valid_file_type, allowedExtensions.toString().replace("[", "").replace("]", "")));
            messageString = messageBuilder.toString();
        }

        if (!ContextUtils.isEmpty(disallowedExtensions)) {
            StringBuilder sb = new StringBuilder(messageString);
            sb.append(activity.getResources().getString(R.string.bottom_sheet_dialog_add_item__error_invalid_file_type, disallowedExtensions.toString().replace("[", "").replace("]", "")));
            messageString = sb.toString();
        }

        // Shown with no title, a single OK button without a listener, cancelable, under a fixed
        // tag.
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.message = messageString;
        alertDialogFragment.titleResId = 0;
        alertDialogFragment.positiveButtonTitle = activity.getResources().getString(R.string.ok);
        alertDialogFragment.positiveButtonListener = null;
        alertDialogFragment.cancelable = true;
        alertDialogFragment.show(activity.getSupportFragmentManager(), "tag_dialog_invalid_file_type");
    }

    public static AddFileBottomSheetFragment createDefaultActions() {
        // Only ids 0 to 3 are requested, so the cases for 4 and 5 are not reached from here.
        int[] actions = new int[]{0, 1, 2, 3};

        AddFileBottomSheetFragment dialog = new AddFileBottomSheetFragment();
        // Two columns make the sheet use a grid and the centred 14sp header.
        dialog.columnCount = 2;

        List<ActionItem> dialogActions = new ArrayList<>();
        for (int action : actions) {
            switch (action) {
                case 0:
                    dialogActions.add(new ActionItem(0, R.drawable.ic_photo, R.string.bottom_sheet_dialog_add_item__gallery_title));
                    break;

                case 1:
                    dialogActions.add(new ActionItem(1, R.drawable.ic_camera, R.string.bottom_sheet_dialog_add_item__take_photo_title));
                    break;

                case 2:
                    dialogActions.add(new ActionItem(2, R.drawable.ic_pick_file, R.string.bottom_sheet_dialog_add_item__pick_file_title));
                    break;

                case 3:
                    dialogActions.add(new ActionItem(3, R.drawable.ic_voice_recorder, R.string.bottom_sheet_dialog_add_item__voice_recorder_title));
                    break;

                case 4:
                    dialogActions.add(new ActionItem(4, R.drawable.ic_smart_file, R.string.bottom_sheet_dialog_add_item__smart_file_title));
                    break;

                case 5:
                    dialogActions.add(new ActionItem(5, R.drawable.ic_bottom_sheet_add_item_remove, R.string.bottom_sheet_dialog_add_item__remove_title));
                    break;
            }

        }
        dialog.actions = new ArrayList<>(dialogActions);
        dialog.sourceFragment = dialog;
        return dialog;
    }

    public static ArrayList toLowerCaseList(List source) {
        // Returns null rather than an empty list for a null or empty source. Each element is cast
        // to String and lowercased, so a non-String element throws ClassCastException and a null
        // element throws NullPointerException.
        if (ContextUtils.isEmpty(source)) {
            return null;
        }

        ArrayList target = new ArrayList();

        Iterator it = source.iterator();
        while (it.hasNext()) {
            target.add(((String) it.next()).toLowerCase());
        }

        return target;
    }

    public static void resolveFileSize(FragmentActivity context, DownloadInfo downloadInfo, FileHost host) {
        // Looked up by the same tag handleActivityResult used when showing it; the lookup may
        // return null.
        ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) context.getSupportFragmentManager().findFragmentByTag("tag_add_file_bottom_sheet_dialog_progress");
        long size;
        try {
            Uri uri = Uri.parse(downloadInfo.uri);
            UriSource source = new UriSource();
            source.context = context;
            source.uri = uri;
            // Any failure while reading the size is treated as a size of 0.
            size = source.getSize();
            downloadInfo.sizeInBytes = size;
        } catch (Exception e) {
            size = 0L;
        }
        // While the size is still 0, the same context, info and host go to a task posted on the
        // main looper 500 ms later. Neither the progress dialog nor the host is touched yet.
        if (size == 0L) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new androidx.emoji2.text.n_2(context, downloadInfo, host, 3), 500L);
            return;
        }
        // Failures from dismiss are ignored, so the host is still notified.
        if (progressDialogFragment != null && progressDialogFragment.isProgressShowing()) {
            try {
                progressDialogFragment.dismiss();
            } catch (Exception ignored) {
            }
        }
        // The file reaches the host here instead of through handleActivityResult's return value.
        host.onFileAdded(downloadInfo);
    }

    public final void startVoiceRecorder() {
        // Checked as a bare extension, so "aac" alone is compared with the lists.
        String fileExtension = ".aac".replace(".", "");
        FragmentActivity activity = host.getHostFragment().getActivity();
        boolean hasPermission = false;

        // A rejected type ends here, after isRejectedFile has shown its error.
        if (!isRejectedFile(activity, fileExtension, false, allowedExtensions, disallowedExtensions)) {
            if (host.getHostFragment().getActivity() != null && host.getHostFragment().getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
                if (host.getHostFragment().getActivity() != null) {
                    if (ContextCompat.checkSelfPermission(host.getHostFragment().getActivity(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                        hasPermission = true;
                    } else {
                        // Without the permission, the host is asked to request it and no recording
                        // starts on this call.
                        host.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"});
                    }
                }

                if (hasPermission) {
                    FileHost fileHost = this.host;
                    if (fileHost == null || fileHost.getHostFragment().getActivity() == null) {
                        return;
                    }

                    Intent intent = new Intent(this.host.getHostFragment().getActivity(), VoiceRecorderActivity.class);
                    intent.putExtra("key_authority_suffix", authoritySuffix);
                    // Started from the host fragment with code 503, which handleActivityResult
                    // treats as a voice recording.
                    this.host.getHostFragment().startActivityForResult(intent, 503);
                }
                return;
            }

            // Reached when the activity does not report a microphone feature.
            Toast.makeText(this.host.getHostFragment().getActivity(), R.string.add_file_bottom_sheet_dialog__error_microphone, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the files to add, or null when there is nothing to add now. That happens with no
     * activity, no URI, a rejected pick, an unhandled request code, picks with neither data nor
     * clip data, or a camera file deferred to resolveFileSize.
     */
    public final ArrayList handleActivityResult(int requestCode, Intent intent, Uri cameraUri) {
        FragmentActivity activity = host.getHostFragment().getActivity();
        ArrayList allowedExtensions = this.allowedExtensions;
        ArrayList disallowedExtensions = this.disallowedExtensions;
        FileHost fileHost = host;
        if (activity == null) {
            return null;
        }

        String authoritySuffix = this.authoritySuffix;

        ArrayList<DownloadInfo> downloads = null;
        // Camera results use the URI passed in by the caller and ignore the intent.
        if (requestCode == 500) {
            if (cameraUri == null || cameraUri.getPath() == null) {
                return null;
            }

            Uri currentCameraUri = cameraUri;
            // file: URIs are rewritten as content URIs through FileProvider with the package name
            // plus authoritySuffix; other schemes are used unchanged.
            if ("file".equals(cameraUri.getScheme())) {
                String cameraPhotoPath = cameraUri.getPath();
                File file = new File(cameraPhotoPath);
                currentCameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + authoritySuffix, file);
            }

            UriSource source = new UriSource();
            source.context = activity;
            source.uri = currentCameraUri;
            DownloadInfo downloadInfo = new DownloadInfo(source);
            // The MIME type is fixed to JPEG, and camera photos get no extension check.
            downloadInfo.mimeType = "image/jpeg";

            downloads = ContextUtils.toDownloadList(downloadInfo);
        } else if (requestCode == 503) {
            Uri uri = intent.getData();
            if (uri == null || uri.getPath() == null) {
                return null;
            }

            Uri currentUri = uri;
            if ("file".equals(uri.getScheme())) {
                String uriPath = uri.getPath();
                File file2 = new File(uriPath);
                currentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + authoritySuffix, file2);
            }

            UriSource source2 = new UriSource();
            source2.context = activity;
            source2.uri = currentUri;
            DownloadInfo downloadInfo2 = new DownloadInfo(source2);
            // Marked as a voice recording; its type was already checked in startVoiceRecorder.
            downloadInfo2.voiceRecording = true;
            downloads = ContextUtils.toDownloadList(downloadInfo2);
        } else if (intent != null) {
            if (requestCode == 501 || requestCode == 502) {
                if (intent.getData() == null) {
                    // A multiple selection arrives as clip data with no single data URI.
                    if (intent.getClipData() != null) {
                        ClipData clipData = intent.getClipData();

                        ArrayList<DownloadInfo> downloadInfoList = new ArrayList<>(clipData.getItemCount());
                        boolean rejected = false;
                        for (int index2 = 0; index2 < clipData.getItemCount(); index2++) {
                            ClipData.Item item = clipData.getItemAt(index2);
                            // Read permission is made persistable for each URI before its type is
                            // checked, so every item up to and including a rejected one keeps it.
                            activity.getContentResolver().takePersistableUriPermission(item.getUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            UriSource source3 = new UriSource();
                            source3.context = activity;
                            source3.uri = item.getUri();
                            DownloadInfo downloadInfo3 = new DownloadInfo(source3);
                            // One rejected item drops the whole selection after a single error
                            // dialog.
                            if (isRejectedFile(activity, downloadInfo3.fileName, true, allowedExtensions, disallowedExtensions)) {
                                rejected = true;
                                break;
                            }

                            downloadInfoList.add(downloadInfo3);
                        }

                        downloads = rejected ? null : downloadInfoList;
                    }

                } else {
                    activity.getContentResolver().takePersistableUriPermission(intent.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    UriSource source4 = new UriSource();
                    source4.context = activity;
                    source4.uri = intent.getData();
                    DownloadInfo downloadInfo4 = new DownloadInfo(source4);
                    boolean isRejectedFile = isRejectedFile(activity, downloadInfo4.fileName, true, allowedExtensions, disallowedExtensions);

                    // A single pick becomes a one-element list only when its name passes the
                    // check.
                    if (!isRejectedFile) {
                        downloads = ContextUtils.toDownloadList(downloadInfo4);
                    }
                }
            }
        }

        if (requestCode == 503 && !ContextUtils.isEmpty(downloads) && downloads.get(0).sizeInBytes == 0L) {
            // If the recorder's URI reports no size, the size sent back in the result extra is
            // used, defaulting to 0.
            downloads.get(0).sizeInBytes = intent.getLongExtra("key_voice_recorded_file_size", 0L);
        }
        // A camera file without a known size is handed to the host later; nothing is returned now.
        if (requestCode == 500 && !ContextUtils.isEmpty(downloads) && downloads.get(0).sizeInBytes <= 0L) {
            // The fields are set before show is called, because the dialog is built from them.
            ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
            String message = progressDialogFragment.message = activity.getString(R.string.dialog_add_file__message_preparing_file);
            ProgressDialog progressDialog = progressDialogFragment.progressDialog;
            if (progressDialog != null) {
                progressDialog.setMessage(message);
            }
            progressDialogFragment.indeterminate = true;
            ProgressDialog progressDialog2 = progressDialogFragment.progressDialog;
            if (progressDialog2 != null) {
                progressDialog2.setIndeterminate(true);
            }
            // Not cancelable, so the dialog stays until resolveFileSize dismisses it.
            progressDialogFragment.cancelable = false;
            try {
                progressDialogFragment.show(activity.getSupportFragmentManager(), "tag_add_file_bottom_sheet_dialog_progress");
                DownloadInfo downloadInfo5 = downloads.get(0);
                // resolveFileSize runs right after show. Exceptions from either call are
                // swallowed, and null is returned in every case.
                resolveFileSize(activity, downloadInfo5, fileHost);
            } catch (Exception ignored) {
            }
            return null;
        }
        return downloads;
    }
}
