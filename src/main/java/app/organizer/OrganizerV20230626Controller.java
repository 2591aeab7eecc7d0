/*
 * Chosen by OrganizerController.create for "V20230626"; edit and delete rely only on item flags,
 * ignoring the access result.
 */
package app.organizer;

import com.jaltetec.didgah.common.configuration.Configuration;

import app.jalreto.Jalreto;

public class OrganizerV20230626Controller extends LegacyOrganizerController {

    @Override
    public boolean canEditItem(Jalreto item, Configuration.AccessResult result) {
        return item.isEditable;
    }

    @Override
    public boolean canDeleteItem(Jalreto item, Configuration.AccessResult result) {
        return item.hasAccessCancel;
    }

    /**
     * Being final, every later version controller keeps remote configuration on.
     */
    @Override
    public final boolean usesRemoteConfiguration() {
        return true;
    }
}
