package androidx.preference;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

/**
 * PreferenceFragmentCompat under its minified name. The real callbacks hand on to the short ones
 * that the app's settings fragment overrides; the short helpers are Fragment's (each names its
 * real method).
 */
public abstract class o_2 extends PreferenceFragmentCompat {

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
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        v0();
    }

    /** onCreatePreferences */
    public abstract void v0();

    /** findPreference */
    public final Preference u0(CharSequence key) {
        return findPreference(key);
    }

    /** setPreferenceScreen */
    public final void w0(PreferenceScreen preferenceScreen) {
        setPreferenceScreen(preferenceScreen);
    }

    /** getString */
    public final String C(int resId) {
        return getString(resId);
    }

    /** setHasOptionsMenu(true) */
    public final void l0() {
        setHasOptionsMenu(true);
    }

    /** startActivity */
    public final void r0(android.content.Intent intent) {
        startActivity(intent);
    }

    /** getActivity */
    public final FragmentActivity v() {
        return getActivity();
    }
}
