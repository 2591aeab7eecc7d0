package app.cache;

import android.app.Application;
import android.content.Context;

import com.jaltetec.didgah.common.preferences.ClientCacheDataHeader;

import app.task.ExceptionListener;

import java.util.List;

/**
 * Callbacks of one cache validation round, told apart by id. Errors arrive through
 * onExceptionOccurred from ExceptionListener. A null list in onCacheHeadersValidated counts as
 * nothing invalidated in CacheHeaderValidationListener, so cached data is delivered.
 * CacheValidationRequest passes null when the request fails without clearing storage.
 */
public interface CacheListener extends ExceptionListener
{
    /**
     * Called when the cached data has to be reloaded.
     *
     * @param id              An identifier to distinguish this callback from other ones.
     * @param application     The application the reload runs in.
     * @param refresher       The listener of the reload.
     * @param refresherParams The refresher's parameters.
     */
    void onRefreshData(int id, Application application, ExceptionListener refresher, Object... refresherParams);

    /**
     * Called when the cached data is still valid and can be used.
     *
     * @param id              An identifier to distinguish this callback from other ones.
     * @param refresher       The listener of the data.
     * @param refresherResult The cached data.
     */
    void onDataFetched(int id, ExceptionListener refresher, Object refresherResult);

    /**
     * Called when the cache headers have been validated.
     *
     * @param id                    An identifier to distinguish this callback from other ones.
     * @param invalidatedCacheNames The list of invalidated cache names, or {@code null}.
     */
    void onCacheHeadersValidated(int id, List<String> invalidatedCacheNames);

    /**
     * Clears the cache stored under the given key.
     *
     * @param context  The context in which the cache is to be cleared.
     * @param cacheKey The cache key for which the cache is to be cleared.
     */
    void clearCache(Context context, String cacheKey);

    /**
     * @param cacheKey The cache key of the data.
     * @return {@code true} if the data uses custom storage; {@code false} otherwise.
     */
    boolean isUsingCustomStorage(String cacheKey);

    /**
     * @param context  The context used to load the data.
     * @param cacheKey The cache key of the data.
     * @return The header of the cached data.
     */
    ClientCacheDataHeader getHeader(Context context, String cacheKey);
}
