/*
 * Abstract GMS client base that passes null to its ClientBase parent constructor.
 */
package app.gms.connection;

import app.gms.common.ClientBase;

public abstract class BaseGmsClient extends ClientBase implements GmsClient {

    public static final int DEFAULT_VALUE = 0;

    protected BaseGmsClient() {
        super(null);
    }
}
