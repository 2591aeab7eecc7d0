package androidx.activity;

import com.jaltetec.didgah.common.ui.ExpandableTextView;

/**
 * Runnable posted after an expandable text is measured (kind 23): it records the space between
 * the text view's bottom and the layout's bottom, which the height animation keeps.
 */
public final class i_2 implements Runnable {
    public final int kind;
    public final Object target;

    public i_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ExpandableTextView view = (ExpandableTextView) target;
        view.textBottomMargin = view.getHeight() - view.textView.getHeight();
    }
}
