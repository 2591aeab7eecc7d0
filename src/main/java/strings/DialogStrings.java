package strings;

import com.jaltetec.didgah.organizer.R;

/**
 * String resource ids, as generated in R.
 */
public abstract class DialogStrings {
    public static final int confirm_loosing_data_after_exit_string = R.string.confirm_loosing_data_after_exit_string;
}
