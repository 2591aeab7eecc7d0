/*
 * Runs a foreground service driven by four intent actions: start builds the object held in
 * mRecorder, stores the destination path, caller class name and extra data, posts an ongoing
 * notification and raises the static isRecording flag; updateid replaces only the extra data;
 * stopforeground finishes the recorder screen and opens the caller activity with the file path,
 * file name and extra data; stopandcancel deletes the file instead. Start must come first, since
 * both stop actions return early while mRecorder is null and otherwise read the fields it set.
 * Bound clients get mBinder.
 */
package com.jaltetec.didgah.soundrecorder;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jaltetec.didgah.organizer.R;

import app.animation.AnimatorOwner;

import java.io.File;
import java.io.Serializable;

import recorder.RecorderBinder;

public class RecorderForegroundService extends Service {

    public final RecorderBinder mBinder;

    public AnimatorOwner mRecorder;
    public String destinationFileName;
    public Serializable extraData;
    public String callerClassName;
    /**
     * Static so other classes can read it without binding; onCreate resets it to false, only the
     * start action sets it true (after startForeground), and both stop actions clear it.
     */
    public static boolean isRecording;

    public RecorderForegroundService() {
        mBinder = new RecorderBinder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRecording = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky service that the system restarts after killing it receives a null intent; with
        // nothing to act on, it stops for this start id and asks not to be restarted.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        String action = intent.getAction();

        if (action.equals("com.jaltetec.organizer.soundrecorder.action.startforeground")) {

            destinationFileName = intent.getStringExtra("key_destination_file_name");

            // Each start action builds a fresh object, replacing any earlier one in mRecorder, and
            // gives it the destination path before its status is switched on below.
            AnimatorOwner recorder = new AnimatorOwner(25, false);
            recorder.extra = null;
            recorder.destinationFileName = destinationFileName;
            mRecorder = recorder;

            extraData = intent.getSerializableExtra("key_extra_data");
            callerClassName = intent.getStringExtra("key_caller_class_name");

            // Without a supplied start time the current elapsedRealtime is used, so a chronometer
            // opened from the notification counts from now.
            long startTime = intent.getLongExtra("key_start_time", SystemClock.elapsedRealtime());


            // Tapping the notification reopens the recorder screen with key_is_recording true,
            // which makes its onCreate show the stop image and resume the chronometer from
            // startTime.
            Intent notificationIntent = new Intent(getApplicationContext(), SoundRecorderActivity.class);
            notificationIntent.putExtra("key_extra_data", extraData);
            notificationIntent.putExtra("key_caller_class_name", callerClassName);
            notificationIntent.putExtra("key_is_recording", true);
            notificationIntent.putExtra("key_start_time", startTime);

            Intent stopRecordingIntent = new Intent(getApplicationContext(), RecorderForegroundService.class);

            stopRecordingIntent.setAction("com.jaltetec.organizer.soundrecorder.action.stopforeground");

            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a
            // new recording's start time and data are used; Android 12 and later require a
            // mutability flag.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent pendingIntentStopRecording = PendingIntent.getService(this, 0, stopRecordingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_mic_black);

            // Android 8 and later show a foreground notification only on a channel that exists.
            NotificationManagerCompat.from(this).createNotificationChannel(new NotificationChannelCompat.Builder("sound_recorder", NotificationManagerCompat.IMPORTANCE_LOW)
                    .setName(getString(R.string.activity_sound_recorder__sound_record)).build());
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "sound_recorder");

            notificationBuilder.setContentTitle(getString(R.string.activity_sound_recorder__on_record));
            notificationBuilder.setTicker(getString(R.string.activity_sound_recorder__on_record));
            notificationBuilder.setContentText(getString(R.string.activity_sound_recorder__click_for_open_sound_recorder));

            notificationBuilder.setSmallIcon(R.drawable.ic_mic_black);

            Bitmap bitmap = Bitmap.createScaledBitmap(icon, 128, 128, false);

            notificationBuilder.setLargeIcon(bitmap);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setOngoing(true);

            // The stop action has an empty label and sends the stopforeground action back to this
            // service.
            notificationBuilder.addAction(R.drawable.ic_action_stop, "", pendingIntentStopRecording);

            // Notification id 101; stopForeground(true) in both stop actions removes this
            // notification.
            startForeground(101, notificationBuilder.build());

            mRecorder.updateMemberStatus(true);
            isRecording = true;
        } else if (action.equals("com.jaltetec.organizer.soundrecorder.action.updateid")) {

            // The notification's content intent keeps the data given at start; only the caller
            // launched on stop sees this newer value.
            extraData = intent.getSerializableExtra("key_extra_data");

        } else if (action.equals("com.jaltetec.organizer.soundrecorder.action.stopforeground")) {

            if (mRecorder == null) {
                stopSelf(startId);
                return START_NOT_STICKY;
            }

            mRecorder.updateMemberStatus(false);

            stopForeground(true);

            // The caller is addressed by class name within this package, as given in the start
            // intent.
            Intent intent1 = new Intent();
            intent1.setComponent(new ComponentName(getPackageName(), callerClassName));

            // activeInstance is null once the recorder screen has been destroyed, so only a screen
            // still open is finished.
            Activity activity = SoundRecorderActivity.activeInstance;
            if (activity != null)
                activity.finish();

            intent1.putExtra("key_extra_data", extraData);
            intent1.putExtra("key_destination_file_path", destinationFileName);
            // Only the last path segment is sent as the name; a destination of dir/rec1.m4a gives
            // rec1.m4a.
            intent1.putExtra("key_destination_file_name", new File(destinationFileName).getName());
            // NEW_TASK is required to start an activity from a service context; SINGLE_TOP reuses
            // the caller if it is already on top of its task.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            startActivity(intent1);

            isRecording = false;
            stopSelf();

        } else if (action.equals("com.jaltetec.organizer.soundrecorder.action.stopandcancel")) {

            if (mRecorder == null) {
                stopSelf(startId);
                return START_NOT_STICKY;
            }

            isRecording = false;

            mRecorder.updateMemberStatus(false);

            stopForeground(true);

            // Cancelling discards the recording by deleting its file, and no caller activity is
            // started.
            new File(destinationFileName).delete();

            stopSelf();
        }


        // Every path that did not return early ends here; START_STICKY lets the system restart the
        // service, which then arrives with the null intent handled above.
        return START_STICKY;
    }
}
