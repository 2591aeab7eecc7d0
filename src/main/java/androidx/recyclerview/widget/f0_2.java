package androidx.recyclerview.widget;

import android.graphics.Canvas;

/**
 * ItemTouchHelper.Callback under its minified name: getMovementFlags hands on to e, onChildDraw to
 * f. The app's callback only swipes to reveal, so rows never move and a finished swipe does nothing.
 */
public abstract class f0_2 extends ItemTouchHelper.Callback {

    /** getMovementFlags */
    public abstract int e(b2_2 holder);

    /** onChildDraw */
    public void f(Canvas c, RecyclerView recyclerView, b2_2 holder, float dX, float dY, boolean isCurrentlyActive) {
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        return e((b2_2) holder);
    }

    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder holder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        f(c, recyclerView, (b2_2) holder, dX, dY, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    }
}
