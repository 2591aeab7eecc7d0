package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.v_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import provider.ContentContract;

import dates.CalendarType;

public class BaseFragment extends v_2 implements LifecycleObserver
{
    public CalendarType calendarType;

    @Override
    public void M(Context context)
    {
        super.M(context);
        // Observe the host activity's lifecycle
        this.f0().getLifecycle().addObserver(this);
    }

    @Override
    public void N(Bundle savedInstanceState)
    {
        super.N(savedInstanceState);

        try
        {
            // Any failure leaves calendarType null, so readers must handle null.
            calendarType = ContentContract.create(this.v());
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Runs on the ON_CREATE lifecycle event and undoes the registration made in M.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onActivityCreated()
    {
        // Stop observing once the host activity has been created
        if (v() != null)
            v().getLifecycle().removeObserver(this);
    }
}
