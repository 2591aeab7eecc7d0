/*
 * Adapts either a list of calendars or a pair of string arrays for Android list widgets, and kind
 * decides how getView builds each row. The calendar rows are built in code and check the connected
 * ids stored by g_2 on every bind, so each switch shows the stored state. The spinner rows are
 * left to ArrayAdapter.
 */
package androidx.appcompat.app;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import android.support.v4.media.session.g_2;

import com.jaltetec.organizer.calendar.CalendarInfo;
import com.jaltetec.organizer.calendar.CalendarItemHolder;
import com.jaltetec.organizer.calendar.CalendarSwitchClickListener;

import java.util.List;
import java.util.Set;

/**
 * Two list adapters under one name. (context, calendars): the settings calendar list, one row per
 * calendar with its name in its color and a switch that is on while the calendar is connected;
 * p is the context and q the list, as CalendarSwitchClickListener reads them.
 * (holder, context, values, labels): the attendee presence spinner, showing labels.
 */
public final class e_2 extends ArrayAdapter {
    /**
     * 0 for the calendar list and 1 for the spinner, each set by its own constructor.
     */
    public final int kind;
    public final Object p;
    public final Object q;
    public final Object holder;

    public e_2(Context context, List calendars) {
        super(context, 0, calendars);
        this.kind = 0;
        this.p = context;
        this.q = calendars;
        this.holder = null;
    }

    public e_2(Object holder, Context context, String[] values, String[] labels) {
        super(context, android.R.layout.simple_spinner_item, labels);
        this.kind = 1;
        this.p = context;
        this.q = values;
        this.holder = holder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Kind 1 keeps ArrayAdapter's default row, so a spinner entry shows labels[position].
        if (kind != 0) {
            return super.getView(position, convertView, parent);
        }
        CalendarItemHolder itemHolder;
        // Rows are built once and then recycled, and the tag holder saves finding the title and
        // switch again.
        if (convertView == null) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 16 dp in pixels: at density 2.0 the padding is 32 px on every side.
            int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            itemHolder = new CalendarItemHolder();
            itemHolder.title = new TextView(getContext());
            itemHolder.switchView = new SwitchCompat(getContext());
            // Width 0 with weight 1 gives the title all the space beside the switch.
            row.addView(itemHolder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(itemHolder.switchView);
            row.setTag(itemHolder);
            convertView = row;
        } else {
            itemHolder = (CalendarItemHolder) convertView.getTag();
        }
        CalendarInfo calendar = (CalendarInfo) ((List) q).get(position);
        itemHolder.title.setText(calendar.name);
        // Forces the alpha byte to 0xFF, so a color stored as 0x3366CC still draws opaque as
        // 0xFF3366CC.
        itemHolder.title.setTextColor(calendar.color | 0xFF000000);
        Set<String> connected = g_2.n((Context) p);
        // The ids are stored as decimal strings, so id 7 matches "7". A null set leaves the switch
        // off.
        itemHolder.switchView.setChecked(connected != null && connected.contains(Long.toString(calendar.id)));
        // A new listener on each bind, because a recycled row may now show another position.
        itemHolder.switchView.setOnClickListener(new CalendarSwitchClickListener(this, position));
        return convertView;
    }
}
