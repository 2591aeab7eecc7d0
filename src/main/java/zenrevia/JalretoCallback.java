/*
 * Receives outcomes of the detail fragment's background requests. onExceptionOccurred passes every
 * failure to objectPool.handleException with a label chosen by $action, and onItemPicked, which
 * ignores $action, fills the invitee field's suggestions and toggles the exceeded-results notice.
 */
package zenrevia;

import android.view.View;

import androidx.appcompat.app.p0_2;

import app.jalreto.member.OnItemPickedListener;
import app.task.ExceptionListener;
import app.task.TaskException;

import com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment;

import java.util.ArrayList;

public final class JalretoCallback implements ExceptionListener, OnItemPickedListener {

    public JalretoCallback(CreateJalretoDetailFragment fragment, int action) {
        this.$action = action;
        this.$fragment = fragment;
    }

    // 0: location, 1: jalreto type, anything else: invitee
    public final int $action;
    /**
     * Read by both callback methods; the local copy each one takes is the same reference.
     */
    public final CreateJalretoDetailFragment $fragment;

    @Override
    public final void onExceptionOccurred(int exceptionCode, TaskException exception) {
        final CreateJalretoDetailFragment $fragment = (CreateJalretoDetailFragment) this.$fragment;

        switch ($action) {
            case 0:
                // The branches differ only in the label string handed to handleException along
                // with the activity and exception.
                $fragment.objectPool.handleException(
                        $fragment.getActivity(),
                        exception,
                        "CreateJalretoDetailFragment$LocationCallback.onExceptionOccurred()");
                return;
            case 1:
                $fragment.objectPool.handleException(
                        $fragment.getActivity(),
                        exception,
                        "CreateJalretoDetailFragment$JalretoTypeCallback.onExceptionOccurred()");
                return;
            default:
                $fragment.objectPool.handleException(
                        $fragment.getActivity(),
                        exception,
                        "CreateJalretoDetailFragment$InviteeCallback.onExceptionOccurred()");
                return;
        }
    }

    @Override
    public void onItemPicked(p0_2 searchResult, String query) {
        final CreateJalretoDetailFragment $fragment = (CreateJalretoDetailFragment) this.$fragment;

        // A null result leaves the earlier suggestions and notice as they were.
        if (searchResult == null) {
            return;
        }
        if (searchResult.p) {
            // Too many results: show the notice instead of a list
            $fragment.exceededResultText.setVisibility(View.VISIBLE);
            $fragment.inviteesTokenView.showSuggestions(query, null);
        } else {
            // Hiding the notice here stops it from staying up after an earlier flagged result.
            $fragment.exceededResultText.setVisibility(View.GONE);
            // q is cast to a raw ArrayList, so a result carrying another list type throws
            // ClassCastException.
            $fragment.inviteesTokenView.showSuggestions(
                    query,
                    (ArrayList) searchResult.q);
        }
    }
}
