/*
 * Holds shared constants: a minimum version number, a download address string and a preference key
 * name.
 */
package com.jaltetec.didgah.taskmanagerreference;

@SuppressWarnings("WeakerAccess")
public interface Constants {

    int ORGANIZER_MINIMUM_VERSION = 21001;

    String ORGANIZER_APP_DOWNLOAD_URL = "https://www.organizer-vendor.example/apps/android/meetings/";

    String KEY_ORGANIZER_REFERENCE = "key_organizer_reference";
}
