/*
 * Failure handler for publishing an output from the agenda list. It hides the loading dialog
 * stored on the shared state and passes the error to the state's handler, tagged
 * AgendaView.publish().
 */
package app.agenda.ui;

import android.widget.ImageView;

import app.output.OutputItem;
import app.task.TaskException;

import com.google.android.gms.internal.measurement.b5_2;

public final class PublishCallback extends b5_2 {
    public final OutputItem child;
    public final ImageView imageView;
    public final OutputListAdapter presenter;

    public PublishCallback(OutputListAdapter presenter, OutputItem child, ImageView imageView) {
        super(0);
        this.presenter = presenter;
        this.child = child;
        this.imageView = imageView;
    }

    @Override
    public final void onExceptionOccurred(int requestType, TaskException e) {
        EventDetailState state = presenter.state;
        if (state.dialog != null) {
            try {
                // An exception from hide is ignored so the error is still reported.
                state.dialog.hide();
            } catch (Exception e2) {
                // ignored
            }
        }
        state.cache.handleException(state.fragment.getActivity(), e, "AgendaView.publish()");
    }
}
