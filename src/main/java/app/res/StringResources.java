/*
 * Copies from R the string resource ids for file sizes in each unit, a calculating placeholder,
 * and a message about an invalid file size.
 */
package app.res;

import com.jaltetec.didgah.organizer.R;

/**
 * String resource ids, as generated in R.
 */
public abstract class StringResources {
    /**
     * Each value is a resource id, not the text itself; the text comes from resolving the id
     * through a Context or Resources.
     */
    public static final int file_size_byte = R.string.file_size_byte;
    public static final int file_size_calculating = R.string.file_size_calculating;
    public static final int file_size_gb = R.string.file_size_gb;
    public static final int file_size_kb = R.string.file_size_kb;
    public static final int file_size_mb = R.string.file_size_mb;
    public static final int fragment_draft_send__message_invalid_file_size = R.string.fragment_draft_send__message_invalid_file_size;
}
