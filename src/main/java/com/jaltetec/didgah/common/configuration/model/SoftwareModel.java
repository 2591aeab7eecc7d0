/*
 * JSON data holder for a software entry (title, guid), turned into a Software by exchange, which
 * ignores its parameters.
 */
package com.jaltetec.didgah.common.configuration.model;

import com.jaltetec.didgah.common.configuration.Software;

import app.util.FileSource;

public class SoftwareModel implements FileSource
{
    public String title;
    public String guid;

    @Override
    public Software exchange(Object... params)
    {
        return new Software(this);
    }
}
