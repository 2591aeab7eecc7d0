/*
 * Reports a fixed local version, given at construction, for any module id, and 0 as the remote
 * version whatever the arguments.
 */
package app.remote;

import android.content.Context;

public final class FixedModuleVersionSource implements ModuleVersionSource {
    public final int version;

    public FixedModuleVersionSource(int version) {
        this.version = version;
    }

    @Override
    public final int getRemoteVersion(Context context, String moduleId, boolean options) {
        return 0;
    }

    @Override
    public final int getLocalVersion(Context context, String moduleId) {
        return version;
    }
}
