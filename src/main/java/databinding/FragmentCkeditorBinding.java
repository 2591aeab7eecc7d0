package databinding;

import android.view.View;

/**
 * View binding of fragment_ckeditor: the root, the editor's web view and its help button.
 */
public final class FragmentCkeditorBinding
{
    public final View root;
    public final Object editorWebView;
    public final Object buttonHelp;

    public FragmentCkeditorBinding(View root, Object editorWebView, Object buttonHelp)
    {
        this.root = root;
        this.editorWebView = editorWebView;
        this.buttonHelp = buttonHelp;
    }
}
