/*
 * Plain data holder with no behaviour. Its nested records (categories, invitees, members, agendas,
 * attachments, outputs, location and recurrence) use their own model types.
 */
package com.jaltetec.organizer.jalreto.model;

import com.jaltetec.organizer.agenda.model.AgendaModel;
import com.jaltetec.organizer.attachment.model.AttachmentModel;
import com.jaltetec.organizer.forgathermember.model.JalretoMemberModel;
import com.jaltetec.organizer.output.model.OutputCompleteInfoModel;

import java.util.List;

/**
 * Full detail of one jalreto. The boxed fields can be null when a value is absent. AlertTime is
 * primitive, so an absent value reads as 0. Ids come as encrypted strings, and dates come as
 * strings to be parsed by the caller.
 */
public class JalretoCompleteInfoModel {

    /**
     * Each CategoryModel can be turned into a CategoryItem through its exchange method.
     */
    public List<CategoryModel> Categories;
    /**
     * Invitees and members share the JalretoMemberModel type and are kept in separate lists.
     */
    public List<JalretoMemberModel> JalretoInvitees;
    public List<AgendaModel> Agendas;
    public List<JalretoMemberModel> JalretoMembers;
    /**
     * Held apart from the Categories list.
     */
    public CategoryModel DefaultCategory;
    /**
     * A nested LocationModel, alongside the flat LocationTitle, Latitude and Longitude fields
     * below.
     */
    public LocationModel LocationViewModel;
    public List<AttachmentModel> Attachments;
    /**
     * Holds the rule, extra dates and excluded dates as one RecurrenceModel.
     */
    public RecurrenceModel Recurrence;


    public List<OutputCompleteInfoModel> Outputs;
    public List<String> UploadedFilesInfo;
    public String EncGuid;
    public String EncPriorityId;
    public String EncSecurityId;
    public String EncJalretoTypeGuid;
    public String EncInvitationTemplateGuid;
    public String EncOrganizerGuid;
    public String EncJalretoPrintTemplateGuid;
    public String EncRequesterGuid;
    public String EncLocationGuid;
    public String EncStaffGuid;
    public String EncOrganizerCalendarGuid;
    public String Title;
    public String Description;
    public String StartDateTime;
    public String EndDateTime;
    public String RegisterDateTime;
    public String ModificationDateTime;
    public String Number;
    public Integer JalretoStatus;
    public Integer RequesterFlag;
    public String RequesterTitle;
    public String SecurityTitle;
    public Integer Type;
    public String OrganizerTitle;
    public Integer OrganizerType;
    public Boolean AllDayEvent;
    public String PriorityTitle;
    public String JalretoTypeTitle;
    public String StaffTitle;
    public String LocationTitle;
    public Boolean LocationHasAttachment;
    public Integer ShowAs;
    /**
     * Boxed, so coordinates are null rather than 0 when absent.
     */
    public Double Longitude;
    public Double Latitude;
    public Integer JalretoHoldingManner;
    public Integer LocationType;
    /**
     * Boxed Integer, unlike the primitive int Color in JalretoPartialInfoModel.
     */
    public Integer Color;
    public int AlertTime;

    /**
     * The access flags are Boolean, so null must be told apart from false when read.
     */
    public Boolean IsEditable;
    public Boolean HasAccessToCancel;
    public Boolean HasAccessToCutRuleModel;
    public Boolean HasRequester;
    public Boolean HasAttachment;
}
