package app.animation;

import android.database.Cursor;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.invitation.InvitationCallback;
import app.task.ExceptionListener;
import app.task.TaskException;

import com.google.android.material.internal.z_2;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.schedule.ScheduleFragment;

import java.io.IOException;

/**
 * Several small holders under one name, picked by the constructor:
 * (kind, flag): the sound recorder over MediaRecorder, writing AAC to destinationFileName while
 * updateMemberStatus(true) .. updateMemberStatus(false);
 * (kind, dialog, callback): the comment dialog's invitation callback, handing results to callback;
 * (fragment, rootView): a schedule fragment's list, first being its RecyclerView and second the
 * fragment (listView and recyclerView name the same list); of(fragment): its loader manager, whose
 * start(fragment) (re)loads the event cursor.
 */
public final class AnimatorOwner implements LoaderManager.LoaderCallbacks<Cursor>, InvitationCallback
{
    public int kind;
    public Object first;
    public Object second;
    public Object listView;
    public Object recyclerView;
    public Object extra;
    public String destinationFileName;
    public Object mediaRecorder;
    private ScheduleFragment fragment;

    public AnimatorOwner(int kind, boolean started)
    {
        this.kind = kind;
    }

    public AnimatorOwner(int kind, Object first, Object second)
    {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public AnimatorOwner(Object owner, View rootView)
    {
        this.second = owner;
        this.first = rootView.findViewById(R.id.fragment_schedule__recycler_view);
        this.listView = first;
        this.recyclerView = first;
    }

    public AnimatorOwner(Object first)
    {
        this.first = first;
    }

    public static AnimatorOwner of(ScheduleFragment fragment)
    {
        return new AnimatorOwner(LoaderManager.getInstance(fragment));
    }

    public void start(ScheduleFragment fragment)
    {
        this.fragment = fragment;
        ((LoaderManager) first).restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        return fragment.createCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        if (fragment.adapter != null) fragment.adapter.changeCursor(cursor);
        // then the list moves to the day it was opened on (eventId), or to today
        fragment.rootView.post(new app.worker.UiTask(28, fragment));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        if (fragment.adapter != null) fragment.adapter.changeCursor(null);
    }

    /** Starts (true) or stops and releases (false) the recording. */
    public void updateMemberStatus(boolean recording)
    {
        if (recording) {
            MediaRecorder recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(destinationFileName);
            try {
                recorder.prepare();
                recorder.start();
                mediaRecorder = recorder;
            } catch (IOException | RuntimeException e) {
                recorder.release();
            }
        } else if (mediaRecorder != null) {
            MediaRecorder recorder = (MediaRecorder) mediaRecorder;
            mediaRecorder = null;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any audio arrived: the file holds no data
            }
            recorder.release();
        }
    }

    /** The invitation answer was saved. */
    @Override
    public void showMessage(int code)
    {
        ((z_2) second).k(code);
    }

    @Override
    public void onExceptionOccurred(int code, TaskException exception)
    {
        ((ExceptionListener) second).onExceptionOccurred(code, exception);
    }
}
