/*
 * A download callback for the PDF fragment. Once the file is ready, it points the fragment at the
 * local temp file as a file Uri and refreshes the view. It reports the download as aborted once
 * the fragment is destroyed.
 */
package app.viewer;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.didgahfile.view.PDFViewerFragment;

import app.file.BodyFile;
import app.remote.DownloadCallback;

public final class PdfUriTask extends DownloadCallback {
   public final PDFViewerFragment fragment;
   public final BodyFile fileSaver;

   public PdfUriTask(PDFViewerFragment frag, BodyFile saver) {
       fragment = frag;
       fileSaver = saver;
   }

   @Override
   public final boolean isAborted() {
       return fragment.isDestroyed;
   }

   @Override
   public final void onFileReady() {
       PDFViewerFragment frag = fragment;
       // A detached fragment ends the call early, so no Uri is built and updateView is not called.
       if (frag.getActivity() == null) {
           return;
       }

       FragmentActivity context = frag.getActivity();
       Uri uri = null;
       if (context != null) {
           uri = Uri.fromFile(fileSaver.getTempFile(context, false));
       }

       frag.fileUri = uri;
       frag.updateView();
   }
}
