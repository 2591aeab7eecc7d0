package app.listeners;

import android.content.Intent;

import app.common.Callback;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.invitation.InvitationActivity;

/**
 * Opens the invitation list, passing the respond-invitations and meeting-detail access flags.
 */
public final class InvitationLauncher implements Callback
{
    public final MainActivity activity;
    
    public InvitationLauncher(MainActivity activity) 
    {
        this.activity = activity;
    }
    
    @Override
    public void execute() 
    {
        int i = MainActivity.DEFAULT_VIEW_MODE;
        MainActivity mainActivity = this.activity;
        mainActivity.getClass();
        Intent intent = new Intent(mainActivity, InvitationActivity.class);
        intent.putExtra("key_has_respond_invitations_access", 
                mainActivity.configuration.hasRespondInvitationsAccess(((BaseApplication) mainActivity.getApplication()).config));

        intent.putExtra("key_has_view_meeting_details_access", mainActivity.eventAccess);
        // Request code 3 comes back with the result, so it must stay distinct from other requests
        // this activity starts.
        mainActivity.startActivityForResult(intent, 3);
    }
}
