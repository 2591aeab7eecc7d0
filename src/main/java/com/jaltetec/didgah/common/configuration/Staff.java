/*
 * Copies a deserialized StaffModel's encId, title and isDefaultStaff flag into final fields when
 * constructed.
 */
package com.jaltetec.didgah.common.configuration;

import com.jaltetec.didgah.common.configuration.model.StaffModel;

public final class Staff {
    public final String encId;
    public final String title;
    public final boolean isDefaultStaff;

    public Staff(StaffModel model) {
        this.encId = model.encId;
        this.title = model.title;
        this.isDefaultStaff = model.isDefaultStaff;
    }
}
