package app.worker;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Small callbacks chosen by kind: 2 receives the answer to MainActivity's notification permission
 * request, 18 keeps the voice recorder's content clear of the system bars, and 0 (built with the
 * main screen) keeps its bottom buttons above the navigation bar.
 */
public final class AccessType implements ActivityResultCallback<Boolean>, OnApplyWindowInsetsListener {

    public final int kind;
    public final Object target;

    public AccessType(int kind) {
        this.kind = kind;
        this.target = null;
    }

    public AccessType(Object target) {
        this.kind = 0;
        this.target = target;
    }

    /**
     * Notifications only show when granted; a refusal needs nothing further here.
     */
    @Override
    public void onActivityResult(Boolean granted) {
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        switch (kind) {
            case 18:
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                break;
            default:
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
                break;
        }
        return insets;
    }
}
