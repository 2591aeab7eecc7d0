package viewer;

import com.google.android.material.slider.Slider;
import com.jaltetec.didgah.didgahfile.view.PDFViewerFragment;

/**
 * Moves the PDF pager to the page the user picks on the slider; the slider counts pages from 1.
 */
public final class PageSliderListener implements Slider.OnChangeListener
{
    public final PDFViewerFragment fragment;

    public PageSliderListener(PDFViewerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser)
    {
        if (fromUser) fragment.pdfViewPager.setCurrentItem(Math.round(value) - 1);
    }
}
