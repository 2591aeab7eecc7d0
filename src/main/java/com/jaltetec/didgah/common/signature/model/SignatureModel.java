/*
 * Holds deserialized signature fields and converts itself into a Signature through exchange,
 * ignoring any arguments passed.
 */
package com.jaltetec.didgah.common.signature.model;

import com.jaltetec.didgah.common.signature.Signature;

import app.util.FileSource;

public class SignatureModel implements FileSource
{

    public String encSignID;
    public String title;
    public String EncSignGuid;

    @Override
    public Signature exchange(Object... objects)
    {
        return new Signature(this);
    }

}
