/*
 * Logs every WebView console message, and tells the user the editor is unavailable when the
 * editor's own source reports an error.
 */
package app.ckeditor.web;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import app.R;
import app.galrador.Logger2;

import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;

public final class CKEditorChromeClient extends WebChromeClient {
    public final CKEditorFragment fragment;
    public final String sourceUrl;

    public CKEditorChromeClient(CKEditorFragment ckEditorFragment, String ckEditorSourceUrl) {
        this.fragment = ckEditorFragment;
        this.sourceUrl = ckEditorSourceUrl;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger2.getInstance().log("WebView", consoleMessage.message() + ", " + consoleMessage.lineNumber() + ", " + consoleMessage.sourceId());

        // Errors from other sources, and any message after the fragment is detached, are only
        // logged; TextUtils.equals also counts two nulls as equal.
        if (fragment.getActivity() != null)
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR && TextUtils.equals(sourceUrl, consoleMessage.sourceId())) {
                Toast.makeText(fragment.getActivity(), R.string.fragment_ckeditor_error_ck_not_available, Toast.LENGTH_LONG).show();
            }

        // Returning true marks the message as handled, so the default console output is skipped.
        return true;
    }
}
