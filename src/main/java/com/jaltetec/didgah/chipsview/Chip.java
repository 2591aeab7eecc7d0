package com.jaltetec.didgah.chipsview;

import java.io.Serializable;

/**
 * One token of a TokenCompleteTextView. The background and dropdown icon default to the ones of
 * the chip's mode.
 */
public abstract class Chip implements Serializable {

    public abstract String getText();

    public ChipMode getChipMode() {
        return ChipMode.SINGLE;
    }

    public int getBackgroundResId() {
        return getChipMode() == ChipMode.GROUP ? ChipResources.chip_group_background : ChipResources.chip_background;
    }

    public int getDropdownIconResId() {
        return getChipMode() == ChipMode.GROUP ? ChipResources.ic_group_chips : ChipResources.ic_person_chips;
    }

    /**
     * Editable chips are groups whose members can be picked one by one.
     */
    public boolean isEditable() {
        return getChipMode() == ChipMode.GROUP;
    }

    @Override
    public String toString() {
        return getText();
    }
}
