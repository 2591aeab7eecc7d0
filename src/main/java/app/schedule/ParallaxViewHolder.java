/*
 * Holds an item view with a title text view, a relative-layout container and a parallax image
 * view, all left null by the constructor for other code to assign; clicks do nothing.
 */
package app.schedule;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.organizer.schedule.ParallaxImageView;

public final class ParallaxViewHolder extends androidx.recyclerview.widget.b2_2 implements View.OnClickListener, ParallaxListener {

    public TextView titleText;
    public RelativeLayout container;
    public ParallaxImageView parallaxImage;

    public ParallaxViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void onClick(View v) {
        // do nothing
    }
}
