package o8;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout.OnTabSelectedListener under its minified name (package o8 is the repackaged
 * com.google.android.material.tabs). onTabSelected hands on to a; the app reacts to nothing else.
 */
public interface d extends TabLayout.OnTabSelectedListener {

    /** onTabSelected */
    void a(TabLayout.Tab tab);

    @Override
    default void onTabSelected(TabLayout.Tab tab) {
        a(tab);
    }

    @Override
    default void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    default void onTabReselected(TabLayout.Tab tab) {
    }
}
