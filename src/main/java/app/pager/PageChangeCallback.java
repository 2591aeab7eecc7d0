package app.pager;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change listener of a ViewPager whose scroll callback ignores the pixel offset.
 */
public interface PageChangeCallback extends ViewPager.OnPageChangeListener {

    void onPageScrolled(int position, float offset);

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        onPageScrolled(position, positionOffset);
    }
}
