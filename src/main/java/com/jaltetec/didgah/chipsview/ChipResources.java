/*
 * Drawable ids that Chip falls back on: plain background and person icon for single chips, group
 * variants for group chips.
 */
package com.jaltetec.didgah.chipsview;

import com.jaltetec.didgah.organizer.R;

/**
 * Default chip drawables by chip mode.
 */
public final class ChipResources {
    public static final int chip_background = R.drawable.chip_background;
    public static final int chip_group_background = R.drawable.chip_group_background;
    public static final int ic_person_chips = R.drawable.ic_person_chips;
    public static final int ic_group_chips = R.drawable.ic_group_chips;
}
