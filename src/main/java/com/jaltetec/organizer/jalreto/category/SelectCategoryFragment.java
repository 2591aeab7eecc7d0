/*
 * Lets the user tick categories in a two-level tree and submit them for a Jalreto and an EventType
 * taken from the arguments. The fragment only reads treeModel; showCategoryTree binds it to the
 * tree view, hides the progress indicator and sets isLoaded. The submit menu item does nothing
 * until isLoaded, jalreto and treeModel are all set. It then collects the categories of checked
 * second-level nodes and starts an UpdateCategoryTask that reports to taskCallback. The instance
 * is retained, so the loaded tree and the inflated root view outlive activity recreation.
 */
package com.jaltetec.organizer.jalreto.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.didgah.treeview.TreeRecyclerView;
import com.google.android.material.internal.z_2;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.net.ProgressMode;

import app.jalreto.UpdateCategoryTask;
import app.jalreto.EventType;
import app.jalreto.Jalreto;

import app.jalreto.category.UntitledSection;
import app.jalreto.category.CategoryAdapter;
import app.jalreto.category.CategoryChildNode;

import java.util.ArrayList;
import java.util.List;

import pool.ObjectPool;

import treeview.TreeNode;

public class SelectCategoryFragment extends BaseFragment {

    private static final String KEY_JALRETO = "key_jalreto";
    private static final String KEY_TYPE = "key_type";

    public Jalreto jalreto;
    public EventType categoryType;
    /**
     * Set only by showCategoryTree; the activity and the submit handler both check it before
     * acting.
     */
    public boolean isLoaded;
    /**
     * Root item of the tree; its children are sections, whose children hold the selectable
     * category nodes.
     */
    public UntitledSection treeModel;
    public View rootView;
    public TreeRecyclerView treeRecyclerView;
    public CircularProgressIndicator progressIndicator;

    public int backgroundColor;
    public final ObjectPool adapterListener = new ObjectPool();
    public final CategoryAdapter itemClickListener = new CategoryAdapter(this);

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps treeModel, isLoaded and rootView across recreation, which
        // onAppReady in the activity relies on.
        this.setRetainInstance(true);
        this.setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_select_category, menu);
    }

    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater,
                                   final ViewGroup container,
                                   final Bundle savedInstanceState) {
        // The view is inflated once and the same rootView is returned on later calls.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_select_category, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.jalreto = (Jalreto) arguments.getSerializable(KEY_JALRETO);
            this.categoryType = (EventType) this.getArguments().getSerializable(KEY_TYPE);
        }
        this.treeRecyclerView = view.findViewById(R.id.fragment_select_category__tree_recycler_view_categories);
        this.progressIndicator = view.findViewById(R.id.fragment_select_category__progress_bar);
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // Items other than submit return false so that other handlers can take them.
        if (item.getItemId() != R.id.menu_fragment_select_category__item_submit) {
            return false;
        }

        // While not ready, the tap is still consumed by returning true, but nothing is submitted.
        if (!this.isLoaded ||
            this.jalreto == null ||
            this.treeModel == null ||
            this.getActivity() == null) {
            return true;
        }

        final ArrayList selectedItems = new ArrayList<>();
        // Only the second level is searched; null child lists and nodes that are not
        // CategoryChildNode are skipped, so sections A (x checked, y not) and B (z checked) give
        // [x, z] in tree order.
        for (final Object untitledSection : this.treeModel.children) {
            final List childNodeList = ((TreeNode) untitledSection).getChildren();
            if (childNodeList == null) {
                continue;
            }

            for (final TreeNode childNode : (List<TreeNode>) childNodeList) {
                if (!(childNode instanceof CategoryChildNode))
                    continue;

                final CategoryChildNode child = (CategoryChildNode) childNode;
                if (child.checked) {
                    selectedItems.add(child.category);
                }
            }
        }

        final FragmentActivity activity = this.getActivity();
        // The result of the update goes to taskCallback, and the progress display uses
        // DISMISS_AUTOMATICALLY.
        new UpdateCategoryTask(this.jalreto, activity, ProgressMode.DISMISS_AUTOMATICALLY, this.categoryType,
                selectedItems, activity, this.taskCallback).startSession();
        return true;
    }

    public final void showCategoryTree() {
        // When there is no tree or no activity, the view is still revealed and marked loaded, so
        // the list shows empty instead of a progress indicator.
        if (this.treeModel != null && this.getActivity() != null) {
            this.backgroundColor = ContextCompat.getColor(this.getActivity(), android.R.color.background_light);
            this.treeRecyclerView.setRootItem(this.treeModel, this.itemClickListener, false, true, false);
        }
        this.treeRecyclerView.setVisibility(View.VISIBLE);
        this.progressIndicator.hide();
        this.isLoaded = true;
    }

    /**
     * Callback shared by the activity's CalendarDataLoader and this fragment's UpdateCategoryTask.
     */
    public final z_2 taskCallback = new z_2(24, this);
}
