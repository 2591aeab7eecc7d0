package androidx.fragment.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * DialogFragment under its minified name. The real callbacks hand on to the short ones that the
 * app's dialogs override; the short helpers are Fragment's (see v_2).
 */
public class n_2 extends DialogFragment {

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
    public void onStart() {
        Z();
    }

    /** onStart */
    public void Z() {
        super.onStart();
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
    public final android.content.res.Resources A() {
        return getResources();
    }

    /** getRetainInstance */
    public final boolean B() {
        return getRetainInstance();
    }

    /** setArguments */
    public final void k0(Bundle args) {
        setArguments(args);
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

    /** requireActivity */
    public final FragmentActivity f0() {
        return requireActivity();
    }

    /** setRetainInstance(true) */
    public final void n0() {
        setRetainInstance(true);
    }

    /** getActivity */
    public final FragmentActivity v() {
        return getActivity();
    }

    /** getContext */
    public final Context x() {
        return getContext();
    }
}
