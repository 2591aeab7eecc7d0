/*
 * Adds nothing; "V20260606" behaves exactly like V20240818.
 */
package app.organizer;

public final class OrganizerV20260606Controller extends OrganizerV20240818Controller {}
