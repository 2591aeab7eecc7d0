/*
 * Copies a deserialized SoftwareModel's title and guid into final fields when constructed.
 */
package com.jaltetec.didgah.common.configuration;

import com.jaltetec.didgah.common.configuration.model.SoftwareModel;

public final class Software {
    public final String title;
    public final String guid;

    public Software(SoftwareModel model) {
        this.title = model.title;
        this.guid = model.guid;
    }
}
