package recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.jaltetec.didgah.soundrecorder.SoundRecorderActivity;
import com.jaltetec.didgah.soundrecorder.VisualizerDrawTask;

public final class PollingTask implements Runnable {
    public final int kind;

    public final Object target;

    public PollingTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    // kind selects the target type; 0 is the sound recorder screen.
    @Override
    public final void run() {
        switch (kind)
        {
            // Kind 0 expects an activity. A target of the wrong type throws ClassCastException.
            case 0:
                onRecorderPoll((SoundRecorderActivity)target);
                break;
        }
    }

    // Reschedules itself every 70 ms and feeds the current amplitude to the visualizer while recording.
    private void onRecorderPoll(SoundRecorderActivity activity){
        // The task reschedules itself before doing any work, so an exception swallowed below never
        // stops the loop. It keeps running until this runnable is removed from the handler.
        activity.handler.postDelayed(this, 70L);
        try {
            // If the binder is not set yet, this line throws. The exception is swallowed and the
            // next tick retries.
            if (activity.service == null || activity.service.mRecorder == null) {
                activity.service = activity.binder.service;
            }
            if (activity.isRecording) {
                // getMaxAmplitude reports the peak since its previous call, so each value covers
                // roughly one 70 ms tick.
                int maxAmplitude = ((MediaRecorder) activity.service.mRecorder.mediaRecorder).getMaxAmplitude();
                new Handler(Looper.getMainLooper())
                        .post(new VisualizerDrawTask(activity.visualizerView, maxAmplitude));
            }
        } catch (Exception exc) {}
    }

}
