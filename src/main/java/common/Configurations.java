package common;

import config.ClientConfig;

/**
 * The configurations marked changed on the account after a reconfiguration: every client app,
 * so each one resets its data on its next start.
 */
public final class Configurations {
    public static final ClientConfig[] DEFAULT_CONFIG_NAME = ClientConfig.values();
}
