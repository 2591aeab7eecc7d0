package com.jaltetec.didgah.common.configuration;

/**
 * The commands a user may run; the server lists each allowed one under its name with the
 * subscription it needs.
 */
public enum Command {
    AbsenceMeetingInvitees,
    CreateNewMeeting,
    CreateOutput,
    CutRuleEndDate,
    DeleteMeeting,
    EditMeeting,
    RespondToMeetingInvitations,
    ShowReceiveOldMeeting,
    UpdateCategory,
    ViewListOfInvitations,
    ViewMeetingDetails,
    ViewWeekAndSchedule;

    public String getCommandName() {
        return name();
    }
}
