/*
 * Copies string resource ids from R for the voice recorder title, the expand and collapse labels,
 * dialog button titles, download results, permission names and a progress dialog title.
 */
package app.res;

import com.jaltetec.didgah.organizer.R;

/**
 * String resource ids, as generated in R.
 */
public abstract class Strings {
    public static final int activity_voice_recorder__title = R.string.activity_voice_recorder__title;
    public static final int collapsed_title = R.string.collapsed_title;
    public static final int dialog__negative_button_title_return = R.string.dialog__negative_button_title_return;
    public static final int dialog_fragment_permission_rational__button_positive_title = R.string.dialog_fragment_permission_rational__button_positive_title;
    /**
     * The finished-failed, finished-successful and open-error ids cover the outcomes of a file
     * download. Like every field here, they are plain ints that must be resolved through a Context
     * to get text.
     */
    public static final int download_file_finished_failed = R.string.download_file_finished_failed;
    public static final int download_file_finished_successful = R.string.download_file_finished_successful;
    public static final int download_file_open_error = R.string.download_file_open_error;
    public static final int expand_title = R.string.expand_title;
    public static final int fragment_permission__denied_permission_message = R.string.fragment_permission__denied_permission_message;
    /**
     * These six permission ids each name one permission, from calendar through microphone, for the
     * texts shown around a permission request.
     */
    public static final int fragment_permission__permission_calendar = R.string.fragment_permission__permission_calendar;
    public static final int fragment_permission__permission_camera = R.string.fragment_permission__permission_camera;
    public static final int fragment_permission__permission_external_storage = R.string.fragment_permission__permission_external_storage;
    public static final int fragment_permission__permission_internal_storage = R.string.fragment_permission__permission_internal_storage;
    public static final int fragment_permission__permission_location = R.string.fragment_permission__permission_location;
    public static final int fragment_permission__permission_microphone = R.string.fragment_permission__permission_microphone;
    public static final int progress_dialog_title = R.string.progress_dialog_title;
}
