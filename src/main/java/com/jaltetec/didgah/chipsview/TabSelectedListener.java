/*
 * Reacts to tab selection for one of two hosts chosen by kind. With kind 0 the host is a
 * SelectTokenFragment, whose search field visibility is set for the chosen list. Otherwise it is a
 * ViewPager, which moves to the selected tab's position. Unselect and reselect are ignored.
 */
package com.jaltetec.didgah.chipsview;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener
{
    // Selects which host this shared listener serves.
    public final int kind;
    public final Object target;

    public TabSelectedListener(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override public final void onTabSelected(TabLayout.Tab tab)
    {
        switch(this.kind)
        {
        case 0:
            {
                int tabPosition = tab.getPosition();
                SelectTokenFragment _this = (SelectTokenFragment) this.target;
                // The single-list check comes first, so when both indices are 0 the single rule
                // applies. The search field is hidden on the group tab and on an empty single tab.
                if(tabPosition == _this.singleTabIndex)
                {
                    _this.searchViewContainer.setVisibility(_this.singleItems.isEmpty() ? View.GONE : View.VISIBLE);
                }
                else if(tabPosition == _this.groupTabIndex)
                {
                    _this.searchViewContainer.setVisibility(View.GONE);
                }
                return;
            }
        default:
            ((ViewPager) this.target).setCurrentItem(tab.getPosition());
            return;
        }
    }

    @Override public final void onTabUnselected(TabLayout.Tab tab)
    {
    }

    @Override public final void onTabReselected(TabLayout.Tab tab)
    {
    }
}
