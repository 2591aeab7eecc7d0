package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment under its minified name. The framework calls the real lifecycle methods, which hand on
 * to the short ones that the app's fragments override; the short ones call the real ones in turn.
 */
public class v_2 extends Fragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L(requestCode, resultCode, data);
    }

    /** onActivityResult */
    public void L(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        M(context);
    }

    /** onAttach */
    public void M(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        N(savedInstanceState);
    }

    /** onCreate */
    public void N(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        O(menu, inflater);
    }

    /** onCreateOptionsMenu */
    public void O(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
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
    public void onDestroy() {
        Q();
    }

    /** onDestroy */
    public void Q() {
        super.onDestroy();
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
    public boolean onOptionsItemSelected(MenuItem item) {
        return U(item);
    }

    /** onOptionsItemSelected */
    public boolean U(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        W(requestCode, permissions, grantResults);
    }

    /** onRequestPermissionsResult */
    public void W(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        X();
    }

    /** onResume */
    public void X() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Y(outState);
    }

    /** onSaveInstanceState */
    public void Y(Bundle outState) {
        super.onSaveInstanceState(outState);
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        b0(view, savedInstanceState);
    }

    /** onViewCreated */
    public void b0(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /** getResources */
    public final Resources A() {
        return getResources();
    }

    /** getString */
    public final String C(int resId) {
        return getString(resId);
    }

    /** getString with format arguments */
    public final String D(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /** requireActivity */
    public final FragmentActivity f0() {
        return requireActivity();
    }

    /** requireContext */
    public final Context g0() {
        return requireContext();
    }

    /** setArguments */
    public final void k0(Bundle args) {
        setArguments(args);
    }

    /** setHasOptionsMenu(true) */
    public final void l0() {
        setHasOptionsMenu(true);
    }

    /** setMenuVisibility */
    public final void m0(boolean menuVisible) {
        setMenuVisibility(menuVisible);
    }

    /** setRetainInstance(true) */
    public final void n0() {
        setRetainInstance(true);
    }

    /** setUserVisibleHint */
    public final void p0(boolean isVisibleToUser) {
        setUserVisibleHint(isVisibleToUser);
    }

    /** shouldShowRequestPermissionRationale */
    public final boolean q0(String permission) {
        return shouldShowRequestPermissionRationale(permission);
    }

    /** startActivity */
    public final void r0(Intent intent) {
        startActivity(intent);
    }

    /** startActivityForResult */
    public final void s0(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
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
