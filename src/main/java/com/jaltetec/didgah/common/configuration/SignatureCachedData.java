package com.jaltetec.didgah.common.configuration;

import app.util.FileSource;

import com.jaltetec.didgah.common.preferences.ClientCachedData;
import com.jaltetec.didgah.common.preferences.model.ClientCachedDataModel;

import java.util.ArrayList;

/**
 * Cached configuration data whose models each convert to the app's object (6 signatures,
 * 7 staff groups); the data is the list of those objects.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class SignatureCachedData extends ClientCachedData {
    public final int kind;

    public SignatureCachedData(ClientCachedDataModel model, Class modelsClass, int kind) {
        super(model, modelsClass);
        this.kind = kind;
    }

    @Override
    public Object parseData(Object models) {
        if (models == null) {
            return null;
        }
        ArrayList list = new ArrayList();
        for (Object model : (Object[]) models) {
            list.add(((FileSource) model).exchange());
        }
        return list;
    }
}
