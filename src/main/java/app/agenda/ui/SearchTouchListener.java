/*
 * Touch handler whose type picks one of two modes.
 */
package app.agenda.ui;

import android.view.MotionEvent;
import android.view.View;

public final class SearchTouchListener

        implements View.OnTouchListener {

    public final int type;

    public SearchTouchListener(int type) {

        this.type = type;

    }

    @Override

    public final boolean onTouch(View v, MotionEvent event) {

        switch (type) {

            case 0: {

                // Type 0 stops parent views from intercepting this gesture but returns false, so
                // the view still handles the touch itself; every other type consumes all touches.
                v.getParent().requestDisallowInterceptTouchEvent(true);

                return false;

            }

            default: {

                // consume every touch
                return true;

            }

        }

    }

}
