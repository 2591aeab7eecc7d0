/*
 * Waits for the outcome of a cache header check, then either hands the already fetched data to the
 * delegate or asks the delegate to reload it with the stored arguments and listener.
 */
package app.cache;

import android.app.Application;

import app.task.ExceptionListener;

import java.util.List;

/**
 * Either refreshes or delivers the cached data, depending on whether its cache key was invalidated.
 */
public final class CacheHeaderValidationListener extends NoOpCacheListener
{
    public final String          cacheKey;
    public final CacheListener   delegate;
    public final Application    application;
    public final ExceptionListener source;
    public final Object[]         refreshArgs;
    public final Object fetchedData;

    public CacheHeaderValidationListener(String cacheKey, CacheListener delegate, Application application, ExceptionListener source, Object[] refreshArgs, Object actualData) {
        this.cacheKey = cacheKey;
        this.delegate = delegate;
        this.application = application;
        this.source = source;
        this.refreshArgs = refreshArgs;
        this.fetchedData = actualData;
    }

    /**
     * Data counts as valid when the list is null or lacks cacheKey; with cacheKey "tasks", a list
     * of "tasks" and "users" triggers onRefreshData, while a list holding only "users" delivers
     * fetchedData.
     */
    @Override
    public final void onCacheHeadersValidated(int id, List invalidatedCacheNames) {
        if (invalidatedCacheNames == null || !invalidatedCacheNames.contains(cacheKey)) {
            delegate.onDataFetched(id, source, fetchedData);
        } else {
            delegate.onRefreshData(id, application, source, refreshArgs);
        }
    }
}
