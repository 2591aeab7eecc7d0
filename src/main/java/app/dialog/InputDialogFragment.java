/*
 * Shows a dialog with a single text field for entering a value, with the input layout's positive
 * and negative button titles and no neutral button. onCreateDialog settles the empty-value error
 * text, builds the dialog through the base class, attaches the inflated input layout and prefills
 * it from inputText. x0 then wires the positive button, sizes the text, selects any prefilled text
 * and shows the keyboard. getInputText reads the field back.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.o2_2;

import app.common.R;
import app.handlers.DialogClickHandler;
import app.listeners.ItemClickListener;
import util.ContextUtils;

import com.jaltetec.organizer.output.ViewOrEditOutputFragment;
import com.google.android.material.textfield.TextInputLayout;

public class InputDialogFragment extends AlertDialogFragment {

    public final boolean trimInput = true;
    public final boolean hasEmptyCheck = true;
    public final int inputType = -1;
    public String emptyValueError;
    public String inputText;
    public ViewOrEditOutputFragment outputFragment;
    public EditText editText;
    public TextInputLayout textInputLayout;

    public InputDialogFragment() {

    }

    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getInt("key_request_code");
        }
        positiveButtonTitle = getResources().getString(R.string.dialog_input__positive_button_title);
        negativeButtonTitle = getResources().getString(R.string.dialog_input__negative_button_title);
        neutralButtonTitle = null;
        // A default DialogClickHandler is created only when no click listener was set before the
        // dialog is built, so a caller-supplied listener is kept.
        if (clickListener == null) {
            clickListener = new DialogClickHandler(3, this);
        }
        Context context = requireActivity();
        String inputError = emptyValueError;
        int errorEmptyValueDefault = R.string.error_empty_value_default;
        // With the empty check on, an emptyValueError set by the caller wins, and only a null one
        // is replaced by the default error string.
        if (hasEmptyCheck) {
            if (inputError == null && errorEmptyValueDefault != 0) {
                inputError = context.getString(errorEmptyValueDefault);
            }
        } else {
            inputError = null;
        }
        emptyValueError = inputError;
        requireActivity();
        alertDialog = (AlertDialog) super.onCreateDialog(savedInstanceState);

        View inputView = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_input, null);

        textInputLayout = inputView.findViewById(R.id.dialog_input__text_input_layout);
        editText = inputView.findViewById(R.id.dialog_input__edit_text_input);

        String inputText = this.inputText;
        if (inputText != null) {
            editText.setText(inputText);
        }

        editText.setOnEditorActionListener(new InputEditorActionListener(this));

        // An inputType of -1 means no override, and the field becomes multi-line plain text; any
        // other value is applied as given.
        editText.setInputType(inputType == -1 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE : inputType);

        editText.addTextChangedListener(new o2_2(2, this));

        alertDialog.setView(inputView);

        return alertDialog;
    }

    @Override
    public final void x0() {
        // This reads alertDialog and editText, which onCreateDialog assigns, so it must run after
        // the dialog has been created.
        Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new ItemClickListener(10,this));

        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        // Selecting prefilled text lets the first keystroke replace it, and an empty field is left
        // without a selection.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            editText.selectAll();
        }
        ContextUtils.showKeyboard(editText);
    }

    public final String getInputText() {
        String inputText = editText.getText().toString();
        // With trimming on, "  ab " gives "ab" and input of only spaces gives an empty string.
        return trimInput ? inputText.trim() : inputText;
    }
}
