package checks;

/**
 * Null checks of values handed in from outside; a null value throws NullPointerException with the
 * name of what was null.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkNotNull(Object value, String expression) {
        checkExpressionNotNull(value, expression);
    }
}
