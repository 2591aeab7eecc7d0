/*
 * Represents a selectable signature by id, title and GUID, and loads the list of them.
 * getSignatures reads a JSON array of SignatureModel from the first column of the first row of the
 * signatures content URI. It then hands the parsed models, a new SignatureFetcher and the caller's
 * listener to ClientCachedData.validateCache under KEY_SIGNATURES. getSignaturesFromServer instead
 * starts a network session that is given the listener and session id. Equality uses the id only
 * when both sides have one, and the GUID in every case.
 */
package com.jaltetec.didgah.common.signature;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.net.NetworkHandlerAsync;

import com.jaltetec.didgah.common.configuration.SignatureCachedData;
import com.jaltetec.didgah.common.preferences.ClientCachedData;
import com.jaltetec.didgah.common.preferences.model.ClientCachedDataModel;
import com.jaltetec.didgah.common.signature.model.SignatureModel;

import signing.SignatureFetcher;
import signing.SignatureListener;

import java.util.List;

import json.JsonDeserializer;

import provider.ContentContract;

import util.ContextUtils;

public class Signature
{
    /**
     * Cache key that getSignatures passes to validateCache.
     */
    public static final String KEY_SIGNATURES = "key_signatures";
    public static final String KEY_SIGNATURES_HEADER = "header_key_signatures";
    public String encSignId;
    public String title;
    public String encSignGuid;

    public Signature(String encSignId, String title, String encSignGuid)
    {
        this.encSignId = encSignId;
        this.title = title;
        this.encSignGuid = encSignGuid;
    }

    public Signature(SignatureModel model)
    {
        this.encSignId = model.encSignID;
        this.title = model.title;
        this.encSignGuid=model.EncSignGuid;
    }


    /**
     * Leaves encSignGuid null, so two objects built here are equal when their ids match, and also
     * when either id is null, because both GUIDs are null.
     */
    public Signature(String encSignId, String title)
    {
        this.encSignId = encSignId;
        this.title = title;
    }

    public static ClientCachedData<List<Signature>, SignatureModel[]> getClientCachedData(ClientCachedDataModel clientCachedDataModel)
    {
        return new SignatureCachedData(clientCachedDataModel, SignatureModel[].class, 6);
    }

    public static void getSignatures(int sessionId, Application application, SignatureListener signatureListener)
    {
        // Defaults the cache flag to true.
        getSignatures(sessionId, application, signatureListener, true);
    }

    public static void getSignaturesFromServer(int sessionId, Application application, SignatureListener signatureListener) {
        NetworkHandlerAsync networkHandlerAsync=new NetworkHandlerAsync(application,signatureListener,sessionId);
        networkHandlerAsync.startSession();
    }
    public static void getSignatures(int sessionId, Application application, SignatureListener signatureListener, boolean cache)
    {
        // Stays null when there is no application, no cursor, no row or a null first column; that
        // null is still passed to asList and on to validateCache.
        SignatureModel[] signatureModels = null;
        SignatureFetcher signatureFetcher = new SignatureFetcher();
        Uri uri = ContentContract.baseUri;
        if (application != null) {
            Cursor cursor = application.getContentResolver().query(ContentContract.signaturesUri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String str = cursor.getString(0);
                    if (str != null) {
                        signatureModels = (SignatureModel[]) new JsonDeserializer().deserialize(SignatureModel[].class, str);
                    }
                }
                cursor.close();
            }
        }
        ClientCachedData.validateCache(sessionId, application, signatureFetcher, signatureListener, KEY_SIGNATURES, cache, ContextUtils.asList(signatureModels), new Object[0]);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        Signature signature = (Signature) obj;

        // Ids are compared only when both exist: ("a","g") against (null,"g") is equal, while
        // ("a","g") against ("b","g") is not.
        if (encSignId != null && signature.encSignId != null)
            if (!encSignId.equals(signature.encSignId))
                return false;
        return TextUtils.equals(encSignGuid, signature.encSignGuid);
    }

    @Override
    public int hashCode()
    {
        // A constant hash stays consistent with equals in every case, including when equals skips
        // a null id; every instance falls into the same hash bucket.
        return 0;
    }

    @Override
    public String toString()
    {
        // The display text is the title alone, and null when no title was given.
        return title;
    }
}
