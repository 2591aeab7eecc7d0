package crypto;

/**
 * The cipher of stored files: AES in counter mode, or the secondary AES in CBC mode.
 */
public enum CipherType {
    AES,
    SECONDARY
}
