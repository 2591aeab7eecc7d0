package zenrevia;

import android.content.DialogInterface;

import com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment;

/**
 * Code 0 applies the reminder picked from attendanceReminderLabels. Any other code goes on with
 * saving the meeting (prepareEventForSave), as after the overlap warning.
 */
public final class AttendanceReminderSelectedListener implements DialogInterface.OnClickListener {

    public final int $action;
    public final CreateJalretoDetailFragment $fragment;

    public AttendanceReminderSelectedListener(CreateJalretoDetailFragment fragment, int action) {
        this.$action = action;
        this.$fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch ($action) {
            case 0: {
                $fragment.attendanceReminderIndex = which;
                $fragment.attendanceReminderButton.setText(
                        $fragment.attendanceReminderLabels[which]);

                // Once set, a later jalreto type change no longer replaces the reminder with the
                // type's default.
                $fragment.reminderEdited = true;

                dialog.dismiss();
                return;
            }
            default:
                this.$fragment.prepareEventForSave();
                return;
        }
    }
}
