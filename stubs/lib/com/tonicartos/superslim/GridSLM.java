// Stand-in for com.tonicartos.superslim.GridSLM (SuperSLiM's grid section), which no registry this
// build reaches serves. Only its LayoutParams are used; the stand-in LayoutManager keeps them but
// lays every row out full width.
package com.tonicartos.superslim;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class GridSLM {

    /**
     * Section parameters of a row: f = columns spanned, i = header sticky, j = header row,
     * l = section kind, m = first position of the section, p = column width.
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {

        public int f = 1;
        public boolean i;
        public boolean j;
        public int l;
        public int m = -1;
        public int p = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                LayoutParams other = (LayoutParams) source;
                f = other.f;
                i = other.i;
                j = other.j;
                l = other.l;
                m = other.m;
                p = other.p;
            }
        }

        /** Whether the header fills the width (true) or wraps its content. */
        public boolean c() {
            return width == MATCH_PARENT;
        }

        /** from: the parameters of a row, kept or copied from its current ones. */
        public static LayoutParams e(ViewGroup.LayoutParams params) {
            if (params == null)
                return new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            return params instanceof LayoutParams ? (LayoutParams) params : new LayoutParams(params);
        }
    }
}
