/*
 * Chosen by OrganizerController.create for "V20230805" and extended by every later version
 * controller. It adds one access code request for the organizer configuration commands endpoint
 * and a version-specific configuration object. View, edit, delete and submit all require
 * Configuration.AccessResult.hasAccess first, then fall back to the inherited item checks.
 */
package app.organizer;

import android.app.Application;

import configuration.ConfigurationData;
import configuration.ConfigurationDataV20230805;
import constants.AppConstants;
import app.jalreto.Jalreto;

import com.jaltetec.didgah.common.configuration.AccessCode;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.version.ApiModule;
import com.jaltetec.didgah.common.version.ServerConfig;

/** Controller implementation for organizer versions that request an access code for configuration commands */
public class OrganizerV20230805Controller extends OrganizerV20230626Controller {

    @Override
    public final AccessCode.AccessCodeRequest[] getAccessCodeRequests(Application application) {
        // ServerConfig is initialized lazily from the application, so organizerUrl is set before
        // the request URL is built from it.
        if (ServerConfig.serverUrl == null) {
            ServerConfig.initialize(application);
        }
        ApiModule module = ApiModule.ORGANIZER;
        int mode = AppConstants.mode;
        String url = ServerConfig.organizerUrl + "/configuration/configuration/commands";
        // A single-element array is returned, unlike the base controller, which returns null when
        // no request is needed.
        return new AccessCode.AccessCodeRequest[]{ new AccessCode.AccessCodeRequest(
                module,
                url,
                true
        ) };
    }

    @Override
    public final ConfigurationData createAccessController(Configuration configuration) {
        return new ConfigurationDataV20230805(configuration);
    }

    @Override
    public final boolean canView(Configuration.AccessResult result) {
        return Configuration.AccessResult.hasAccess(result);
    }

    @Override
    public final boolean canEditItem(Jalreto item, Configuration.AccessResult result) {
        // Because && short-circuits, an item is only read once access is granted; with no access
        // the result is false without touching the item. With access, edit follows item.isEditable
        // from OrganizerV20230626Controller.
        return Configuration.AccessResult.hasAccess(result) && super.canEditItem(item, result);
    }

    @Override
    public final boolean canDeleteItem(Jalreto item, Configuration.AccessResult result) {
        return Configuration.AccessResult.hasAccess(result) && super.canDeleteItem(item, result);
    }

    @Override
    public final boolean canSubmitItem(Jalreto item, Configuration.AccessResult result) {
        // The inherited check comes from OrganizerController: the status must not be 2 and the
        // item must be editable.
        return Configuration.AccessResult.hasAccess(result) && super.canSubmitItem(item, result);
    }
}
