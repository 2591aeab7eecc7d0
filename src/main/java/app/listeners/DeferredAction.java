package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;

import androidx.fragment.app.FragmentActivity;

import app.access.Command;
import app.ckeditor.web.CKEditorChromeClient;
import app.ckeditor.EditorContent;
import app.collection.IntMap;
import app.download.MultiCallback;
import app.executor.PriorityThreadFactory;
import app.executor.TaskFuture;
import app.fonts.TypefaceReceiver;
import app.future.ResultFuture;
import app.inject.LazyProviderSet;
import app.inject.OnceProvider;
import app.material.MaterialStrings;
import app.messaging.MessageBuffer;
import app.messaging.QueuedMessage;
import app.net.NetworkHandler;
import app.picker.TimePickerFragment;
import app.provider.ValueProvider;
import app.queue.TaskQueue;
import app.state.StateTracker;
import app.state.listener.StateListener;
import app.task.BackgroundTask;
import app.task.TaskException;
import app.ui.FragmentWebViewClient;
import app.ui.ServerErrorDialog;
import app.viewtags.LogTagFactory;
import app.work.CompletionListener;
import app.work.ListenerHub;
import app.work.LocationType;
import app.work.WorkToken;
import app.work.launch.TokenHandler;
import app.work.model.WorkId;
import app.work.scheduling.TokenDispatcher;
import app.work.tasks.IdDispatcher;
import app.worker.AccessType;

import com.jaltetec.datetimepicker.time.RadialPickerLayout;
import com.jaltetec.didgah.chipsview.Chip;
import com.jaltetec.didgah.chipsview.TokenAdder;
import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.chipsview.TokenFilter;
import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;
import com.jaltetec.didgah.common.ckeditor.CKEditorWebView;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.history.ChangeHistoryActivity;
import com.jaltetec.didgah.common.ui.DidgahHelpActivity;
import com.jaltetec.didgah.common.version.ProductType;
import com.jaltetec.didgah.common.version.ServerInfo;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.MasterFragment;
import com.jaltetec.organizer.SettingActivity;
import com.jaltetec.organizer.calendar.CalendarCallback;
import com.jaltetec.organizer.calendar.ImportDidgahCalendarActivity;
import com.jaltetec.organizer.customview.JalretoProgressView;
import com.google.android.material.datepicker.g0_2;
import com.google.android.material.textfield.TextInputLayout;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

// Runs one of several deferred actions, chosen by kind, on a target with a payload
public final class DeferredAction implements Runnable
{
    public final int kind;
    public final Object target;
    public final Object payload;
    
    public DeferredAction(int kind, Object target, Object payload) 
    {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * If values is null, the provider is kept in pending. Otherwise its value is added now. Both
     * paths hold the set's monitor, so the null check and the add see one state.
     */
    private void enqueueResult() 
    {
        LazyProviderSet set = (LazyProviderSet) this.target;
        ValueProvider provider = (ValueProvider) this.payload;
        synchronized (set) 
        {
            if (set.values == null) 
            {
                set.pending.add(provider);
            } 
            else 
            {
                set.values.add(provider.get());
            }
        }
    }

    /**
     * Reports completion of id to each listener, passing false. Listeners run on this thread while
     * hub.lock is held.
     */
    private void notifyListeners() 
    {
        ListenerHub hub = (ListenerHub) this.target;
        WorkId id = (WorkId) this.payload;
        synchronized (hub.lock) 
        {
            ArrayList listeners = hub.listeners;
            // Size is read once, so the loop covers the listeners present when it starts.
            int size = listeners.size();
            int i = 0;
            while (i < size) 
            {
                Object listener = listeners.get(i);
                i++;
                ((CompletionListener) listener).onCompleted(id, false);
            }
        }
    }
    
    /**
     * Each kind reads target and payload as the types its case casts to. A mismatched pair fails
     * with ClassCastException.
     */
    @Override
    public void run() 
    {
        switch (kind) {
            // Kind 0 handles a menu item selection. The view modes used here are 0 for day, 1 for
            // schedule and 2 for week.
            case 0:
                {
                    MainActivity activity = (MainActivity) this.target;
                    MenuItem menuitem = (MenuItem) this.payload;
                    int i = MainActivity.DEFAULT_VIEW_MODE;
                    
                    // Schedule and week are both gated by weekAccess. When it is null the
                    // selection does nothing.
                    if (menuitem.getItemId() == R.id.nav_schedule) 
                    {
                        Configuration.AccessResult result = activity.weekAccess;
                        Command acc = Command.ViewWeekAndSchedule;
                        if (result != null) {
                            if (acc != null) 
                            {
                                // The command is logged before the access result is acted on, so
                                // denied attempts are logged too.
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
                                    // The mode changes only when it differs and masterFragment
                                    // exists. The new mode keeps the currently selected day.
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
                                    // Reached only by an enum constant this switch does not list.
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
                        intent.putExtra("key_has_show_receive_old_meeting_access", activity.configuration.hasShowReceiveOldMeetingAccess(((BaseApplication) activity.getApplication()).config));
                        activity.startActivity(intent);
                    }
                    else if (menuitem.getItemId() == R.id.nav_help) 
                    {
                        activity.startActivity(new Intent(activity, DidgahHelpActivity.class));
                    }
                    else if (menuitem.getItemId() == R.id.nav_invitation) 
                    {
                        Configuration configuration = activity.configuration;
                        ProductType type = ProductType.ORGANIZER;
                        Command acc = Command.ViewListOfInvitations;
                        InvitationLauncher callback = new InvitationLauncher(activity);
                        // Without a configuration the selection does nothing. Otherwise
                        // InvitationLauncher runs only if the access handling allows it.
                        if (configuration != null) 
                        {
                            activity.handleAccessResultWithCommand(
                                configuration.checkSubscriptionType(type, ((BaseApplication) activity.getApplication()).config, acc),
                                acc,
                                callback
                            );
                        }
                    }
                    break;
                }
            // Kind 1 sets the provider's delegate once. A second call throws because delegate is
            // no longer EMPTY.
            case 1:
                {
                    OnceProvider provider = (OnceProvider) this.target;
                    ValueProvider result = (ValueProvider) this.payload;
                    
                    if (provider.delegate != OnceProvider.EMPTY) 
                    {
                        throw new IllegalStateException("provide() can be called only once.");
                    }
                    AccessType continuation;
                    
                    synchronized (provider) 
                    {
                        // The handler is taken and cleared under the provider lock together with
                        // setting delegate, so it is handed over at most once.
                        continuation = provider.handler;
                        provider.handler = null;
                        provider.delegate = result;
                    }
                    
                    // Throws NullPointerException when no handler was set.
                    continuation.getClass();
                    break;
                }
            case 2:
                enqueueResult();
                break;
            // Kind 3 runs the payload, then advances the queue. runNext sits in finally so a
            // failing task does not stall the ones behind it.
            case 3:
                {
                    TaskQueue lock = (TaskQueue) this.target;
                    Runnable runnable = (Runnable) this.payload;
                    
                    // Throws NullPointerException on a null queue before the task runs.
                    lock.getClass();
                  
                    try 
                    {
                        runnable.run();
                    } 
                    finally 
                    {
                        lock.runNext();
                    }
                    break;
                }
            case 4:
                notifyListeners();
                break;
            case 5:
                {
                    NetworkHandler configGroup = (NetworkHandler) this.target;
                    Object config = this.payload;
                    
                    configGroup.prepare();
                    configGroup.apply(config);
                    break;
                }
            case 6:
                {
                    // Kind 6 applies the factory's thread priority and, when present, its
                    // StrictMode policy to the current thread before running the task.
                    PriorityThreadFactory executor = (PriorityThreadFactory) this.target;
                    Runnable wrapped = (Runnable) this.payload;
                    android.os.Process.setThreadPriority(executor.priority);
                    
                    StrictMode.ThreadPolicy policy = executor.threadPolicy;
                    if (policy != null) 
                    {
                        StrictMode.setThreadPolicy(policy);
                    }
                    
                    wrapped.run();
                    break;
                }
            case 7:
                {
                    Callable task = (Callable) this.target;
                    ResultFuture future = (TaskFuture) ((MultiCallback) this.payload).target;
                    
                    // The future completes with the callable's result, or with any exception it
                    // throws.
                    try 
                    {
                        future.set(task.call());
                    } 
                    catch (Exception e) 
                    {
                        future.setException(e);
                    }
                    break;
                }
            case 8:
                {
                    TokenDispatcher binderContext = (TokenDispatcher) this.target;
                    WorkToken message = (WorkToken) this.payload;
                    ((TokenHandler) binderContext.handler).handle(message, 3);
                    break;
                }
            case 9:
                {
                    TokenFilter callback = (TokenFilter) this.target;
                    Filter.FilterResults filterResults = (Filter.FilterResults) this.payload;
                    callback.publishResults(callback.owner.currentConstraint, filterResults);
                    break;
                }
            case 10:
                {
                    TokenCompleteTextView view = (TokenCompleteTextView) this.target;
                    String text = (String) this.payload;
                    int counter = TokenCompleteTextView.COUNTER;
                    view.append(text);
                    break;
                }
            case 11:
                {
                    TokenCompleteTextView view = (TokenCompleteTextView) this.target;
                    IntMap spans = (IntMap) this.payload;
                    int counter = TokenCompleteTextView.COUNTER;
                    view.getClass();
                    // Inserts each stored text at its key, used as a text offset, walking the keys
                    // by index.
                    int i = 0;
                    while (i < spans.size()) 
                    {
                        view.getText().insert(spans.keyAt(i), (CharSequence) spans.get(spans.keyAt(i)));
                        int next = i + 1;
                        i = next;
                    }
                    break;
                }
            case 12:
                {
                    TokenCompleteTextView view = (TokenCompleteTextView) this.target;
                    Editable editable = (Editable) this.payload;
                    int counter = TokenCompleteTextView.COUNTER;
                    view.getClass();
                    try 
                    {
                        // Moves the cursor to the end. Any failure is ignored.
                        view.setSelection(editable.length());
                    } 
                    catch (Exception e) 
                    {
                    }
                    break;
                }
            case 13:
                {
                    TokenCompleteTextView view = (TokenCompleteTextView) this.target;
                    List items = (List) this.payload;
                    
                    // A null list adds nothing, and so does a view already at its limit.
                    if (items == null) 
                    {
                        int counter = TokenCompleteTextView.COUNTER;
                    } 
                    else if (view.tokens.size() != view.tokenLimit) 
                    {
                        // Additions are posted, so tokens.size() does not grow yet and the local
                        // count tracks them. For example, with 3 tokens, a limit of 5 and four
                        // items, two additions are posted.
                        int i = view.tokens.size();
                        Iterator iter = items.iterator();
                        
                        // Add tokens until the limit is reached
                        while (iter.hasNext()) 
                        {
                            Chip item = (Chip) iter.next();
                            view.post(new TokenAdder(view, item, 0));
                            i++;
                            if (i == view.tokenLimit) 
                            {
                                return;
                            }
                        }
                    }
                    break;
                }
            case 14:
                {
                    // Kind 14 reports an import failure and leaves only the error view showing. 8
                    // is View.GONE and 0 is View.VISIBLE.
                    CalendarCallback calendarCallback = (CalendarCallback) this.target;
                    TaskException exception = (TaskException) this.payload;
                    ImportDidgahCalendarActivity activity = (ImportDidgahCalendarActivity) calendarCallback.target;
                    
                    activity.errorHandler.handle(activity, exception, "ImportDidgahCalendarActivity");
                    activity.progressView.setVisibility(8);
                    activity.contentView.setVisibility(8);
                    activity.errorView.setVisibility(0);
                    break;
                }
            case 15:
                {
                    com.google.android.material.datepicker.i_2 picker = (com.google.android.material.datepicker.i_2) this.target;
                    String s = (String) this.payload;
                    TextInputLayout layout = picker.o;
                    DateFormat format = picker.q;
                    Context context = layout.getContext();
                    
                    // Spaces become character 160, a non-breaking space, so the entered text and
                    // the example date do not wrap mid-value.
                    String errorText = context.getString(MaterialStrings.mtrl_picker_invalid_format) + 
                            "\n" + 
                            String.format(context.getString(MaterialStrings.mtrl_picker_invalid_format_use), s.replace(' ', (char) 160)) + 
                            "\n" + 
                            String.format(context.getString(MaterialStrings.mtrl_picker_invalid_format_example), 
                            format.format(new Date(g0_2.h().getTimeInMillis())).replace(' ', (char) 160));

                    layout.setError(errorText);
                    picker.a();
                    break;
                }
            case 16:
                {
                    Runnable task = (Runnable) this.target;
                    // Kind 16 is kind 3 with target and payload swapped. The queue advances even
                    // if the task throws.
                    TaskQueue lock = (TaskQueue) this.payload;
                    
                    try 
                    {
                        task.run();
                    } 
                    finally 
                    {
                        lock.runNext();
                    }
                    break;
                }
            case 17:
                {
                    ServerErrorDialog dialog = (ServerErrorDialog) this.target;
                    FragmentActivity activity = (FragmentActivity) this.payload;
                    
                    try 
                    {
                        // A failure to show the dialog is ignored.
                        dialog.w0(activity.h(), "server_error_handler_tag_error_dialog");
                    } 
                    catch (Exception e) 
                    {
                    }
                    break;
                }
            case 18:
                {
                    JalretoProgressView progressView = (JalretoProgressView) this.target;
                    Handler handler = (Handler) this.payload;
                    JalretoProgressView.runProgressLoop(progressView, handler);
                    break;
                }
            case 19:
                {
                    Iterable listeners = (List) this.target;
                    StateTracker event = (StateTracker) this.payload;
                    Iterator iter = listeners.iterator();
                    
                    while (iter.hasNext()) 
                    {
                        StateListener listener = (StateListener) iter.next();
                        listener.onStateChanged(event.currentState);
                    }
                    break;
                }
            case 20:
                ((TypefaceReceiver) this.target).onTypefaceLoaded((Typeface) this.payload);
                break;
            case 21:
                {
                    LocationType locationType = (LocationType) this.target;
                    UUID uuid = (UUID) this.payload;
                    String id = uuid.toString();
                    IdDispatcher.dispatch(locationType, id);
                    break;
                }
            case 22:
                {
                    MessageBuffer buffer = (MessageBuffer) this.target;
                    QueuedMessage message = (QueuedMessage) this.payload;
                    buffer.getClass();
                    
                    try 
                    {
                        buffer.queue.put(message);
                    } 
                    catch (InterruptedException e) 
                    {
                        // Restores the interrupt flag so code further up still sees the
                        // interruption. The message is not queued.
                        Thread.currentThread().interrupt();
                    }
                    break;
                }
            case 23:
                { 
                    RadialPickerLayout picker = (RadialPickerLayout) this.target;
                    Boolean[] values = (Boolean[]) this.payload;
                    
                    picker.isMoving = true;

                    // Reads values[0], so the payload needs at least one element. isMoving is set
                    // before the selection is made.
                    picker.lastValue = picker.selectValue(picker.downDegrees, values[0], false, true);
                    ((TimePickerFragment) picker.listener).onValueSelected(false, picker.getCurrentItemShowing(), picker.lastValue);
                    
                    break;
                }
            case 24:
                {
                    BackgroundTask task = (BackgroundTask) this.target;
                    Exception exception = (Exception) this.payload;
                    // Errors that are not TaskException are wrapped with code -1, so the listener
                    // always receives a TaskException.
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
                        // Backslashes are doubled first. Doing it later would double the
                        // backslashes added for newlines and quotes. For example, a'b\c becomes
                        // a\'b\\c. "</" becomes "<\/" so the content cannot end the script element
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
                        // Null html gives an empty editor.
                        replacedText = "";
                    }
                    
                    String host = ServerInfo.address;
                    StringBuilder htmlBuilder = new StringBuilder();
                    // The script URL is the server base URL plus the editor path. The chrome
                    // client receives the same URL.
                    htmlBuilder.append(ServerInfo.baseUrl);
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
                    pageBuilder.append(" ClassicEditor.create(document.querySelector('#editor'),{...ClassicEditor.smartEditorConfig})\n");
                    pageBuilder.append(" .then(newEditor => {\n");
                    pageBuilder.append("          editor = newEditor;\n");
                    // The escaped text sits inside a single-quoted JavaScript string, which is why
                    // quotes and line breaks are escaped above.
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
                    pageBuilder.append("    function getOutput() {\n");
                    pageBuilder.append("        const editorData = editor.getData();\n");
                    pageBuilder.append("        const blob=window.htmlDocx.asBlob(editorData);\n");
                    pageBuilder.append("        blobToBase64(blob).then(base64String => {window.bridge.onOutput(base64String)});\n");
                    pageBuilder.append("    }\n");
                    pageBuilder.append("</script>\n");
                    pageBuilder.append("</body>\n");
                    pageBuilder.append("</html>");
                    
                    String doc = pageBuilder.toString();
                    new String(doc.getBytes(), StandardCharsets.UTF_8).replaceAll("#", "#");
                    ((CKEditorWebView) fragment.binding.editorWebView).setWebChromeClient(new CKEditorChromeClient(fragment, scriptPath));
                    ((CKEditorWebView) fragment.binding.editorWebView).loadDataWithBaseURL("", doc, "text/html; charset=utf-8", null, null);
                    
                    FragmentWebViewClient client;
                    client = new FragmentWebViewClient(1, fragment);
                    ((CKEditorWebView) fragment.binding.editorWebView).setWebViewClient(client);
                    break;
                }
            // The default kind tags every view, and a tag id of -1 skips that step. The timestamp
            // tag gets System.nanoTime(), and the cleared tag is set to null.
            default:
                {
                    LogTagFactory holder = (LogTagFactory) this.target;
                    View[] views = (View[]) this.payload;
                    
                    if (holder.timestampTagId != -1) 
                    {
                        for (View view : views) 
                        {
                            view.setTag(holder.timestampTagId, Long.valueOf(System.nanoTime()));
                        }
                    }
                    
                    if (holder.clearedTagId != -1) 
                    {
                        int length = views.length;
                        int i = 0;
                        while (i < length) 
                        {
                            views[i].setTag(holder.clearedTagId, null);
                            int next = i + 1;
                            i = next;
                        }
                    }
                    break;
                }
        }
    }
}
