/*
 * Routes clicks from four unrelated views, choosing the behaviour by the type given at
 * construction and casting first, second and third to that case's classes. Type 0 publishes a
 * non-editable output behind a loading dialog. Type 1 drops a not-yet-uploaded attachment from its
 * list or downloads an uploaded one. Type 2 toggles a tree item's expansion, and any other type
 * opens meeting details for a schedule entry. The objects passed in must match the type, or the
 * click throws ClassCastException.
 */
package app.agenda.ui;

import app.attachment.Attachment;
import com.jaltetec.didgah.common.configuration.Command;
import app.download.MultiCallback;
import app.event.attendee.CalendarEvent;
import app.jalreto.Jalreto;
import app.jalreto.category.RootViewHolder;
import app.net.ApiClient;
import app.net.DownloadOptions;
import app.output.OutputItem;
import app.output.PublishOutputTask;
import app.schedule.ScheduleAdapter;
import zenrevia.DelegateHolder;
import constants.AppConstants;
import app.worker.CommandTask;
import treeview.TreeItem;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.b2_2;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.calendar.CalendarListAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * The adapter or holder the click acts on: OutputListAdapter for type 0, CalendarListAdapter
     * for 1, RootViewHolder for 2, ScheduleAdapter otherwise.
     */
    public final Object first;

    /**
     * OutputItem for type 0, Context for 1, DelegateHolder for 2, and a b2_2 view holder
     * otherwise.
     */
    public final Object second;

    /**
     * Thumbnail ImageView for type 0, Attachment for 1, TreeItem for 2, and CalendarEvent
     * otherwise.
     */
    public final Object third;

    /**
     * Selects the case in onClick; every value other than 0, 1 and 2 falls to the schedule case.
     */
    public final int type;

    public ActionClickListener(Object first, Object second, Object third, int type) {

        this.type = type;

        this.first = first;

        this.second = second;

        this.third = third;

    }

    @Override

    public final void onClick(View v) {

        switch (type) {

            case 0: {

                OutputListAdapter adapter = (OutputListAdapter) first;

                OutputItem child = (OutputItem) second;

                ImageView thumbnail = (ImageView) third;

                EventDetailState state = adapter.state;

                // Only outputs that are not editable are published; a tap on an editable output
                // does nothing here.
                if (!child.editable) {

                    Fragment fragment = state.fragment;

                    // Skipped when the fragment is detached, because both the activity and its
                    // Application are needed below.
                    if (fragment.getActivity() != null) {

                        FragmentActivity activity = fragment.getActivity();

                        Dialog dialog = null;

                        if (activity != null) {

                            dialog = AppConstants.createLoadingDialog(activity);

                            // Any exception from show is swallowed, so the publish task still
                            // starts even without a visible dialog.
                            try {

                                dialog.show();

                            } catch (Exception e) {

                                // ignored

                            }

                        }

                        // Stored on the shared state so PublishCallback can hide it when
                        // publishing fails.
                        state.dialog = dialog;

                        Application application = fragment.getActivity().getApplication();

                        // The same callback fills two parameter slots of the task; its failure
                        // path hides the dialog and reports the error.
                        PublishCallback callback = new PublishCallback(adapter, child, thumbnail);

                        Jalreto event = state.event;

                        // The Application is assumed to be a BaseApplication; any other class
                        // throws here.
                        BaseApplication baseApplication = (BaseApplication) application;

                        new PublishOutputTask(child, baseApplication, callback, application, event, callback).execute();

                    }

                }

                break;

            }

            case 1: {

                CalendarListAdapter adapter = (CalendarListAdapter) first;

                Context context = (Context) second;

                Attachment item = (Attachment) third;

                if (context != null) {

                    // An attachment that is not yet uploaded is removed from the adapter's list;
                    // an uploaded one is downloaded instead.
                    if (!item.uploaded) {

                        List items = (ArrayList) adapter.source;

                        // The index must be read before remove, because after removal the item is
                        // no longer found and the adapter could not be told which row went.
                        int position = items.indexOf(item);

                        items.remove(item);

                        adapter.notifyItemRangeRemoved(position, 1);

                    } else {

                        MultiCallback downloader = new MultiCallback(20);

                        // The download URL is the configured server address plus the item's encId
                        // as the encFileID query parameter.
                        String url = ServerConfig.serverAddress + "/file/download?encFileID=" + item.encId;

                        String fileName = item.fileName;

                        // ApiClient is initialised with this context before the token for the
                        // download request is read.
                        ApiClient.init(context);

                        String token = ApiClient.getToken();

                        downloader.enqueueDownload(context, new DownloadOptions(url, fileName, token));

                    }

                }

                break;

            }

            case 2: {

                RootViewHolder holder = (RootViewHolder) first;

                DelegateHolder delegateHolder = (DelegateHolder) second;

                TreeItem treeItem = (TreeItem) third;

                holder.getClass();

                // Without a delegate holder the click has no effect.
                if (delegateHolder != null) {

                    // An expanded item is collapsed and its arrow is rotated from 180 back to 0
                    // degrees; a collapsed one is expanded and rotated from 0 to 180. The flag is
                    // flipped after the delegate call.
                    if (treeItem.expanded) {

                        delegateHolder.moveItemDown(treeItem);

                        treeItem.expanded = false;

                        holder.animateExpand(180.0F, 0.0F);

                    } else {

                        delegateHolder.moveItemUp(treeItem);

                        treeItem.expanded = true;

                        holder.animateExpand(0.0F, 180.0F);

                    }

                }

                break;

            }

            default: {

                ScheduleAdapter adapter = (ScheduleAdapter) first;

                b2_2 viewHolder = (b2_2) second;

                CalendarEvent calendarEvent = (CalendarEvent) third;

                // Nothing happens when the adapter has no host, and the host is assumed to be
                // MainActivity.
                if (adapter.host != null) {

                    // In two-pane layout the tapped row becomes the focused position, and
                    // updateFocus runs only when the event has no location title.
                    if (((MainActivity) adapter.host).displayController.isTwoPane()) {

                        adapter.focusedPosition = viewHolder.c();

                        if (TextUtils.isEmpty(calendarEvent.locationTitle)) {

                            adapter.updateFocus();

                        }

                    }

                    MainActivity mainActivity = (MainActivity) adapter.host;

                    // Meeting details are requested through the activity's access check on
                    // eventAccess with ViewMeetingDetails and a CommandTask of kind 1 that carries
                    // the event.
                    mainActivity.handleAccessResultWithCommand(mainActivity.eventAccess, Command.ViewMeetingDetails, new CommandTask(1, mainActivity, calendarEvent));

                }

            }

        }

    }

}
