/*
 * Request body carrying the keyword for an invitee search.
 */
package com.jaltetec.organizer.forgathermember.model;

public class InviteesRequestModel {
    public String Keyword;
}
