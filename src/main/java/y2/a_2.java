/*
 * Abstract PagerAdapter whose final overrides of the ViewPager callbacks forward to the
 * overridable methods a to l, so subclasses implement those instead of the framework names.
 * Container arguments are cast to ViewPager, so using the adapter with any other ViewGroup throws
 * ClassCastException. finishUpdate and setPrimaryItem drop the container, and setPrimaryItem drops
 * the position too.
 */
package y2;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * PagerAdapter under its minified name (package y2 is the repackaged androidx.viewpager.widget).
 * ViewPager calls the real methods, which hand on to the short ones that the app's adapters
 * override.
 */
public abstract class a_2 extends PagerAdapter {

    /** destroyItem */
    public void a(ViewPager container, int position, Object object) {
        // The base version ends in PagerAdapter's default destroyItem, which throws, so any
        // subclass whose pages get destroyed must override a.
        super.destroyItem(container, position, object);
    }

    /** finishUpdate */
    public void b() {
    }

    /** getCount */
    public abstract int c();

    /** getItemPosition */
    public int d(Object object) {
        // PagerAdapter's default is POSITION_UNCHANGED, so pages are not re-created on
        // notifyDataSetChanged unless d is overridden.
        return super.getItemPosition(object);
    }

    /** getPageTitle */
    public CharSequence e(int position) {
        // No page titles unless overridden.
        return null;
    }

    /** instantiateItem */
    public abstract Object f(ViewPager container, int position);

    /** isViewFromObject */
    public abstract boolean g(View view, Object object);

    /** restoreState */
    public void h(Parcelable state, ClassLoader loader) {
    }

    /** saveState */
    public Parcelable i() {
        // No state is saved by default, so h gets null on restore unless i is overridden.
        return null;
    }

    /** setPrimaryItem */
    public void j(Object object) {
    }

    /** startUpdate */
    public void l(ViewPager container) {
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The cast to ViewPager happens before a runs.
        a((ViewPager) container, position, object);
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        b();
    }

    @Override
    public final int getCount() {
        return c();
    }

    @Override
    public final int getItemPosition(Object object) {
        return d(object);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return e(position);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Whatever f returns is the page key that ViewPager later passes to g and a.
        return f((ViewPager) container, position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return g(view, object);
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {
        h(state, loader);
    }

    @Override
    public final Parcelable saveState() {
        return i();
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Only the object reaches j; container and position are not passed on.
        j(object);
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        l((ViewPager) container);
    }
}
