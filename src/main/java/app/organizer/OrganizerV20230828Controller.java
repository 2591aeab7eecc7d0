/*
 * Creation is allowed whenever the access result grants access; the base controller returns false.
 */
package app.organizer;

import com.jaltetec.didgah.common.configuration.Configuration;

public class OrganizerV20230828Controller extends OrganizerV20230805Controller {

    @Override
    public final boolean canCreate(Configuration.AccessResult result) {
        return Configuration.AccessResult.hasAccess(result);
    }
}
