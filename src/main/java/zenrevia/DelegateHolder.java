/*
 * One class standing in for several callbacks: kind says what target is, and each method casts
 * target to that type on every call. As an InvitationCallback it fills an invitation fragment's
 * list with day headers, reports a successful response or handles a failed task, and kind 1 sends
 * failures to the recurrence screen instead. As a slide listener it fades the main activity's
 * header with the pane. moveItemUp and moveItemDown insert or remove a tree item's child rows in a
 * TreeAdapter. A kind that does not match target shows up only as a ClassCastException when a
 * method is called.
 */
package zenrevia;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import app.galrador.Logger2;
import app.invitation.DateHeader;
import app.invitation.Invitation;
import app.invitation.InvitationCallback;
import app.listing.ListItem;
import app.listing.SelectableListAdapter;
import app.organizer.pane.DualPaneCallback;
import app.organizer.pane.SinglePaneCallback;
import app.task.TaskException;
import app.worker.UiTask;
import treeview.TreeAdapter;
import treeview.TreeItem;

import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.invitation.InvitationFragment;
import com.jaltetec.organizer.jalreto.create.CreateRecurrenceFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

/**
 * Holder whose kind says what target is: 0 a plain value (the initial file token), 1 the
 * recurrence screen's error callback, 10 the invitation list's callback, 14 and 15 the dual and
 * single pane slide listeners, 27 a tree adapter's expand and collapse.
 */
public class DelegateHolder implements InvitationCallback, SlidingPaneLayout.PanelSlideListener {
    /**
     * Set at construction; the code tests only 1 and 14, and every other kind takes the other
     * branch.
     */
    public final int kind;
    /**
     * Not final; each method casts and dereferences it without a null check, so calling one while
     * it is still null throws NullPointerException.
     */
    public Object target;

    public DelegateHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The flag is ignored, and target stays null until it is assigned.
     */
    public DelegateHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    @Override
    public void onInvitationsLoaded(int requestCode, List datas) {
        final InvitationFragment invitationFragment = (InvitationFragment) target;
        // selectedInvitations is reused as the set of headers already listed, so any selection it
        // held is lost when data loads.
        final HashSet set = invitationFragment.selectedInvitations;
        // When getActivity() is null the loaded data is dropped and the list is left unchanged.
        if (invitationFragment.getActivity() == null) {
            return;
        }
        // The set is emptied here and then tracks which day headers are already in the list.
        set.clear();
        invitationFragment.recyclerView.showRecyclerView();
        final CustomRecyclerView recyclerView = invitationFragment.recyclerView;
        // null means no invitation is left: the list is emptied
        final ArrayList list = new ArrayList();
        if (datas != null) {
            for (Object data : datas) {
                final ListItem next = (ListItem) data;
                final DateHeader dateHeader = new DateHeader();
                // A new Calendar in the device's default zone, so days follow local time.
                final Calendar instance = Calendar.getInstance();
                // Items that are not Invitations use time 0, so they all share the header of the
                // day that holds that instant in the local zone.
                instance.setTimeInMillis(next instanceof Invitation ? ((Invitation) next).startTime : 0L);
                // Each day is headed by its last second, 23:59:59.
                instance.set(Calendar.HOUR_OF_DAY, 23);
                instance.set(Calendar.MINUTE, 59);
                instance.set(Calendar.SECOND, 59);
                dateHeader.timestamp = instance.getTimeInMillis();
                // A header goes just before the first item of its day, in the order of datas; when
                // the set already holds an equal header, only the item is added, so days stay
                // grouped only when datas is sorted by start time.
                if (!set.contains(dateHeader)) {
                    set.add(dateHeader);
                    list.add(dateHeader);
                }
                list.add(next);
            }
        }
        // One call hands over the whole built list, headers included.
        recyclerView.addItems(list);
        invitationFragment.recyclerView.setRefreshing(false);
        // Posting runs the UiTask of kind 23, which holds this holder, on the UI thread after the
        // current work, once the items are in.
        invitationFragment.recyclerView.getRecyclerView().post(new UiTask(23, this));
    }

    @Override
    public void showMessage(int code) {
        final InvitationFragment invitationFragment = (InvitationFragment) target;
        // A detached fragment ends the call before any selection, dialog or toast is touched.
        if (invitationFragment.getActivity() == null) {
            return;
        }
        final SelectableListAdapter adapter = invitationFragment.recyclerView.adapter;
        if (adapter != null) {
            adapter.clearSelection();
        }
        dismiss(invitationFragment.dialog);
        Toast.makeText(invitationFragment.getActivity(), R.string.invitation_response_successful, Toast.LENGTH_LONG).show();
        // After a successful response, calendar write access is requested under the fragment's
        // request code.
        invitationFragment.requestPermissions(InvitationFragment.REQUEST_CODE_WRITE_CALENDAR,
                new String[] {"android.permission.WRITE_CALENDAR"});
    }

    @Override
    public void onExceptionOccurred(int code, TaskException exception) {
        // Kind 1 sends the error to the recurrence screen's helper and skips all invitation
        // handling.
        if (kind == 1) {
            final CreateRecurrenceFragment createRecurrenceFragment = (CreateRecurrenceFragment) target;
            createRecurrenceFragment.helper.handleException(createRecurrenceFragment.getActivity(), exception,
                    "CreateJalretoDetailFragmentRuleCallback.onExceptionOccurred()");
            return;
        }
        final InvitationFragment invitationFragment = (InvitationFragment) target;
        final SelectableListAdapter adapter = invitationFragment.recyclerView.adapter;
        if (adapter != null) {
            adapter.clearSelection();
        }
        dismiss(invitationFragment.dialog);
        invitationFragment.recyclerView.addItems(null);
        // Every code is logged, with the code appended to the tag.
        Logger2.getInstance().logException("InvitationFragment$InvitationAsyncOperationCallback.onExceptionOccurred():" + code, exception);
        // Only code 1 is also shown to the user.
        if (code == 1) {
            invitationFragment.fragmentHelper.handleException(invitationFragment.getActivity(), exception,
                    "InvitationFragment$InvitationAsyncOperationCallback.onExceptionOccurred()");
        }
    }

    private static void dismiss(Dialog dialog) {
        if (dialog != null) {
            // Any exception from dismiss, such as one from a window already gone, is dropped so
            // the caller goes on.
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    private MainActivity paneActivity() {
        // Kind 14 reads a DualPaneCallback's host and any other kind a SinglePaneCallback's; the
        // host must be a MainActivity.
        return (MainActivity) (kind == 14 ? ((DualPaneCallback) target).host : ((SinglePaneCallback) target).host);
    }

    @Override
    public void onPanelSlide(@NonNull View panel, float slideOffset) {
        // slideOffset runs from 0 when closed to 1 when open, and the header alpha follows it.
        paneActivity().setHeaderAlpha(slideOffset);
    }

    @Override
    public void onPanelOpened(@NonNull View panel) {
        // Open and close set the end values directly.
        paneActivity().setHeaderAlpha(1.0f);
    }

    @Override
    public void onPanelClosed(@NonNull View panel) {
        paneActivity().setHeaderAlpha(0.0f);
    }

    /**
     * Shows the item's children right after it.
     */
    public void moveItemUp(final TreeItem treeItem) {
        final TreeAdapter treeAdapter = (TreeAdapter) target;
        final RecyclerView recyclerView = treeAdapter.recyclerView;
        // Position of the item among the rows the adapter shows.
        final int indexOfItem = TreeAdapter.indexOfItem(treeAdapter.items, treeItem);
        final ArrayList children = TreeAdapter.buildChildItems(treeItem);
        // null children leave the rows as they are.
        if (children == null) {
            return;
        }
        // Children go right after the item: at index 3 with two children they land at 4 and 5, and
        // the list scrolls to 4.
        treeAdapter.insertItems(indexOfItem + 1, children);
        // Kept so moveItemDown sees the item as open and can remove these rows.
        treeItem.children = children;
        recyclerView.smoothScrollToPosition(indexOfItem + 1);
    }

    /**
     * Removes every visible row under the item.
     */
    public void moveItemDown(final TreeItem treeItem) {
        final TreeAdapter treeAdapter = (TreeAdapter) target;
        final RecyclerView recyclerView = treeAdapter.recyclerView;
        final int indexOfItem = TreeAdapter.indexOfItem(treeAdapter.items, treeItem);
        // null children mean no rows sit under the item, so nothing is removed.
        if (treeItem.children == null) {
            return;
        }
        final ArrayList items = new ArrayList<>();
        TreeAdapter.addVisibleItems(items, treeItem);
        // addVisibleItems also adds the item itself.
        final int size = items.size() - 1;
        // Removing at the same index works because each removal shifts the next row up: with the
        // item at 2 and three rows under it, index 3 is removed three times.
        for (int i = 0; i < size; ++i) {
            treeAdapter.items.remove(indexOfItem + 1);
        }
        // One range notice covers the removed block, which starts right after the item.
        treeAdapter.notifyItemRangeRemoved(indexOfItem + 1, size);
        recyclerView.smoothScrollToPosition(indexOfItem);
        // children and expanded are reset only after the rows are counted and removed.
        treeItem.children = null;
        treeItem.expanded = false;
    }
}
