/*
 * Copies the ids of the five on-boarding and trial on-boarding layouts out of R, so callers can
 * reach them through this class.
 */
package config;

import com.jaltetec.didgah.organizer.R;

/**
 * Layout ids of the data-bound layouts, as generated in R.
 */
public abstract class LayoutIds {
    public static final int fragment_on_boarding = R.layout.fragment_on_boarding;
    public static final int list_item_on_boarding = R.layout.list_item_on_boarding;
    public static final int list_item_trial_on_boarding = R.layout.list_item_trial_on_boarding;
    public static final int list_item_trial_on_boarding_header = R.layout.list_item_trial_on_boarding_header;
    public static final int list_item_trial_on_boarding_subscription_type = R.layout.list_item_trial_on_boarding_subscription_type;
}
