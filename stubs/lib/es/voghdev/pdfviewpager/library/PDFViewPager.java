// Stand-in for es.voghdev.pdfviewpager.library.PDFViewPager (PdfViewPager library), which no
// registry this build reaches serves: a ViewPager showing one PDF page per item.
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class PDFViewPager extends ViewPager
{
    public PDFViewPager(Context context)
    {
        super(context);
    }

    public PDFViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
