/*
 * Wraps the data of an OrganizerReferenceModel in a Serializable object. The constructor copies
 * the model's eight public fields one to one into the matching lower-case fields, so later changes
 * to the model do not reach this object.
 */
package com.jaltetec.didgah.taskmanagerreference;

import com.jaltetec.didgah.taskmanagerreference.model.OrganizerReferenceModel;

import java.io.Serializable;

/**
 * Every field is a String, int or boolean, so Java serialization can write the whole object.
 */
public class OrganizerReference implements Serializable {

    public String jalretoGuid;
    public String recurrenceGuid;
    public String title;
    public String startTime;
    public String endTime;
    public int type;
    public String jalretoNumber;
    public boolean canOpenReference;

    /**
     * The model must not be null: the first field read would throw a NullPointerException.
     */
    public OrganizerReference(
            OrganizerReferenceModel organizerReferenceModel) {
        this.jalretoGuid = organizerReferenceModel.JalretoGuid;
        this.recurrenceGuid = organizerReferenceModel.RecurrenceGuid;
        this.title = organizerReferenceModel.Title;
        this.startTime = organizerReferenceModel.StartTime;
        this.endTime = organizerReferenceModel.EndTime;
        this.type = organizerReferenceModel.Type;
        this.jalretoNumber = organizerReferenceModel.JalretoNumber;
        this.canOpenReference = organizerReferenceModel.CanOpenReference;
    }
}
