package com.jaltetec.organizer;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.ui.BaseFragment;

import java.util.Calendar;

public abstract class MasterFragment extends BaseFragment {
    public abstract void onLoadContent();

    public Configuration.AccessResult accessResult;

    public boolean isActivityMissing;

    public abstract void reloadEvents();

    public abstract void setRefreshing(boolean refreshing);

    public abstract boolean hasContent();

    public abstract void refreshContent();

    public abstract void setCalendarField(Calendar calendar,int field);

    public abstract long getSelectedMillis();

    @Override
    public final void onStart() {
        // super.Z() runs before onLoadContent(), so subclass loading code already sees the fragment started.
        super.onStart();
        onLoadContent();
    }

    public void setAccessResult(Configuration.AccessResult accessResult) {
        this.accessResult = accessResult;
        // This records whether getActivity() was null at the moment the access result arrived. It
        // is not updated afterwards.
        isActivityMissing = getActivity()==null;
    }

    public abstract void reload();

    public abstract void updateViews();
}
