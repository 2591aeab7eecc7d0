/*
 * Runnable that either executes a Callback or refreshes a PDFViewerFragment, chosen by the kind
 * passed to the constructor.
 */
package app.task;

import com.jaltetec.didgah.didgahfile.view.PDFViewerFragment;

import util.Callback;

import java.util.ArrayList;

public final class CallbackRunnable implements Runnable {

    public final int kind;
    public final Object payload;

    public CallbackRunnable(int id, Object object) {
        kind = id;
        payload = object;
    }

    @Override
    public final void run() {
        int j = kind;
        Object obj = payload;
        // Kind 0 expects a Callback payload; any other kind casts the payload to
        // PDFViewerFragment, so a mismatched pair throws ClassCastException.
        switch (j) {
            case 0:
                ((Callback) obj).execute();
                return;
            default:
                PDFViewerFragment pdfviewerfragment = (PDFViewerFragment) obj;
                ArrayList arraylist = PDFViewerFragment.TIFF_EXTENSIONS;
                pdfviewerfragment.updateView();
                return;
        }
    }
}
