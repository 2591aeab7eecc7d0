/*
 * Builds a DelegateLastClassLoader over a module path, which looks in that path before its parent;
 * warmUp does nothing.
 */
package app.remote;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaders {

    public static DelegateLastClassLoader createDelegateLastClassLoader(
            ClassLoader parentClassLoader,
            String remoteModulePath
    ) {
        return new DelegateLastClassLoader(remoteModulePath, parentClassLoader);
    }

    public static void warmUp() {}
}
