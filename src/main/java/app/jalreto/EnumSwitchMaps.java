/*
 * Holds two ordinal-indexed tables that turn AttendeeResponse and MemberRole constants into case
 * numbers 1 to 3, so a switch can test a fixed int instead of the enum. Each array is sized by its
 * enum's values() length, so any constant not listed keeps the default 0.
 */
package app.jalreto;

import app.jalreto.member.AttendeeResponse;
import app.jalreto.member.MemberRole;

public abstract class EnumSwitchMaps {
    public static final int[] $SWITCH_TABLE$app$jalreto$member$AttendeeResponse = new int[AttendeeResponse.values().length];
    public static final int[] $SWITCH_TABLE$app$jalreto$member$MemberRole;

    static {
        // Each entry has its own try, so a constant missing at run time raises NoSuchFieldError
        // for that entry alone; the class still initializes and that slot stays 0.
        try {
            $SWITCH_TABLE$app$jalreto$member$AttendeeResponse[AttendeeResponse.ACCEPT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SWITCH_TABLE$app$jalreto$member$AttendeeResponse[AttendeeResponse.DECLINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SWITCH_TABLE$app$jalreto$member$AttendeeResponse[AttendeeResponse.TENTATIVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        $SWITCH_TABLE$app$jalreto$member$MemberRole = new int[MemberRole.values().length];

        try {
            $SWITCH_TABLE$app$jalreto$member$MemberRole[MemberRole.SECRETARY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SWITCH_TABLE$app$jalreto$member$MemberRole[MemberRole.DE_ACTIVE_MEMBER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SWITCH_TABLE$app$jalreto$member$MemberRole[MemberRole.OWNER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

    }
}
