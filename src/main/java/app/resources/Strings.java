/*
 * Copies R string ids for the changes-history title, the onboarding header, and the settings texts
 * about sharing a log: its preference title, a missing log file message and a share error.
 */
package app.resources;

import com.jaltetec.didgah.organizer.R;

/**
 * String resource ids, as generated in R.
 */
public abstract class Strings {
    public static final int activity_changes_history_title = R.string.activity_changes_history_title;
    public static final int activity_settings__message_no_log_file = R.string.activity_settings__message_no_log_file;
    public static final int activity_settings__message_share_error = R.string.activity_settings__message_share_error;
    public static final int fragment_on_boarding__header = R.string.fragment_on_boarding__header;
    public static final int preference__share_log_title = R.string.preference__share_log_title;
}
