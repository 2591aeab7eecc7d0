package app.ckeditor.web;

import android.webkit.ValueCallback;

import androidx.lifecycle.y_2;

import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;

/**
 * Receives a script result as a JSON-quoted string, strips one leading and one trailing quote, and
 * writes it into the pending ContentResult; without one, the value is dropped.
 */
public final class ContentValueCallback implements ValueCallback<String> {
    public final CKEditorFragment fragment;

    public ContentValueCallback(CKEditorFragment ckEditorFragment) {
        fragment = ckEditorFragment;
    }

    @Override
    public void onReceiveValue(String value) {
        CKEditorViewModel viewModel = fragment.viewModel;

        // trim double-quotes
        String finalValue = value != null
                ? value.replaceAll("^\"|\"$", "")
                : null;

        // y_2.k marks a value that was never set
        Object data = viewModel.result.e;
        ContentResult contentResult = (ContentResult) (data != y_2.k ? data : null);
        if (contentResult != null)
            contentResult.content = finalValue;
    }
}
