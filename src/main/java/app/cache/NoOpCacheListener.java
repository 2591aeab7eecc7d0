/*
 * Gives every CacheListener and ExceptionListener method an empty or default body, so a subclass
 * overrides only the callbacks it needs.
 */
package app.cache;

import android.app.Application;
import android.content.Context;

import com.jaltetec.didgah.common.preferences.ClientCacheDataHeader;

import app.task.ExceptionListener;
import app.task.TaskException;

import java.util.List;

/**
 * Allows to implement the {@link CacheListener} interface without overriding all of its methods.
 */
public abstract class NoOpCacheListener implements CacheListener
{
    @Override
    public void onRefreshData(int id, Application application, ExceptionListener refresher, Object... refresherParams) {
    }

    @Override
    public void onDataFetched(int id, ExceptionListener refresher, Object refresherResult) {

    }

    @Override
    public void onCacheHeadersValidated(int id, List invalidatedCacheNames) {
    }

    @Override
    public void clearCache(Context context, String cacheKey) {
    }

    /**
     * Default false: data is treated as not using custom storage unless a subclass says otherwise.
     */
    @Override
    public boolean isUsingCustomStorage(String cacheKey) {
        return false;
    }

    /**
     * Returns null, so no header is available unless a subclass supplies one.
     */
    @Override
    public ClientCacheDataHeader getHeader(Context context, String cacheKey) {
        return null;
    }

    /**
     * Exceptions are dropped silently unless a subclass overrides this.
     */
    @Override
    public void onExceptionOccurred(int id, TaskException exception) {
    }
}
