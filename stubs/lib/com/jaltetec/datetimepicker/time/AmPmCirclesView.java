// Stand-in for the date/time picker library's AM/PM circles view (no registry serves it); only the
// members UiTask calls.
package com.jaltetec.datetimepicker.time;

import android.content.Context;
import android.view.View;

public class AmPmCirclesView extends View {
    public int amOrPmPressed;

    public AmPmCirclesView(Context context) {
        super(context);
    }

    public void setAmOrPmPressed(int pressed) {
        amOrPmPressed = pressed;
    }
}
