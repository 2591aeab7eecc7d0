package resources;

import com.jaltetec.didgah.organizer.R;

/**
 * String resource ids, as generated in R.
 */
public abstract class Strings {
    public static final int activity_settings__message_create_zip_error = R.string.activity_settings__message_create_zip_error;
}
