package crypto;

/**
 * AES/CBC/PKCS5Padding with the device's file key; each file starts with its random 16-byte IV.
 */
public final class SecondaryCipher extends AesCipher {

    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    @Override
    protected String transformation() {
        return TRANSFORMATION;
    }
}
