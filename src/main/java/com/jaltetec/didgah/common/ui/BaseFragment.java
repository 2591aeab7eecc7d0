package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import provider.ContentContract;

import dates.CalendarType;

public class BaseFragment extends Fragment implements LifecycleObserver
{
    public CalendarType calendarType;

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // Observe the host activity's lifecycle
        this.requireActivity().getLifecycle().addObserver(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // Any failure leaves calendarType null, so readers must handle null.
            calendarType = ContentContract.create(this.getActivity());
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Runs on the ON_CREATE lifecycle event and undoes the registration made in onAttach.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onActivityCreated()
    {
        // Stop observing once the host activity has been created
        if (getActivity() != null)
            getActivity().getLifecycle().removeObserver(this);
    }
}
