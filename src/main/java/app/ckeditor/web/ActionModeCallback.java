/*
 * Serves as the action-mode callback for the editor web view: it lets the mode start without
 * adding menu items, handles no clicks, and clears the view's stored mode when it ends.
 */
package app.ckeditor.web;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.jaltetec.didgah.common.ckeditor.CKEditorWebView;

public final class ActionModeCallback implements ActionMode.Callback {
    public final CKEditorWebView webView;

    public ActionModeCallback(CKEditorWebView ckEditorWebView) {
        this.webView = ckEditorWebView;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Clearing the field keeps the web view from holding a mode that has already finished.
        webView.actionMode = null;
    }
}
