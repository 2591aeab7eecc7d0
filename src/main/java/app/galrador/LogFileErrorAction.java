/*
 * Shows one of two UI responses on the activity held in host.p: kind 0 shows a long toast saying
 * there is no log file, and any other kind opens the progress dialog.
 */
package app.galrador;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import util.Callback;
import app.net.NetworkHandler;
import app.resources.Strings;

import com.google.android.material.internal.z_2;

public final class LogFileErrorAction implements Callback
{
    public final int kind;
    public final z_2 host;
    
    public LogFileErrorAction(z_2 adapter, int kind) 
    {
        this.kind = kind;
        this.host = adapter;
    }
    
    @Override
    public void execute() 
    {
        // ZipLogTask posts kind 0 when it finds nothing to share and kind 1 just before it starts
        // zipping.
        switch (kind) {
            case 0:
                // No log file to share
                Toast.makeText((FragmentActivity) host.p, Strings.activity_settings__message_no_log_file, 1).show();
                break;
            default:
                NetworkHandler.showProgressDialog((FragmentActivity) host.p);
                break;
        }
    }
}
