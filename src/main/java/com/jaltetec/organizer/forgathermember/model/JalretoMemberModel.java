/*
 * Data flows one way here: a member record whose fields are named as received is copied by
 * exchange into a new JalretoMember for the jalreto id given as the first argument. Integer codes
 * become enums through lookups that use different index bases. The two date strings are parsed
 * last, so a parse failure still returns the partly filled member.
 */
package com.jaltetec.organizer.forgathermember.model;

import app.galrador.Logger2;

import app.jalreto.member.AttendeeResponse;
import app.jalreto.member.Availability;
import app.jalreto.member.JalretoMember;
import app.jalreto.member.OwnerType;
import app.jalreto.member.PresenceManner;
import app.jalreto.member.PresenceStatus;
import app.jalreto.member.MemberRole;
import app.jalreto.member.MemberType;

import util.ContextUtils;
import app.util.FileSource;

/**
 * Member record as received. exchange() turns it into a JalretoMember, leaving a field unset or
 * defaulted when its code is null or out of range.
 */
public class JalretoMemberModel implements FileSource {
    public Integer Color;
    public Boolean Deleted;
    public String Description;
    public String EncCalendarGuid;
    public String EncGuid;
    public String EncOwnerGuid;
    public String EnterDateTime;
    public String ExitDateTime;
    public Integer JalretoRole;
    public Integer LastState;
    public String LastStatusRegisterDateTime;
    public String OwnerTitle;
    public Integer OwnerType;
    public Integer PresenceManner;
    public Integer PresenceStatus;
    public Integer PresenceType;
    public Integer ShowAs;
    public Boolean ShowInCalendar;
    public String StatusDescription;
    public Integer Type;
    public Boolean Vote;

    @Override
    public JalretoMember exchange(Object... param) {
        // param[0] must be a non-null Long. Any other type fails with a ClassCastException, and
        // null fails with a NullPointerException on unboxing, before the member is built.
        long id = (Long) param[0];
        JalretoMember jalretoMember = new JalretoMember();
        jalretoMember.jalretoId = id;
        jalretoMember.deleted = Deleted;
        jalretoMember.description = Description;
        jalretoMember.calendarGuid = EncCalendarGuid;
        jalretoMember.guid = EncGuid;
        jalretoMember.ownerGuid = EncOwnerGuid;

        // JalretoRole is one-based: 1 selects MemberRole.values()[0]. Null, 0, or anything above
        // the number of roles leaves role unset.
        if (JalretoRole != null && JalretoRole > 0 && JalretoRole <= MemberRole.values().length) {
            jalretoMember.role = MemberRole.values()[JalretoRole - 1];
        }
        // LastState is zero-based, unlike JalretoRole: 0 selects the first AttendeeResponse. Null
        // or out-of-range values leave response unset.
        if (LastState != null && LastState >= 0 && LastState < AttendeeResponse.values().length) {
            jalretoMember.response = AttendeeResponse.values()[LastState];
        }

        jalretoMember.lastStatusRegisterDateTime = LastStatusRegisterDateTime;
        jalretoMember.name = OwnerTitle;
        jalretoMember.ownerType = app.jalreto.member.OwnerType.get(OwnerType);
        // A null presence code is passed to get as 0. What get returns for each code is decided by
        // each enum.
        jalretoMember.presenceManner = app.jalreto.member.PresenceManner.get(PresenceManner == null ? 0 : PresenceManner);
        jalretoMember.presenceStatus = app.jalreto.member.PresenceStatus.get(PresenceStatus == null ? 0 : PresenceStatus);
        // qualified because the PresenceType field hides the class name
        jalretoMember.presenceType = app.jalreto.member.PresenceType.get(PresenceType == null ? 0 : PresenceType);
        // ShowAs is handled differently from the presence fields: null stays null instead of
        // becoming code 0, while a null Type below becomes 0.
        jalretoMember.showAs = ShowAs == null ? null : Availability.get(ShowAs);
        jalretoMember.showInCalendar = ShowInCalendar;
        jalretoMember.memberType = MemberType.get(Type != null ? Type : 0);
        jalretoMember.statusDescription = StatusDescription;
        jalretoMember.vote = Vote;

        // Both dates share one try block. If EnterDateTime fails to parse, exitDateTime is not
        // assigned either; the exception is only logged, and the member is still returned.
        try {
            jalretoMember.enterDateTime = ContextUtils.parseDate(EnterDateTime);
            jalretoMember.exitDateTime = ContextUtils.parseDate(ExitDateTime);
        } catch (Exception ex) {
            Logger2.getInstance().logException("JalretoMember.JalretoMember()", ex);
        }

        return jalretoMember;
    }
}
