package util;

/**
 * An action run later by whoever holds it.
 */
public interface Callback {

    void execute();
}
