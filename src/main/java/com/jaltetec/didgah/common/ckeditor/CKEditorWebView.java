package com.jaltetec.didgah.common.ckeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.webkit.WebView;

import app.ckeditor.web.ActionModeCallback;

/**
 * Web view of the smart-file editor. Text selection starts an action mode with an empty menu, so
 * the editor's own toolbar is used instead of the system's copy and paste bar.
 */
public class CKEditorWebView extends WebView
{
    public ActionMode actionMode;

    public CKEditorWebView(Context context)
    {
        super(context);
    }

    public CKEditorWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type)
    {
        actionMode = super.startActionMode(new ActionModeCallback(this), type);
        return actionMode;
    }
}
