package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Keeps a fragment's web page in place: a link tapped in the page opens in another app instead of
 * replacing the page (kind 1: the CKEditor page, whose unsaved text would be lost).
 */
public final class FragmentWebViewClient extends WebViewClient {
    public final int kind;
    public final Object fragment;

    public FragmentWebViewClient(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Fragment host = (Fragment) fragment;
        if (host.getActivity() != null) {
            try {
                host.startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
            } catch (ActivityNotFoundException ignored) {
            }
        }
        return true;
    }
}
