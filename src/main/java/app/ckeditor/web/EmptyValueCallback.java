/*
 * Accepts any string value, including null, and ignores it.
 */
package app.ckeditor.web;

import android.webkit.ValueCallback;

public final class EmptyValueCallback implements ValueCallback<String> {
    @Override
    public void onReceiveValue(String value) {
    }
}
