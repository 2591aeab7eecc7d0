/*
 * Supplies the change-history list's rows and receives the outcome of the update check.
 * createViewHolder and bindItem turn each entry of the fragment's recycler-view items into a
 * header or a change list, choosing by view type 1 versus any other type. When the check finishes,
 * successfully or not, control returns to the fragment through showChanges.
 */
package app.changes;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listing.AdapterCallbacks;
import app.listing.ItemViewHolder;
import app.task.TaskException;
import app.update.DialogOptions;
import app.update.ReleaseInfo;
import app.update.UpdateCallback;

import com.jaltetec.didgah.common.R;
import com.jaltetec.didgah.common.history.ChangesHistoryFragment;

import dates.CalendarFactory;

/**
 * Rows of the change-history list (a header with version and date, then the release's changes)
 * and the result of the update check that supplies them.
 */
public final class ChangesHistoryListener implements AdapterCallbacks, UpdateCallback
{
    public final ChangesHistoryFragment fragment;

    public ChangesHistoryListener(ChangesHistoryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public ItemViewHolder createViewHolder(ViewGroup parent, int viewType)
    {
        // View type 1 gets the header layout and every other type gets the release layout, so a
        // new row type needs its own branch here and in bindItem.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 1
                ? R.layout.list_item_changes_history_header : R.layout.list_item_changes_history_release, parent, false);
        return new ItemViewHolder(view, null);
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder, int position, int holderType)
    {
        // The position indexes the fragment's item list directly. holderType 1 expects a
        // ReleaseHeader there and any other type expects a ReleaseInfo, otherwise the casts below
        // throw.
        Object item = fragment.recyclerView.getItems().get(position);
        View view = viewHolder.itemView;
        if (holderType == 1) {
            ReleaseInfo release = ((ReleaseHeader) item).release;
            ((TextView) view.findViewById(R.id.list_item_changes_history_header__text_view_version))
                    .setText(view.getContext().getString(R.string.list_item_changes_history__version, release.versionNumber));
            String date = "";
            try {
                date = CalendarFactory.getInstance(fragment.calendarType).formatDate(release.releaseDate);
            } catch (Exception e) {
                // no calendar type: the date stays empty
            }
            ((TextView) view.findViewById(R.id.list_item_changes_history_header__text_view_date)).setText(date);
        } else {
            // Each change goes on its own line behind a bullet, so changes [A, B] give "• A\n• B".
            // A null change set leaves the row blank.
            ReleaseInfo release = (ReleaseInfo) item;
            ((TextView) view.findViewById(R.id.list_item_changes_history_release__text_view_changes))
                    .setText(release.changeSet != null ? "\u2022 " + TextUtils.join("\n\u2022 ", release.changeSet) : "");
        }
    }

    /**
     * The selection and highlight callbacks have empty bodies, so selecting or highlighting a row
     * changes nothing on screen.
     */
    @Override
    public void onSelectionChanged(int position)
    {
    }

    @Override
    public void onSelectionCleared()
    {
    }

    @Override
    public void highlightHolder(ItemViewHolder holder)
    {
    }

    @Override
    public AppCompatActivity getActivity()
    {
        return (AppCompatActivity) fragment.getActivity();
    }

    @Override
    public String getTitle()
    {
        return null;
    }

    @Override
    public SpannableString createTitleSpan(String selectedItemsCount)
    {
        return null;
    }

    @Override
    public void onUpdateChecked(DialogOptions dialogOptions)
    {
        // The options are stored on the fragment before showChanges runs, so they are already in
        // place when it does.
        fragment.appUpdate = dialogOptions;
        fragment.showChanges();
    }

    @Override
    public void onExceptionOccurred(int type, TaskException exception)
    {
        // A detached fragment has no activity to show a toast in, so the method returns without
        // calling showChanges either.
        if (fragment.getActivity() == null) return;
        Toast.makeText(fragment.getActivity(), R.string.update_failure_message, Toast.LENGTH_SHORT).show();
        fragment.showChanges();
    }
}
