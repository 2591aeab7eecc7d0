/*
 * Fragment for the invitation list that keeps its list view and access results across
 * configuration changes by retaining its instance. On its first view creation it asks for the
 * write-calendar permission. Once that is granted, and again whenever request code 2 returns
 * RESULT_OK, it runs a CalendarTask given responseHandler and the write-calendar request code.
 * Replies to an invitation go through checkRespondAccess, which lets the host activity apply the
 * respond-invitations access result before an InvitationResponseTask is run.
 */
package com.jaltetec.organizer.invitation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.PermissionFragment;
import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.calendar.CalendarTask;

import java.util.HashSet;

import com.jaltetec.didgah.common.configuration.Command;
import zenrevia.DelegateHolder;
import app.invitation.Invitation;
import app.invitation.InvitationAdapter;
import app.invitation.InvitationResponseTask;
import app.listing.ListItem;
import app.jalreto.member.AttendeeResponse;
import pool.ObjectPool;

public class InvitationFragment<T extends ListItem> extends PermissionFragment {

    /**
     * The permission request, the grant check and both CalendarTask runs all read this one field,
     * so they stay matched on the same code.
     */
    public static int REQUEST_CODE_WRITE_CALENDAR;

    public Dialog dialog;
    public Configuration.AccessResult hasRespondInvitationsAccess;
    public Configuration.AccessResult hasViewMeetingDetailsAccess;
    public final HashSet selectedInvitations = new HashSet<>();
    /**
     * list position saved before the calendar task runs again.
     */
    public int scrollPosition;
    public final ObjectPool fragmentHelper = new ObjectPool();
    public CustomRecyclerView recyclerView;
    public final InvitationAdapter recyclerViewListener = new InvitationAdapter(this);
    public final DelegateHolder responseHandler = new DelegateHolder(10, this);

    /**
     * Static so it can be called with any fragment instance. It does nothing once the fragment is
     * detached from its activity. Otherwise it leaves the decision for the given result and
     * snackbar message to BaseActivity.handleAccessResultWithCommand.
     */
    public static void checkRespondAccess(InvitationFragment fragment, Invitation invitation, AttendeeResponse result, int snackbarMessageId) {
        if (fragment.getActivity() == null)
            return;

        ((BaseActivity) fragment.getActivity()).handleAccessResultWithCommand(
                fragment.hasRespondInvitationsAccess, Command.RespondToMeetingInvitations,
                new InvitationResponseTask(fragment, invitation, result, snackbarMessageId));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2 with RESULT_OK triggers a reload; any other result, including
        // cancellation, is ignored.
        if (requestCode != 2 || resultCode != Activity.RESULT_OK)
            return;
        // The cast assumes a LinearLayoutManager. Without a layout manager, scrollPosition keeps
        // its previous value.
        if (this.recyclerView.getRecyclerView().getLayoutManager() != null)
            this.scrollPosition = ((LinearLayoutManager) this.recyclerView.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
        int actionCode = REQUEST_CODE_WRITE_CALENDAR;
        // requireActivity throws if the fragment is detached, whereas onPermissionsGranted returns
        // early in that case.
        new CalendarTask((BaseApplication) this.requireActivity().getApplication(), this.responseHandler, actionCode,
                this.requireActivity().getApplication(), this.responseHandler, actionCode).execute();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps recyclerView and the other fields across recreation, so
        // onCreateView can return the existing view instead of inflating a new one.
        this.setRetainInstance(true);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = this.getArguments();
        // Access results are read again on every onCreateView. They stay null when no arguments
        // were set.
        if (arguments != null) {
            this.hasRespondInvitationsAccess = (Configuration.AccessResult) arguments.getSerializable(
                    "key_has_respond_invitations_access");
            this.hasViewMeetingDetailsAccess = (Configuration.AccessResult) this.getArguments().getSerializable(
                    "key_has_view_meeting_details_access");
        }

        // Only the first call inflates the list and sets its progress, swipe and listeners. Later
        // calls return the retained view unchanged, so a changed access result does not update the
        // swipe setting.
        if (this.recyclerView == null) {
            this.recyclerView = (CustomRecyclerView) inflater.inflate(
                    R.layout.invitation_fragment, container, false);
            this.recyclerView.showProgress();
            //hide swipe action if user has not access to respond invitation
            this.recyclerView.setSwipeEnabled(this.hasRespondInvitationsAccess != Configuration.AccessResult.HAS_NOT_ACCESS);
            this.recyclerView.setCustomRecyclerViewListener(this.recyclerViewListener);
            this.recyclerView.setOnRefreshListener(this.recyclerViewListener);
        }
        return this.recyclerView;
    }

    @Override
    public final void onPermissionsGranted(int requestCode, String[] permissions) {
        if (this.getActivity() == null)
            return;
        int actionCode = REQUEST_CODE_WRITE_CALENDAR;
        // Grants for any other request code are ignored.
        if (requestCode == actionCode) {
            new CalendarTask((BaseApplication) this.getActivity().getApplication(), this.responseHandler, actionCode,
                    this.getActivity().getApplication(), this.responseHandler, actionCode).execute();
        }
    }

    /**
     * A denial starts no CalendarTask and changes nothing.
     */
    @Override
    public final void onPermissionsDenied(int requestCode) {
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Asking only when savedInstanceState is null keeps the prompt from repeating after each
        // recreation.
        if (savedInstanceState == null) {
            this.requestPermissions(REQUEST_CODE_WRITE_CALENDAR, new String[]{"android.permission.WRITE_CALENDAR"});
        }
    }
}
