/*
 * Bundles several unrelated UI and worker callbacks into one class that casts its captured target
 * to whatever type the invoked callback expects. The permission-result, preference-click and
 * menu-click callbacks ignore kind. The worker start, refresh and insets callbacks switch on it
 * and fall to a default branch for unmatched values. execute simply reuses the refresh path, so
 * both entry points behave the same for a given kind.
 */
package app.callbacks;



import app.galrador.Logger2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import app.event.attendee.AttendeeManager;
import app.event.attendee.TimeSelectionCallback;

import com.jaltetec.didgah.common.onboarding.trial.TrialOnBoardingActivity;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.NavigationDrawerBackgroundLayout;
import com.jaltetec.didgah.common.ui.PermissionFragment;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.OrganizerApplication;
import com.jaltetec.organizer.SettingActivity;
import com.jaltetec.organizer.calendar.CalendarCallbackTask;
import com.jaltetec.organizer.calendar.CalendarHelper;
import com.jaltetec.organizer.calendar.CalendarListFragment;
import com.jaltetec.organizer.calendar.CalendarRange;
import com.jaltetec.organizer.day.NDayView;
import com.jaltetec.organizer.forgathermember.model.AbsenceJalretoMemberModel;
import com.jaltetec.organizer.forgathermember.model.AbsenceOccurrenceMemberModel;
import com.jaltetec.organizer.forgathermember.model.UpdateJalretoMemberInviteeModel;
import com.jaltetec.organizer.output.ViewOrEditOutputFragment;
import com.jaltetec.organizer.sync.InitialAllEventsWorker;


import app.jalreto.Jalreto;
import app.jalreto.JalretoActionTask;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.jalreto.member.JalretoMember;
import app.jalreto.member.MemberType;



import s0.r_2;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;


import app.task.TaskException;

import util.Callback;
import util.ContextUtils;


/**
 * Shared callback class: {@code kind} selects which action runs on the captured {@code target}.
 */
public final class MultiActionHandler
    implements
    Preference.OnPreferenceClickListener,
    Callback,
    r_2,
    androidx.activity.result.ActivityResultCallback,
    SwipeRefreshLayout.OnRefreshListener,
    Toolbar.OnMenuItemClickListener {

    /** Selects the action this instance performs. */
    public final int kind;

    /** Captured object the action works on; its type depends on {@code kind}. */
    public final Object target;

    /**
     * The caller must pair each kind with the matching target type for the callback that will
     * fire, or the cast in that callback throws ClassCastException.
     */
    public MultiActionHandler(
        final int kind,
        final Object target
    ) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Splits a permission-name to grant-flag map into granted and denied names. For example,
     * {CAMERA: true, RECORD_AUDIO: false} with no rationale and needsRequest false calls
     * handleGrantedPermissions([CAMERA]), then shows the non-rationale dialog for [RECORD_AUDIO]
     * and never calls handleDeniedPermissions.
     */
    @Override
    public final void onActivityResult(final Object result) {
        PermissionFragment fragment = (PermissionFragment) target;
        Map permissionsMap = (Map) result;

        ArrayList grantedPermissions = new ArrayList<>();
        ArrayList deniedPermissions = new ArrayList<>();

        for (final Object key : permissionsMap.keySet()) {
            String permission = (String) key;

            Boolean granted = (Boolean) permissionsMap.get(permission);
            // A missing or null flag is treated the same as a denial.
            if (granted != null && granted) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
            }
        }

        String[] grantedArray = (String[]) grantedPermissions.toArray(new String[0]);
        String[] deniedArray = (String[]) deniedPermissions.toArray(new String[0]);

        if (grantedArray.length != 0) {
            fragment.handleGrantedPermissions(grantedArray);
        }

        if (deniedArray.length != 0) {
            boolean shouldShowRationale = false;

            // Stops at the first denied permission for which a rationale should be shown, since
            // one is enough to skip the dialog.
            for (int i = 0, length = deniedArray.length; i < length; i++) {
                final String p = deniedArray[i];
                if (fragment.shouldShowRequestPermissionRationale(p)) {
                    shouldShowRationale = true;
                    break;
                }
            }

            // The dialog path is taken only when no rationale applies and needsRequest is false;
            // in every other case the denied names reach handleDeniedPermissions.
            if (!shouldShowRationale) {
                if (!fragment.needsRequest) {
                    PermissionFragment.showNonRationalPermissionDialog(
                        fragment.getActivity(),
                        deniedPermissions,
                        fragment.onSettingsClick,
                        fragment.onCancelClick);
                    return;
                }
            }

            fragment.handleDeniedPermissions(deniedArray);
        }
    }

    /**
     * Shows the calendar list in place of the settings content and adds the change to the back
     * stack, so Back restores the previous settings screen; returning true marks the click as
     * handled.
     */
    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        SettingActivity activity = (SettingActivity) target;
        FragmentManager fragmentManager =  activity.getSupportFragmentManager();

        androidx.fragment.app.FragmentTransaction transaction =fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_settings__content, new CalendarListFragment(), null);
        transaction.addToBackStack(null);
        transaction.commit();
        return true;
    }

    /** Starts a worker's job; the job reports its end through params. */
    public final Object d(final CallbackToFutureAdapter.Completer params) {
        // Only kind 16 starts real work; every other kind just logs and leaves params untouched.
        switch (kind) {
            case 16: {
                InitialAllEventsWorker worker = (InitialAllEventsWorker) target;
                Context context = worker.appContext;

                // On a first run the current database is deleted before anything is loaded, so the
                // load starts from an empty store.
                if (worker.isFirstRun)
                {
                    OrganizerApplication.deleteCurrentDatabase(context, false);
                }

               // A first run passes 2, CalendarRange.LAST_WEEK, a null second range and true.
               // Later runs pass 1, the worker's syncRange, LAST_WEEK as the second range and
               // false. params travels inside the CalendarCallbackTask so the load's callback can
               // complete the future.
               CalendarHelper.loadEventsInRange(
                   worker.isFirstRun ? 2 : 1,
                   ContextUtils.getApplication(context),
                   worker.isFirstRun ? CalendarRange.LAST_WEEK : worker.syncRange,
                   worker.isFirstRun ? null : CalendarRange.LAST_WEEK,
                   worker.isFirstRun,
                   new CalendarCallbackTask(2, worker, params));

               // CallbackToFutureAdapter uses this return value only as a debug label for the
               // future, so null is acceptable.
               return null;
            }
            default: {
                Logger2 logger = Logger2.getInstance();
                logger.debug("SyncWorker.onPerformSync()", "Sync is called");
                return null;
            }
        }
    }

    /**
     * Lets the same instance be run through Callback and get exactly the refresh behaviour for its
     * kind.
     */
    @Override
    public final void execute() {
        onRefresh();
    }

    @Override
    public final void onRefresh() {
        switch (this.kind) {
            case 12: {
                // Pull to refresh of a list: its listener reloads the list when it can.
                CustomRecyclerView recyclerView = (CustomRecyclerView) this.target;
                // When the list's listener cannot refresh, the indicator is switched off so the
                // spinner does not stay visible.
                if (recyclerView.getCustomRecyclerViewListener() instanceof SwipeRefreshLayout.OnRefreshListener)
                    ((SwipeRefreshLayout.OnRefreshListener) recyclerView.getCustomRecyclerViewListener()).onRefresh();
                else
                    recyclerView.setRefreshing(false);
                break;
            }
            case 7: {
                NDayView nDayView = (NDayView) this.target;
                // The overlay is removed from the container before the field is cleared, because
                // removal needs the reference; afterwards a null field marks that no overlay is
                // shown.
                nDayView.eventContainer.removeView(nDayView.overlayView);
                nDayView.overlayView = null;
                break;
            }

            default: {

                // Sends the attendees' absence update for the event detail and reports results and
                // errors through exitTimeCallback.
                AttendeeManager attendeeManager = (AttendeeManager) this.target;

                Jalreto jalreto = attendeeManager.eventDetail;
                FragmentActivity activity = attendeeManager.fragment.getActivity();
                TimeSelectionCallback exitTimeCallback = attendeeManager.exitTimeCallback;

                if (jalreto.members == null) {
                    // A null member list is reported with code 2 and a TaskException carrying -1,
                    // and no task is started.
                    exitTimeCallback.onExceptionOccurred(2, new TaskException("invitees list is null", -1));
                } else {
                    ArrayList<UpdateJalretoMemberInviteeModel> absenceMembers = new ArrayList<>();

                    for (final Object o : jalreto.members) {
                        JalretoMember r = (JalretoMember) o;
                        // Members with no type and LOCATION members are left out. For example, a
                        // person, a location and an untyped member yield one model.
                        if (r.memberType != null && r.memberType != MemberType.LOCATION)
                            absenceMembers.add(new UpdateJalretoMemberInviteeModel(r));
                    }

                    Object absenceData = null;
                    // Endpoint type 0 sends the whole jalreto as an occurrence; any other type
                    // sends only its guid.
                    switch (jalreto.accessRights.type) {
                        case 0:
                            absenceData = new AbsenceOccurrenceMemberModel(jalreto, absenceMembers);
                            break;
                        default:
                            absenceData = new AbsenceJalretoMemberModel(jalreto.encGuid, absenceMembers);
                            break;
                    }

                    // The activity is passed twice, filling two separate parameters of the task.
                    new JalretoActionTask(jalreto, activity, activity, exitTimeCallback, absenceData, 1).startSession();
                }

                break;
            }
        }
    }


    @Override
    public WindowInsetsCompat i(View v, WindowInsetsCompat insets) {
        switch (this.kind) {
            case 9: {
                final BaseActivity baseActivity = (BaseActivity) this.target;
                final int type = 143;
                final Insets _types = insets.getInsets(type);

                // Only TrialOnBoardingActivity takes the top inset; other activities get top
                // padding 0. With insets left 0, top 48, right 0, bottom 24, a trial activity gets
                // (0, 48, 0, 24) and any other gets (0, 0, 0, 24). setPadding replaces whatever
                // padding the view had.
                int extraTopPadding = baseActivity instanceof TrialOnBoardingActivity
                    ? _types.top
                    : 0;
                v.setPadding(_types.left, extraTopPadding, _types.right, _types.bottom);
                break;
            }

            default: {
                NavigationDrawerBackgroundLayout navigationDrawer = (NavigationDrawerBackgroundLayout) this.target;

                int systemWindows = 7;
                Insets windowInsets = insets.getInsets(systemWindows);
                // Start, end and bottom padding are kept. The top is recomputed from the inset
                // plus the extra dimension rather than added to the current top, so repeated calls
                // do not accumulate; for example, a 24 px inset and a 16 px extra give 40 px.
                navigationDrawer.setPaddingRelative(
                    navigationDrawer.getPaddingStart(),
                    windowInsets.top + navigationDrawer.getResources().getDimensionPixelSize(R.dimen.navigation_drawer_header__padding_top_extra),
                    navigationDrawer.getPaddingEnd(),
                    navigationDrawer.getPaddingBottom());
                break;
            }
        }
        return insets;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ViewOrEditOutputFragment fragment = (ViewOrEditOutputFragment) this.target;

        int id = item.getItemId();

        if (id == R.id.menu_take_photo) {
            // With no attached activity the photo action does nothing.
            if (fragment.getActivity() != null) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // Continues only when some app can handle the capture intent; otherwise no file is
                // prepared.
                if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                    File file = null;
                    // pictureFile is cleared first, so a failed setup does not leave an earlier
                    // file in place.
                    fragment.pictureFile = null;
                    if (fragment.getActivity() != null) {
                        // The timestamp gives a name of the form IMG_<yyyyMMdd_HHmmss>.jpg in the
                        // external cache directory, so captures made in different seconds get
                        // different files.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                        StringBuilder builder = new StringBuilder();
                        Context context = fragment.getActivity();
                        if (context != null) {
                            file = context.getExternalCacheDir();
                        }
                        String path = builder.append(file).append(File.separator).append("IMG_").append(timeStamp)
                                .append(".jpg").toString();
                        file = new File(path);
                    }
                    fragment.pictureFile = file;
                    if (file != null) {
                        // Below API 24 a plain file Uri is used. From API 24 a content Uri from
                        // FileProvider is required, since sharing file Uris with another app
                        // throws there. The authority must match a provider declared by the app,
                        // or getUriForFile throws.
                        intent.putExtra("output",
                                Build.VERSION.SDK_INT < 24 ? Uri.fromFile(file)
                                : FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".didgahfile.fileprovider",
                                        fragment.pictureFile));
                        // Request code 100 lets the fragment's result handler recognise this
                        // capture.
                        fragment.startActivityForResult(intent, 100);
                    }
                }
            }
        } else if (id == R.id.menu_record_sound) {
            // The distinct request codes 121 and 122 keep the audio and file permission requests
            // apart when results return.
            fragment.requestPermissions(121, new String[]{"android.permission.RECORD_AUDIO"});
        } else if (id == R.id.menu_add_file) {
            fragment.requestPermissions(122, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        }

        // Returns true for every item, including ids that none of the branches handle.
        return true;
    }
}
