/*
 * A horizontal RecyclerView that accepts only an ActivityHost adapter and keeps a typed reference
 * to it, so setDataSet and addFiles can replace or append the adapter's file list directly.
 * setDataSet swaps the whole list after calling init on each BodyFile. addFiles checks the total
 * size against a limit, then turns download records into LinkFile items. Both do nothing until
 * setAdapter or setFileAdapter has been called.
 */
package com.jaltetec.didgah.didgahfile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import util.ContextUtils;
import util.DownloadInfo;

import app.res.StringResources;

import listing.ActivityHost;

import app.fileaccess.FileSource;

import app.file.BodyFile;
import app.file.DownloadedFile;
import app.file.LinkFile;

//--------------------------------------------------------------------------------------------------
public class FileRecyclerView extends RecyclerView
//--------------------------------------------------------------------------------------------------
{
    /**
     * Assigned only through setAdapter. It stays null until then, which makes setDataSet and
     * addFiles no-ops.
     */
    public ActivityHost adapter;
    //----------------------------------------------------------------------------------------------
    public FileRecyclerView(Context context)
    {this(context, null);}
    public FileRecyclerView(Context context, AttributeSet attrs)
    {this(context, attrs, 0);}
    public FileRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.setLayoutManager(new LinearLayoutManager(
            this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Fixed size lets the list skip re-measuring itself when items change.
        this.setHasFixedSize(true);
    }
    //----------------------------------------------------------------------------------------------
    public ActivityHost getFileAdapter() {return (ActivityHost)this.getAdapter();}
    
    @Override public void setAdapter(Adapter adapter){
        // Any other adapter, null included, is rejected with an exception, so this field and the
        // cast in getFileAdapter always see an ActivityHost.
        if (adapter instanceof ActivityHost)
        {
            this.adapter = (ActivityHost) adapter;
            super.setAdapter(this.adapter);
        }
        else throw new IllegalArgumentException("Adapter must be instance of FileAdapter");
    }
    
    public void setFileAdapter(FileSource host, List<DownloadedFile> files)
    {this.setAdapter(new ActivityHost(host, files));}
    public void setDataSet(List<DownloadedFile> files)
    {
        if (adapter != null)
        {
            if (files != null) for(DownloadedFile x : files)
            {
                // BodyFile items are initialised before the adapter gets them; other kinds are
                // stored unchanged.
                if (x instanceof BodyFile) ((BodyFile) x).init();
            }
            adapter.files = files;
            adapter.e();
        }
    }

    public final void addFiles(int fileMaxSize, ArrayList<DownloadInfo> downloads)
    {
        if (adapter != null && downloads != null)
        {
            List<DownloadedFile> local = adapter.files;
            // A zero fileMaxSize turns the size check off. The limit is multiplied by 1024 and
            // compared with byte sizes. With a limit of 100, existing files of 60000 bytes plus a
            // 50000-byte download give 110000 > 102400, so a toast is shown and nothing is added.
            if (!ContextUtils.isEmpty(downloads) && fileMaxSize != 0)
            {
                long foreignServerSize = 0;
                if (local != null) for(DownloadedFile file : local)
                {foreignServerSize += file.fileSize;}
                //
                for(DownloadInfo newFile : downloads)
                {
                    if (newFile != null) foreignServerSize += newFile.sizeInBytes;
                    // The total is checked after each addition, but the method returns before
                    // anything is appended, so one download over the limit rejects the whole
                    // batch.
                    if ((foreignServerSize) > ((long)fileMaxSize * 1024))
                    {
                        Toast.makeText(
                            getContext(), StringResources.fragment_draft_send__message_invalid_file_size, Toast.LENGTH_LONG).show();
                        //
                        return;
                    }
                }
            }
            //--------------------------------------------------------------------------------------
            if (!ContextUtils.isEmpty(downloads))
            {
                if (adapter.files == null) adapter.files = new ArrayList<>();
                ArrayList<DownloadedFile> added = new ArrayList<>();
                for(DownloadInfo download : downloads)
                {
                    LinkFile linkFile = new LinkFile();
                    linkFile.downloadInfo = download;
                    // A null entry still becomes a LinkFile, just without a name or size.
                    if (download != null)
                    {
                        linkFile.fileName = download.fileName;
                        linkFile.fileSize = (int) download.sizeInBytes;
                    }
                    adapter.files.add(linkFile);
                    added.add(linkFile);
                }
                // Notify the range of newly appended items
                int firstPosition = adapter.files.size() - downloads.size();
                int count = downloads.size();
                // The new items were appended at the end, so they start at the old list size. With
                // 3 existing items and 2 new ones, positions 3 and 4 are inserted.
                adapter.notifyItemRangeInserted(firstPosition, count);
                adapter.scope.onShow();
            }
            // Runs whether or not items were appended, but not when the size check returned early.
            this.scrollToPosition(adapter.b() - 1);
        }
    }
    
}
