/*
 * Builds and fills the rows of the invitation list and handles their gestures. createViewHolder
 * makes a one-line row for view type 1 and, for any other type, a three-line row under a hidden
 * bar of answer buttons; bindItem fills a row from the item at its position, a DateHeader or an
 * Invitation. A tap turns the invitation into a Jalreto and opens EventActivity for it, the swipe
 * highlight wires the answer buttons to InvitationFragment.checkRespondAccess, and a pull to
 * refresh runs a UiTask with this adapter. Every method reads its items from the fragment's
 * recyclerView.
 */
package app.invitation;

import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.event.EventActivity;
import com.jaltetec.organizer.invitation.InvitationFragment;

import org.json.JSONException;

import app.jalreto.EventType;
import app.jalreto.Jalreto;
import app.jalreto.member.AttendeeResponse;
import app.listing.AdapterCallbacks;
import app.listing.ItemViewHolder;
import app.worker.UiTask;
import dates.CalendarFactory;
import dates.CalendarType;
import util.ContextUtils;

/**
 * Rows of the invitation list: day headers and invitations. A tapped invitation opens its
 * meeting, from where it is answered; a pull reloads the list.
 */
public final class InvitationAdapter implements AdapterCallbacks, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Parallel to RESPONSE_TITLES: index i of one goes with index i of the other, and
     * createViewHolder adds the overlay buttons in this order, so the overlay's child i answers
     * RESPONSES[i]. A change to one array needs the same change to the other.
     */
    static final AttendeeResponse[] RESPONSES = {AttendeeResponse.ACCEPT, AttendeeResponse.TENTATIVE, AttendeeResponse.DECLINE};
    static final int[] RESPONSE_TITLES = {R.string.accept, R.string.tentative, R.string.decline};
    public final InvitationFragment fragment;

    public InvitationAdapter(InvitationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        new UiTask(22, this).run();
    }

    @Override
    public final ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        final LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16 density-independent pixels turned into pixels and cast down; at a density of 2 this
        // gives 32 px at the sides and 16 px at top and bottom.
        final int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        // bindItem picks its casts by the item's class, not by holderType, so a DateHeader must
        // get view type 1 and an Invitation any other type, or the casts fail.
        final int lines = viewType == 1 ? 1 : 3;
        for (int i = 0; i < lines; i++) {
            final TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.START);
            row.addView(textView);
        }
        if (viewType == 1) {
            return new ItemViewHolder(row, null);
        }
        final FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(row);
        // the swiped row's answers, wired to its invitation by highlightHolder
        final LinearLayout overlay = new LinearLayout(parent.getContext());
        overlay.setGravity(Gravity.CENTER);
        for (int text : RESPONSE_TITLES) {
            final TextView action = new TextView(parent.getContext());
            action.setText(text);
            action.setPadding(padding, padding / 2, padding, padding / 2);
            overlay.addView(action);
        }
        overlay.setBackgroundColor(0xFFEEEEEE);
        overlay.setVisibility(View.INVISIBLE);
        // Added after the row and sized to fill the container, so when shown it covers the row's
        // text.
        container.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ItemViewHolder(container, overlay);
    }

    @Override
    public final void bindItem(ItemViewHolder viewHolder, int position, int holderType) {
        final Object item = fragment.recyclerView.getItems().get(position);
        if (item instanceof DateHeader) {
            final LinearLayout row = (LinearLayout) viewHolder.o;
            ((TextView) row.getChildAt(0)).setText(CalendarFactory.create(CalendarType.JALALI).formatDate(((DateHeader) item).timestamp));
            return;
        }
        final Invitation invitation = (Invitation) item;
        final LinearLayout row = (LinearLayout) ((ViewGroup) viewHolder.o).getChildAt(0);
        ((TextView) row.getChildAt(0)).setText(invitation.title);
        ((TextView) row.getChildAt(1)).setText(invitation.allDay ? "" : ContextUtils.formatTime(invitation.startTime, null) + " - " + ContextUtils.formatTime(invitation.endTime, null));
        ((TextView) row.getChildAt(2)).setText(invitation.location);
        // A null or empty location removes the third line with GONE, so it takes no space.
        row.getChildAt(2).setVisibility(TextUtils.isEmpty(invitation.location) ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the meeting of the tapped invitation when the meeting details may be viewed.
     */
    @Override
    public final void onSelectionChanged(int position) {
        final Object item = fragment.recyclerView.getItems().get(position);
        final BaseActivity activity = (BaseActivity) fragment.getActivity();
        // A header tap, a detached fragment or a refusal from handleAccessResult for the
        // fragment's hasViewMeetingDetailsAccess flag only drops the selection.
        if (!(item instanceof Invitation) || activity == null || !activity.handleAccessResult(fragment.hasViewMeetingDetailsAccess)) {
            fragment.recyclerView.adapter.clearSelection();
            return;
        }
        final Invitation invitation = (Invitation) item;
        final Jalreto jalreto = new Jalreto();
        jalreto.id = invitation.eventId;
        jalreto.encGuid = invitation.syncId;
        jalreto.title = invitation.title;
        jalreto.startTime = invitation.startTime;
        jalreto.endTime = invitation.endTime;
        jalreto.allDay = invitation.allDay;
        jalreto.locationTitle = invitation.location;
        try {
            jalreto.parseExtraJson(invitation.extraJson);
        } catch (JSONException ignored) {
            // the stored type stays the default
        }
        jalreto.loadFromDatabase(activity);
        final Intent intent = new Intent(activity, EventActivity.class);
        intent.putExtra("mode", 2);
        intent.putExtra("event", jalreto);
        intent.putExtra("key_from_invitation", true);
        // A null or empty rrule opens the meeting as a single event; any rule text opens it as a
        // recurrence.
        intent.putExtra("key_recurrence_mode", TextUtils.isEmpty(invitation.rrule) ? EventType.REGULAR : EventType.RECURRENCE);
        // The result comes back to the fragment under request code 2.
        fragment.startActivityForResult(intent, 2);
        // Cleared after the start as well, so the tapped row does not stay selected.
        fragment.recyclerView.adapter.clearSelection();
    }

    @Override
    public final void onSelectionCleared() {
    }

    /**
     * The swiped row's overlay answers its invitation: accept, tentative or decline.
     */
    @Override
    public final void highlightHolder(ItemViewHolder holder) {
        // The item is read once, at highlight time, from the holder's current adapter position;
        // each button's listener keeps that item, and the cast to Invitation runs only on a click.
        final Object item = fragment.recyclerView.getItems().get(holder.getAdapterPosition());
        final ViewGroup actions = (ViewGroup) holder.progressOverlay;
        for (int i = 0; i < actions.getChildCount(); i++) {
            // A final copy of i for the anonymous listener, which cannot capture the changing loop
            // variable.
            final int index = i;
            actions.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InvitationFragment.checkRespondAccess(fragment, (Invitation) item, RESPONSES[index], RESPONSE_TITLES[index]);
                }
            });
        }
    }

    @Override
    public final AppCompatActivity getActivity() {
        return (AppCompatActivity) fragment.getActivity();
    }

    @Override
    public final String getTitle() {
        return fragment.getString(com.jaltetec.didgah.organizer.R.string.invitations);
    }

    @Override
    public final SpannableString createTitleSpan(String selectedItemsCount) {
        // The count text is used as it is, with no spans.
        return new SpannableString(selectedItemsCount);
    }
}
