package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads a color resource for the context's theme.
 */
public abstract class ColorCompat {
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}
