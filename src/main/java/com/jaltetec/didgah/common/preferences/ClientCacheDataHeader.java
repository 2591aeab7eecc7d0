package com.jaltetec.didgah.common.preferences;

import android.text.TextUtils;

import com.jaltetec.didgah.common.preferences.model.ClientCachedDataModel;

/**
 * The version header of one cached data set. Two headers are equal when their header texts are,
 * so a header rebuilt from the text alone finds the stored one.
 */
public final class ClientCacheDataHeader {
    public String header;
    public boolean frequentlyCheck;

    private ClientCacheDataHeader() {
    }

    public ClientCacheDataHeader(String header) {
        this.header = header;
    }

    public ClientCacheDataHeader(String header, boolean frequentlyCheck) {
        this.header = header;
        this.frequentlyCheck = frequentlyCheck;
    }

    /**
     * The header as the server's validator reads it.
     */
    public ClientCachedDataModel getModel() {
        ClientCachedDataModel model = new ClientCachedDataModel();
        model.Header = header;
        model.FrequentlyCheck = frequentlyCheck;
        return model;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ClientCacheDataHeader && TextUtils.equals(header, ((ClientCacheDataHeader) obj).header);
    }

    @Override
    public int hashCode() {
        return header == null ? 0 : header.hashCode();
    }
}
