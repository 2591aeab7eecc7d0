/*
 * Maps enum constants to small case numbers by ordinal. Each table is sized to its enum's constant
 * count and gives the listed constants 1, 2, 3 and so on, in the order written here, so a switch
 * over the number can branch on them. Slots for constants not listed stay 0.
 */
package app.event.attendee;

import app.jalreto.member.OwnerType;
import app.jalreto.member.AttendeeResponse;

public abstract class SwitchMaps {
    public static final int[] $SwitchMap$app$jalreto$member$AttendeeResponse = new int[AttendeeResponse.values().length];
    public static final int[] $SwitchMap$app$jalreto$member$OwnerType;

    static {
        // NoSuchFieldError is caught for each constant, so the table still loads if a constant is
        // absent from the enum at run time; that constant's slot just stays 0.
        try {
            $SwitchMap$app$jalreto$member$AttendeeResponse[AttendeeResponse.ACCEPT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$jalreto$member$AttendeeResponse[AttendeeResponse.DECLINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$jalreto$member$AttendeeResponse[AttendeeResponse.TENTATIVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$jalreto$member$AttendeeResponse[AttendeeResponse.NOT_RESPONSING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$jalreto$member$OwnerType = new int[OwnerType.values().length];
        try {
            $SwitchMap$app$jalreto$member$OwnerType[OwnerType.PERSON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$jalreto$member$OwnerType[OwnerType.RELATED_ORGANIZATION_PEOPLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$jalreto$member$OwnerType[OwnerType.LOCATION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
