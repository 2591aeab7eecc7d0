package app.common;

import com.jaltetec.didgah.organizer.R;

/**
 * String resource ids, as generated in R.
 */
public abstract class StringResources {
    public static final int activity_settings__message_no_log_file = R.string.activity_settings__message_no_log_file;
}
