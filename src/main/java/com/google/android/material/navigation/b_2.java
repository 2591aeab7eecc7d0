package com.google.android.material.navigation;

import android.animation.ValueAnimator;

import app.jalreto.category.RootViewHolder;

import com.jaltetec.didgah.common.ui.ExpandableTextView;

/**
 * Animation frame listener, chosen by kind: 9 sets an expandable text's height (the text view
 * keeps the recorded bottom space), 10 turns a category row's expand arrow.
 */
public final class b_2 implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public b_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 9: {
                ExpandableTextView view = (ExpandableTextView) target;
                int height = (Integer) animation.getAnimatedValue();
                view.textView.setMaxHeight(height - view.textBottomMargin);
                view.getLayoutParams().height = height;
                view.requestLayout();
                return;
            }
            default: {
                RootViewHolder holder = (RootViewHolder) target;
                holder.expandView.setRotation((Float) animation.getAnimatedValue());
                return;
            }
        }
    }
}
