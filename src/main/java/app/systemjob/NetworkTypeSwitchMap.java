/*
 * Lookup table from a NetworkType ordinal to a case number from 1 to 5, for switching on network
 * types.
 */
package app.systemjob;

import app.worker.NetworkType;

/**
 * Maps {@link NetworkType} ordinals to switch case numbers.
 */
public abstract class NetworkTypeSwitchMap
{
    /**
     * Sized to the whole enum, so any ordinal not assigned below keeps 0; each assignment has its
     * own guard, so a missing constant leaves only its own slot at 0.
     */
    public static final int[] INSTANCE = new int[NetworkType.values().length];

    static {
        try {
            INSTANCE[NetworkType.NOT_REQUIRED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            INSTANCE[NetworkType.CONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            INSTANCE[NetworkType.UNMETERED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            INSTANCE[NetworkType.NOT_ROAMING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            INSTANCE[NetworkType.METERED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
