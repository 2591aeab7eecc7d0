package app.event.attendee;

import app.jalreto.member.InviteeType;
import app.jalreto.member.ResponseStatus;

/**
 * Maps each enum constant's ordinal to a fixed case number from 1 upward, so switches keep working
 * if constants are reordered. Entries left unmapped stay 0.
 */
public abstract class SwitchMaps {
    public static final int[] $SwitchMap$app$jalreto$member$ResponseStatus = new int[ResponseStatus.values().length];
    public static final int[] $SwitchMap$app$jalreto$member$InviteeType;

    static {
        try {
            // NoSuchFieldError is swallowed so that a constant missing from the enum leaves only
            // its slot at 0, instead of failing class initialization.
            $SwitchMap$app$jalreto$member$ResponseStatus[ResponseStatus.ACCEPT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$jalreto$member$ResponseStatus[ResponseStatus.DECLINE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$jalreto$member$ResponseStatus[ResponseStatus.TENTATIVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$jalreto$member$ResponseStatus[ResponseStatus.NOT_RESPONSING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$jalreto$member$InviteeType = new int[InviteeType.values().length];
        try {
            $SwitchMap$app$jalreto$member$InviteeType[InviteeType.PERSON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$jalreto$member$InviteeType[InviteeType.RELATED_ORGANIZATION_PEOPLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$jalreto$member$InviteeType[InviteeType.LOCATION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
