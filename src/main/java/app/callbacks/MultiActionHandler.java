package app.callbacks;

import app.worker.s0_2;

import a9.e_2;
import a9.t_2;

import app.galrador.Logger2;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.p3_2;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.n0_2;
import androidx.preference.Preference;
import androidx.preference.l_2;

import app.event.attendee.AttendeeManager;
import attendee.ErrorCallback;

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
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.internal.c0_2;

import f9.c_2;

import app.jalreto.Jalreto;
import app.jalreto.JalretoActionTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

import app.jalreto.member.JalretoMember;
import app.jalreto.member.MemberType;

import r.i_2;
import r.j_2;

import ra.g_2;

import s0.r_2;
import s0.u0_2;
import s0.y1;

import t0.s_2;

import app.task.TaskException;

import util.Callback;
import util.ContextUtils;

import za.b1_2;
import za.z_2;

/**
 * Shared callback class: {@code kind} selects which action runs on the captured {@code target}.
 */
public final class MultiActionHandler
    implements
    j_2,
    l_2,
    e_2,
    o2.b_2,
    c0_2,
    Callback,
    r_2,
    androidx.activity.result.a_2,
    androidx.swiperefreshlayout.widget.j_2,
    s_2,
    p3_2 {

    /** Selects the action this instance performs. */
    public final int kind;

    /** Captured object the action works on; its type depends on {@code kind}. */
    public final Object target;

    public MultiActionHandler(
        final int kind,
        final Object target
    ) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a(final Object result) {
        // The result map comes from a multi-permission request and maps each permission name to
        // whether it was granted. A missing or null value counts as denied.
        PermissionFragment fragment = (PermissionFragment) target;
        Map permissionsMap = (Map) result;

        ArrayList grantedPermissions = new ArrayList<>();
        ArrayList deniedPermissions = new ArrayList<>();

        for (final Object key : permissionsMap.keySet()) {
            String permission = (String) key;

            Boolean granted = (Boolean) permissionsMap.get(permission);
            if (granted != null && granted) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
            }
        }

        String[] grantedArray = (String[]) grantedPermissions.toArray(new String[0]);
        String[] deniedArray = (String[]) deniedPermissions.toArray(new String[0]);

        // Runs only when at least one permission was granted, so an empty result map calls neither
        // handler.
        if (grantedArray.length != 0) {
            fragment.handleDeniedPermissions(grantedArray);
        }

        if (deniedArray.length != 0) {
            boolean shouldShowRationale = false;

            for (int i = 0, length = deniedArray.length; i < length; i++) {
                final String p = deniedArray[i];
                if (fragment.shouldShowRationale(p)) {
                    shouldShowRationale = true;
                    break;
                }
            }

            // The settings dialog appears only when no denied permission needs a rationale and
            // needsRequest is false. The return then skips the handler for the denied permissions.
            if (!shouldShowRationale) {
                if (!fragment.needsRequest) {
                    PermissionFragment.showNonRationalPermissionDialog(
                        fragment.v(),
                        deniedPermissions,
                        fragment.onSettingsClick,
                        fragment.onCancelClick);
                    return;
                }
            }

            // Reached when a rationale can be shown or a new request is needed.
            fragment.handleGrantedPermissions(deniedArray);
        }
    }

    @Override
    public final boolean b(final View v) {
        BottomSheetDragHandleView view = (BottomSheetDragHandleView) target;
        return view.b();
    }

    @Override
    public final boolean c(final Preference preference) {
        SettingActivity activity = (SettingActivity) target;
        n0_2 fragmentManager =  activity.h();

        androidx.fragment.app.a_2 transaction =new androidx.fragment.app.a_2(fragmentManager);
        // Replaces whatever fills the settings content area with the calendar list.
        transaction.j(R.id.activity_settings__content, new CalendarListFragment(), null);
        transaction.c();
        transaction.e(false);
        // Returning true marks the preference click as handled.
        return true;
    }

    @Override
    public final Object d(final i_2 params) {
        switch (kind) {
            case 0: {
                final b1_2 deferred = (z_2) target;
                // The result arrives later. The completion handler passes the deferred value,
                // failure or cancellation on to params.
                FutureCompletionHandler completionCallback = new FutureCompletionHandler(0, params, deferred);
                deferred.K(true, new za.i_2(2, completionCallback));
                return "Deferred.asListenableFuture";
            }
            case 16: {
                // On first run the database is deleted before loading starts, so the load fills an
                // empty store. Only then are LAST_WEEK and mode 2 used, with no second range.
                InitialAllEventsWorker worker = (InitialAllEventsWorker) target;
                Context context = worker.appContext;

                if (worker.isFirstRun)
                {
                    OrganizerApplication.deleteCurrentDatabase(context, false);
                }

               CalendarHelper.loadEventsInRange(
                   worker.isFirstRun ? 2 : 1,
                   ContextUtils.getApplication(context),
                   worker.isFirstRun ? CalendarRange.LAST_WEEK : worker.range,
                   worker.isFirstRun ? null : CalendarRange.LAST_WEEK,
                   worker.isFirstRun,
                   new CalendarCallbackTask(2, worker, params));

               // Nothing is returned here; CalendarCallbackTask reports completion through params.
               return null;
            }
            default: {
                Logger2 logger = Logger2.getInstance();
                logger.debug("SyncWorker.onPerformSync()", "Sync is called");
                return null;
            }
        }
    }

    @Override
    public final Object e(final s0_2 container) {
        switch (kind) {
            // Kind 2 hands back the captured object as it is and ignores the container.
            case 2: {
                return  target;
            }
            default: {
                t_2 holder = (t_2) target;
                return new c_2(
                    (Context) container.f(Context.class),
                    ((v8.f) container.f(v8.f.class)).c(),
                    container.I(f9.d.class),
                    container.l(m9.b_2.class),
                    (Executor) container.m(holder));
            }
        }
    }

    @Override
    public final o2.c_2 f(final com.google.android.material.internal.a_2 configuration) {
        Context context = (Context) target;
        {
            String name = (String) configuration.d;
            a0.s_2 callback = (a0.s_2) configuration.e;
            g_2.e(callback, "callback");

            // An empty name is rejected the same way as null, before any database object is
            // created.
            if ((name == null) || (name.length() == 0)) {
                throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
            }

            return new p2.i_2(context, name, callback, true, true);
        }
    }

    @Override
    public final void g() {
        switch (this.kind) {
            case 7: {
                NDayView nDayView = (NDayView) this.target;
                nDayView.eventContainer.removeView(nDayView.overlayView);
                // The field is cleared after removal so it no longer points to a view outside the
                // container.
                nDayView.overlayView = null;
                break;
            }

            default: {

                AttendeeManager attendeeManager = (AttendeeManager) this.target;

                Jalreto jalreto = attendeeManager.eventDetail;
                FragmentActivity activity = attendeeManager.fragment.v();
                ErrorCallback exitTimeCallback = attendeeManager.exitTimeCallback;

                // A null member list is reported as error code 2 and no task is started.
                if (jalreto.members == null) {
                    exitTimeCallback.onExceptionOccurred(2, new TaskException("invitees list is null", -1));
                } else {
                    ArrayList<UpdateJalretoMemberInviteeModel> absenceMembers = new ArrayList<>();

                    for (final Object o : jalreto.members) {
                        JalretoMember r = (JalretoMember) o;
                        // Members with no type and LOCATION members are left out of the update.
                        if (r.memberType != null && r.memberType != MemberType.LOCATION)
                            absenceMembers.add(new UpdateJalretoMemberInviteeModel(r));
                    }

                    Object absenceData = null;
                    // Helper kind 0 sends the whole jalreto as an occurrence; any other kind
                    // sends only its reference.
                    switch (jalreto.helper.kind) {
                        case 0:
                            absenceData = new AbsenceOccurrenceMemberModel(jalreto, absenceMembers);
                            break;
                        default:
                            absenceData = new AbsenceJalretoMemberModel(jalreto.jalretoRef, absenceMembers);
                            break;
                    }

                    new JalretoActionTask(jalreto, activity, activity, exitTimeCallback, absenceData, 1).execute();
                }

                break;
            }
        }
    }

    public boolean h(k5.l_2 contentInfo, int flags, Bundle opts) {
        AppCompatEditText editText = (AppCompatEditText) target;

        // Flag 1 asks for read permission on the content URI before it is used.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                ((w0.e_2)contentInfo.p).l();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }

            Parcelable contentInfoForIme = (Parcelable)((w0.e_2)contentInfo.p).g();
            // The caller's bundle is copied, never changed, before the content info is added.
            Bundle copy = opts == null ? new Bundle() : new Bundle(opts);
            copy.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfoForIme);
            opts = copy;
        }

        w0.e_2 infoCompat = (w0.e_2)contentInfo.p;
        ClipData clip = new ClipData(infoCompat.a(), new ClipData.Item(infoCompat.i()));

        s0.d payload;
        if (Build.VERSION.SDK_INT >= 31) {
            payload = new k5.l_2(clip, 2);
        } else {
            s0.e_2 compatBuilder = new s0.e_2();
            payload = compatBuilder;
            compatBuilder.p = clip;
            compatBuilder.q = 2;
        }
        payload.j(infoCompat.m());
        payload.setExtras(opts);

        // Reports success only when the call returns null.
        return u0_2.k(editText, payload.build()) == null;
    }


    @Override
    public y1 i(View v, y1 insets) {
        switch (this.kind) {
            case 9: {
                final BaseActivity baseActivity = (BaseActivity) this.target;
                final int type = 143;
                final j0.c_2 _types = insets.a.f(type);

                // Only the trial onboarding screen takes the top inset as padding; every other
                // activity gets 0 at the top.
                int extraTopPadding = baseActivity instanceof TrialOnBoardingActivity
                    ? _types.b
                    : 0;
                v.setPadding(_types.a, extraTopPadding, _types.c, _types.d);
                break;
            }

            default: {
                NavigationDrawerBackgroundLayout navigationDrawer = (NavigationDrawerBackgroundLayout) this.target;

                int systemWindows = 7;
                j0.c_2 windowInsets = insets.a.f(systemWindows);
                // The top padding is set from the current inset plus a fixed extra, not added to
                // the old value. Repeated inset passes therefore do not grow it.
                navigationDrawer.setPaddingRelative(
                    navigationDrawer.getPaddingStart(),
                    windowInsets.b + navigationDrawer.getResources().getDimensionPixelSize(R.dimen.navigation_drawer_header__padding_top_extra),
                    navigationDrawer.getPaddingEnd(),
                    navigationDrawer.getPaddingBottom());
                break;
            }
        }
        // The insets are passed back unconsumed, so child views still receive them.
        return insets;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ViewOrEditOutputFragment fragment = (ViewOrEditOutputFragment) this.target;

        int id = item.getItemId();

        if (id == R.id.menu_take_photo) {
            if (fragment.v() != null) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                if (intent.resolveActivity(fragment.v().getPackageManager()) != null) {
                    File file = null;
                    fragment.photoFile = null;
                    if (fragment.v() != null) {
                        // Locale.US keeps the timestamp in ASCII digits whatever the device locale
                        // is. The file name takes the form IMG_yyyyMMdd_HHmmss.jpg in the external
                        // cache directory.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                        StringBuilder builder = new StringBuilder();
                        Context context = fragment.v();
                        if (context != null) {
                            file = context.getExternalCacheDir();
                        }
                        String path = builder.append(file).append(File.separator).append("IMG_").append(timeStamp)
                                .append(".jpg").toString();
                        file = new File(path);
                    }
                    // The fragment keeps the file so the capture result can find the image. It is
                    // reset to null first so a failed attempt leaves no stale path.
                    fragment.photoFile = file;
                    if (file != null) {
                        // Below SDK 24 a plain file URI is used. From 24 on the URI comes from
                        // FileProvider, and its authority must match the one the app declares.
                        intent.putExtra("output",
                                Build.VERSION.SDK_INT < 24 ? Uri.fromFile(file)
                                : FileProvider.d(fragment.v(), fragment.v().getPackageName() + ".didgahfile.fileprovider",
                                        fragment.photoFile));
                        // Request code 100 identifies the camera result.
                        fragment.s0(intent, 100);
                    }
                }
            }
        } else if (id == R.id.menu_record_sound) {
            // Request codes 121 and 122 tell the permission results for recording and file picking
            // apart.
            fragment.requestPermission(121, new String[]{"android.permission.RECORD_AUDIO"});
        } else if (id == R.id.menu_add_file) {
            fragment.requestPermission(122, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        }

        // Every click is reported as handled, including ids not matched above.
        return true;
    }
}
