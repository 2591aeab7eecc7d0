package issues;

import android.app.Application;

import auth.LogHelper;

import com.jaltetec.didgah.common.version.IssueObjectType;

/**
 * The API version of each server system, kept in the account's user data as
 * "version_<system>" (for example "version_organizer" = "V20230805").
 */
public final class IssueManager {

    /**
     * "" when there is no application, no account or no stored version.
     */
    public static String getVersion(Application application, IssueObjectType type) {
        if (application == null) {
            return "";
        }
        String version = LogHelper.getUserData(application, "version_" + type.name().toLowerCase());
        return version == null ? "" : version;
    }
}
