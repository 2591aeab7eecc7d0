/*
 * A BaseDispatcher for a MainHost that always reports it is not drawing and creates its
 * MainHandler lazily on the main looper. Three helper objects, each built around this dispatcher,
 * are created once when the dispatcher is constructed.
 */
package app.organizer.navigation;

import android.os.Looper;

import app.dialog.DialogHolder;
import app.handler.MainHandler;
import com.google.android.material.internal.z_2;

public final class MainThreadDispatcher extends BaseDispatcher {

    public MainHandler handler;
    public boolean ready = true;

    public final z_2 tickCallback = new z_2(13, this);
    public final ToolbarListener refreshTask = new ToolbarListener(this);
    public final DialogHolder idleTask = new DialogHolder(this);

    public MainThreadDispatcher(MainHost host) {
        super(host);
    }

    @Override
    public boolean isDrawing() {
        return false;
    }

    public void ensureHandler() {
        // fillRecurrence runs on every call, but the handler is created only on the first call, on
        // the main looper with 3 as its second argument. Later calls reuse it.
        fillRecurrence();
        if (handler == null) {
            handler = new MainHandler(Looper.getMainLooper(), 3);
        }
    }
}
