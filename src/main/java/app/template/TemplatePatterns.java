package app.template;

import java.util.regex.Pattern;

/**
 * Cannot be instantiated. The static block runs once, when the class is first initialized.
 */
public abstract class TemplatePatterns {
    public static final int DEFAULT_VALUE = 0;

    static {
        // Compiles the ${...} placeholder pattern; the result is not kept.
        Pattern.compile("\\$\\{(.*?)\\}");
    }
}
