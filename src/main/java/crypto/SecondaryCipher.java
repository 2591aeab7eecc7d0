package crypto;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;

import cipher.FileCipher;

/**
 * AES/CBC/PKCS5Padding with the device's file key; each file starts with its random 16-byte IV.
 */
public final class SecondaryCipher implements FileCipher {

    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    @Override
    public OutputStream createOutputStream(Context context, File file) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, FileKey.get(context), new IvParameterSpec(iv));
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(iv);
        return new CipherOutputStream(stream, cipher);
    }

    @Override
    public InputStream createInputStream(Context context, File file) throws Exception {
        DataInputStream stream = new DataInputStream(new FileInputStream(file));
        byte[] iv = new byte[16];
        stream.readFully(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, FileKey.get(context), new IvParameterSpec(iv));
        return new CipherInputStream(stream, cipher);
    }
}
