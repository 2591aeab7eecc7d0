/*
 * Toggles recording on the sound recorder screen. The first tap builds a timestamped output path,
 * starts the chronometer and asks RecorderForegroundService to start with that path and start
 * time. A tap while recording asks the service to stop and closes the activity. The activity's
 * isRecording flag picks the branch, and fields on the activity supply the intent extras.
 */
package recorder;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;

import com.jaltetec.didgah.soundrecorder.RecorderForegroundService;
import com.jaltetec.didgah.soundrecorder.SoundRecorderActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class RecordButtonListener implements android.view.View.OnClickListener {
    public final SoundRecorderActivity activity;

    public final Chronometer chronometer;

    public final ImageButton button;


    public RecordButtonListener(SoundRecorderActivity activity, Chronometer chronometer, ImageButton button) {
        this.activity = activity;
        this.chronometer = chronometer;
        this.button = button;
    }


    @Override
    public final void onClick(View view) {
        // isRecording is set only after the start request is sent. The stop branch leaves it true
        // because the activity finishes right away.
        if (!this.activity.isRecording) {
            this.activity.fileName = this.activity.getExternalCacheDir().getAbsolutePath();
            SimpleDateFormat formattedTimestamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            SoundRecorderActivity activity = this.activity;
            // The path is the cache directory, then /rec_, then a 14-digit yyyyMMddHHmmss stamp
            // formatted with US digits, then .aac. It is stored on the activity before the intent
            // is built, so the extra carries the full path.
            activity.fileName += "/rec_" + formattedTimestamp.format(new Date()) + ".aac";
            // The same elapsedRealtime value becomes both the chronometer base, so the display
            // starts from zero, and the key_start_time extra, so the screen and the service count
            // from one instant.
            long start = SystemClock.elapsedRealtime();
            this.chronometer.setBase(start);
            this.chronometer.start();
            Intent intent = new Intent(this.activity, RecorderForegroundService.class);
            intent.putExtra("key_extra_data", this.activity.extraData);
            intent.putExtra("key_caller_class_name", this.activity.callerClassName);
            intent.putExtra("key_destination_file_name", this.activity.fileName);
            intent.putExtra("key_start_time", start);
            intent.setAction("com.jaltetec.organizer.soundrecorder.action.startforeground");
            this.activity.startService(intent);
            this.button.setImageResource(DrawableIds.ic_stop_button);
            this.activity.isRecording = true;
            this.activity.setResult(Activity.RESULT_OK);
        } else {
            Intent stopForegroundIntent = new Intent(this.activity, RecorderForegroundService.class);
            stopForegroundIntent.setAction("com.jaltetec.organizer.soundrecorder.action.stopforeground");
            this.activity.startService(stopForegroundIntent);
            this.activity.finish();
        }
    }
}
