/*
 * JSON data holder for a file token (type, configuration token, maximum size in KB), turned into a
 * FileToken by exchange.
 */
package com.jaltetec.didgah.common.network.model;

import app.net.FileToken;

import app.util.FileSource;

public class FileTokenModel implements FileSource
{
    public int TokenType;
    public String ConfigurationToken;
    public int MaxSizeKb;

    @Override
    public FileToken exchange(Object... params)
    {
        return new FileToken(this);
    }
}
