/*
 * Copies a deserialized PriorityModel's id, title and color into final fields when constructed.
 */
package com.jaltetec.didgah.common.configuration;

import com.jaltetec.didgah.common.configuration.model.PriorityModel;

public final class Priority {
    public final int id;
    public final String title;
    public final String color;

    public Priority(PriorityModel model) {
        this.id = model.Id;
        this.title = model.title;
        this.color = model.color;
    }
}
