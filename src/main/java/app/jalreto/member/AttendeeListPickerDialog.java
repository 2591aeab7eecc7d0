/*
 * Dialog fragment that loads an event's members by eventId in onCreate, keeps only the invitees
 * with the organizer placed first, and lists them in a RecyclerView through a CalendarListAdapter
 * created in onViewCreated. attendees ends up null when there is no activity, when loading returns
 * null, or when loading throws. Because the instance is retained, the loaded list survives a
 * configuration change without reloading. isTimeRangeValid checks that an exit time of day comes
 * after an enter time and shows a toast when it does not.
 */
package app.jalreto.member;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.ComponentDialog;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.DialogShowListener;
import app.event.attendee.JalretoMemberCallback;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.calendar.CalendarListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class AttendeeListPickerDialog extends androidx.fragment.app.DialogFragment {

    public final JalretoMemberCallback listener;
    public CalendarListAdapter adapter;
    /**
     * Starts empty; onCreate replaces it with the filtered list or with null.
     */
    public ArrayList attendees = new ArrayList();
    public int pickerMode;
    /**
     * Read in onCreate, so it must be set before the fragment is created; otherwise members are
     * loaded for id 0.
     */
    public long eventId;


    /**
     * Returns false when detached and true when either time is negative, which skips the check.
     * Otherwise it returns whether the end's hour and minute come strictly after the start's.
     * Example: 09:30 to 09:45 passes, while 10:00 to 09:59 and 10:00 to 10:00 both fail and show a
     * toast.
     */
    public static boolean isTimeRangeValid(AttendeeListPickerDialog attendeeListPickerDialog, long startTime, long endTime) {
        if (attendeeListPickerDialog.getActivity() == null)
            return false;

        if (startTime < 0 || endTime < 0)
            return true;

        // Only the time of day is compared.
        final Calendar enterTime = Calendar.getInstance();
        enterTime.setTimeInMillis(startTime);

        final Calendar exitTime = Calendar.getInstance();
        exitTime.setTimeInMillis(endTime);

        // Dates and seconds are ignored, so an end on a later day with an earlier clock time
        // fails.
        if (exitTime.get(Calendar.HOUR_OF_DAY) > enterTime.get(Calendar.HOUR_OF_DAY) ||
                exitTime.get(Calendar.HOUR_OF_DAY) == enterTime.get(Calendar.HOUR_OF_DAY) &&
                        exitTime.get(Calendar.MINUTE) > enterTime.get(Calendar.MINUTE)) {
            return true;
        }

        Toast.makeText(attendeeListPickerDialog.getActivity(), R.string.error_invitee_enter_or_exit_time_invalid, Toast.LENGTH_LONG).show();
        return false;
    }

    public AttendeeListPickerDialog() {
        this.listener = new JalretoMemberCallback(1, this);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // A retained instance keeps attendees across recreation, so onCreate does not rebuild the
        // list.
        setRetainInstance(true);
        try {
            FragmentActivity activity = this.getActivity();
            if (activity == null) {
                this.attendees = null;
                return;
            }

            ArrayList<JalretoMember> invitees = JalretoMember.loadByJalretoId(activity, this.eventId);
            if (invitees == null) {
                this.attendees = null;
                return;
            }

            // Keep the invitees only, with the organizer moved to the front.
            JalretoMember organizer = null;
            // The organizer is found before filtering because the loop below drops every member
            // that is not INVITEE, the organizer included; only the first organizer is kept.
            Iterator<JalretoMember> iterator = invitees.iterator();
            while (iterator.hasNext()) {
                JalretoMember member = iterator.next();
                if (member.memberType == MemberType.ORGANIZER) {
                    organizer = member;
                    break;
                }
            }

            iterator = invitees.iterator();
            while (iterator.hasNext()) {
                JalretoMember invitee = iterator.next();
                if (invitee.memberType != MemberType.INVITEE)
                    iterator.remove();
            }

            // Reinserted at index 0 after filtering, so it leads the list; without an organizer
            // the list holds only invitees.
            if (organizer != null)
                invitees.add(0, organizer);

            this.attendees = invitees;
        } catch (Exception e) {
            // On any exception, attendees becomes null, as when loading returns null, and the
            // failure is shown so the empty list is not taken for an event without attendees.
            e.printStackTrace();
            this.attendees = null;
            Toast.makeText(getActivity(), R.string.error_message_general, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_picker_dialog, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A new adapter is created for each created view.
        this.adapter = new CalendarListAdapter(4, this);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_list_picker_dialog__recycler_view_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size assumes that changes to the items never resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(this.adapter);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The cast throws ClassCastException if the dialog from super.onCreateDialog is not a
        // ComponentDialog.
        dialog.setOnShowListener(new DialogShowListener(3, (ComponentDialog) dialog));
        return dialog;
    }
}
