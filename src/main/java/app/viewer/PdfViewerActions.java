/*
 * Handles two PDF viewer actions for one fragment: starting the PDF download, and dropping the
 * cached copy when an editor reports a saved smart file. execute checks the fragment's id, name
 * and activity, makes the name end in .pdf, and enqueues a download with the server URL and API
 * token. onFragmentResult forwards every result bundle to onSmartFileSaved.
 */
package app.viewer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.galrador.Logger2;
import app.net.ApiClient;
import app.net.DownloadOptions;
import app.download.MultiCallback;
import app.file.BodyFile;

import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.didgah.didgahfile.view.PDFViewerFragment;

import java.io.File;
import java.util.ArrayList;

import androidx.fragment.app.FragmentResultListener;

import util.Callback;

public final class PdfViewerActions implements Callback, FragmentResultListener {
    public final PDFViewerFragment fragment;

    public PdfViewerActions(PDFViewerFragment fr) {
        fragment = fr;
    }

    /** The editor's result, sent under request_key_ck_editor_fragment. */
    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        onSmartFileSaved(bundle);
    }

    public void onSmartFileSaved(Bundle bundle) {
        ArrayList list = PDFViewerFragment.TIFF_EXTENSIONS;
        // A missing key reads as false, so bundles without the flag change nothing.
        if (bundle.getBoolean("key_ckeditor_smart_file_saved")) {
            PDFViewerFragment f = fragment;
            // fileUri is cleared even when no local file exists or the delete fails.
            f.fileUri = null;
            BodyFile bd = new BodyFile(f.fileId, f.fileName);
            Context cntx = f.requireActivity();
            File file = bd.getLocalFile(cntx);
            if (file != null) {
                // A successful delete returns silently; only a failed delete is logged.
                if (file.delete()) {
                    return;
                }
                Logger2.getInstance().logMessage("PDFViewerFragment", "Can not delete file");
            }
        }
    }

    @Override
    public void execute() {
        PDFViewerFragment pdfFragment = fragment;
        // An empty id or name, or a detached fragment, ends the call with nothing downloaded.
        if (TextUtils.isEmpty(pdfFragment.fileId) || TextUtils.isEmpty(pdfFragment.pdfFileName) || pdfFragment.getActivity() == null) {
            return;
        }

        // Example: "report" becomes "report.pdf", while "report.PDF" fails this case-sensitive
        // check and becomes "report.PDF.pdf"; the fragment's own field is changed.
        if (!pdfFragment.pdfFileName.endsWith(".pdf")) {
            pdfFragment.pdfFileName = pdfFragment.pdfFileName + ".pdf";
        }

        MultiCallback downloader = new MultiCallback(20);
        FragmentActivity activity = pdfFragment.getActivity();
        String url = ServerConfig.buildPdfDownloadUrl(pdfFragment.fileId);
        String fileName = pdfFragment.pdfFileName;
        ApiClient.init(pdfFragment.getActivity());
        String token = ApiClient.getToken();
        DownloadOptions bundle = new DownloadOptions(url, fileName, token);
        downloader.enqueueDownload(activity, bundle);
    }
}
