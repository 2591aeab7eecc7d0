package com.jaltetec.didgah.common.version;

/**
 * The application whose subscription a feature check is made for.
 */
public enum AppVersion
{
    ORGANIZER
}
