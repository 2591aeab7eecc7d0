/*
 * Encrypts and decrypts stored files as streams. The writer makes a fresh IV, writes it in plain
 * at the head of the file and encrypts everything after it; the reader takes the first 16 bytes
 * back as that IV. Both sides key the cipher with FileKey.get, and subclasses can swap the
 * transformation alone.
 */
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
 * AES/CTR/NoPadding with the device's file key; each file starts with its random 16-byte IV.
 */
public class AesCipher implements FileCipher {

    public static final String TRANSFORMATION = "AES/CTR/NoPadding";

    /** The cipher's transformation; the IV handling is the same for every mode used here. */
    protected String transformation() {
        return TRANSFORMATION;
    }

    @Override
    public OutputStream createOutputStream(Context context, File file) throws Exception {
        byte[] iv = new byte[16];
        // A new random IV for each file, since CTR with the same key must never reuse an IV.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(transformation());
        cipher.init(Cipher.ENCRYPT_MODE, FileKey.get(context), new IvParameterSpec(iv));
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(iv);
        return new CipherOutputStream(stream, cipher);
    }

    @Override
    public InputStream createInputStream(Context context, File file) throws Exception {
        DataInputStream stream = new DataInputStream(new FileInputStream(file));
        try {
            byte[] iv = new byte[16];
            stream.readFully(iv);
            Cipher cipher = Cipher.getInstance(transformation());
            cipher.init(Cipher.DECRYPT_MODE, FileKey.get(context), new IvParameterSpec(iv));
            return new CipherInputStream(stream, cipher);
        } catch (Exception e) {
            // On failure the caller gets no stream to close, so the file is closed here; readFully
            // also fails on a file shorter than 16 bytes.
            stream.close();
            throw e;
        }
    }
}
