package dialogs;

import android.content.DialogInterface;

import com.jaltetec.didgah.common.ui.VoiceRecorderFragment;

/**
 * Confirms leaving the voice recorder while it records (kind 4): the recording stops, its file is
 * deleted and the screen closes without a result.
 */
public final class ConfirmListener implements DialogInterface.OnClickListener
{
    public final int kind;
    public final Object target;

    public ConfirmListener(int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        VoiceRecorderFragment fragment = (VoiceRecorderFragment) target;
        if (fragment.getActivity() == null) return;
        if (fragment.recorder != null) {
            try {
                fragment.recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any audio arrived
            }
            fragment.recorder.release();
            fragment.recorder = null;
        }
        fragment.isRecording = false;
        if (fragment.outputFile != null) fragment.outputFile.delete();
        fragment.getActivity().finish();
    }
}
