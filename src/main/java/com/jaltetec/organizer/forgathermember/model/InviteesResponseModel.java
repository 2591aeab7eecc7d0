/*
 * Invitee search result: the matched people, plus IsExceed and Limitation as received.
 */
package com.jaltetec.organizer.forgathermember.model;

import java.util.List;

public class InviteesResponseModel {
    public List<InviteePersonModel> PersonViewModels;
    public boolean IsExceed;
    public int Limitation;
}
