package cipher;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Encrypts the app's stored copy of a file and decrypts it back.
 */
public interface FileCipher {

    // Writes the file encrypted.
    OutputStream createOutputStream(Context context, File file) throws Exception;

    // Reads the encrypted file as plain bytes.
    InputStream createInputStream(Context context, File file) throws Exception;
}
