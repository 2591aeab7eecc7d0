/*
 * Turns a parsed download entry into a DownloadInfo by copying the URL. It uses the Persian
 * provider name only when the default locale equals language fa with country IRN, and the English
 * one for every other locale.
 */
package com.jaltetec.didgah.common.update.model;

import util.DownloadInfo;

import java.util.Locale;

import app.util.FileSource;

public class DownloadModel implements FileSource {

    public String ProviderFA;
    public String ProviderEN;
    public String Url;

    @Override
    public DownloadInfo exchange(Object... params) {

        DownloadInfo model = new DownloadInfo();

        model.url = Url;


        Locale locale = Locale.getDefault();
        if (locale.equals(new Locale("fa", "IRN"))) {
            model.provider = ProviderFA;
        } else {
            model.provider = ProviderEN;
        }

        return model;
    }
}
