/*
 * Tracks one service binding for one ServiceIdentity key and passes its ServiceConnection
 * callbacks on to the listener connections registered on it. The static bind builds the intent
 * from the key, sets state 3 while binding, and on success schedules message 1 on the supervisor's
 * handler as a timeout. onServiceConnected and onServiceDisconnected cancel that message under the
 * lock on the supervisor's connectionStates map, store the binder and component, notify every
 * listener, then set state 1 or 2. SupervisorMessageHandler reads bound, state and listeners to
 * unbind idle entries and to force a disconnect on timeout.
 */
package app.gms.connection;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import app.gms.compat.StrictModeCompat;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;

public final class ServiceConnectionState implements ServiceConnection {

    public final GmsClientSupervisor supervisor;
    public final ServiceIdentity key;
    /**
     * Values are ServiceConnection objects notified on each connect and disconnect;
     * SupervisorMessageHandler message 0 removes this entry only while the map is empty.
     */
    public final HashMap listeners;
    /**
     * Starts at 2; bind sets 3 while waiting for a callback, onServiceConnected sets 1, and a
     * refused bind or a disconnect sets 2 again.
     */
    public int state;
    /**
     * Result of the last bindService call; the supervisor handler clears it after unbinding.
     */
    public boolean bound;
    public IBinder binder;
    public ComponentName componentName;

    public ServiceConnectionState(GmsClientSupervisor gmsClientSupervisor, ServiceIdentity gmsClientKey) {
        this.supervisor = gmsClientSupervisor;
        this.key = gmsClientKey;
        this.listeners = new HashMap();
        this.state = 2;
    }

    /**
     * Returns RESULT_SUCCESS as soon as bindService accepts the request; the binder itself arrives
     * later through onServiceConnected. If building the intent throws ConnectionResultException,
     * its result is returned and state is left unchanged.
     */
    public static ConnectionResult bind(ServiceConnectionState serviceConnectionState, String action, Executor executor) {
        Intent intent;
        try {
            intent = serviceConnectionState.key.buildIntent(serviceConnectionState.supervisor.context);
        } catch (ConnectionResultException e) {
            return e.connectionResult;
        }

        // Set before binding so that a timeout message finds the entry still waiting.
        serviceConnectionState.state = 3;
        // The current policy is saved so the finally block restores it even if binding throws.
        StrictMode.VmPolicy oldVmPolicy = StrictMode.getVmPolicy();

        // On API 31 and newer, a policy adjusted by StrictModeCompat is in force only around the
        // bind call.
        if (Build.VERSION.SDK_INT >= 31)
            StrictMode.setVmPolicy(StrictModeCompat.configure(new StrictMode.VmPolicy.Builder(oldVmPolicy)).build());

        try {
            final GmsClientSupervisor supervisor = serviceConnectionState.supervisor;
            final boolean bindSucceed = supervisor.serviceBinder.bindService(supervisor.context, action, intent, serviceConnectionState, 4225, executor);
            serviceConnectionState.bound = bindSucceed;
            if (bindSucceed) {
                // Message 1 fires if no connection callback arrives in time.
                final Message message = serviceConnectionState.supervisor.handler.obtainMessage(1, serviceConnectionState.key);
                // The delay is supervisor.bindTimeoutMillis; case 1 in SupervisorMessageHandler
                // acts only if state is still 3 when it runs.
                serviceConnectionState.supervisor.handler.sendMessageDelayed(message, serviceConnectionState.supervisor.bindTimeoutMillis);
                return ConnectionResult.RESULT_SUCCESS;
            }

            // A refused bind returns to state 2 and still calls unbindService; the
            // IllegalArgumentException Android throws for an unregistered connection is ignored.
            serviceConnectionState.state = 2;

            try {
                final GmsClientSupervisor currentSupervisor = serviceConnectionState.supervisor;
                currentSupervisor.serviceBinder.unbindService(currentSupervisor.context, serviceConnectionState);
            } catch (IllegalArgumentException ignored) {
            }

            return new ConnectionResult(16);
        } finally {
            StrictMode.setVmPolicy(oldVmPolicy);
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
        // A dead binding goes through the disconnect path, so listeners and state reset the same
        // way.
        this.onServiceDisconnected(name);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        synchronized (this.supervisor.connectionStates) {
            // Cancels the pending timeout first, so message 1 cannot tear down a connection that
            // has just succeeded.
            this.supervisor.handler.removeMessages(1, this.key);
            this.binder = iBinder;
            this.componentName = componentName;

            final Iterator listenerIterator = this.listeners.values().iterator();
            while (listenerIterator.hasNext()) {
                ((ServiceConnection) listenerIterator.next()).onServiceConnected(componentName, iBinder);
            }

            // State becomes 1 only after every listener has been notified, all inside the same
            // lock.
            this.state = 1;
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        synchronized (this.supervisor.connectionStates) {
            this.supervisor.handler.removeMessages(1, this.key);
            // Clears the binder so no stale service is handed out; componentName is kept, and the
            // timeout path reads it.
            this.binder = null;
            this.componentName = componentName;

            final Iterator listenerIterator = this.listeners.values().iterator();
            while (listenerIterator.hasNext()) {
                ((ServiceConnection) listenerIterator.next()).onServiceDisconnected(componentName);
            }

            this.state = 2;
        }
    }
}
