/*
 * Binds a two-level category tree for selection: parent rows are section headers with an expand
 * arrow, and child rows are selectable category cards tinted with their category's color. The tree
 * binder calls the create methods to inflate each row layout and cache its views in a holder, then
 * calls the bind methods to fill those views from a TreeItem. Child binding reads the fragment's
 * background color, and it expects each child node to be a CategoryChildNode and each child row's
 * root view to be a MaterialCardView.
 */
package app.jalreto.category;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.calendar.CalendarClickListener;
import com.jaltetec.organizer.jalreto.category.SelectCategoryFragment;
import com.google.android.material.card.MaterialCardView;

import app.agenda.ui.ActionClickListener;
import zenrevia.DelegateHolder;
import treeview.TreeItem;
import treeview.TreeNode;
import treeview.TreeViewBinder;
import treeview.TreeViewHolder;

public final class CategoryAdapter extends TreeViewBinder {

	/**
	 * Supplies the unchecked card background color that child binding reads.
	 */
	public final SelectCategoryFragment fragment;

	public CategoryAdapter(SelectCategoryFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Inflates the section-header layout with attachToRoot false, so the parent only supplies
	 * layout params, and caches the title and arrow views so binding needs no lookups.
	 */
	@Override
	public TreeViewHolder createParentViewHolder(ViewGroup parent) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select_category_root, parent, false);

		RootViewHolder rootViewHolder = new RootViewHolder(view);
		rootViewHolder.titleView = (TextView) view.findViewById(R.id.list_item_select_category_root__text_view_title);
		rootViewHolder.expandView = (ImageView) view.findViewById(R.id.list_item_select_category_root__image_view_expand);
		return rootViewHolder;
	}

	/**
	 * Inflates the category row and caches its title view; the root of this layout is later cast
	 * to MaterialCardView when bound.
	 */
	@Override
	public TreeViewHolder createChildViewHolder(ViewGroup parent) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select_category, parent, false);

		ItemViewHolder itemViewHolder = new ItemViewHolder(view);
		itemViewHolder.titleView = (TextView) view.findViewById(R.id.list_item_select_category__text_view_title);
		return itemViewHolder;
	}

	@Override
	public void bindParentView(TreeViewHolder holder, TreeItem item, DelegateHolder delegateHolder) {
		final RootViewHolder viewHolder = (RootViewHolder) holder;
		final View itemView = viewHolder.itemView;
		final TextView titleView = viewHolder.titleView;
		final TreeNode node = item.node;
		titleView.setText(node.getTitle());

		final ImageView expandImageView = viewHolder.expandView;
		// Rotation is 180 when expanded and 0 when collapsed; setting it on every bind clears any
		// rotation left on a recycled row.
		expandImageView.setRotation(item.expanded ? 180.0f : 0);

		// Only a section with at least one child shows the arrow and gets the listener that takes
		// the holder. A null or empty child list hides the arrow with INVISIBLE, which keeps its
		// space in the layout.
		if (node.getChildren() != null && !node.getChildren().isEmpty()) {
			expandImageView.setVisibility(View.VISIBLE);

			final ActionClickListener actionClickListener = new ActionClickListener(viewHolder, delegateHolder, item, 2);
			itemView.setOnClickListener(actionClickListener);
			// The title is long-clickable, so it takes touches itself; it needs the same click
			// listener for taps on the text to act like taps on the row.
			titleView.setOnClickListener(actionClickListener);
		} else {
			itemView.setOnClickListener(new HolderClickListener(delegateHolder, item, 0));
			expandImageView.setVisibility(View.INVISIBLE);
		}

		// Long-pressing the title shows the section title as a toast.
		titleView.setOnLongClickListener(new ItemLongClickListener(item, 0));
	}

	@Override
	public void bindChildView(TreeViewHolder holder, TreeItem item, DelegateHolder delegateHolder) {
		// Read from the fragment on every bind, so a changed fragment color reaches rebound rows.
		final int backgroundColor = fragment.backgroundColor;
		final ItemViewHolder viewHolder = (ItemViewHolder) holder;
		final View itemView = viewHolder.itemView;
		final TextView titleView = viewHolder.titleView;
		titleView.setText(item.node.getTitle());

		// The cast assumes every child row holds a CategoryChildNode; any other node type throws
		// ClassCastException.
		int color = (((CategoryChildNode) item.node).category).color;

		Drawable drawable = g0.a_2.b(itemView.getContext(), R.drawable.ic_category_circle);
		if (drawable != null) {
			// mutate gives this row its own drawable state, so setting the color does not tint the
			// circle in other rows that share the loaded drawable's constant state. The cast
			// assumes the resource is a shape drawable.
			drawable = drawable.mutate();
			((GradientDrawable) drawable).setColor(color);
			titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
		}

		itemView.setOnClickListener(new TreeClickListener(delegateHolder, item, 0));
		itemView.setOnLongClickListener(new ItemLongClickListener(item, 1));

		MaterialCardView cardView = (MaterialCardView) itemView;
		// itemView and the card are the same view, so this click listener is the one that stays in
		// effect.
		cardView.setOnClickListener(new CalendarClickListener(3, item, cardView));
		CategoryChildNode childItem = (CategoryChildNode) item.node;
		// Restores the checked state from the node, so a recycled card shows this category's
		// selection.
		cardView.setChecked(childItem.checked);
		cardView.setCheckedIconTint(ColorStateList.valueOf(color));
		// A state list matches its first fitting entry: checked cards get the category color
		// blended 70% toward white (-1 is 0xFFFFFFFF), and unchecked cards get the fragment
		// background. For example, 0xFF2196F3 blends to 0xFFBCDFFB.
		cardView.setCardBackgroundColor(new ColorStateList(
				new int[][]{
						new int[]{android.R.attr.state_checked},
						new int[]{-android.R.attr.state_checked}
				},
				new int[]{
						androidx.core.graphics.ColorUtils.blendARGB(color, -1, 0.7f),
						backgroundColor
				})
		);
	}
}
