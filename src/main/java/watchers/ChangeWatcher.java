/*
 * TextWatcher that sets the agenda fragment's hasUnsavedChanges flag after each edit of the field
 * it watches; the two other callbacks do nothing, and this class never clears the flag.
 */
package watchers;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltetec.organizer.agenda.create.CreateOrUpdateAgendaFragment;

/**
 * Marks the agenda form as changed once its text is edited.
 */
public final class ChangeWatcher implements TextWatcher {
    public final CreateOrUpdateAgendaFragment fragment;
    public final int kind;

    public ChangeWatcher(CreateOrUpdateAgendaFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Set after any edit, even one that restores the earlier text, since no text is compared.
        fragment.hasUnsavedChanges = true;
    }
}
