/*
 * Loads a module by id in a context, using the given version source.
 */
package app.remote;

import android.content.Context;

import dates.DateFields;

public interface ModuleLoaderFactory {
    DateFields loadModule(
            Context context,
            String moduleId,
            ModuleVersionSource versionSource
    );
}
