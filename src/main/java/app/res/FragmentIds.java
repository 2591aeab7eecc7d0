/*
 * Integer identifiers for fragment and activity resources; activity_pdf_viewer is assigned in the
 * static block, so it is not a compile-time constant.
 */
package app.res;

public abstract class FragmentIds {
    public static final int fragment_changes_history       = 0x7f100004;
    public static final int activity_pdf_viewer;
    public static final int fragment_ckeditor              = 0x7f100005;
    public static final int fragment_didgah_help           = 0x7f100008;

    static {
        activity_pdf_viewer = 0x7f100002;
    }
}
