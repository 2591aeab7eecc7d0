/*
 * Takes a string value from the web view and stores it as the content of the view model's current
 * result.
 */
package app.ckeditor.web;

import android.webkit.ValueCallback;

import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;

public final class ContentValueCallback implements ValueCallback<String> {
    public final CKEditorFragment fragment;

    public ContentValueCallback(CKEditorFragment ckEditorFragment) {
        fragment = ckEditorFragment;
    }

    @Override
    public void onReceiveValue(String value) {
        // The regex strips one leading and one trailing double quote, so "\"hi\"" becomes hi.
        CKEditorViewModel viewModel = fragment.viewModel;

        // trim double-quotes
        String finalValue = value != null
                ? value.replaceAll("^\"|\"$", "")
                : null;

        // A value that was never set reads as null
        ContentResult contentResult = viewModel.result.getValue();
        // When no result has been posted, the content is discarded and no new result is created.
        if (contentResult != null)
            contentResult.content = finalValue;
    }
}
