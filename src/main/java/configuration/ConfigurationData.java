package configuration;

import account.SubscriptionType;

import com.jaltetec.didgah.common.configuration.Command;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.version.AppVersion;

/**
 * The organizer's reading of the configuration: the access result of each organizer feature for
 * the user's subscription.
 */
public class ConfigurationData extends Configuration {

    public ConfigurationData(Configuration configuration) {
        super(configuration);
    }

    public final AccessResult getCreateMeetingAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(AppVersion.ORGANIZER, subscriptionType, Command.CreateNewMeeting);
    }

    public final AccessResult getEventAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(AppVersion.ORGANIZER, subscriptionType, Command.ViewMeetingDetails);
    }

    public final AccessResult getWeekAndScheduleAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(AppVersion.ORGANIZER, subscriptionType, Command.ViewWeekAndSchedule);
    }

    public final AccessResult hasRespondInvitationsAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(AppVersion.ORGANIZER, subscriptionType, Command.RespondToMeetingInvitations);
    }

    /**
     * Gates receiving meetings older than the last week in the settings.
     */
    public final AccessResult hasShowReceiveOldMeetingAccess(SubscriptionType subscriptionType) {
        return checkSubscriptionType(AppVersion.ORGANIZER, subscriptionType, Command.ShowReceiveOldMeeting);
    }

    /**
     * Whether the server lists the invitations command at all, whatever subscription it needs.
     */
    public final boolean isInvitationEnabled() {
        return checkSubscriptionType(AppVersion.ORGANIZER, null, Command.ViewListOfInvitations) != AccessResult.HAS_NOT_ACCESS;
    }

    /**
     * Gates the attendee actions (absence of invitees).
     */
    public final AccessResult getJalretoAccessResult(SubscriptionType subscriptionType) {
        return checkSubscriptionType(AppVersion.ORGANIZER, subscriptionType, Command.AbsenceMeetingInvitees);
    }

    /**
     * Gates the agenda outputs.
     */
    public final AccessResult getAgendaAccessResult(SubscriptionType subscriptionType) {
        return checkSubscriptionType(AppVersion.ORGANIZER, subscriptionType, Command.CreateOutput);
    }

    /**
     * Gates editing, deleting, cutting and categorizing the meeting.
     */
    public final AccessResult getCalendarEditAccessResult(SubscriptionType subscriptionType) {
        return checkSubscriptionType(AppVersion.ORGANIZER, subscriptionType, Command.EditMeeting);
    }
}
