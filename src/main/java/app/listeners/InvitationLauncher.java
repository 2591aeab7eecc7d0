/*
 * Both entry points act on the MainActivity given at construction: execute builds and starts the
 * invitation intent, and onMenuItemClick forwards two menu item ids to activity methods.
 */
package app.listeners;

import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import util.Callback;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.invitation.InvitationActivity;

/**
 * Opens the invitation list, passing the respond-invitations and meeting-detail access flags. As
 * the main overflow popup's listener it also handles the create-event and refresh items.
 */
public final class InvitationLauncher implements Callback, PopupMenu.OnMenuItemClickListener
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
        // The respond flag is worked out from the configuration for the app's current subscription
        // type.
        intent.putExtra("key_has_respond_invitations_access", 
                mainActivity.configuration.hasRespondInvitationsAccess(((BaseApplication) mainActivity.getApplication()).subscriptionType));

        // The meeting-details flag is copied as it stands from the activity's eventAccess field.
        intent.putExtra("key_has_view_meeting_details_access", mainActivity.eventAccess);
        // Request code 3 marks this launch when the invitation screen returns its result to
        // MainActivity.
        mainActivity.startActivityForResult(intent, 3);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem)
    {
        if (menuItem.getItemId() == R.id.menu_activity_main__item_create_none_didgah_event)
            activity.openNewEvent();
        else if (menuItem.getItemId() == R.id.menu_activity_main__item_refresh)
            activity.startRefresh();
        // true is returned for every item, including ids not matched above, so the popup always
        // treats the click as handled.
        return true;
    }
}
