/*
 * Each kind picks a different UI job, and target and payload are cast to the types that kind
 * needs, so a mismatched pair fails with ClassCastException when run. Kind 0 reacts to a selected
 * menu item on MainActivity, with access checks for the schedule, week and invitation items. Kind
 * 5 hides progress and hands a response to NetworkHandler, kind 14 shows a failed calendar import
 * with a retry button, and kind 17 shows an error dialog. Kind 24 forwards a background task's
 * exception to its listener, and kind 25 builds a CKEditor page and loads it into the fragment's
 * WebView.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.configuration.Command;
import app.ckeditor.web.CKEditorChromeClient;
import app.ckeditor.EditorContent;
import app.net.NetworkHandler;
import app.task.BackgroundTask;
import app.task.TaskException;
import app.ui.FragmentWebViewClient;
import app.dialog.AlertDialogFragment;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;
import com.jaltetec.didgah.common.ckeditor.CKEditorWebView;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.history.ChangeHistoryActivity;
import com.jaltetec.didgah.common.ui.DidgahHelpActivity;
import com.jaltetec.didgah.common.version.AppVersion;
import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.MasterFragment;
import com.jaltetec.organizer.SettingActivity;
import com.jaltetec.organizer.calendar.CalendarCallback;
import com.jaltetec.organizer.calendar.ImportDidgahCalendarActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Runs one of several deferred actions, chosen by kind, on a target with a payload
public final class DeferredAction implements Runnable
{
    public final int kind;
    /**
     * Cast per kind: MainActivity (0), NetworkHandler (5), CalendarCallback (14),
     * AlertDialogFragment (17), BackgroundTask (24), CKEditorFragment (25).
     */
    public final Object target;
    /**
     * Cast per kind: MenuItem (0), the response object (5), TaskException (14), FragmentActivity
     * (17), Exception (24), EditorContent (25).
     */
    public final Object payload;
    
    public DeferredAction(int kind, Object target, Object payload) 
    {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() 
    {
        // Any kind not listed leaves the switch without doing anything.
        switch (kind) {
            case 0:
                {
                    MainActivity activity = (MainActivity) this.target;
                    MenuItem menuitem = (MenuItem) this.payload;
                    int i = MainActivity.DEFAULT_VIEW_MODE;
                    
                    // The schedule item switches to view mode 1, but only after the week access
                    // result is checked.
                    if (menuitem.getItemId() == R.id.nav_schedule) 
                    {
                        Configuration.AccessResult result = activity.weekAccess;
                        Command acc = Command.ViewWeekAndSchedule;
                        // When weekAccess is still null the item does nothing, not even the
                        // logging.
                        if (result != null) {
                            if (acc != null) 
                            {
                                // The command is logged before the access result is acted on, so
                                // denied attempts are logged too.
                                activity.logCommandEvent(acc);
                            }
                            // No access opens the no-access dialog, and a missing subscription
                            // opens the trial-registration dialog. Full access switches the
                            // calendar to mode 1 at the day masterFragment has selected.
                            switch (result) {
                                case HAS_NOT_ACCESS:
                                    activity.showNoAccessDialog();
                                    break;
                                case HAS_NOT_SUBSCRIPTION:
                                    activity.showRegisterTrialDialog();
                                    break;
                                case HAS_FULL_ACCESS:
                                    activity.clearLaunchExtras();
                                    // The switch is skipped when mode 1 is already showing or
                                    // masterFragment is null, but launch extras are cleared in
                                    // every full-access case.
                                    if (activity.currentMode != 1) 
                                    {
                                        MasterFragment mf = activity.masterFragment;
                                        if (mf != null) 
                                        {
                                            activity.setCalendarViewMode(1, mf.getSelectedMillis());
                                            break;
                                        }
                                    }
                                    break;
                                default:
                                    // Reached only for an AccessResult constant other than the
                                    // three handled above.
                                    throw new IncompatibleClassChangeError();
                            }
                        }
                    }
                    else if (menuitem.getItemId() == R.id.nav_day) 
                    {
                        activity.clearLaunchExtras();
                        if (activity.currentMode != 0) 
                        {
                            MasterFragment mf = activity.masterFragment;
                            if (mf != null) 
                            {
                                activity.setCalendarViewMode(0, mf.getSelectedMillis());
                            }
                        }
                    }
                    else if (menuitem.getItemId() == R.id.nav_week) 
                    {
                        // The week item follows the same rules as the schedule item, with the same
                        // weekAccess result and command, but switches to mode 2.
                        Configuration.AccessResult result = activity.weekAccess;
                        Command acc = Command.ViewWeekAndSchedule;
                        if (result != null) {
                            if (acc != null) 
                            {
                                activity.logCommandEvent(acc);
                            }
                            switch (result) {
                                case HAS_NOT_ACCESS:
                                    activity.showNoAccessDialog();
                                    break;
                                case HAS_NOT_SUBSCRIPTION:
                                    activity.showRegisterTrialDialog();
                                    break;
                                case HAS_FULL_ACCESS:
                                    activity.clearLaunchExtras();
                                    if (activity.currentMode != 2) 
                                    {
                                        MasterFragment mf = activity.masterFragment;
                                        if (mf != null) 
                                        {
                                            activity.setCalendarViewMode(2, mf.getSelectedMillis());
                                        }
                                    }
                                    break;
                                default:
                                    throw new IncompatibleClassChangeError();
                            }
                        }
                    }
                    else if (menuitem.getItemId() == R.id.menu_navigation_drawer__item_changes_history) 
                    {
                        activity.startActivity(new Intent(activity, ChangeHistoryActivity.class));
                    }
                    else if (menuitem.getItemId() == R.id.nav_settings) 
                    {
                        Intent intent = new Intent(activity, SettingActivity.class);
                        // SettingActivity is told whether the old-meeting option applies to the
                        // app's current subscription type.
                        intent.putExtra("key_has_show_receive_old_meeting_access", activity.configuration.hasShowReceiveOldMeetingAccess(((BaseApplication) activity.getApplication()).subscriptionType));
                        activity.startActivity(intent);
                    }
                    else if (menuitem.getItemId() == R.id.nav_help) 
                    {
                        activity.startActivity(new Intent(activity, DidgahHelpActivity.class));
                    }
                    else if (menuitem.getItemId() == R.id.nav_invitation) 
                    {
                        Configuration configuration = activity.configuration;
                        AppVersion type = AppVersion.ORGANIZER;
                        Command acc = Command.ViewListOfInvitations;
                        // The launcher opens the invitation list when its execute method is
                        // called.
                        InvitationLauncher callback = new InvitationLauncher(activity);
                        // With no configuration loaded, the invitation item does nothing.
                        if (configuration != null) 
                        {
                            activity.handleAccessResultWithCommand(
                                configuration.checkSubscriptionType(type, ((BaseApplication) activity.getApplication()).subscriptionType, acc),
                                acc,
                                callback
                            );
                        }
                    }
                    break;
                }
            case 5:
                {
                    NetworkHandler configGroup = (NetworkHandler) this.target;
                    Object config = this.payload;
                    
                    // Progress is hidden first, so any UI that handleResponse shows is not covered
                    // by the progress dialog.
                    configGroup.hideProgress();
                    configGroup.handleResponse(config);
                    break;
                }
            case 14:
                {
                    CalendarCallback calendarCallback = (CalendarCallback) this.target;
                    TaskException exception = (TaskException) this.payload;
                    ImportDidgahCalendarActivity activity = (ImportDidgahCalendarActivity) calendarCallback.target;
                    
                    // After the import state handles the error, the progress bar and status text
                    // are hidden and the retry button is shown.
                    activity.importState.handle(activity, exception, "ImportDidgahCalendarActivity");
                    activity.progressBar.setVisibility(View.GONE);
                    activity.statusTextView.setVisibility(View.GONE);
                    activity.retryButton.setVisibility(View.VISIBLE);
                    break;
                }
            case 17:
                {
                    AlertDialogFragment dialog = (AlertDialogFragment) this.target;
                    FragmentActivity activity = (FragmentActivity) this.payload;
                    
                    try 
                    {
                        // Any exception from show is swallowed and the dialog is simply not shown;
                        // one example is the IllegalStateException that FragmentManager throws
                        // once the activity state has been saved.
                        dialog.show(activity.getSupportFragmentManager(), "server_error_handler_tag_error_dialog");
                    } 
                    catch (Exception e) 
                    {
                    }
                    break;
                }
            case 24:
                {
                    BackgroundTask task = (BackgroundTask) this.target;
                    Exception exception = (Exception) this.payload;
                    // A TaskException is passed on unchanged, and any other exception is wrapped
                    // with code -1; the task's own errorType goes with it.
                    task.listener.onExceptionOccurred(task.errorType, exception instanceof TaskException ? ((TaskException) exception) : new TaskException(exception, -1));
                    break;
                }
            case 25:
                {
                    CKEditorFragment fragment = (CKEditorFragment) this.target;
                    EditorContent text = (EditorContent) this.payload;
                    String replacedText = text.html;
                    
                    // Escape the content for a single-quoted JavaScript string inside a script block
                    if (replacedText != null) 
                    {
                        // Backslashes are doubled first so the backslashes added by the later
                        // replacements are not doubled again. For example, it's becomes it\'s, and
                        // </p> becomes <\/p>, so the HTML parser cannot close the script block
                        // early.
                        replacedText = text.html
                                .replace("\\", "\\\\")
                                .replace("\r", "\\r")
                                .replace("\n", "\\n")
                                .replace("'", "\\'")
                                .replace("</", "<\\/");
                    } 
                    else 
                    {
                        // Missing HTML gives an empty editor instead of the text null.
                        replacedText = "";
                    }
                    
                    String host = ServerConfig.serverAddress;
                    StringBuilder htmlBuilder = new StringBuilder();
                    // The script path begins with '/', so serverUrl is expected without a trailing
                    // slash.
                    htmlBuilder.append(ServerConfig.serverUrl);
                    htmlBuilder.append("/kernel/core/staticfile/GetCKEditor");
                    String scriptPath = htmlBuilder.toString();
                    
                    StringBuilder pageBuilder = new StringBuilder();
                    pageBuilder.append("<html lang=\"en\">\n");
                    pageBuilder.append("<head>\n");
                    pageBuilder.append("    <meta charset=\"utf-8\">\n");
                    pageBuilder.append("    <link rel=\"stylesheet\" href=\"file:///android_asset/styles.css\">\n");
                    pageBuilder.append("</head>\n");
                    pageBuilder.append("<body>\n");
                    pageBuilder.append("    <div id=\"editor\">\n");
                    pageBuilder.append("    </div>\n");
                    pageBuilder.append("    \n");
                    pageBuilder.append("    <script src=\"");
                    pageBuilder.append(scriptPath);
                    pageBuilder.append("\"></script>\n \n");
                    pageBuilder.append(" <script>\n");
                    pageBuilder.append(" var editor;\n");
                    // The editor is created on the #editor div with the smartEditorConfig settings
                    // spread in, and it receives the escaped text once creation resolves.
                    pageBuilder.append(" ClassicEditor.create(document.querySelector('#editor'),{...ClassicEditor.smartEditorConfig})\n");
                    pageBuilder.append(" .then(newEditor => {\n");
                    pageBuilder.append("          editor = newEditor;\n");
                    pageBuilder.append("          editor.setData('").append(replacedText);
                    pageBuilder.append("')\n");
                    pageBuilder.append("          }).catch(error => {console.error(error)});\n                \n");
                    pageBuilder.append("    function blobToBase64(blob) {\n");
                    pageBuilder.append("        return new Promise((resolve, _) => {\n");
                    pageBuilder.append("            const reader = new FileReader();\n");
                    pageBuilder.append("            reader.onloadend = () => resolve(reader.result);\n");
                    pageBuilder.append("            reader.readAsDataURL(blob);\n");
                    pageBuilder.append("        });\n");
                    pageBuilder.append("    }\n                \n");
                    // getOutput converts the editor HTML to a DOCX blob and passes it to
                    // window.bridge.onOutput as a data URL. A data URL from readAsDataURL keeps
                    // its "data:...;base64," prefix, so it is more than bare base64.
                    pageBuilder.append("    function getOutput() {\n");
                    pageBuilder.append("        const editorData = editor.getData();\n");
                    pageBuilder.append("        const blob=window.htmlDocx.asBlob(editorData);\n");
                    pageBuilder.append("        blobToBase64(blob).then(base64String => {window.bridge.onOutput(base64String)});\n");
                    pageBuilder.append("    }\n");
                    pageBuilder.append("</script>\n");
                    pageBuilder.append("</body>\n");
                    pageBuilder.append("</html>");
                    
                    // This page is what the WebView loads below; its stylesheet comes from the
                    // app's assets through the android_asset path.
                    String doc = pageBuilder.toString();
                    new String(doc.getBytes(), StandardCharsets.UTF_8).replaceAll("#", "#");
                    ((CKEditorWebView) fragment.binding.editorWebView).setWebChromeClient(new CKEditorChromeClient(fragment, scriptPath));
                    ((CKEditorWebView) fragment.binding.editorWebView).loadDataWithBaseURL("", doc, "text/html; charset=utf-8", null, null);
                    
                    FragmentWebViewClient client;
                    client = new FragmentWebViewClient(1, fragment);
                    ((CKEditorWebView) fragment.binding.editorWebView).setWebViewClient(client);
                    break;
                }
        }
    }
}
