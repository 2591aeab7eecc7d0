/*
 * Carries a reference to RecorderForegroundService so that a client holding this binder can reach
 * that service object directly.
 */
package recorder;

import android.os.Binder;

import com.jaltetec.didgah.soundrecorder.RecorderForegroundService;

public final class RecorderBinder extends Binder {
    public final RecorderForegroundService service;


    public RecorderBinder(RecorderForegroundService service) {
        super();
        this.service = service;
    }
}
