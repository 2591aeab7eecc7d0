/*
 * Handles the supervisor's handler messages for connection entries keyed by ServiceIdentity,
 * taking the lock on connectionStates for each one. Message 0 unbinds and removes an entry once no
 * listeners remain. Message 1 is the bind timeout scheduled by ServiceConnectionState.bind; it
 * forces a disconnect on an entry that is still in state 3. Any other what value returns false, so
 * the Handler's own handleMessage runs for it.
 */
package app.gms.connection;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class SupervisorMessageHandler implements Handler.Callback {

    public final GmsClientSupervisor supervisor;

    public SupervisorMessageHandler(GmsClientSupervisor gmsClientSupervisor) {
        this.supervisor = gmsClientSupervisor;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Unbind and drop a connection that has no listeners left.
                synchronized (this.supervisor.connectionStates) {
                    final ServiceIdentity identity = (ServiceIdentity) message.obj;
                    final ServiceConnectionState serviceConnection = (ServiceConnectionState) this.supervisor.connectionStates.get(identity);
                    // A missing entry is ignored, and so is an entry that has gained a listener
                    // since the message was sent.
                    if (serviceConnection != null && serviceConnection.listeners.isEmpty()) {
                        if (serviceConnection.bound) {
                            ServiceIdentity key = serviceConnection.key;

                            // Cancels any pending timeout before unbinding, so it cannot fire for
                            // an entry that is about to be removed.
                            serviceConnection.supervisor.handler.removeMessages(1, key);
                            final GmsClientSupervisor supervisor = serviceConnection.supervisor;
                            supervisor.serviceBinder.unbindService(supervisor.context, serviceConnection);
                            serviceConnection.bound = false;
                            serviceConnection.state = 2;
                        }
                        // Removal happens even when the entry was never bound, such as after a
                        // refused bind.
                        this.supervisor.connectionStates.remove(identity);
                    }
                }
                return true;
            case 1:
                // The bind timed out while still waiting for a callback.
                synchronized (this.supervisor.connectionStates) {
                    final ServiceIdentity gmsClientKey = (ServiceIdentity) message.obj;
                    final ServiceConnectionState serviceConnectionState = (ServiceConnectionState) this.supervisor.connectionStates.get(gmsClientKey);
                    // Only state 3 means no callback has arrived yet; a late timeout on a
                    // connected or disconnected entry does nothing.
                    if (serviceConnectionState != null && serviceConnectionState.state == 3) {
                        Log.e("GmsClientSupervisor", "Timeout waiting for ServiceConnection callback " + gmsClientKey, new Exception());
                        ComponentName componentName = serviceConnectionState.componentName;
                        if (componentName == null) {
                            gmsClientKey.getClass();
                            componentName = null;
                        }
                        // With no known component, a placeholder named after the key's package is
                        // used; that package name goes through Checks.checkNotEmpty first.
                        if (componentName == null) {
                            String packageName = gmsClientKey.packageName;
                            Checks.checkNotEmpty(packageName);
                            componentName = new ComponentName(packageName, "unknown");
                        }
                        // Reuses the disconnect path: cancels message 1, clears the binder,
                        // notifies listeners and sets state 2.
                        serviceConnectionState.onServiceDisconnected(componentName);
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
