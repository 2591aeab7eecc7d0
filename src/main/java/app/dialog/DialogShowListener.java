/*
 * Adjusts a dialog's size and bottom-sheet state at the moment it is shown, depending on kind.
 * Kind 0 derives a peek height from the action sheet's root, list and header heights. Kind 2
 * expands the sheet and takes its peek from the window attributes, and both bottom-sheet kinds
 * switch to wrap-content on landscape tablets. Kind 1 restyles the alert's title and message and
 * then calls applyDialogStyle; other kinds only resize the window.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.R;

/**
 * One show listener serves several dialogs. `kind` decides how `target` is cast: 0 is an
 * ActionBottomSheetFragment, 1 an AlertDialogFragment, 2 another bottom sheet, and any other value the
 * dialog itself. A kind paired with the wrong target throws ClassCastException on show.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final int kind;
    public final Object target;

    public DialogShowListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0: {
                ActionBottomSheetFragment f = (ActionBottomSheetFragment) this.target;
                com.google.android.material.bottomsheet.BottomSheetDialog dialog = (com.google.android.material.bottomsheet.BottomSheetDialog) dialogInterface;
                FrameLayout frameLayout = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(frameLayout);
                    // Half the screen height is the default peek and the upper bound in every
                    // kind-0 case.
                    int screenHeightHalf = f.A().getDisplayMetrics().heightPixels / 2;
                    int peekHeight = screenHeightHalf;
                    if (f.wrapContent) {
                        // A list that fits in half the screen lets the whole root view show.
                        if (f.actionsList.getHeight() <= screenHeightHalf) {
                            peekHeight = f.rootView.getHeight();
                        } else if (f.actions == null || f.actions.isEmpty()) {
                            // With no actions, the peek is the root height capped at half the
                            // screen.
                            peekHeight = Math.min(screenHeightHalf, f.rootView.getHeight());
                        } else {
                            // Peek up to the last row whose bottom still fits in half of the screen
                            int columnCount = (int) Math.ceil((f.actions.size() * 1.0) / f.columnCount);
                            // columnCount here holds the number of rows. For example, 10 actions
                            // in 2 columns give ceil(5.0) = 5 rows, and a 1000 px list then gives
                            // 200 px per row.
                            int itemHeight = f.actionsList.getHeight() / columnCount;
                            // The starting row is how many whole rows fit below the header. With a
                            // half height of 800 and a header of 80, (800 - 80) / 200 = 3.6
                            // truncates to 3.
                            int lastVisibleItemIndex = (int) (((screenHeightHalf - f.headerView.getHeight()) * 1.0) / itemHeight);
                            do {
                                // The probe is the first item of that row, clamped to the last
                                // action. Row 3 gives position 6, whose bottom of 800 plus the 80
                                // header exceeds 800. Row 2 gives position 4 with bottom 600, so
                                // the peek becomes 680. A position with no laid-out view is
                                // skipped.
                                View recyclerViewItem = f.actionsList.getLayoutManager().findViewByPosition(Math.min(f.columnCount * lastVisibleItemIndex, f.actions.size() - 1));
                                if (recyclerViewItem != null) {
                                    int itemPartialVisibleHeight = recyclerViewItem.getBottom();
                                    if (itemPartialVisibleHeight + f.headerView.getHeight() <= screenHeightHalf) {
                                        peekHeight = itemPartialVisibleHeight + f.headerView.getHeight();
                                        break;
                                    }
                                }
                                lastVisibleItemIndex--;
                            } while (lastVisibleItemIndex >= 0);
                        }
                    } else {
                        // Without wrapContent, the peek is the list height capped at half the
                        // screen, plus the header.
                        peekHeight = Math.min(f.actionsList.getHeight(), screenHeightHalf) + f.headerView.getHeight();
                    }
                    behavior.setPeekHeight(peekHeight);
                }
                // On a landscape tablet the window wraps its content in both directions (-2 is
                // WRAP_CONTENT); otherwise the window is left unchanged.
                if (f.A().getBoolean(R.bool.device_is_tablet) && f.A().getBoolean(R.bool.app_is_landscape) && dialog.getWindow() != null) {
                    dialog.getWindow().setLayout(-2, -2);
                    return;
                }
                return;
            }
            case 1: {
                AlertDialogFragment alertDialogFragment = (AlertDialogFragment) this.target;
                TextView textView = alertDialogFragment.alertDialog.findViewById(androidx.appcompat.R.id.alertTitle);
                if (textView != null) {
                    // Unit 2 is SP, so the title becomes 16sp and the message 14sp.
                    textView.setTextSize(2, 16.0f);
                }
                TextView messageTextView = alertDialogFragment.alertDialog.findViewById(android.R.id.message);
                if (messageTextView != null) {
                    messageTextView.setTextSize(2, 14.0f);
                    // The message direction follows the locale_is_rtl resource, not the text's own
                    // characters.
                    messageTextView.setTextDirection(alertDialogFragment.getResources().getBoolean(R.bool.locale_is_rtl) ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
                }
                alertDialogFragment.applyDialogStyle();
                return;
            }
            case 2: {
                o7.e_2 f2 = (o7.e_2) this.target;
                com.google.android.material.bottomsheet.BottomSheetDialog dialog2 = (com.google.android.material.bottomsheet.BottomSheetDialog) dialogInterface;
                FrameLayout frameLayout2 = dialog2.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                if (frameLayout2 != null && dialog2.getWindow() != null) {
                    // State 3 is STATE_EXPANDED; the peek height is taken from the window's layout
                    // attributes.
                    BottomSheetBehavior.from(frameLayout2).setState(3);
                    BottomSheetBehavior.from(frameLayout2).setPeekHeight(dialog2.getWindow().getAttributes().height);
                }
                if (f2.A().getBoolean(R.bool.device_is_tablet) && f2.A().getBoolean(R.bool.app_is_landscape) && dialog2.getWindow() != null) {
                    dialog2.getWindow().setLayout(-2, -2);
                    return;
                }
                return;
            }
            default: {
                // The target itself is cast to ComponentDialog and dialogInterface is ignored. -1
                // makes the window full width (MATCH_PARENT) and -2 wraps its height.
                Dialog dialog3 = (androidx.activity.ComponentDialog) this.target;
                if (dialog3.getWindow() != null) {
                    dialog3.getWindow().setLayout(-1, -2);
                    return;
                }
                return;
            }
        }
    }
}
