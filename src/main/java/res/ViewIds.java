/*
 * Fourteen view and menu item ids copied from R.id under the same names, for the image viewer, the
 * PDF viewer activity and fragment, their menu and a toolbar.
 */
package res;

import com.jaltetec.didgah.organizer.R;

/**
 * View and menu item ids, as generated in R.
 */
public abstract class ViewIds {
    /**
     * Four ids whose names share the activity_image_viewer prefix, one of them a watermark view.
     */
    public static final int activity_image_viewer__image_view = R.id.activity_image_viewer__image_view;
    public static final int activity_image_viewer__progress_bar = R.id.activity_image_viewer__progress_bar;
    public static final int activity_image_viewer__text_view = R.id.activity_image_viewer__text_view;
    public static final int activity_image_viewer__watermark_view = R.id.activity_image_viewer__watermark_view;
    public static final int activity_pdf_viewer__container = R.id.activity_pdf_viewer__container;
    /**
     * Six ids share the fragment_pdf_viewer prefix, apart from the single activity_pdf_viewer
     * container above.
     */
    public static final int fragment_pdf_viewer__container = R.id.fragment_pdf_viewer__container;
    public static final int fragment_pdf_viewer__divider = R.id.fragment_pdf_viewer__divider;
    public static final int fragment_pdf_viewer__pdf_view_pager = R.id.fragment_pdf_viewer__pdf_view_pager;
    public static final int fragment_pdf_viewer__progressBar = R.id.fragment_pdf_viewer__progressBar;
    public static final int fragment_pdf_viewer__slider = R.id.fragment_pdf_viewer__slider;
    public static final int fragment_pdf_viewer__watermark_view = R.id.fragment_pdf_viewer__watermark_view;
    /**
     * Two ids carry a menu_ prefix, and toolbar below is the only id with no prefix.
     */
    public static final int menu_activity_pdf_viewer__edit_pdf_file = R.id.menu_activity_pdf_viewer__edit_pdf_file;
    public static final int menu_activity_pdf_viewer__item_download_pdf_file = R.id.menu_activity_pdf_viewer__item_download_pdf_file;
    public static final int toolbar = R.id.toolbar;
}
