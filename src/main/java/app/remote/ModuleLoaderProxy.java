/*
 * Client-side binder proxy for a module loader service. Each method writes a strong interface, the
 * module id and a version or a flag, and a callback where one is taken, in a fixed order that the
 * receiving side must read back identically. It then transacts with a method-specific code, reads
 * one strong binder from the reply and wraps it as a RemoteObject. Only the transaction code and
 * the trailing fields tell the calls apart.
 */
package app.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binder.BaseBinderProxy;
import parcel.ParcelWriter;
import wrapper.RemoteObject;
import wrapper.RemoteObjectBinder;

public final class ModuleLoaderProxy extends BaseBinderProxy {

    public ModuleLoaderProxy(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }

    /**
     * Uses transaction code 2 with the arguments object, moduleId and version.
     */
    public final RemoteObject getModule(RemoteObjectBinder object, String moduleId, int version) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeStrongInterface(data, object);
        data.writeString(moduleId);
        data.writeInt(version);
        // The binder is read before reply.recycle(), because a recycled parcel must not be read.
        Parcel reply = transactAndReadReply(data, 2);
        RemoteObject result = RemoteObjectBinder.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    /**
     * Same layout as getModule plus a trailing callback interface, sent with code 8.
     */
    public final RemoteObject getModuleWithCallback(RemoteObjectBinder object, String moduleId, int version, RemoteObjectBinder callback) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeStrongInterface(data, object);
        data.writeString(moduleId);
        data.writeInt(version);
        ParcelWriter.writeStrongInterface(data, callback);
        Parcel reply = transactAndReadReply(data, 8);
        RemoteObject result = RemoteObjectBinder.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    /**
     * Byte-for-byte the same payload as getModule; only transaction code 4 differs.
     */
    public final RemoteObject getModuleLegacy(RemoteObjectBinder object, String moduleId, int version) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeStrongInterface(data, object);
        data.writeString(moduleId);
        data.writeInt(version);
        Parcel reply = transactAndReadReply(data, 4);
        RemoteObject result = RemoteObjectBinder.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    /**
     * The flag is sent as an int of 1 or 0 and is followed by a 64-bit timeout, with transaction
     * code 7.
     */
    public final RemoteObject getModuleWithTimeout(RemoteObjectBinder object, String moduleId, boolean flag, long timeout) throws RemoteException {
        Parcel data = obtainData();
        ParcelWriter.writeStrongInterface(data, object);
        data.writeString(moduleId);
        data.writeInt(flag ? 1 : 0);
        data.writeLong(timeout);
        Parcel reply = transactAndReadReply(data, 7);
        RemoteObject result = RemoteObjectBinder.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
