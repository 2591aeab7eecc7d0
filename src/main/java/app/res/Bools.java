package app.res;

import com.jaltetec.didgah.organizer.R;

/**
 * Bool resource ids, as generated in R.
 */
public abstract class Bools {
    public static final int device_is_tablet = R.bool.device_is_tablet;
    public static final int locale_is_rtl = R.bool.locale_is_rtl;
}
