/*
 * Fills the title, message and button fields of its AlertDialogFragment superclass from the
 * LocationChip argument, then lets the superclass build the dialog.
 */
package location;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.dialog.AlertDialogFragment;
import app.jalreto.LocationChip;

/**
 * Shows a meeting location from the arguments ("key_location"): its title, its address and, when
 * it has coordinates, a button that opens it on a map.
 */
public class LocationInfoDialogFragment extends AlertDialogFragment {

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Missing arguments or a missing key leave location null, and the dialog then has only its
        // OK button.
        final LocationChip location = getArguments() == null ? null : (LocationChip) getArguments().getSerializable("key_location");
        if (location != null) {
            title = location.title;
            // A null or empty address gives an empty message.
            message = TextUtils.isEmpty(location.address) ? "" : location.address;
            if (location.hasCoordinates()) {
                neutralButtonTitle = getString(android.R.string.search_go);
                neutralButtonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The geo point and the q query carry the same coordinates, so latitude
                        // 1.5 and longitude 2.5 give geo:1.5,2.5?q=1.5,2.5.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("geo:" + location.latitude + "," + location.longitude + "?q=" + location.latitude + "," + location.longitude)));
                    }
                };
            }
        }
        positiveButtonTitle = getString(android.R.string.ok);
        return super.onCreateDialog(savedInstanceState);
    }
}
