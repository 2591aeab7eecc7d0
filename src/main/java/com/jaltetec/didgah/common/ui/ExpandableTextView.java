/*
 * Shows a block of text that, when it runs past a maximum number of lines, is cut to that many
 * lines and can be expanded and collapsed by tapping the text or a toggle label with an arrow
 * icon. setText flags the view for measuring, and the next onMeasure counts the lines at full
 * length. Only if they exceed the limit does it record the full text height, clip the text while
 * collapsed, show the toggle and record the collapsed height. onClick flips the state, stores it
 * in caller-supplied per-item lists when they are present, and animates this view's height between
 * the collapsed and full heights. Rebinding through the list-taking setText restores an item's
 * state and cancels a running animation.
 */
package com.jaltetec.didgah.common.ui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.i_2;
import androidx.annotation.Nullable;

import com.google.android.material.navigation.b_2;

import app.dialog.HeightAnimationListener;
import app.dialog.LocationType;

import java.util.List;

import app.res.Drawables;
import app.res.Ids;
import app.res.Layouts;
import app.res.Strings;
import app.res.Styleables;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener
{
    public static final int INITIAL_VALUE = 0;
    /**
     * Posted to the text view at the end of a full measuring pass in onMeasure, so it runs after
     * that layout pass.
     */
    public final i_2 expandRunnable = new i_2(23, this);
    public TextView textView;
    /**
     * Line limit in the collapsed state, read from the maxCollapsedLines attribute, with 8 when
     * the attribute is absent.
     */
    public int maxCollapsedLines;
    public int defaultIndent;
    /**
     * Full height of the text lines plus the text view's top and bottom compound padding. It is
     * set in onMeasure only when the text exceeds maxCollapsedLines, and onClick uses it to
     * compute the expanded height.
     */
    public int expandedHeightOffset;
    /**
     * Values 0, 1 and 2 place the toggle at START, CENTER_HORIZONTAL and END. The default is 2,
     * and any other value leaves the layout params' gravity unset.
     */
    public int drawableGravity;
    public float contentTextSize;
    public float lineSpacingMultiplier;
    public String expandText, collapseText;
    public Drawable expandDrawable, collapseDrawable;
    public TextView expandCollapseView;
    /**
     * Current state; it drives the toggle label and icon and decides whether onMeasure clips the
     * text.
     */
    public boolean isExpanded;
    /**
     * Set by setText so that the next onMeasure reruns the line counting; cleared at the start of
     * that pass so later measures are plain.
     */
    public boolean needsMeasure;
    /**
     * Returned by onInterceptTouchEvent. onClick sets it to true before starting a height
     * animation, and from then on this view takes touch events away from its children.
     */
    public boolean interceptTouch;
    /**
     * Caller-owned per-item lists indexed by itemIndex, given by the list-taking setText. onClick
     * writes the new expanded flag and the collapsed height back into them so that a rebound item
     * can restore its state.
     */
    public List expandedStates;
    public List collapsedHeights;
    public int itemIndex;
    /**
     * Measured height of the whole view in the collapsed state, either recorded in onMeasure or
     * restored from collapsedHeights; the collapse animation ends at this height.
     */
    public int collapsedHeight;
    // Space between the text view's bottom and this view's bottom, kept while the height animates.
    public int textBottomMargin;
    // The running height animation, cancelled when the view is rebound to another item.
    public AnimatorSet heightAnimator;

    public ExpandableTextView(Context context) {
        this(context, null);
        // No inflation follows this constructor, so the child views are looked up here.
        onFinishInflate();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Inflates the child layout directly into this view; the text and toggle views are looked
        // up later in onFinishInflate.
        LayoutInflater.from(context).inflate(Layouts.expandable_textview, this, true);
        // Goes through the setOrientation override, which rejects HORIZONTAL.
        setOrientation(VERTICAL);

        // Stays hidden until setText receives non-null text.
        setVisibility(GONE);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, Styleables.ExpandableTextView);
        maxCollapsedLines = ta.getInt(Styleables.ExpandableTextView_maxCollapsedLines, 8);
        ta.getInt(Styleables.ExpandableTextView_animDuration, 500);
        contentTextSize = ta.getDimension(Styleables.ExpandableTextView_contentTextSize, 12F);
        lineSpacingMultiplier = ta.getFloat(Styleables.ExpandableTextView_contentLineSpacingMultiplier, 1.0f);
        expandDrawable = ta.getDrawable(Styleables.ExpandableTextView_expandDrawable);
        collapseDrawable = ta.getDrawable(Styleables.ExpandableTextView_collapseDrawable);
        drawableGravity = ta.getInt(Styleables.ExpandableTextView_DrawableAndTextGravity, 2);
        expandText = ta.getString(Styleables.ExpandableTextView_expandText);
        collapseText = ta.getString(Styleables.ExpandableTextView_collapseText);

        // Drawables or strings missing from the attributes fall back to the arrow-down and
        // arrow-up icons and the expand and collapse title strings.
        if (this.expandDrawable == null) {
            this.expandDrawable = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), Drawables.ic_arrow_down,
                    getContext().getTheme());
        }
        if (this.collapseDrawable == null) {
            this.collapseDrawable = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), Drawables.ic_arrow_up,
                    getContext().getTheme());
        }

        if (this.expandText == null) {
            this.expandText = getContext().getString(Strings.expand_title);
        }
        if (this.collapseText == null) {
            this.collapseText = getContext().getString(Strings.collapsed_title);
        }

        ta.recycle();
    }

    public void setOnExpandStateChangeListener(LocationType listener) {
    }

    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        } else {
            super.setOrientation(orientation);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(Ids.expandable_text);
        textView.setTextSize(contentTextSize);
        textView.setLineSpacing(0.0f, lineSpacingMultiplier);
        // The text itself is also a click target, so tapping it toggles the same way as tapping
        // the toggle view.
        textView.setOnClickListener(this);

        expandCollapseView = findViewById(Ids.expand_collapse);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (drawableGravity == 0) {
            layoutParams.gravity = Gravity.START;
        } else if (drawableGravity == 1) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else if (drawableGravity == 2) {
            layoutParams.gravity = Gravity.END;
        }
        expandCollapseView.setLayoutParams(layoutParams);
        // Label and icon reflect the state at inflation time; the icon sits on the start side with
        // 10 px padding.
        expandCollapseView.setText(isExpanded ? collapseText : expandText);
        expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(isExpanded ? collapseDrawable : expandDrawable, null, null, null);
        expandCollapseView.setCompoundDrawablePadding(10);
        expandCollapseView.setOnClickListener(this);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouch;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures plainly unless setText flagged this view and it is not GONE.
        if (!needsMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            needsMeasure = false;
            // First pass: with the toggle hidden and no line limit, getLineCount reports the full
            // number of lines in the text.
            expandCollapseView.setVisibility(GONE);
            textView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Text of more than one line removes this view's bottom padding.
            if (textView.getLineCount() > 1) {
                setPaddingRelative(getPaddingStart(), getPaddingTop(), getPaddingEnd(), 0);
            }
            // Text within the limit leaves the toggle hidden, which also makes onClick return
            // without doing anything.
            if (textView.getLineCount() <= maxCollapsedLines) {
                return;
            }

            int lineCount = textView.getLineCount();
            // getLineTop at index lineCount is the bottom of the last line, so this is the total
            // height of all lines; for example, 12 lines of 40 px give 480.
            int lineHeight = textView.getLayout().getLineTop(textView.getLineCount());
            int viewHeight1 = lineHeight / lineCount;

            // full height of the text, used as the target height when expanding
            expandedHeightOffset = lineHeight + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();

            // Second pass: the text is clipped only when collapsed, the toggle is shown, and the
            // view is measured again so the measured height includes the toggle.
            if (!isExpanded) {
                textView.setMaxLines(maxCollapsedLines);
            }
            expandCollapseView.setVisibility(VISIBLE);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Only a collapsed measure gives a valid collapsed height; an expanded item keeps the
            // value restored from collapsedHeights.
            if (!isExpanded) {
                collapsedHeight = getMeasuredHeight();
            }
            textView.post(expandRunnable);
        }
    }

    public void setText(@Nullable CharSequence sequence) {
        // Forces onMeasure to recount lines for the new text. Null hides the whole view, while an
        // empty string keeps it visible.
        needsMeasure = true;
        textView.setText(sequence);
        setVisibility(sequence == null ? GONE : VISIBLE);
    }

    /**
     * Rebinds this view to item itemIndex. Both lists must hold a non-null entry at that index,
     * because the values are unboxed directly, and the view must already have layout params.
     */
    public void setText(@Nullable CharSequence sequence, List<Boolean> expandedStates, List<Integer> collapsedHeights,
                        int itemIndex) {
        this.expandedStates = expandedStates;
        this.collapsedHeights = collapsedHeights;
        this.itemIndex = itemIndex;

        // Cancels a running toggle animation so it stops changing the height once the view shows
        // another item.
        clearAnimation();
        if (heightAnimator != null) heightAnimator.cancel();
        isExpanded = (boolean) expandedStates.get(itemIndex);
        collapsedHeight = (int) collapsedHeights.get(itemIndex);
        expandCollapseView.setText(isExpanded ? collapseText : expandText);
        expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(isExpanded ? collapseDrawable : expandDrawable,
                                                                   null,
                                                                   null,
                                                                   null);
        setText(sequence);
        // Drops any fixed height from the layout params so the new item is measured at its content
        // size.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public CharSequence getText() {
        // Returns an empty string before the child text view has been looked up.
        return textView == null ? "" : textView.getText();
    }

    @Override
    public final void onClick(View view) {
        // Toggles only when onMeasure found more lines than maxCollapsedLines and showed the
        // toggle.
        if (expandCollapseView.getVisibility() != View.VISIBLE) {
            return;
        }

        isExpanded = !isExpanded;
        expandCollapseView.setText(isExpanded ? collapseText : expandText);
        expandCollapseView.setCompoundDrawablesWithIntrinsicBounds(isExpanded ? collapseDrawable : expandDrawable,
                                                                   null,
                                                                   null,
                                                                   null);

        // Saves the state per item so the list-taking setText can restore it; the stored collapsed
        // height is the last one measured while collapsed.
        if (expandedStates != null)
            expandedStates.set(itemIndex, isExpanded);

        if (collapsedHeights != null) {
            collapsedHeights.set(itemIndex, collapsedHeight);
        }

        interceptTouch = true;
        if (isExpanded) {
            // The expanded target grows the view by the difference between the full text height
            // and the text view's current height. For example, a 300 px view with a 260 px text
            // view and a 496 px offset animates to 536 px.
            animateHeight(getHeight(), getHeight() + expandedHeightOffset - textView.getHeight());
        } else {
            animateHeight(getHeight(), collapsedHeight);
        }
    }

    /**
     * Animates integer heights from start to end over 500 ms with an accelerate-decelerate curve.
     * The animator set is kept in heightAnimator so the list-taking setText can cancel it.
     */
    public final void animateHeight(final int start, final int end) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end).setDuration(500);
        valueAnimator.addUpdateListener(new b_2(9, this));

        valueAnimator.addListener(new HeightAnimationListener(this));

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(valueAnimator);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        clearAnimation();
        heightAnimator = animatorSet;
        animatorSet.start();
    }

    public void setTextIsSelectable(final boolean selectable) {
        // Applies to the text view only, so onFinishInflate must have run first.
        textView.setTextIsSelectable(selectable);
    }
}
