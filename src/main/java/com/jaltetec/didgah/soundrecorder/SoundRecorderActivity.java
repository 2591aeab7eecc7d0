/*
 * Shows the recording screen: it reads the caller, extra data and recording state from the
 * launching intent, shows the record or stop image and, when a recording is already running, a
 * chronometer resumed from the start time passed by the service notification. Clicks go to a
 * RecordButtonListener given the chronometer and button. The screen binds to the recorder service
 * between onStart and onStop and posts updateRunnable on its handler at each focus change,
 * removing it in onDestroy. The static activeInstance lets the service finish this screen when
 * recording stops.
 */
package com.jaltetec.didgah.soundrecorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Chronometer;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jaltetec.didgah.organizer.R;

import java.io.Serializable;
import java.util.Locale;

import recorder.PollingTask;
import recorder.RecordButtonListener;
import recorder.RecorderBinder;
import recorder.RecorderConnection;

public class SoundRecorderActivity extends AppCompatActivity {

    public boolean isRecording;
    public String fileName;
    public Serializable extraData;
    public String callerClassName;
    public RecorderBinder binder;
    public SoundVisualizerView visualizerView;
    public final Handler handler;
    public final PollingTask updateRunnable;
    public final RecorderConnection serviceConnection;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
     * newer instance created before an older one is destroyed stays registered.
     */
    public static SoundRecorderActivity activeInstance = null;

    public RecorderForegroundService service;
    /**
     * Guards the unbindService call in onStop, which is made only while this is true.
     */
    public boolean bound = false;

    public SoundRecorderActivity() {
        handler = new Handler();
        updateRunnable = new PollingTask(0, this);
        serviceConnection = new RecorderConnection(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_recorder);

        activeInstance = SoundRecorderActivity.this;

        visualizerView = findViewById(R.id.activity_sound_recorder__view_visualizer);
        final ImageButton recordButton = findViewById(R.id.activity_sound_recorder__button_record);

        Chronometer mVisualChronometer = findViewById(R.id.activity_sound_recorder__chronometer);

        Toolbar toolbar = findViewById(R.id.activity_sound_recorder__toolbar);
        setSupportActionBar(toolbar);

        setTitle(R.string.activity_sound_recorder__sound_record);

        Intent intent = getIntent();
        extraData = intent.getSerializableExtra("key_extra_data");
        callerClassName = intent.getStringExtra("key_caller_class_name");
        isRecording = intent.getBooleanExtra("key_is_recording", false);

        // The English locale keeps the chronometer digits Latin whatever the device language.
        mVisualChronometer.setTextLocale(Locale.ENGLISH);

        if (isRecording) {
            recordButton.setImageResource(R.drawable.ic_stop_button);
            // The base is an elapsedRealtime value from the service, so the time counts from the
            // recording's real start, not from when this screen opened.
            mVisualChronometer.setBase(intent.getLongExtra("key_start_time", 0L));
            mVisualChronometer.start();
        } else {
            recordButton.setImageResource(R.drawable.ic_rec_button);
        }

        recordButton.setOnClickListener(new RecordButtonListener(this, mVisualChronometer, recordButton));
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent intent = new Intent(this, RecorderForegroundService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, and that creation runs its
        // onCreate, which resets isRecording to false.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbind from the service. This signals to the system that this client
        // is no longer using the service.
        if (bound) {
            unbindService(serviceConnection);
            bound = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending run of updateRunnable so it cannot run against this destroyed
        // activity.
        handler.removeCallbacks(updateRunnable);
        if (activeInstance == this) {
            activeInstance = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Posted on every focus change, both gained and lost.
        handler.post(updateRunnable);
    }
}
