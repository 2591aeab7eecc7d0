/*
 * Returns the AES key of stored files. Later calls decode the same saved bytes, so files written
 * before stay readable while the preferences last.
 */
package crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.spec.SecretKeySpec;

/**
 * The device's key of stored files: 256 random bits made on first use and kept in the app's
 * private preferences.
 */
public final class FileKey {

    private static final String PREFERENCES = "file_cipher";
    private static final String KEY = "key";

    private FileKey() {
    }

    /**
     * synchronized so two first calls cannot each make and save a different key.
     */
    public static synchronized SecretKeySpec get(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String encoded = preferences.getString(KEY, null);
        byte[] key;
        if (encoded == null) {
            key = new byte[32];
            new SecureRandom().nextBytes(key);
            // commit writes synchronously, so the key is stored before any file is encrypted with
            // it.
            preferences.edit().putString(KEY, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        } else {
            key = Base64.decode(encoded, Base64.NO_WRAP);
        }
        return new SecretKeySpec(key, "AES");
    }
}
