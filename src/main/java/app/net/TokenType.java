/*
 * Maps integer codes to token types: 1 is BODY_FILE and 2 is ATTACHMENT. get scans every constant
 * and returns null for any other code, such as 0.
 */
package app.net;

public enum TokenType {
    BODY_FILE(1),
    ATTACHMENT(2);

    public final int value;

    private TokenType(int value) {
        this.value = value;
    }

    public static TokenType get(int value) {
        for (TokenType tokenType : values()) {
            if (tokenType.value == value)
                return tokenType;
        }
        return null;
    }
}
