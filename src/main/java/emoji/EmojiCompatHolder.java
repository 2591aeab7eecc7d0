/*
 * Creates one shared p_2 on first request and hands that same object back on every later call. It
 * is built from the application context when one exists and from the given context otherwise.
 * Checks and creation run while holding the lock on the single holder instance.
 */
package emoji;

import android.content.Context;

import androidx.emoji2.text.p_2;

public final class EmojiCompatHolder {

    public static p_2 getProcessor(Context context) {
        // Locking the static instance means concurrent first calls build only one p_2. The second
        // caller finds processor already set.
        synchronized (instance) {
            if (instance.processor == null) {
                Context app = context.getApplicationContext() != null ?
                        context.getApplicationContext() : context;
                instance.processor = new p_2(app, 3);
            }
            return instance.processor;
        }
    }

    public p_2 processor;

    public static final EmojiCompatHolder instance = new EmojiCompatHolder();

    static {
        instance.processor = null;
    }
}
