package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import app.dialog.InputDialogFragment;

/**
 * Text watcher of the input dialog (kind 2): once the text changes, the empty-value error shown
 * by a rejected submit is cleared.
 */
public final class o2_2 implements TextWatcher {
    public final int kind;
    public final Object target;

    public o2_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        ((InputDialogFragment) target).textInputLayout.setError(null);
    }
}
