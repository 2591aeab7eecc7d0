package com.jaltetec.didgah.common.version;

/**
 * The server API versions this app can speak, oldest first, per server part: the kernel, the
 * common services and the organizer. The newest one the server also has is used.
 */
public class Versions
{
    public String[] kernelVersions;
    public String[] commonVersions;
    public String[] organizerVersions;
}
