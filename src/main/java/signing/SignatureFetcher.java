package signing;

import android.app.Application;

import app.cache.NoOpCacheListener;
import app.task.ExceptionListener;
import app.util.FileSource;

import com.jaltetec.didgah.common.signature.Signature;

import java.util.ArrayList;
import java.util.List;

/**
 * Cache listener of the signatures: stale or missing signatures are read from the server, cached
 * ones are handed on as Signature objects.
 */
public final class SignatureFetcher extends NoOpCacheListener {

    @Override
    public void onRefreshData(int id, Application application, ExceptionListener refresher, Object... refresherParams) {
        Signature.getSignaturesFromServer(id, application, (SignatureListener) refresher);
    }

    @Override
    public void onDataFetched(int id, ExceptionListener refresher, Object refresherResult) {
        ArrayList signatures = new ArrayList();
        for (Object model : (List) refresherResult) {
            signatures.add(((FileSource) model).exchange());
        }
        ((SignatureListener) refresher).onSignaturesFetched(id, signatures);
    }
}
