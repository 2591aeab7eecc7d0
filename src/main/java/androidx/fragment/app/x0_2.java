package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListFragment under its minified name. The real callbacks hand on to the short ones that the
 * app's list fragment overrides; the short helpers are Fragment's (see v_2).
 */
public class x0_2 extends ListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        N(savedInstanceState);
    }

    /** onCreate */
    public void N(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        u0(position);
    }

    /** onListItemClick */
    public void u0(int position) {
    }

    /** setListAdapter */
    public final void v0(ListAdapter adapter) {
        setListAdapter(adapter);
    }

    /** setListShown(shown, animate) */
    public final void w0(boolean shown, boolean animate) {
        if (animate) {
            setListShown(shown);
        } else {
            setListShownNoAnimation(shown);
        }
    }

    /** requireActivity */
    public final FragmentActivity f0() {
        return requireActivity();
    }

    /** setHasOptionsMenu(true) */
    public final void l0() {
        setHasOptionsMenu(true);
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
