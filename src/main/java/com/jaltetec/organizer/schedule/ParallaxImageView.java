/*
 * Shifts a matrix-scaled image up or down as its list item moves, which gives a parallax effect
 * inside a RecyclerView. updateParallax first calls getValues, which reads the item's and the
 * list's on-screen geometry into the four shared position fields. updateParallaxOffset then turns
 * those fields into a vertical translation of the image matrix. onMeasure repeats this until one
 * pass succeeds, and a pass needs both a drawable and a listener.
 */
package com.jaltetec.organizer.schedule;

import app.listeners.Styleable;
import app.schedule.ParallaxListener;
import app.schedule.ParallaxViewHolder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

public class ParallaxImageView extends AppCompatImageView {

    public ParallaxListener listener;
    public float            parallaxRatio = 3.5f;
    public boolean          needsUpdate   = true;
    /**
     * This field stays -1 until getValues first runs, and so do viewTop, parentHeight and
     * parentTop.
     */
    public int              viewHeight    = -1;
    public int              viewTop       = -1;
    public int              parentHeight  = -1;
    public int              parentTop     = -1;

    public ParallaxImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Reads geometry from the listener's item view, so it runs only after updateParallax has
     * checked getListener. If the item has no parent, all four fields are set to 0.
     */
    private void getValues() {
        RecyclerView.ViewHolder holder = (ParallaxViewHolder) getListener();
        int[] values;
        View itemView = holder.itemView;
        int[] lt = new int[2];
        itemView.getLocationOnScreen(lt);
        if (itemView.getParent() != null) {
            values = new int[4];
            int[] ltP = new int[2];
            ((RecyclerView) itemView.getParent()).getLocationOnScreen(ltP);

            values[0] = itemView.getMeasuredHeight();
            // The item's on-screen top is stored as measured, and
            // updateParallaxOffset uses it as stored.
            values[1] = lt[1];
            values[2] = ((RecyclerView) itemView.getParent()).getMeasuredHeight();
            values[3] = ltP[1];
        } else {
            values = new int[]{0, 0, 0, 0};
        }
        viewHeight = values[0];
        viewTop = values[1];
        parentHeight = values[2];
        parentTop = values[3];
    }

    public final void updateParallaxOffset() {
        // Example: with parentTop 100, parentHeight 1000, viewTop 300, an intrinsic height of 600
        // and viewHeight 400, parentCenterY is 550, difference is 250, elongation is 200,
        // advancement is 250/1000*200*3.5 = 175, and offset is 87.5 - 100 = -12.5.
        float parentCenterY = (parentTop + parentHeight) / 2f;
        float difference = parentCenterY - viewTop;
        float elongation = getDrawable().getIntrinsicHeight() - viewHeight;
        float advancement = difference / parentHeight * elongation * parallaxRatio;

        float offset = advancement / 2f - (elongation / 2f);

        Matrix matrix = getImageMatrix();
        float[] values = new float[9];

        // values[5] is the matrix's current Y translation. Subtracting it makes the resulting Y
        // translation equal offset, rather than adding to the value left by earlier calls.
        matrix.getValues(values);
        matrix.postTranslate(0, offset - values[5]);

        setImageMatrix(matrix);
        invalidate();
    }

    public final synchronized boolean updateParallax() {
        boolean updated = false;

        if (getDrawable() == null) {
            return false;
        }

        if (getListener() != null) {
            getValues();
            updateParallaxOffset();
            updated = true;
        }

        return updated;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // The image matrix set in updateParallaxOffset only takes effect under the MATRIX scale
        // type. Attribute index 0 supplies the ratio, and it defaults to 3.5, like the field.
        setScaleType(ImageView.ScaleType.MATRIX);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ParallaxImageView, 0, 0);
            parallaxRatio = a.getFloat(0, 3.5f);
            a.recycle();
        }
    }

    public ParallaxListener getListener() {
        return listener;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // needsUpdate becomes false after the first successful update, so later measures skip the
        // parallax pass.
        if (needsUpdate)
            needsUpdate = !updateParallax();
    }

    public void setListener(ParallaxListener listener) {
        this.listener = listener;
    }

    public void setParallaxRatio(float parallaxRatio) {
        this.parallaxRatio = parallaxRatio;
    }
}
