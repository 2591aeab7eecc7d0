/*
 * Computes a prefixed log tag once at class load and rejects a null result.
 */
package app.worker;

import checks.Preconditions;

public abstract class WorkerTags {
    public static final String TAG;

    static {
        String tag = LogTagFactory.tagWithPrefix("WorkerFactory");
        Preconditions.checkExpressionNotNull(tag, "tagWithPrefix(...)");
        TAG = tag;
    }
}
