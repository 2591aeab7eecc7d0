/*
 * Holds what is needed to build system jobs: the clock, whether charging is required, and a
 * component name pointing at SystemJobService.
 */
package app.systemjob;

import app.worker.Clock;
import app.worker.LogTagFactory;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

public final class SystemJobInfoConverter
{
    public static final String TAG = LogTagFactory.createTag("SystemJobInfoConverter");
    public final ComponentName     componentName;
    public final boolean           requiresCharging;
    public final Clock clock;

    public SystemJobInfoConverter(Context context, Clock clock, boolean requiresCharging) {
        this.clock = clock;
        // The component is built from the application context, so it names the app's package
        // whatever kind of context the caller passes.
        Context appContext = context.getApplicationContext();
        this.componentName = new ComponentName(appContext, SystemJobService.class);
        this.requiresCharging = requiresCharging;
    }
}
