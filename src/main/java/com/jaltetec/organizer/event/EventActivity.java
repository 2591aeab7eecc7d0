package com.jaltetec.organizer.event;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.organizer.R;

import app.event.attendee.CalendarEvent;

import app.jalreto.EventType;
import app.jalreto.Jalreto;

/**
 * Hosts one of three screens, chosen by the "mode" intent extra: the add/edit form, the detail
 * view for a Jalreto event, or the detail view for a plain event.
 */
public class EventActivity extends BaseActivity
{
    public CalendarEvent event;

    @Override
    public final void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_event);
        if (savedInstanceState == null)
        {
            // If "mode" is missing it reads as -1, which matches no case, so no fragment is added.
            int mode = getIntent().getIntExtra ("mode", -1);

            event = (CalendarEvent) getIntent().getSerializableExtra ("event");

            // Jalreto events get their own title string; every other event, including a null
            // one, gets the generic title.
            int title = event instanceof Jalreto ? R.string.fragment_didgah_event_detail__title :
                    R.string.fragment_event_detail__title;
            setTitle (title);

            // -1 means no date was given. The add/edit form then starts from the current time.
            long date = getIntent().getLongExtra ("date", -1l);
            // mode 0: edit, 1: new, 2: detail
            switch (mode)
            {
                // Edit and new both use the same form; the mode value is passed to it unchanged.
                case 0:
                case 1:
                    // Defaults to 0 when the caller gives no "view" extra.
                    int view = getIntent().getIntExtra ("view", 0);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                    Fragment detail = new AddOrEditEventFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt ("mode", mode);
                    bundle.putLong ("date", date);
                    bundle.putSerializable ("event", event);
                    bundle.putInt ("view", view);
                    detail.setArguments (bundle);

                    transaction.replace (R.id.container, detail, null);
                    transaction.commit ();
                    break;
                case 2:
                    boolean isFromInvitation = getIntent().getBooleanExtra("key_from_invitation", false);
                    boolean showRecurrence = getIntent().getBooleanExtra("key_show_recurrence", false);

                    FragmentTransaction transaction1;
                    // Only the Jalreto detail fragment is added with the "detail" tag. This
                    // branch returns, which also ends onCreate, just as the break below does.
                    if (event instanceof Jalreto)
                    {
                        transaction1 = getSupportFragmentManager().beginTransaction();
                        transaction1.replace (R.id.container,
                                DidgahEventDetailFragment.newInstance((Jalreto) event, isFromInvitation, showRecurrence, false,
                                        (EventType) getIntent().getSerializableExtra("key_recurrence_mode")), "detail");
                        transaction1.commit ();
                        return;
                    }
                    transaction1 = getSupportFragmentManager().beginTransaction();
                    transaction1.replace (R.id.container, EventDetailFragment.newInstance(event, false), null);
                    transaction1.commit ();
                    break;
            }
        }
    }
}
