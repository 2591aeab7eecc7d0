package app.organizer;

import android.app.Application;

import configuration.ConfigurationData;
import app.jalreto.Jalreto;
import issues.IssueManager;

import com.jaltetec.didgah.common.configuration.AccessCode;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.version.IssueObjectType;

/// Base version controller for organizer
public class OrganizerController {

    /// Creates a new instance of OrganizerController considering organizer legacy and version
    public static OrganizerController create(Application application) {

        // A null application gets the base controller, which allows viewing but never create, edit
        // or delete.
        if (application == null)
            return new OrganizerController();

        // organizer version identifier like V20230626
        String organizerVersion = IssueManager.getVersion(application, IssueObjectType.ORGANIZER);

        // return a default implementation for null version data
        if (organizerVersion == null)
            return new OrganizerController();

        // Empty string, "C", "S" and V20220712 all share the legacy behaviour. Any other unlisted
        // version throws rather than falling back to a default.
        switch (organizerVersion) {
            case "":
            case "C":
            case "S":
            case "V20220712": return new LegacyOrganizerController();
            case "V20230626": return new OrganizerV20230626Controller();
            case "V20230805": return new OrganizerV20230805Controller();
            case "V20230828": return new OrganizerV20230828Controller();
            case "V20240818": return new OrganizerV20240818Controller();
            case "V20260606": return new OrganizerV20260606Controller();
            default: break;
        }

        // Reached only for a non-null version with no case above, so callers must be ready for
        // this exception.
        throw new IllegalArgumentException(
                "There is no organizer version controller for version: " +
                organizerVersion
        );
    }

    /** Gets access code request if any needed */
    public AccessCode.AccessCodeRequest[] getAccessCodeRequests(Application application) {
        // Base versions request no access code. The value is null, not an empty array.
        return null;
    }

    /** Creates access controller server configurations */
    public ConfigurationData createAccessController(Configuration configuration) {
        return new ConfigurationData(configuration);
    }

    /** Checks if user can create an item of this version */
    public boolean canCreate(Configuration.AccessResult result) {
        return false;
    }

    /** Checks if user can view an item of this version */
    public boolean canView(Configuration.AccessResult result) {
        return true;
    }

    /** Checks if user can edit specified item of this version or not */
    public boolean canEditItem(Jalreto item, Configuration.AccessResult result) {
        return false;
    }

    /** Checks if user can delete specified item of this version or not */
    public boolean canDeleteItem(Jalreto item, Configuration.AccessResult result) {
        return false;
    }

    /** Checks if user can submit an item of this version or not by considering item status */
    public boolean canSubmitItem(Jalreto item, Configuration.AccessResult result) {
        // Submission needs both a status other than 2 and the edit flag, as a meeting carries no
        // separate submittable flag. The item must not be null.
        return item.status != 2 && item.isEditable;
    }

    /** Checks if user can cut the series end date of specified item */
    public boolean canCutRuleEndDate(Jalreto item, Configuration.AccessResult result) {
        return Configuration.AccessResult.hasAccess(result) && item.hasAccessCutRuleModel;
    }

    /** Checks if user can change the categories of an item */
    public boolean canUpdateCategory(Configuration.AccessResult result) {
        return Configuration.AccessResult.hasAccess(result);
    }

    public boolean usesLegacyAccessCode() {
        return false;
    }

    public boolean usesRemoteConfiguration() {
        return false;
    }
}
