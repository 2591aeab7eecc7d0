package app.worker;

import androidx.preference.Preference;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.organizer.SettingActivity;

/**
 * Click on the trial version's copy of a setting: the access result decides which dialog the
 * settings screen shows instead of the setting.
 */
public final class AccessClickListener implements Preference.OnPreferenceClickListener {

    public final int kind;
    public final SettingActivity activity;
    public final Configuration.AccessResult accessResult;

    public AccessClickListener(int kind, SettingActivity activity, Configuration.AccessResult accessResult) {
        this.kind = kind;
        this.activity = activity;
        this.accessResult = accessResult;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.handleAccessResult(accessResult);
        return true;
    }
}
