package com.jaltetec.didgah.common.version;

/**
 * A server API module whose version and access codes the app reads.
 */
public enum ApiModule
{
    ORGANIZER,
    COMMON
}
