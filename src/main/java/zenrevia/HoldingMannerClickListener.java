/*
 * Opens a single-choice dialog over $options, for the holding manner when $action is 0 and for the
 * jalreto type otherwise, with the fragment's current index preselected.
 * DetailOptionSelectedListener receives the pick with code 0 or 1, stores the index and sets the
 * button text, and for a type may also reset the reminder to the type's default.
 */
package zenrevia;

import android.view.View;

import app.dialog.AlertDialogFragment;

import com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment;

import util.ContextUtils;

public final class HoldingMannerClickListener implements View.OnClickListener {

    // 0 opens the holding manner selection, anything else the jalreto type selection
    public final int $action;
    public final CreateJalretoDetailFragment $fragment;
    /**
     * The same array is shown and handed to the selection listener, so which indexes exactly what
     * the user saw.
     */
    public final String[] $options;

    public HoldingMannerClickListener(CreateJalretoDetailFragment fragment, String[] options, int action) {
        this.$action = action;
        this.$fragment = fragment;
        this.$options = options;
    }

    @Override
    public void onClick(View v) {
        switch ($action) {
            case 0: {
                ContextUtils.hideSoftKeyboard($fragment.getActivity());

                // A detached fragment has no fragment manager for the dialog, so the click ends
                // here.
                if ($fragment.getActivity() == null) {
                    return;
                }

                AlertDialogFragment fragment = new AlertDialogFragment();
                fragment.setItems($options,
                        $fragment.holdingMannerIndex,
                        new DetailOptionSelectedListener($fragment, $options, 0));
                fragment.closeOnSelect = true;
                fragment.show($fragment.getActivity().getSupportFragmentManager(), "tag_dialog_jalreto_holding_manner_selection");
                return;
            }
            default: {
                ContextUtils.hideSoftKeyboard($fragment.getActivity());

                if ($fragment.getActivity() == null) {
                    return;
                }

                AlertDialogFragment fragment = new AlertDialogFragment();
                fragment.setItems($options,
                        $fragment.selectedTypeIndex,
                        new DetailOptionSelectedListener($fragment, $options, 1));
                fragment.closeOnSelect = true;
                fragment.show($fragment.getActivity().getSupportFragmentManager(), "tag_jalreto_type_selection");
                return;
            }
        }
    }
}
