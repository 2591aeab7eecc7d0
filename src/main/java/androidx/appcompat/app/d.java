package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * ActionBarDrawerToggle under its minified name. The app passes no open/close descriptions, so
 * none are announced.
 */
public final class d extends ActionBarDrawerToggle {

    public d(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, 0, 0);
    }

    /** syncState */
    public final void e() {
        syncState();
    }
}
