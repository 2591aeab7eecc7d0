/*
 * Holds the server URLs that the rest of the app reads as static fields. At class load they are
 * relative paths with empty version segments. initialize rebuilds the bases from the server name
 * and ssl flag stored on the signed-in account, then loadVersions appends per-module version
 * segments and copies the results into the alias fields. buildPdfDownloadUrl reads commonUrl at
 * call time, so it reflects the latest rebuild.
 */
package com.jaltetec.didgah.common.version;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.text.TextUtils;

import issues.IssueManager;
import auth.LogHelper;

public abstract class ServerConfig {

    public static String apiBase = "/api/didgah";
    public static String coreBase = apiBase + "/core";
    public static String automationBase = apiBase + "/automation";

    public static String kernelVersion = "";
    public static String commonVersion = "";
    public static String organizerVersion = "";
    /**
     * Evaluated once at class load, while the version fields are still empty, so these start as
     * plain paths such as /api/didgah/core/kernel.
     */
    public static String kernelUrl = coreBase + "/kernel" + kernelVersion;

    public static String commonUrl = coreBase + "/common" + commonVersion;

    public static String organizer5Url = automationBase + "/Organizer5" + organizerVersion;
    public static String serverUrl;

    /**
     * Names the callers read for the bases above: the organizer controllers, the common
     * controllers and the server root. loadVersions keeps them equal to those bases.
     */
    public static String organizerUrl = organizer5Url, organizerServiceUrl = organizer5Url, baseUrl = organizer5Url, jalretoBaseUrl = organizer5Url;
    public static String fileServiceUrl = commonUrl, configurationBaseUrl = commonUrl;
    public static String mobileBaseUrl, serverAddress;

    public static String buildVersionPath(String version) {

        // TextUtils.isEmpty covers both null and "", so a missing version adds nothing, while
        // "5.2" gives "/Version/5.2".
        if (TextUtils.isEmpty(version)) {
            return "";
        } else {
            return "/Version/" + version;
        }
    }

    public static String buildPdfDownloadUrl(String encryptedFileId) {
        // The id is appended unchanged, after whatever version segment commonUrl currently
        // carries.
        return commonUrl + "/file/download/downloadPdfFile?encFileID=" + encryptedFileId;
    }

    public static void initialize(Application application) {

        // Both values come from the AccountManager user data of the account named by the logged-in
        // user. If no user or server name is found, the method returns before touching any URL or
        // calling loadVersions.
        String serverName = null;
        boolean ssl = false;

        if (application != null) {

            String userName = LogHelper.getUserName(application);

            if (userName != null) {
                Account account = new Account(userName, "ir.jaltetec.didgah");
                AccountManager accountManager = AccountManager.get(application);

                serverName = accountManager.getUserData(account, "serverName");
            }
        }

        if (application != null && LogHelper.getUserName(application) != null) {

            String userName = LogHelper.getUserName(application);

            Account account = new Account(userName, "ir.jaltetec.didgah");
            AccountManager accountManager = AccountManager.get(application);

            String sslValue = accountManager.getUserData(account, "ssl");

            // parseBoolean is true only for "true" in any letter case, so a missing value means
            // plain http.
            ssl = Boolean.parseBoolean(sslValue);
        }

        // Strip any scheme from the stored server name before applying the configured one
        if (serverName == null)
            return;
        String serverNameLowerCase = serverName.toLowerCase();
        if (serverNameLowerCase.startsWith("http://"))
            serverNameLowerCase = serverNameLowerCase.replace("http://", "");

        if (serverNameLowerCase.startsWith("https://"))
            serverNameLowerCase = serverNameLowerCase.replace("https://", "");

        if (ssl)
            serverUrl = "https://" + serverNameLowerCase;
        else
            serverUrl = "http://" + serverNameLowerCase;

        // The bases are rebuilt here without version segments. loadVersions must run after this,
        // because it appends the versions to coreBase and automationBase.
        apiBase = serverUrl + "/api/didgah";
        coreBase = apiBase + "/core";
        automationBase = apiBase + "/automation";
        kernelUrl = coreBase + "/kernel";
        commonUrl = coreBase + "/common";
        organizer5Url = automationBase + "/Organizer5";

        loadVersions(application);
    }

    public static void loadVersions(Application application) {

        kernelVersion = buildVersionPath(IssueManager.getVersion(application, IssueObjectType.KERNEL));
        commonVersion = buildVersionPath(IssueManager.getVersion(application, IssueObjectType.COMMON));

        buildVersionPath(IssueManager.getVersion(application, IssueObjectType.DOCUMENT_MANAGER));

        buildVersionPath(IssueManager.getVersion(application, IssueObjectType.PERSONNEL_SYSTEM));

        buildVersionPath(IssueManager.getVersion(application, IssueObjectType.FIXED_ASSETS));
        organizerVersion = buildVersionPath(IssueManager.getVersion(application, IssueObjectType.ORGANIZER));

        buildVersionPath(IssueManager.getVersion(application, IssueObjectType.FILE_MANAGEMENT_SYSTEM));

        buildVersionPath(IssueManager.getVersion(application, IssueObjectType.TIME_KEEPER));
        buildVersionPath(IssueManager.getVersion(application, IssueObjectType.JALTETEC_SUPPORT));
        buildVersionPath(IssueManager.getVersion(application, IssueObjectType.ASSESSMENT));

        buildVersionPath(IssueManager.getVersion(application, IssueObjectType.PAYROLL));
        buildVersionPath(IssueManager.getVersion(application, IssueObjectType.INVENTORY));
        buildVersionPath(IssueManager.getVersion(application, IssueObjectType.WELFARE));

        buildVersionPath(IssueManager.getVersion(application, IssueObjectType.TASK_MANAGER));

        buildVersionPath(IssueManager.getVersion(application, IssueObjectType.BPMS));

        buildVersionPath(IssueManager.getVersion(application, IssueObjectType.EDMS));

        buildVersionPath(IssueManager.getVersion(application, IssueObjectType.LOGISTICS_COMMON));

        // These URLs are rebuilt from the bases rather than from their current values, so calling
        // this method again replaces the version segments instead of stacking them.
        kernelUrl = coreBase + "/kernel" + kernelVersion;

        commonUrl = coreBase + "/common" + commonVersion;

        organizer5Url = automationBase + "/Organizer5" + organizerVersion;

        // The chained assignment gives every alias the same value, so a later change to
        // organizer5Url alone would leave the aliases stale.
        organizerUrl = organizerServiceUrl = baseUrl = jalretoBaseUrl = organizer5Url;
        fileServiceUrl = configurationBaseUrl = commonUrl;
        // Both stay null if initialize returned early or was never called.
        mobileBaseUrl = serverAddress = serverUrl;
    }
}
