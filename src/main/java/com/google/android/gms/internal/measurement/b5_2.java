package com.google.android.gms.internal.measurement;

/**
 * An async callback that only reports failures; kind tells which screen built it.
 */
public abstract class b5_2 extends android.support.v4.media.session.g_2 {

    public final int kind;

    public b5_2(int kind) {
        this.kind = kind;
    }
}
