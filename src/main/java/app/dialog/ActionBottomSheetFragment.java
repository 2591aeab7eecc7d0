/*
 * Shows a list of actions in a bottom sheet, as a single column or as a grid depending on
 * columnCount. Callers set header, columnCount, actions and wrapContent before the view is built.
 * The view-building method inflates the layout, keeps rootView, headerView and actionsList in
 * fields, styles the header and attaches an adapter built with this fragment. The dialog-creating
 * method installs a kind-0 DialogShowListener, which reads those same fields on show to work out
 * the sheet's peek height.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.organizer.calendar.CalendarListAdapter;

import java.util.ArrayList;

import app.R;

public class ActionBottomSheetFragment extends o7.e_2 {

    public String header;
    public int columnCount;
    public AddFileBottomSheetFragment sourceFragment;
    public boolean wrapContent;
    public RecyclerView actionsList;
    public View rootView;
    public TextView headerView;
    public ArrayList actions;

    @Override
    public final void N(Bundle savedInstanceState) {
        super.N(savedInstanceState);
        this.n0();
    }

    @Override
    public final View P(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // rootView, headerView and actionsList are kept in fields because DialogShowListener
        // measures their heights when the sheet is shown.
        rootView = View.inflate(this.x(), R.layout.dialog_action_bottom_sheet, null);

        headerView = rootView.findViewById(R.id.dialog_action_bottom_sheet__text_view_header);

        actionsList = rootView.findViewById(R.id.dialog_action_bottom_sheet__recycler_view_actions);

        updateHeader();

        if (actionsList != null) {
            // A columnCount of 1, 0 or a negative value falls back to a vertical list. A value of
            // 2 or more gives a grid with that many spans, as createDefaultActions does with 2.
            if (columnCount <= 1) {
                actionsList.setLayoutManager(new LinearLayoutManager(x()));
            } else {
                actionsList.setLayoutManager(new GridLayoutManager(x(), columnCount));
            }

            actionsList.setHasFixedSize(true);
        }

        CalendarListAdapter actionsListAdapter = new CalendarListAdapter(3, this);
        actionsList.setAdapter(actionsListAdapter);

        return rootView;
    }

    @Override
    public final void R() {
        // When a dialog exists and B() returns true, its dismiss message is cleared before the
        // superclass call. This matches what ProgressDialogFragment does for a retained instance.
        if (getDialog() != null && this.B()) {
            getDialog().setDismissMessage(null);
        }
        super.R();
    }

    @Override
    public final Dialog u0(Bundle bundle) {
        com.google.android.material.bottomsheet.BottomSheetDialog dialog = (com.google.android.material.bottomsheet.BottomSheetDialog) super.u0(bundle);
        // Kind 0 makes the listener cast this fragment and size the sheet's peek height from its
        // views.
        dialog.setOnShowListener(new DialogShowListener(0, this));
        return dialog;
    }

    public final void updateHeader() {
        // Returns early while the view has not been built, so the header can be styled again after
        // header or columnCount change.
        if (headerView == null) {
            return;
        }

        // The header style follows the list layout: 12sp and start-aligned for one column, 14sp
        // and centred for a grid.
        if (columnCount <= 1) {
            headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            headerView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            headerView.setGravity(Gravity.CENTER);
        }

        headerView.setText(header);
        // A null or empty header is hidden with GONE, so it takes no space in the sheet.
        headerView.setVisibility(!TextUtils.isEmpty(header) ? View.VISIBLE : View.GONE);
    }
}
