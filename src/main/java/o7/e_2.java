package o7;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * BottomSheetDialogFragment under its minified name (package o7 is the repackaged
 * com.google.android.material.bottomsheet). The real callbacks hand on to the short ones that the
 * app's sheets override; the short helpers are Fragment's and DialogFragment's (each names its
 * real method).
 */
public class e_2 extends BottomSheetDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        N(savedInstanceState);
    }

    /** onCreate */
    public void N(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return P(inflater, container, savedInstanceState);
    }

    /** onCreateView */
    public View P(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        R();
    }

    /** onDestroyView */
    public void R() {
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return u0(savedInstanceState);
    }

    /** onCreateDialog */
    public Dialog u0(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /** getResources */
    public final Resources A() {
        return getResources();
    }

    /** getRetainInstance */
    public final boolean B() {
        return getRetainInstance();
    }

    /** setRetainInstance(true) */
    public final void n0() {
        setRetainInstance(true);
    }

    /** dismissInternal: dismiss, or dismissAllowingStateLoss */
    public final void t0(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    /** show */
    public final void w0(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /** getContext */
    public final Context x() {
        return getContext();
    }
}
