/*
 * Turns a parsed release entry into a ReleaseInfo, choosing the change list by the default locale
 * and flagging whether the release is newer than the installed version.
 */
package com.jaltetec.didgah.common.update.model;

import app.update.ReleaseInfo;

import java.util.List;
import java.util.Locale;

import app.util.FileSource;
import util.ContextUtils;

public class ReleaseModel implements FileSource {

    public int VersionNumber;
    public List<String> ChangeSetEN;
    public List<String> ChangeSetFA;
    public String ReleaseDate;

    @Override
    public ReleaseInfo exchange(Object... params) {

        // The caller must pass the current version number as an Integer first argument. For
        // example, VersionNumber 12 against 11 gives isNewer true, and against 12 gives false.
        int currentVersion = (int) params[0];

        ReleaseInfo model = new ReleaseInfo();

        model.versionNumber = VersionNumber;
        model.releaseDate = ContextUtils.parseDate(ReleaseDate, "ChangeSet()");

        Locale locale = Locale.getDefault();

        if (locale.equals(new Locale("fa", "IRN"))) {
            model.changeSet = ChangeSetFA;
        } else {
            model.changeSet = ChangeSetEN;
        }

        model.isNewer = model.versionNumber > currentVersion;

        return model;
    }
}
