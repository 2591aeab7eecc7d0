/*
 * Keeps one PDFViewerFragment reference, set once at construction.
 */
package app.viewer;

import com.jaltetec.didgah.didgahfile.view.PDFViewerFragment;

public final class FragmentHolder {
   public final PDFViewerFragment fragment;

   public FragmentHolder(PDFViewerFragment v) {
       fragment = v;
   }
}
