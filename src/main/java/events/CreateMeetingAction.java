package events;

import android.content.Intent;

import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.jalreto.create.CreateOrEditJalretoActivity;

import util.Callback;

/**
 * Opens the new-meeting screen once the create-meeting access is granted. A start time of -1
 * leaves the time to the screen. The result comes back as request code 6.
 */
public final class CreateMeetingAction implements Callback {

    public final MainActivity activity;
    public final long startMillis;
    public final int kind;

    public CreateMeetingAction(MainActivity activity, long startMillis, int kind) {
        this.activity = activity;
        this.startMillis = startMillis;
        this.kind = kind;
    }

    @Override
    public void execute() {
        Intent intent = new Intent(activity, CreateOrEditJalretoActivity.class);
        intent.putExtra("key_start_date_time", startMillis);
        activity.startActivityForResult(intent, 6);
    }
}
