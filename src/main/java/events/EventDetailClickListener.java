/*
 * Handles the three tap targets of the event detail screen, chosen by the code given at
 * construction, all acting on the fragment's event. The delete path only asks for confirmation;
 * the work runs once the user confirms, through the event's loadAsync with code 1, and the
 * fragment's eventCallback receives the result.
 */
package events;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.event.EventDetailFragment;

/**
 * Taps of the event detail: 0 shows the location on a map, 1 opens the editor, any other deletes
 * the event after a confirmation.
 */
public final class EventDetailClickListener implements View.OnClickListener {
    public final EventDetailFragment fragment;
    public final int code;

    public EventDetailClickListener(EventDetailFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        // A detached fragment has no activity to start screens or dialogs from, so the tap is
        // dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        switch (code) {
            case 0:
                if (!TextUtils.isEmpty(fragment.event.locationTitle)) {
                    // The geo URI with 0,0 and a query asks a map app to search for the encoded
                    // title; an empty or null title does nothing.
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(fragment.event.locationTitle))));
                }
                return;
            case 1:
                fragment.startEditActivity();
                return;
            default:
                new AlertDialog.Builder(fragment.requireActivity())
                        .setMessage(R.string.dialog__message_confirm)
                        .setPositiveButton(R.string.dialog__positive_button_title_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Checked again because the fragment may have been detached while
                                // the dialog was open.
                                if (fragment.getActivity() != null) {
                                    fragment.event.loadAsync(1, fragment.getActivity().getApplication(), fragment.eventCallback);
                                }
                            }
                        })
                        .setNegativeButton(R.string.dialog__negative_button_title_no, null)
                        .show();
        }
    }
}
