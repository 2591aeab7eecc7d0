/*
 * Base class for cached data restored from preferences. The constructor turns a stored model into
 * a header plus typed data, and static helpers clear cached entries and decide whether cached data
 * can be used. A key's header is a JSON string in "common_config" under "header_" plus the key,
 * unless the CacheListener reports custom storage for that key. The single-key validateCache
 * reports the data, asks for a refresh, or passes the key to the multi-key validateCache, which
 * sends headers marked frequentlyCheck to CacheValidationRequest.
 */
package com.jaltetec.didgah.common.preferences;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;


import com.jaltetec.didgah.common.preferences.model.ClientCachedDataModel;

import app.cache.CacheHeaderValidationListener;
import app.cache.CacheListener;
import app.cache.CacheValidationRequest;

import app.task.ExceptionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import json.JsonDeserializer;
import json.JsonFormatException;

public abstract class ClientCachedData<D, M> {

    private static final String LOGGER_TAG = "ClientCachedData";

    public ClientCacheDataHeader header;
    public D data;

    /**
     * Model.Data is serialized to JSON and read back as class M, and parseData then maps M to D.
     * parseData runs inside this superclass constructor, so a subclass's own field initializers
     * have not run yet when it is called. A null model leaves header and data null.
     */
    public ClientCachedData(ClientCachedDataModel model, Class<M> data) {

        if (model == null) return;

        this.header = new ClientCacheDataHeader(model.Header, model.FrequentlyCheck);
        this.data = this.parseData((M) new JsonDeserializer().fromJson(data, new JsonDeserializer().toJson(model.Data)));
    }

    public abstract D parseData(M data);

    public static void clearCaches(Context context, CacheListener cacheListener, String[] keys) {

        clearCache(context, cacheListener, keys);
    }

    /**
     * Returns null when context, the map or scopes is null; otherwise returns the storage keys
     * that were cleared, in scope order, skipping scopes that have no entry.
     */
    public static List clearMatchingCaches(Context context, CacheListener cacheListener,
                                           HashMap<ClientCacheDataHeader, String> scopesPersistStorageKey, String[] scopes) {

        return clearCache(context, cacheListener, scopesPersistStorageKey, scopes);
    }

    /**
     * Custom-storage keys are cleared through the listener. Other keys have the value removed from
     * the default preferences, because TextUtils.isEmpty(null) is true, and the "header_" entry
     * removed from "common_config", where getHeader reads it. commit writes synchronously before
     * the next key.
     */
    private static void clearCache(Context context, CacheListener cacheListener, String... keys) {

        if (context == null || keys == null) return;

        for (String key : keys) {

            if (cacheListener.isUsingCustomStorage(key)) {

                cacheListener.clearCache(context, key);
            } else {

                String headerKey = "header_" + key;
                context.getSharedPreferences("common_config", 0).edit().remove(headerKey).commit();
                PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
            }
        }
    }

    private static List<String> clearCache(Context context, CacheListener cacheListener, Map<ClientCacheDataHeader, String> keys, String... scopes) {

        if (context == null || scopes == null || keys == null) return null;

        List<String> clearedCache = new ArrayList<>();
        for (String scope : scopes) {

            // The lookup key is a header built from the scope alone, so a match depends on how
            // ClientCacheDataHeader defines equals and hashCode.
            String cache = keys.get(new ClientCacheDataHeader(scope));
            if (cache != null) {

                clearCache(context, cacheListener, cache);
                clearedCache.add(cache);
            }
        }

        return clearedCache;
    }

    /**
     * A null context, a missing entry and malformed JSON all give null, which callers treat as
     * having no header.
     */
    private static ClientCacheDataHeader getHeader(Context context, String key) {

        String headerKey = "header_" + key;

        if (context == null) return null;

        String headerStr = context.getSharedPreferences("common_config", 0).getString(headerKey, null);
        try {

            return headerStr == null ? null : (ClientCacheDataHeader) new JsonDeserializer().fromJson(ClientCacheDataHeader.class, headerStr);
        } catch (JsonFormatException e) {

            return null;
        }
    }

    public static <D> void validateCache(int taskId, Application application, CacheListener cacheListener,
                                         ExceptionListener exceptionListener,
                                         String cacheKey, D data, Object... extras) {

        validateCache(taskId, application, cacheListener, exceptionListener, cacheKey, true, data, extras);
    }

    /**
     * Steps in order: null data asks for a refresh; with header validation off the cached data is
     * delivered; a missing header asks for a refresh; a header without frequentlyCheck delivers
     * the data; only a frequentlyCheck header goes on to the multi-key check, through a
     * CacheHeaderValidationListener that wraps the original listener and data.
     */
    public static <D> void validateCache(int taskId, Application application, CacheListener cacheListener,
                                         ExceptionListener exceptionListener,
                                         String cacheKey, boolean considerHeaderValidation, D data, Object... extras) {

        if (data == null) {

            cacheListener.onRefreshData(taskId, application, exceptionListener, extras);
            return;
        }

        if (!considerHeaderValidation) {

            cacheListener.onDataFetched(taskId, exceptionListener, data);
            return;
        }

        ClientCacheDataHeader header;
        // The custom-storage listener receives the key with the "header_" prefix already added,
        // while getHeader adds the prefix itself.
        if (cacheListener.isUsingCustomStorage(cacheKey))
            header = cacheListener.getHeader(application, "header_" + cacheKey);
        else
            header = getHeader(application, cacheKey);

        if (header == null) {

            cacheListener.onRefreshData(taskId, application, exceptionListener, extras);
            return;
        }

        if (!header.frequentlyCheck) {

            cacheListener.onDataFetched(taskId, exceptionListener, data);
            return;
        }

        CacheHeaderValidationListener cacheHeaderValidationListener = new CacheHeaderValidationListener(cacheKey,
                cacheListener, application, exceptionListener, extras, data);
        validateCache(taskId, application, cacheHeaderValidationListener, cacheKey);
    }


    public static void validateCache(int taskId, Application application, CacheListener cacheListener, String... cacheKeys) {

        validateCache(taskId, application, cacheListener, false, cacheKeys);
    }

    public static void validateCache(int taskId, Application application, CacheListener cacheListener,
                                     final boolean runTasks, String... cacheKeys) {

        // An empty or null key list reports null, unlike the empty list sent below when keys exist
        // but none of them needs checking.
        if (cacheKeys == null || cacheKeys.length == 0) {

            cacheListener.onCacheHeadersValidated(taskId, null);
            return;
        }

        HashMap<ClientCacheDataHeader, String> headerKeys = new HashMap<>();
        ClientCacheDataHeader header;
        for (String key : cacheKeys) {

            if (cacheListener.isUsingCustomStorage(key))
                header = cacheListener.getHeader(application, "header_" + key);
            else
                header = getHeader(application, key);

            // A key without a readable header is cleared from whichever storage holds it and is
            // not validated.
            if (header == null) {

                clearCache(application, cacheListener, key);
                continue;
            }

            // The map is keyed by header, so if two keys give equal headers the later key replaces
            // the earlier one.
            if (header.frequentlyCheck)
                headerKeys.put(header, key);
        }

        if (headerKeys.isEmpty()) {

            cacheListener.onCacheHeadersValidated(taskId, new ArrayList<>());
            return;
        }

        new CacheValidationRequest(application, application, cacheListener,
                headerKeys, taskId, runTasks, cacheKeys).startSession();
    }
}
