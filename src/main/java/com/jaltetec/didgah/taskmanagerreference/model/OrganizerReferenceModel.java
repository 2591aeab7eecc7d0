/*
 * Plain mutable holder of eight public fields, read one by one by the OrganizerReference
 * constructor.
 */
package com.jaltetec.didgah.taskmanagerreference.model;

@SuppressWarnings("WeakerAccess")
public class OrganizerReferenceModel {

    public String JalretoGuid;
    public String RecurrenceGuid;
    public String Title;
    public String StartTime;
    public String EndTime;
    public int Type;
    public String JalretoNumber;
    public boolean CanOpenReference;
}
