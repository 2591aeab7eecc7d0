/*
 * Same rules as V20230828, but it reports legacy access code use.
 */
package app.organizer;

public class OrganizerV20240818Controller extends OrganizerV20230828Controller {

    @Override
    public final boolean usesLegacyAccessCode() {
        return true;
    }
}
