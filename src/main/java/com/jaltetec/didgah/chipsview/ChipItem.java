package com.jaltetec.didgah.chipsview;

/**
 * A chip as a row of the token picker.
 */
public final class ChipItem {
    public final Chip chip;

    public ChipItem(Chip chip) {
        this.chip = chip;
    }
}
