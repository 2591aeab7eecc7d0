package app.crypto;

import java.util.List;

/**
 * Listener of a file transfer (upload or download) run by app.net.ApiClient: asked whether to
 * stop before each step, told the progress as a fraction, then the result list or the failure.
 */
public abstract class StreamEncryptor {

    public abstract boolean shouldStop(int step);

    public abstract void onException(Exception exception);

    public abstract void onProgress(int step, float fraction);

    public abstract void onResult(List list);
}
