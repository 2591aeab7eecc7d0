package zenrevia;

import android.content.DialogInterface;

import app.jalreto.AttendanceReminder;
import app.jalreto.GuidItem;

import com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment;

/**
 * $options must be the array the dialog showed. For types, jalretoTypes must also follow the
 * same order, since which indexes both.
 */
public final class DetailOptionSelectedListener implements DialogInterface.OnClickListener {

    // 0 applies a holding manner, anything else a jalreto type
    public final int $action;
    public final CreateJalretoDetailFragment $fragment;
    public final String[] $options;

    public DetailOptionSelectedListener(CreateJalretoDetailFragment fragment, String[] options, int action) {
        this.$action = action;
        this.$fragment = fragment;
        this.$options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch ($action) {
            case 0: {
                $fragment.holdingMannerIndex = which;
                $fragment.holdingMannerButton.setText(this.$options[which]);

                dialog.dismiss();
                return;
            }
            default: {
                $fragment.selectedTypeIndex = which;
                $fragment.jalretoTypeButton.setText(this.$options[which]);
                // Unless the user picked a reminder, use the type's default
                if (!$fragment.reminderEdited) {
                    // The default reminder's ordinal is used as a label index.
                    // attendanceReminderLabels must therefore follow the AttendanceReminder order.
                    int index = $fragment.attendanceReminderIndex = AttendanceReminder.get(
                            ((GuidItem) $fragment.jalretoTypes.get($fragment.selectedTypeIndex)).order)
                            .ordinal();
                    $fragment.attendanceReminderButton.setText($fragment.attendanceReminderLabels[index]);
                }

                dialog.dismiss();
                return;
            }
        }
    }
}
