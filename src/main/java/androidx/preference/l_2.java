package androidx.preference;

/** Preference.OnPreferenceClickListener under its minified name; onPreferenceClick hands on to c. */
public interface l_2 extends Preference.OnPreferenceClickListener {

    /** onPreferenceClick */
    boolean c(Preference preference);

    @Override
    default boolean onPreferenceClick(Preference preference) {
        return c(preference);
    }
}
