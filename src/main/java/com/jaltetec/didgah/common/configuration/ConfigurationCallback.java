package com.jaltetec.didgah.common.configuration;

/**
 * Told when a configuration request fails.
 */
public interface ConfigurationCallback {

    void onError(Exception exception);
}
