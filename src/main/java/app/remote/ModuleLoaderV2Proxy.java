/*
 * Binder proxy for a second module loader interface. Both calls send the object, moduleId, version
 * and callback in that order, and differ only in their transaction code. Each reads one strong
 * binder from the reply, wraps it as a RemoteObject and recycles the reply.
 */
package app.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseBinderProxy;
import parcel.ParcelWriter;
import wrapper.RemoteObject;
import wrapper.RemoteObjectBinder;

public final class ModuleLoaderV2Proxy extends BaseBinderProxy {
    public ModuleLoaderV2Proxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }

    public final RemoteObject getModule(
            RemoteObjectBinder object,
            String moduleId,
            int version,
            RemoteObjectBinder callback
    ) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeStrongInterface(data, object);
        data.writeString(moduleId);
        data.writeInt(version);
        ParcelWriter.writeStrongInterface(data, callback);
        // Transaction code 2 here belongs to this interface; it does not share its meaning with
        // the same code in ModuleLoaderProxy.
        Parcel reply = transactAndReadReply(data, 2);
        RemoteObject result = RemoteObjectBinder.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    public final RemoteObject getModuleLegacy(
            RemoteObjectBinder object,
            String moduleId,
            int version,
            RemoteObjectBinder callback
    ) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeStrongInterface(data, object);
        data.writeString(moduleId);
        data.writeInt(version);
        ParcelWriter.writeStrongInterface(data, callback);
        // Same payload as getModule, sent with code 3.
        Parcel reply = transactAndReadReply(data, 3);
        RemoteObject result = RemoteObjectBinder.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
