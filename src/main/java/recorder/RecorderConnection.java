/*
 * Records bind state on SoundRecorderActivity. On connect it stores the RecorderBinder and sets
 * bound. On disconnect it clears only bound, so binder keeps pointing at the last service, which
 * PollingTask reads through binder.service.
 */
package recorder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jaltetec.didgah.soundrecorder.SoundRecorderActivity;

public final class RecorderConnection implements ServiceConnection {
    public final SoundRecorderActivity activity;

    public RecorderConnection(SoundRecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder service) {
        // Any IBinder that is not a RecorderBinder throws ClassCastException here.
        this.activity.binder = (RecorderBinder) service;
        this.activity.bound = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.activity.bound = false;
    }
}
