package com.jaltetec.didgah.common.configuration;

import com.jaltetec.didgah.common.version.ApiModule;

/**
 * Where the access codes (the commands the user may run) of a module are read.
 */
public final class AccessCode {

    public static final class AccessCodeRequest {
        public final ApiModule module;
        public final String url;
        /**
         * A failed required request ends the configuration fetch with the failure; a failed
         * optional one is skipped.
         */
        public final boolean required;

        public AccessCodeRequest(ApiModule module, String url, boolean required) {
            this.module = module;
            this.url = url;
            this.required = required;
        }
    }
}
