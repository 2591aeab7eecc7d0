package configuration;

import com.jaltetec.didgah.common.configuration.Configuration;

/**
 * The configuration of organizer servers from V20230805 on, which carry access codes.
 */
public final class ConfigurationDataV20230805 extends ConfigurationData {

    public ConfigurationDataV20230805(Configuration configuration) {
        super(configuration);
    }
}
