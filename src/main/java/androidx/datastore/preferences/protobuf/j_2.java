package androidx.datastore.preferences.protobuf;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.jaltetec.didgah.common.BaseApplication;

/**
 * The app's base of app.net.NetworkHandler (its minified name sits in this package): the context a
 * request runs in, its request id, and the send and failure hooks each handler fills in.
 */
public abstract class j_2 {
    /**
     * The Context the request runs in; null sends nothing.
     */
    public Object p_3;
    /**
     * The request id under which the handler is registered.
     */
    public int o;

    /**
     * Sends the request.
     */
    public abstract void h();

    /**
     * Receives a failed request.
     */
    public abstract void i(Exception exception);

    /**
     * The Application of the context, or null without a context.
     */
    public final Application d() {
        Context context = (Context) this.p_3;
        return context == null ? null : (Application) context.getApplicationContext();
    }

    /**
     * True when the server's cache time differs from the one stored with the account, which ends
     * the session.
     */
    public final boolean f(String cacheTime) {
        Application application = this.d();
        if (cacheTime == null || !(application instanceof BaseApplication)) {
            return false;
        }
        String storedCacheTime = ((BaseApplication) application).cacheTime;
        return storedCacheTime != null && !TextUtils.equals(cacheTime, storedCacheTime);
    }
}
