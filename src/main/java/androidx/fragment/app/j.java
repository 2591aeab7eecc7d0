package androidx.fragment.app;

import android.view.ViewGroup;

/**
 * FragmentStatePagerAdapter under its minified name. ViewPager calls the real methods, which hand
 * on to the short ones that the app's adapter overrides.
 */
public abstract class j extends FragmentStatePagerAdapter {

    public j(FragmentManager fragmentManager, int behavior) {
        super(fragmentManager, behavior);
    }

    /** getItem */
    public abstract Fragment a(int position);

    /** getItemPosition */
    public int a(Object object) {
        return super.getItemPosition(object);
    }

    /** destroyItem */
    public void a(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /** getCount */
    public abstract int b();

    /** getPageTitle */
    public CharSequence b(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public final Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public final int getItemPosition(Object object) {
        return a(object);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public final int getCount() {
        return b();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return b(position);
    }
}
