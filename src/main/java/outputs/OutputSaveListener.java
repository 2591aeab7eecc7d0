package outputs;

import android.widget.Toast;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.output.ViewOrEditOutputFragment;

import app.galrador.Logger2;
import app.output.OutputItem;
import app.task.ExceptionListener;
import app.task.TaskException;

/**
 * Result of saving an output from the output screen: kind 0 an insert, 1 an update. Success is
 * handled by the task that saved it; failures are shown here.
 */
public final class OutputSaveListener implements ExceptionListener {
    public final ViewOrEditOutputFragment fragment;
    public final OutputItem output;
    public final int kind;

    public OutputSaveListener(ViewOrEditOutputFragment fragment, OutputItem output, int kind) {
        this.fragment = fragment;
        this.output = output;
        this.kind = kind;
    }

    @Override
    public final void onExceptionOccurred(int type, TaskException exception) {
        Logger2.getInstance().logException("ViewOrEditOutputFragment.OutputSaveListener.onExceptionOccurred():" + kind, exception);
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), kind == 0 ? R.string.insert_failure_message : R.string.update_failure_message, Toast.LENGTH_LONG).show();
        }
    }
}
