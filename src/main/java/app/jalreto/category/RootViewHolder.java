/*
 * Holder for a section-header row that caches its title and expand arrow and can animate the
 * arrow's rotation.
 */
package app.jalreto.category;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import treeview.TreeViewHolder;

public final class RootViewHolder extends TreeViewHolder {

	public TextView titleView;
	public ImageView expandView;

	public RootViewHolder(View parent) {
		super(parent);
	}

	/**
	 * Runs a 150 ms decelerating animation between the two rotation values; each frame goes to an
	 * update listener built with this holder.
	 */
	public void animateExpand(float initialRotation, float targetRotation) {

		ValueAnimator animator = ValueAnimator.ofFloat(initialRotation, targetRotation);

		animator.setDuration(150);
		animator.setInterpolator(new DecelerateInterpolator());

		animator.addUpdateListener(new com.google.android.material.navigation.b_2(10, this));

		animator.start();
	}
}
