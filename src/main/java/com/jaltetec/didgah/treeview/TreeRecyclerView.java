/*
 * A RecyclerView set up to show a tree as a list. The constructor installs a vertical linear
 * layout manager, shortens the item animations, and creates one TreeAdapter that it attaches to
 * itself. Each setRootItem overload forwards to the five-argument version, which hands the root
 * and the flags to that adapter.
 */
package com.jaltetec.didgah.treeview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tree.HoldingManner;
import treeview.TreeAdapter;
import treeview.TreeNode;
import treeview.TreeViewBinder;

public class TreeRecyclerView extends RecyclerView {

    public final TreeAdapter treeAdapter;

    public TreeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutManager(new LinearLayoutManager(getContext()));

        // The item animator can be replaced with null, so it is checked before the durations are
        // set. Moves get 200 ms and the other changes 100 ms.
        if (getItemAnimator() != null) {
            getItemAnimator().setAddDuration(100);
            getItemAnimator().setRemoveDuration(100);
            getItemAnimator().setMoveDuration(200);
            getItemAnimator().setChangeDuration(100);
        }

        // The adapter is final and created here, so it exists before any setRootItem call uses it.
        treeAdapter = new TreeAdapter(this);

        setAdapter(treeAdapter);
    }

    /**
     * Uses no binder and sets all three flags to false.
     */
    public void setRootItem(TreeNode root) {
        setRootItem(root, null, false, false, false);
    }

    public void setRootItem(TreeNode root, TreeViewBinder treeViewBinder, boolean holdExpand) {
        setRootItem(root, treeViewBinder, holdExpand, false, false);
    }

    public void setRootItem(TreeNode root, TreeViewBinder treeViewBinder, boolean holdExpand, boolean readSvgBackpack, boolean holdSelection) {
        this.treeAdapter.setRoot(root, treeViewBinder, holdExpand, readSvgBackpack, holdSelection);
    }

    public void setOnTreeItemClickListener(HoldingManner l) {

    }
}
