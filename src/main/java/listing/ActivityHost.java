/*
 * Backs a list of DownloadedFile rows held in files, which the adapter and its remove buttons
 * share and change in place. b reports the list size, h inflates a row and wires an
 * AttachmentViewHolder to its icon, name and remove views, and g fills that holder for one
 * position.
 */
package listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.b2_2;
import androidx.recyclerview.widget.x0_2;

import app.attachment.AttachmentViewHolder;
import app.file.DownloadedFile;
import app.file.LinkFile;
import app.fileaccess.FileSource;
import app.res.LayoutIds;
import app.worker.WorkerDispatcher;

import com.jaltetec.didgah.common.R;

import java.util.List;

/**
 * Adapter of a FileRecyclerView: one row per file with its icon, name and size. Tapping a row
 * asks the screen (scope) for the storage permission and then opens the file; a file added here
 * and not yet uploaded can be removed again with its clear icon.
 */
public final class ActivityHost extends x0_2
{
    public final FileSource scope;
    public List<DownloadedFile> files;

    public ActivityHost(FileSource scope, List<DownloadedFile> files)
    {
        this.scope = scope;
        this.files = files;
    }

    @Override
    public int b()
    {
        // A null list counts as zero rows.
        return files == null ? 0 : files.size();
    }

    @Override
    public b2_2 h(ViewGroup parent, int viewType)
    {
        // Inflated with attachToRoot false, so the list attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.didgah_file_list_item_file, parent, false);
        AttachmentViewHolder holder = new AttachmentViewHolder(view);
        holder.container = view;
        holder.iconView = view.findViewById(R.id.didgah_file_list_item_file__image_view_icon);
        holder.fileNameView = view.findViewById(R.id.didgah_file_list_item_file__text_view_name);
        holder.actionView = view.findViewById(R.id.didgah_file_list_item_file__image_view_remove);
        return holder;
    }

    @Override
    public void g(b2_2 viewHolder, int position)
    {
        AttachmentViewHolder holder = (AttachmentViewHolder) viewHolder;
        DownloadedFile file = files.get(position);
        holder.iconView.setImageResource(R.drawable.ic_insert_drive_file);
        holder.fileNameView.setText(file.fileName + " (" + file.getSizeText(holder.fileNameView.getContext()) + ")");
        // Listeners are set again on every bind, because a reused holder would otherwise keep
        // acting on the file it showed before.
        holder.container.setOnClickListener(v -> scope.requestPermission(new WorkerDispatcher(this, file, holder, 0)));
        ImageView remove = holder.actionView;
        if (file instanceof LinkFile) {
            remove.setVisibility(View.VISIBLE);
            remove.setImageResource(R.drawable.ic_clear);
            remove.setOnClickListener(v -> {
                // The index is looked up at tap time rather than taken from the bound position,
                // because earlier removals shift positions. A file no longer in the list gives -1,
                // and the tap is ignored.
                int index = files.indexOf(file);
                if (index < 0) return;
                files.remove(index);
                // The list is changed before notifying, so the removal matches the count b
                // reports.
                notifyItemRemoved(index);
                scope.onHide();
            });
        } else {
            // The listener is cleared because holders are reused between LinkFile rows and other
            // rows.
            remove.setVisibility(View.GONE);
            remove.setOnClickListener(null);
        }
    }
}
