package app.systemjob;

import android.app.job.JobParameters;
import android.net.Uri;

/**
 * Reads the content triggers of a started job.
 */
public abstract class TriggerCompat
{
    public static String[] getTriggeredAuthorities(JobParameters params) {
        // Null when the job was not started by a content change.
        return params.getTriggeredContentAuthorities();
    }

    public static Uri[] getTriggeredUris(JobParameters params) {
        return params.getTriggeredContentUris();
    }
}
