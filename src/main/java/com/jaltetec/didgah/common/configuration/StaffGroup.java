/*
 * Copies a StaffGroupModel's encID and Title into final fields, and wraps cached staff-group data
 * for parsing as a StaffGroupModel array.
 */
package com.jaltetec.didgah.common.configuration;

import com.jaltetec.didgah.common.configuration.model.StaffGroupModel;
import com.jaltetec.didgah.common.preferences.ClientCachedData;
import com.jaltetec.didgah.common.preferences.model.ClientCachedDataModel;

public final class StaffGroup {
    public final String encId;
    public final String title;

    public StaffGroup(StaffGroupModel model) {
        this.encId = model.encID;
        this.title = model.Title;
    }

    public static ClientCachedData getClientCachedData(ClientCachedDataModel model) {
        // Kind 7 tags staff groups; parseData turns each model into its exchange result.
        return new SignatureCachedData(model, StaffGroupModel[].class, 7);
    }
}
