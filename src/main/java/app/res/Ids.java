/*
 * Copies four view ids from the generated R class as constants, so views in the layouts can be
 * found by these names.
 */
package app.res;

import com.jaltetec.didgah.organizer.R;

/**
 * View ids, as generated in R.
 */
public abstract class Ids {
    public static final int activity_voice_recorder__frame_layout_container = R.id.activity_voice_recorder__frame_layout_container;
    public static final int expand_collapse = R.id.expand_collapse;
    public static final int expandable_text = R.id.expandable_text;
    public static final int toolbar = R.id.toolbar;
}
