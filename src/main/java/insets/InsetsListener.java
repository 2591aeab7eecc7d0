package insets;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Pads a screen's content view by the system bars and display cutout, so an edge-to-edge window
 * keeps its toolbar and content clear of them. The kind is the caller's tag.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener
{
    public final int kind;

    public InsetsListener(int kind)
    {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets)
    {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
