package com.jaltetec.didgah.common.update.model;

import java.util.List;

/**
 * Reply of the update server: the application's releases, where to download the newest one, and
 * whether installing it is required.
 */
public class AppUpdateModel {

    public List<ReleaseModel> Releases;
    public List<DownloadModel> Downloads;
    public boolean IsForced;
}
