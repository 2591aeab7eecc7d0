package app.organizer;

/** Controller implementation for organizer legacy not considering organizer version */
public class LegacyOrganizerController extends OrganizerController {}
