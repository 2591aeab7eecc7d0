/*
 * Long-click handler that shows a toast with a name or title for the pressed item, and returns
 * whether the long click counts as handled. Kind picks the source: MainActivity's user title, a
 * chip's text, an attendee's name or a picker member's name. target must match that kind's cast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.event.attendee.AttendeeViewHolder;
import app.event.attendee.JalretoMemberHolder;
import app.jalreto.member.AttendeeListPickerDialog;
import app.jalreto.member.JalretoMember;
import com.jaltetec.didgah.chipsview.ChipItem;
import com.jaltetec.didgah.chipsview.SelectTokenAdapter;
import com.jaltetec.didgah.chipsview.TokenItemViewHolder;
import com.jaltetec.organizer.MainActivity;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public ItemLongClickListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(final View view) {
        // Kind 3 and any value outside 0 to 2 use the holder from app.jalreto.member, a different
        // class from the attendee holder of kind 2.
        switch(kind){
            case 0:
                view(view, (MainActivity) target);
                return true;
            case 1:
                showTokenTitle(view, (TokenItemViewHolder) target);
                return true;
            case 2:
                return showAttendeeName(view, (AttendeeViewHolder) target);
            default:
                return showMemberName(view, (app.jalreto.member.AttendeeViewHolder) target);
        }
    }

    // Returns false once the name is shown, so the regular click handling still runs
    private static boolean showMemberName(final View view, final app.jalreto.member.AttendeeViewHolder viewHolder) {
        final boolean returnValue;
        final AttendeeListPickerDialog owner = viewHolder.owner;
        final FragmentActivity activity = owner.getActivity();
        // With no activity, nothing is shown and true is returned.
        if (activity != null) {
            Toast.makeText(owner.getActivity(), ((JalretoMember) owner.attendees.get(viewHolder.c())).name, Toast.LENGTH_LONG).show();
            returnValue = false;
        } else {
            returnValue = true;
        }
        return returnValue;
    }

    private static boolean showAttendeeName(final View view, final AttendeeViewHolder attendeeViewHolder) {
        final boolean returnValue;
        // Both branches return true, and only the toast depends on the fragment having an
        // activity.
        if (attendeeViewHolder.manager.fragment.getActivity() != null) {
            returnValue = true;
            Toast.makeText(attendeeViewHolder.manager.fragment.getActivity(), ((JalretoMemberHolder) attendeeViewHolder.manager.memberHolders.get(attendeeViewHolder.c())).invitee.name, Toast.LENGTH_LONG).show();
        } else {
            returnValue = true;
        }
        return returnValue;
    }

    private static boolean showTokenTitle(final View view, final TokenItemViewHolder tokenItemViewHolder) {
        final SelectTokenAdapter adapter = tokenItemViewHolder.adapter;
        // Uses the adapter's context with no activity check and shows the chip text of the item at
        // index c().
        Toast.makeText(adapter.context, ((ChipItem) adapter.items.get(tokenItemViewHolder.c())).chip.getText(), Toast.LENGTH_SHORT).show();
        return true;
    }

    private static boolean view(final View view, final MainActivity activity) {
        // Shows the text currently held by userTitleView as a short toast.
        Toast.makeText(activity, activity.userTitleView.getText(), Toast.LENGTH_SHORT).show();
        return true;
    }
}
