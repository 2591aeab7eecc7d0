/*
 * Sends task outcomes to one of two owners chosen by kind: kind 0 treats the owner as a
 * CKEditorFragment, and any other kind treats it as a CKEditorViewModel. For the fragment, an
 * error goes to its exception handler, and a completion shows a toast, posts a fragment result and
 * pops the back stack. For the view model, an error is posted as a failed ContentResult and a
 * completion is ignored.
 */
package app.ckeditor.web;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;


import app.R;
import app.task.TaskException;

import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;

public final class CKEditorCallback extends android.support.v4.media.session.g_2 {
    /**
     * kind decides how owner is cast, so a kind that does not match its owner fails with
     * ClassCastException when a callback fires.
     */
    public final int kind; public final Object owner;

    public CKEditorCallback(int i, Object obj) {
        super();

        this.kind = i;
        this.owner = obj;

    }

    @Override
    public void onExceptionOccurred(int n, TaskException e) {
        switch (this.kind) {
            case 0: {
                CKEditorFragment f = (CKEditorFragment) this.owner;
                
                f.exceptionHandler.handle( f.getActivity(), e, "CKEditorFragment$CKEditorCallback.onExceptionOccurred:" );

                return;
            }
            default: {
                CKEditorViewModel vm = (CKEditorViewModel) this.owner;
                
                ContentResult res = new ContentResult();

                res.failed = true;
                res.error = e;

                // postValue can be called from a background thread, and observers still receive
                // the value on the main thread.
                vm.result.postValue( res );

                return;
            }
        }
    }

    @Override
    public void v(boolean success) {
        switch (this.kind) {
            case 0: {
                CKEditorFragment f = (CKEditorFragment) this.owner;
                
                // A detached fragment has no activity, so the outcome is dropped without any
                // message.
                if (f.getActivity() != null) {
                    // get message
                    int messageId = success 
                            ? R.string.fragment_ckeditor_content_sent 
                            : R.string.fragment_ckeditor_content_not_sent;

                    // show toast
                    Toast toast = Toast.makeText(
                            f.getActivity(), 
                            messageId, 
                            Toast.LENGTH_LONG
                    );

                    toast.show();

                    // build result
                    Bundle result = new Bundle();

                    // This is stored as true even when success is false; only the toast text
                    // depends on success.
                    result.putBoolean( "key_ckeditor_smart_file_saved", true );

                    // notify the listener, or keep the result until one is started
                    f.getActivity().getSupportFragmentManager().setFragmentResult( "request_key_ck_editor_fragment", result );

                    // pop the editor off the back stack
                    f.getActivity().getSupportFragmentManager().popBackStack();
                }

                return;
            }
            default: {
                return;
            }
        }
    }
}
