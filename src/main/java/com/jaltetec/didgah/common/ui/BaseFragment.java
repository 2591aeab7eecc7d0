package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.v_2;
import androidx.lifecycle.a0_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.r_2;

import provider.ContentContract;

import calendar.CalendarType;

public class BaseFragment extends v_2 implements r_2
{
    public CalendarType accountHelper;

    @Override
    public void M(Context context)
    {
        super.M(context);
        // Observe the host activity's lifecycle
        this.f0().r.a(this);
    }

    @Override
    public void N(Bundle savedInstanceState)
    {
        super.N(savedInstanceState);

        try
        {
            // Any failure leaves accountHelper null, so readers must handle null.
            accountHelper = ContentContract.create(this.v());
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Runs on the ON_CREATE lifecycle event and undoes the registration made in M.
     */
    @a0_2(m_2.ON_CREATE)
    public void onActivityCreated()
    {
        // Stop observing once the host activity has been created
        if (v() != null)
            v().r.f(this);
    }
}
