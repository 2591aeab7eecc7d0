package com.jaltetec.didgah.common.preferences.model;

/**
 * The server's envelope of cached configuration data: the version header, whether the client
 * must check it often, and the data.
 */
public class ClientCachedDataModel {
    public String Header;
    public boolean FrequentlyCheck;
    public Object Data;
}
