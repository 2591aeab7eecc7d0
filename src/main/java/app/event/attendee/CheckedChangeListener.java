/*
 * Reacts to an all-day switch by hiding the time controls when it turns on and showing them when
 * it turns off, then refreshing the form's date or duration display. The kind given at
 * construction decides which fragment target is cast to.
 */
package app.event.attendee;

import android.view.View;
import android.widget.CompoundButton;

import com.jaltetec.organizer.event.AddOrEditEventFragment;
import com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment;

import app.galrador.Logger2;
import dates.CalendarException;

/**
 * All-day switch of a form: kind 0 the event form, 1 the meeting form. All-day hides the time
 * fields.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final int visibility = isChecked ? View.GONE : View.VISIBLE;
        // Any kind other than 0 is treated as the meeting form, so target must be the fragment
        // that matches kind or the cast throws.
        if (kind == 0) {
            final AddOrEditEventFragment fragment = (AddOrEditEventFragment) target;
            fragment.event.allDay = isChecked;
            fragment.startTimeView.setVisibility(visibility);
            fragment.endTimeView.setVisibility(visibility);
            try {
                // allDay is set before this refresh so the redrawn dates use it; a
                // CalendarException is only logged, and the visibility change stays.
                fragment.updateDateTimeViews();
            } catch (CalendarException e) {
                Logger2.getInstance().logError("AddOrEditEventFragment", e);
            }
            return;
        }
        final CreateJalretoDetailFragment fragment = (CreateJalretoDetailFragment) target;
        fragment.timeButtonsGroup.setVisibility(visibility);
        fragment.updateDurationText();
    }
}
