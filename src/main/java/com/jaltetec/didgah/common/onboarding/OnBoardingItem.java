/*
 * Serializable data for one onboarding row, so lists of it can travel in fragment arguments; order
 * sets the sort in OnBoardingComparator.
 */
package com.jaltetec.didgah.common.onboarding;

import account.SubscriptionType;

import java.io.Serializable;

public final class OnBoardingItem implements Serializable
{
    public int id;
    public int index;
    public int order;
    public String title;
    public String description;
    public SubscriptionType media;
    public boolean hasLinks;
}
