package s0;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** OnApplyWindowInsetsListener under its minified name; onApplyWindowInsets hands on to i. */
public interface r_2 extends OnApplyWindowInsetsListener {

    /** onApplyWindowInsets */
    WindowInsetsCompat i(View view, WindowInsetsCompat insets);

    @Override
    default WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return i(view, insets);
    }
}
