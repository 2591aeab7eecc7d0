// Stand-in for the date/time picker library's radial time picker layout (no registry serves it);
// only the members UiTask reads.
package com.jaltetec.datetimepicker.time;

import android.content.Context;
import android.widget.FrameLayout;

public class RadialPickerLayout extends FrameLayout {
    public AmPmCirclesView amPmCirclesView;
    public int amOrPmPressed;

    public RadialPickerLayout(Context context) {
        super(context);
    }
}
