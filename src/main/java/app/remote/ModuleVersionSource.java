/*
 * Supplies remote and local version numbers for a module by id.
 */
package app.remote;

import android.content.Context;

public interface ModuleVersionSource {
    int getRemoteVersion(Context context, String moduleId, boolean options);
    int getLocalVersion(Context context, String moduleId);
}
