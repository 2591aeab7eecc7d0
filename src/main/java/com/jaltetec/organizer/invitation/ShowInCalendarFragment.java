/*
 * Shows a CalendarEvent in a ViewPager created in code, with the page count taken from the event's
 * day count. The starting page comes from the host ShowInCalendarActivity's savedState, so this
 * fragment only works inside that activity.
 */
package com.jaltetec.organizer.invitation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.jaltetec.didgah.chipsview.TokenPagerAdapter;
import com.jaltetec.didgah.common.ui.PermissionFragment;
import com.jaltetec.didgah.organizer.R;

import app.event.attendee.CalendarEvent;

public class ShowInCalendarFragment extends PermissionFragment {

    public int pageCount;
    public CalendarEvent eventDetail;
    public ViewPager viewPager;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.eventDetail = (CalendarEvent) arguments.getSerializable("key_event_detail");
        }
        // A missing event gives pageCount 0. For a three-day event pageCount is 3, so a fresh
        // start with no saved position selects item 3 in a right-to-left locale and item 0
        // otherwise.
        this.pageCount = this.eventDetail == null ? 0 : this.eventDetail.getDayCount();

        // A new pager is built on every call. The page shown is restored from the activity's saved
        // bundle, not from view state.
        this.viewPager = new ViewPager(this.requireActivity());
        this.viewPager.setAdapter(new TokenPagerAdapter(2, this));
        // right-to-left locales start from the other end of the pages
        this.viewPager.setCurrentItem(((ShowInCalendarActivity) this.requireActivity()).savedState
                .getInt("key_last_selected_page_position",
                        this.getResources().getBoolean(R.bool.locale_is_rtl) ? this.pageCount : 0));
        return this.viewPager;
    }

    /**
     * Permission grants are ignored here.
     */
    @Override
    public final void onPermissionsGranted(int requestCode, String[] permissions) {
    }
}
