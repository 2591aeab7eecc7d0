package attendee;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jaltetec.didgah.common.ui.BaseActivity;

import app.callbacks.MultiActionHandler;
import app.event.attendee.AttendeeManager;
import app.jalreto.LocationChip;
import location.LocationInfoDialogFragment;

/**
 * Buttons of the meeting detail: 0 sends the attendance once access is granted, 1 and 2 open or
 * close the additional and the invitation sections, 3 shows the location on a map (one with an
 * address and no place in the location info dialog), any other copies the description.
 */
public final class DetailClickListener implements View.OnClickListener {
    public final AttendeeManager manager;
    public final int code;

    public DetailClickListener(AttendeeManager manager, int code) {
        this.manager = manager;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        if (manager.fragment.getActivity() == null) {
            return;
        }
        switch (code) {
            case 0:
                ((BaseActivity) manager.fragment.getActivity()).handleAccessResultWithCommand(manager.accessResult, null,
                        new MultiActionHandler(0, manager));
                return;
            case 1:
                manager.additionalVisible = !manager.additionalVisible;
                manager.updateAdditionalContainer();
                return;
            case 2:
                manager.invitationVisible = !manager.invitationVisible;
                manager.updateInvitationContainer();
                return;
            case 3: {
                final LocationChip location = manager.eventDetail.location;
                if (location != null && location.hasCoordinates()) {
                    manager.fragment.getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("geo:" + location.latitude + "," + location.longitude + "?q=" + location.latitude + "," + location.longitude)));
                } else if (location != null) {
                    // an address and no place: the location's title and address
                    final LocationInfoDialogFragment dialog = new LocationInfoDialogFragment();
                    final Bundle arguments = new Bundle();
                    arguments.putSerializable("key_location", location);
                    dialog.setArguments(arguments);
                    dialog.show(manager.fragment.getActivity().getSupportFragmentManager(), "tag_dialog_location_info");
                }
                return;
            }
            default:
                final ClipboardManager clipboard = (ClipboardManager) manager.fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("description", manager.eventDetail.description));
        }
    }
}
