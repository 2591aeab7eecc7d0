package com.jaltetec.didgah.chipsview;

/**
 * SINGLE chips stand for one entry, GROUP chips for a group of entries.
 */
public enum ChipMode {
    SINGLE,
    GROUP
}
