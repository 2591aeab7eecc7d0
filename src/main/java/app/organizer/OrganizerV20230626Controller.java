package app.organizer;

import com.jaltetec.didgah.common.configuration.Configuration;

import jalreto.Event2;

/**
 * Edit and delete follow the item's own flags with no access check, and remote configuration is
 * switched on.
 */
public class OrganizerV20230626Controller extends LegacyOrganizerController {

    @Override
    public boolean canEditItem(Event2 item, Configuration.AccessResult result) {
        return item.editable;
    }

    @Override
    public boolean canDeleteItem(Event2 item, Configuration.AccessResult result) {
        return item.deletable;
    }

    @Override
    public final boolean usesRemoteConfiguration() {
        return true;
    }
}
