package signing;

import app.task.ExceptionListener;

import java.util.List;

/**
 * Receives the user's signatures, or the failure to read them, under the caller's id.
 */
public interface SignatureListener extends ExceptionListener {

    void onSignaturesFetched(int id, List signatures);
}
