/*
 * JSON data holder for a priority (id, title, color), turned into a Priority by exchange, which
 * ignores its parameters.
 */
package com.jaltetec.didgah.common.configuration.model;

import com.jaltetec.didgah.common.configuration.Priority;

import app.util.FileSource;

public class PriorityModel implements FileSource
{
    public int Id;
    public String title;
    public String color;

    @Override
    public Priority exchange(Object... params)
    {
        return new Priority(this);
    }
}
