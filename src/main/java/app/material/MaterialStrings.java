/*
 * Re-exports the generated ids of three date picker strings about invalid input, so this package
 * reads them without the app's R.
 */
package app.material;

import com.jaltetec.didgah.organizer.R;

/**
 * Material date picker strings, as generated in R.
 */
public abstract class MaterialStrings {
    public static final int mtrl_picker_invalid_format = R.string.mtrl_picker_invalid_format;
    public static final int mtrl_picker_invalid_format_use = R.string.mtrl_picker_invalid_format_use;
    public static final int mtrl_picker_invalid_format_example = R.string.mtrl_picker_invalid_format_example;
}
