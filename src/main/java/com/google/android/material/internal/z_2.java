package com.google.android.material.internal;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.p0_2;
import androidx.appcompat.widget.b2_2;
import androidx.core.graphics.drawable.IconCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.profileinstaller.ProfileInstallReceiver;

import app.task.ExceptionListener;
import app.task.TaskException;
import app.event.attendee.AttendeeStatus;
import app.listeners.DeferredAction;
import app.listeners.HostActivityRef;
import app.listeners.MainActivityAction;
import app.galrador.Logger2;
import app.net.NetworkHandler;
import resources.Strings;

import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.MasterFragment;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;
import com.jaltetec.organizer.jalreto.category.SelectCategoryFragment;
import com.jaltetec.organizer.jalreto.create.AddOrEditInviteeFragment;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigationrail.NavigationRailView;

import app.organizer.navigation.f1_2;
import app.organizer.navigation.h4_2;
import app.organizer.navigation.l1_2;
import app.organizer.navigation.o0_2;
import app.organizer.navigation.p2_2;
import app.organizer.navigation.q0_2;
import app.organizer.navigation.s3_2;
import app.organizer.navigation.t1_2;
import app.organizer.navigation.w1_2;
import app.organizer.navigation.y1;
import app.organizer.navigation.z0_2;
import app.organizer.navigation.z1_2;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One object serves many callback roles. Field o is the role tag and p is the target, and each
 * method casts p to the type its role expects. Calling a method meant for another tag's role
 * throws ClassCastException, so keep each instance on the methods for the tag it was built with.
 */
public final class z_2 implements s0.r_2, k.i_2, d2.e_2, h4_2, l0_2, c1.h_2, n5.b_2, n2.b_2, i7.a_2, t0.s_2, ExceptionListener, b2_2,
        m5.p_2 {
    public final int o;
    public Object p;

    public z_2(int i, Object obj) {
        this.o = i;
        this.p = obj;
    }

    /**
     * Only a single-character string goes through z1_2.e. A null, empty or longer string gives
     * UNINITIALIZED.
     */
    public static z_2 A(String str) {
        w1_2 uninitialized;
        if (TextUtils.isEmpty(str) || str.length() > 1) {
            uninitialized = w1_2.UNINITIALIZED;
        } else {
            uninitialized = z1_2.e(str.charAt(0));
        }
        return new z_2(8, uninitialized);
    }

    private final void t(k.k_2 menuBuilder) {
    }

    private final void v(k.k_2 menuBuilder) {
    }

    /**
     * Starts a session at time j, in milliseconds. It does nothing unless mainHost.a() holds. The
     * session id is j in whole seconds, and it is stored in E and sent with both the _sid property
     * and the _s event.
     */
    public void B(long j) {
        s3_2 mainThreadDispatcher = (s3_2) this.p;
        mainThreadDispatcher.z();
        l1_2 mainHost = (l1_2) mainThreadDispatcher.o;
        if (mainHost.a()) {
            z0_2 sessionState = mainHost.s;
            l1_2.j(sessionState);
            sessionState.D.b(j);
            mainHost.y.getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            q0_2 menuState = mainHost.t;
            l1_2.l(menuState);
            menuState.B.b(elapsedRealtime, "Session started, time");
            // Integer division truncates, so j = 1234567 gives a session id of 1234.
            long j2 = j / 1000;
            Long valueOf = Long.valueOf(j2);
            p2_2 analyticsTracker = mainHost.A;
            l1_2.k(analyticsTracker);
            analyticsTracker.K(j, valueOf, "auto", "_sid");
            l1_2.j(sessionState);
            sessionState.E.b(j2);
            // Clearing z here stops y from starting another session until J marks the current one
            // expired again.
            sessionState.z.b(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", j2);
            l1_2.k(analyticsTracker);
            analyticsTracker.H(j, bundle, "auto", "_s");
            // _ssr is logged only when J holds a non-empty value. A null or empty value skips it.
            String d = sessionState.J.d();
            if (!TextUtils.isEmpty(d)) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("_ffr", d);
                l1_2.k(analyticsTracker);
                analyticsTracker.H(j, bundle2, "auto", "_ssr");
            }
        }
    }

    public void C(y1 consentType, f7.f consentValue) {
        ((EnumMap) this.p).put(consentType, consentValue);
    }

    /**
     * Only a null or empty origin is accepted, and it becomes "auto". Any other origin throws
     * IllegalStateException before anything is logged.
     */
    @Override
    public void a(String str, String str2, Bundle bundle) {
        p2_2 analyticsTracker = (p2_2) this.p;
        if (TextUtils.isEmpty(str)) {
            str = "auto";
        } else {
            analyticsTracker.getClass();
            throw new IllegalStateException("Unexpected call on client side");
        }
        ((l1_2) analyticsTracker.o).y.getClass();
        analyticsTracker.E(str, "_err", bundle, true, true, System.currentTimeMillis());
    }

    /**
     * Acts and returns true only when DrawerLayout.n accepts the view and i(view) is not 2.
     * Otherwise it reports the event as not handled.
     */
    @Override
    public boolean b(View view) {
        DrawerLayout drawerLayout = (DrawerLayout) this.p;
        if (DrawerLayout.n(view) && drawerLayout.i(view) != 2) {
            drawerLayout.c(view, true);
            return true;
        }
        return false;
    }

    /**
     * Every pending callback on the shared handler is dropped first, so only the most recent hover
     * is ever acted on. If menuBuilder is not in v, nothing is posted. The runnable is posted with
     * menuBuilder as its token, 200 ms later, so f can cancel exactly this menu's callback. When
     * the match is the last entry, the next entry is null. For example, with size 3 and a match at
     * index 2, index 3 is out of range.
     */
    @Override
    public void c(k.k_2 menuBuilder, k.m_2 menuItemImpl) {
        k.e_2 menuPopupHelper = (k.e_2) this.p;
        Handler handler = menuPopupHelper.t;
        handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = menuPopupHelper.v;
        int size = arrayList.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (menuBuilder == ((k.d) arrayList.get(i)).b) {
                break;
            } else {
                i++;
            }
        }
        if (i != -1) {
            int i2 = i + 1;
            handler.postAtTime(new androidx.media.h_2(this, i2 < arrayList.size() ? (k.d) arrayList.get(i2) : null, menuItemImpl, menuBuilder, 10), menuBuilder, SystemClock.uptimeMillis() + 200);
        }
    }

    /**
     * fileName is only checked. The result always wraps H() of the held helper.
     */
    @Override
    public n2.a_2 d(String str) {
        ra.g_2.e(str, "fileName");
        return new i2.a_2(((o2.c_2) this.p).H());
    }

    /**
     * Each of top, bottom and start gets insets only when its own override (x, y or z) is true.
     * When that override is null, getFitsSystemWindows decides. The start edge adds the larger of
     * the two inset sets, taking side c when j0_2.j(view) is true and side a otherwise. Padding c
     * is never changed. relativePadding is updated in place. For example, a start padding of 16
     * with insets of 0 and 24 becomes 40.
     */
    @Override
    public s0.y1 e(View view, s0.y1 windowInsetsCompat, m0 relativePadding) {
        s0.w1_2 insetsImpl = windowInsetsCompat.a;
        j0.c_2 f = insetsImpl.f(7);
        j0.c_2 f2 = insetsImpl.f(128);
        NavigationRailView navigationRailView = (NavigationRailView) this.p;
        Boolean bool = navigationRailView.x;
        if (bool != null ? bool.booleanValue() : navigationRailView.getFitsSystemWindows()) {
            relativePadding.b += f.b;
        }
        Boolean bool2 = navigationRailView.y;
        if (bool2 != null ? bool2.booleanValue() : navigationRailView.getFitsSystemWindows()) {
            relativePadding.d += f.d;
        }
        Boolean bool3 = navigationRailView.z;
        if (bool3 != null ? bool3.booleanValue() : navigationRailView.getFitsSystemWindows()) {
            boolean j = j0_2.j(view);
            int i = relativePadding.a;
            if (j) {
                relativePadding.a = Math.max(f.c, f2.c) + i;
            } else {
                relativePadding.a = Math.max(f.a, f2.a) + i;
            }
        }
        view.setPaddingRelative(relativePadding.a, relativePadding.b, relativePadding.c, relativePadding.d);
        return windowInsetsCompat;
    }

    @Override
    public void f(k.k_2 menuBuilder, MenuItem menuItem) {
        ((k.e_2) this.p).t.removeCallbacksAndMessages(menuBuilder);
    }

    /**
     * The latch is created with a count of 1 for tag 21, so the first call releases all waiters
     * and later calls have no effect.
     */
    @Override
    public void g() {
        ((CountDownLatch) this.p).countDown();
    }

    /**
     * Any exception from dismiss is swallowed, so this callback never throws from here.
     */
    @Override
    public void h(int i, List list) {
        Dialog dialog = ((DidgahEventDetailFragment) this.p).dialog;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * The Rect is allocated once and then reused. Rect.set takes left, top, right, bottom, so b,
     * d, c and a are read in that order. Drawing is turned off when j() equals c_2.e or when there
     * is no o to draw.
     */
    @Override
    public s0.y1 i(View view, s0.y1 windowInsetsCompat) {
        ScrimInsetsFrameLayout scrimInsetsFrameLayout = (ScrimInsetsFrameLayout) this.p;
        if (scrimInsetsFrameLayout.p == null) {
            scrimInsetsFrameLayout.p = new Rect();
        }
        Rect insets = scrimInsetsFrameLayout.p;
        int left = windowInsetsCompat.b();
        s0.w1_2 insetsImpl = windowInsetsCompat.a;
        insets.set(left, windowInsetsCompat.d(), windowInsetsCompat.c(), windowInsetsCompat.a());
        scrimInsetsFrameLayout.e(windowInsetsCompat);
        scrimInsetsFrameLayout.setWillNotDraw(insetsImpl.j().equals(j0.c_2.e) || scrimInsetsFrameLayout.o == null);
        scrimInsetsFrameLayout.postInvalidateOnAnimation();
        return insetsImpl.c();
    }

    @Override
    public void j() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Nothing happens while v() is null. An invitation flow finishes with result -1, which is
     * RESULT_OK. A declined event closes the detail view. Otherwise the host is updated, and it
     * must be a MainActivity.
     */
    @Override
    public void k(int i) {
        DidgahEventDetailFragment didgahEventDetailFragment = (DidgahEventDetailFragment) this.p;
        if (didgahEventDetailFragment.v() != null) {
            Toast.makeText(didgahEventDetailFragment.v(), R.string.invitation_response_successful, 1).show();
            Dialog dialog = didgahEventDetailFragment.dialog;
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception unused) {
                }
            }
            didgahEventDetailFragment.refreshViews();
            didgahEventDetailFragment.sharedViewModel.eventsChanged.notifyChanged();
            if (didgahEventDetailFragment.isFromInvitation) {
                didgahEventDetailFragment.v().setResult(-1, null);
                didgahEventDetailFragment.v().finish();
            } else if (didgahEventDetailFragment.event.attendeeStatus == AttendeeStatus.ATTENDEE_STATUS_DECLINED) {
                ((MainActivity) ((HostActivityRef) didgahEventDetailFragment.v())).closeEventDetail(false);
            } else {
                MainActivity mainActivity = (MainActivity) ((HostActivityRef) didgahEventDetailFragment.v());
                mainActivity.updateEvent(didgahEventDetailFragment.event);
                mainActivity.calendarState.setChanged(true);
                mainActivity.pendingEvent = null;
                MasterFragment masterFragment = mainActivity.masterFragment;
                if (masterFragment != null) {
                    masterFragment.refresh();
                }
            }
        }
    }

    /**
     * Codes 9, 12 and higher, and values below 1 log an empty name. For codes 6, 7 and 8, obj must
     * be a Throwable or null, or the cast throws. The code is passed to setResultCode whatever its
     * value.
     */
    @Override
    public void m(int i, Object obj) {
        String str;
        if (i == 1) {
            str = "RESULT_INSTALL_SUCCESS";
        } else if (i == 2) {
            str = "RESULT_ALREADY_INSTALLED";
        } else if (i == 3) {
            str = "RESULT_UNSUPPORTED_ART_VERSION";
        } else if (i == 4) {
            str = "RESULT_NOT_WRITABLE";
        } else if (i == 5) {
            str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
        } else if (i == 6) {
            str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
        } else if (i == 7) {
            str = "RESULT_IO_EXCEPTION";
        } else if (i == 8) {
            str = "RESULT_PARSE_EXCEPTION";
        } else if (i == 10) {
            str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
        } else if (i != 11) {
            str = "";
        } else {
            str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        }
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) this.p).setResultCode(i);
    }

    /**
     * Tag 1 never handles the item. For other tags the listener must be a MainActivity. The
     * deferred action runs 500 ms later, after the immediately posted MainActivityAction. The
     * method returns true only when a listener is set.
     */
    @Override
    public boolean n(k.k_2 menuBuilder, MenuItem menuItem) {
        int i = this.o;
        boolean z = false;
        switch (i) {
            case 1:
                NavigationBarView navigationBarView = (NavigationBarView) this.p;
                int ignored = NavigationBarView.s;
                return false;
            default:
                com.google.android.material.navigation.r_2 listener = ((NavigationView) this.p).x;
                if (listener != null) {
                    MainActivity mainActivity = (MainActivity) listener;
                    new Handler(Looper.getMainLooper()).postDelayed(new DeferredAction(0, mainActivity, menuItem), 500L);
                    new Handler(Looper.getMainLooper()).post(new MainActivityAction(mainActivity, 0));
                    z = true;
                }
                return z;
        }
    }

    /**
     * A null result is ignored. While p is true the progress view is shown (0 is VISIBLE) and
     * suggestions are left unchanged. Otherwise the progress view is hidden (8 is GONE) and q must
     * be an ArrayList.
     */
    @Override
    public void o(p0_2 pickerResult, String str) {
        AddOrEditInviteeFragment addOrEditInviteeFragment = (AddOrEditInviteeFragment) this.p;
        if (pickerResult != null) {
            if (pickerResult.p) {
                addOrEditInviteeFragment.progressView.setVisibility(0);
                return;
            }
            addOrEditInviteeFragment.progressView.setVisibility(8);
            addOrEditInviteeFragment.inviteeAdapter.updateSuggestions(str, (ArrayList) pickerResult.q);
        }
    }

    /**
     * Tags 18, 24 and 28 have their own handling. Every other tag treats p as an
     * AddOrEditInviteeFragment. For tag 18 the failure toast appears only for i == 1, and nothing
     * is reported while v() is null.
     */
    @Override
    public void onExceptionOccurred(int i, TaskException taskException) {
        switch (this.o) {
            case 18:
                DidgahEventDetailFragment didgahEventDetailFragment = (DidgahEventDetailFragment) this.p;
                Dialog dialog = didgahEventDetailFragment.dialog;
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception unused) {
                    }
                }
                if (didgahEventDetailFragment.v() != null) {
                    if (i == 1) {
                        Toast.makeText(didgahEventDetailFragment.v(), R.string.invitation_response_failure, 1).show();
                    }
                    didgahEventDetailFragment.errorHandler.handleException(didgahEventDetailFragment.v(), taskException, "DidgahEventDetailFragment$InvitationAsyncOperationCallback.onExceptionOccurred()");
                    return;
                }
                return;
            default:
                AddOrEditInviteeFragment addOrEditInviteeFragment = (AddOrEditInviteeFragment) this.p;
                addOrEditInviteeFragment.errorHandler.handleException(addOrEditInviteeFragment.v(), taskException, "AddOrEditInviteeFragment$InviteeCallback.onExceptionOccurred()");
                return;
            case 24:
                SelectCategoryFragment selectCategoryFragment = (SelectCategoryFragment) this.p;
                selectCategoryFragment.errorHandler.handleException(selectCategoryFragment.v(), taskException, "SelectCategoryFragmentCategoryCallback.onExceptionOccurred()");
                return;
            case 28:
                FragmentActivity fragmentActivity = (FragmentActivity) this.p;
                NetworkHandler.dismissProgress(fragmentActivity);
                Toast.makeText(fragmentActivity, Strings.activity_settings__message_create_zip_error, 1).show();
                Logger2.getInstance().logException("sendLogFiles()", taskException);
                return;
        }
    }

    @Override
    public cb.g_2 p() {
        return ((c1.h_2) this.p).p();
    }

    @Override
    public Object q(qa.p_2 suspendBlock, b2.b_2 continuation) {
        return ((c1.h_2) this.p).q(new b2.b_2(suspendBlock, null), continuation);
    }

    /**
     * Each optional lookup that throws leaves its field unset. Label and intent are required: an
     * empty label, or a null p leaving no intent, throws IllegalArgumentException.
     */
    public h0.c_2 r(Context context) {
        h0.c_2 builder = new h0.c_2();
        builder.a = context;
        String str = null;
        try {
            str = context.getString(R.string.shortcut_label__create_meeting);
        } catch (Exception unused) {
        }
        Intent intent = (Intent) this.p;
        if (intent != null) {
            builder.b = new Intent[]{intent};
        }
        if (str != null) {
            builder.c = str;
        }
        String str2 = null;
        try {
            str2 = context.getString(0);
        } catch (Exception unused2) {
        }
        if (str2 != null) {
            builder.d = str2;
        }
        String str3 = null;
        try {
            str3 = context.getString(0);
        } catch (Exception unused3) {
        }
        if (str3 != null) {
            builder.e = str3;
        }
        IconCompat iconCompat = null;
        try {
            PorterDuff.Mode mode = IconCompat.k;
            iconCompat = IconCompat.b(context.getResources(), context.getPackageName(), R.drawable.shortcut_create_meeting);
        } catch (Exception unused4) {
        }
        if (iconCompat != null) {
            builder.f = iconCompat;
        }
        if (TextUtils.isEmpty(builder.c)) {
            throw new IllegalArgumentException("Shortcut must have a non-empty label");
        }
        Intent[] intentArr = builder.b;
        if (intentArr == null) {
            throw new IllegalArgumentException("Shortcut must have an intent");
        } else if (intentArr.length != 0) {
            return builder;
        } else {
            throw new IllegalArgumentException("Shortcut must have an intent");
        }
    }

    public void s() {
        SelectCategoryFragment selectCategoryFragment = (SelectCategoryFragment) this.p;
        if (selectCategoryFragment.v() != null) {
            Toast.makeText(selectCategoryFragment.v(), R.string.fragment_select_category__message_successful, 1).show();
            selectCategoryFragment.v().setResult(-1);
            selectCategoryFragment.v().finish();
        }
    }

    /**
     * Gives a real encoding only for tag 7. The result is "1" followed by one character per y1
     * constant, in declaration order, with missing entries written as UNSET. The length is always
     * 1 plus the number of y1 values.
     */
    @Override
    public String toString() {
        int i = this.o;
        if (i != 7) {
            return super.toString();
        }
        StringBuilder sb = new StringBuilder("1");
        y1[] values = y1.values();
        for (y1 consentType : values) {
            f7.f consentValue = (f7.f) ((EnumMap) this.p).get(consentType);
            if (consentValue == null) {
                consentValue = f7.f.UNSET;
            }
            sb.append(consentValue.zzb());
        }
        return sb.toString();
    }

    @Override
    public void u(k.k_2 menuBuilder) {
        switch (this.o) {
            case 0:
                return;
            default:
                return;
        }
    }

    /**
     * Runs only when J reports the stored session expired at the current wall-clock time. It then
     * marks z, and it starts a new session at once only if the process importance is 100, the
     * foreground level.
     */
    public void w() {
        s3_2 mainThreadDispatcher = (s3_2) this.p;
        mainThreadDispatcher.z();
        l1_2 mainHost = (l1_2) mainThreadDispatcher.o;
        z0_2 sessionState = mainHost.s;
        l1_2.j(sessionState);
        mainHost.y.getClass();
        if (sessionState.J(System.currentTimeMillis())) {
            l1_2.j(sessionState);
            sessionState.z.b(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            if (runningAppProcessInfo.importance == 100) {
                q0_2 menuState = mainHost.t;
                l1_2.l(menuState);
                menuState.B.a("Detected application was in foreground");
                mainHost.y.getClass();
                B(System.currentTimeMillis());
            }
        }
    }

    /**
     * The level i is 1-based. 1 selects A, 4 selects B, and 2 and 5 pick between three loggers by
     * z and then z2. Every other value, including 3, 0 and negatives, falls back to z. Lists of 1
     * to 3 arguments go to b, c or d, each with its own argument order. Any other size, empty
     * included, logs only str.
     */
    public void x(int i, String str, List list, boolean z, boolean z2) {
        o0_2 eventLogger;
        t1_2 navigatorHost = (f1_2) this.p;
        int i2 = i - 1;
        if (i2 == 0) {
            q0_2 menuState = ((l1_2) navigatorHost.o).t;
            l1_2.l(menuState);
            eventLogger = menuState.A;
        } else if (i2 != 1) {
            if (i2 != 3) {
                if (i2 != 4) {
                    q0_2 menuState2 = ((l1_2) navigatorHost.o).t;
                    l1_2.l(menuState2);
                    eventLogger = menuState2.z;
                } else if (z) {
                    q0_2 menuState3 = ((l1_2) navigatorHost.o).t;
                    l1_2.l(menuState3);
                    eventLogger = menuState3.x;
                } else if (!z2) {
                    q0_2 menuState4 = ((l1_2) navigatorHost.o).t;
                    l1_2.l(menuState4);
                    eventLogger = menuState4.y;
                } else {
                    q0_2 menuState5 = ((l1_2) navigatorHost.o).t;
                    l1_2.l(menuState5);
                    eventLogger = menuState5.w;
                }
            } else {
                q0_2 menuState6 = ((l1_2) navigatorHost.o).t;
                l1_2.l(menuState6);
                eventLogger = menuState6.B;
            }
        } else if (z) {
            q0_2 menuState7 = ((l1_2) navigatorHost.o).t;
            l1_2.l(menuState7);
            eventLogger = menuState7.u;
        } else if (!z2) {
            q0_2 menuState8 = ((l1_2) navigatorHost.o).t;
            l1_2.l(menuState8);
            eventLogger = menuState8.v;
        } else {
            q0_2 menuState9 = ((l1_2) navigatorHost.o).t;
            l1_2.l(menuState9);
            eventLogger = menuState9.t;
        }
        int size = list.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    eventLogger.a(str);
                } else {
                    eventLogger.d(str, list.get(0), list.get(1), list.get(2));
                }
            } else {
                eventLogger.c(list.get(0), list.get(1), str);
            }
        } else {
            eventLogger.b(list.get(0), str);
        }
    }

    /**
     * Order matters here. A session that J reports as expired at j sets z to true and calls E(). D
     * is then always updated to j. A new session starts whenever z is set, including when it was
     * already true from an earlier call.
     */
    public void y(long j) {
        s3_2 mainThreadDispatcher = (s3_2) this.p;
        mainThreadDispatcher.z();
        mainThreadDispatcher.D();
        l1_2 mainHost = (l1_2) mainThreadDispatcher.o;
        z0_2 sessionState = mainHost.s;
        l1_2.j(sessionState);
        if (sessionState.J(j)) {
            l1_2.j(sessionState);
            sessionState.z.b(true);
            mainHost.q().E();
        }
        l1_2.j(sessionState);
        sessionState.D.b(j);
        if (sessionState.z.a()) {
            B(j);
        }
    }

    /**
     * Maps -30 to TCF, -20 and 0 to API, -10 to MANIFEST and 30 to INITIALIZATION. Any other value
     * stores UNSET and overwrites an earlier setting.
     */
    public void z(y1 consentType, int i) {
        f7.f consentValue = f7.f.UNSET;
        if (i != -30) {
            if (i != -20) {
                if (i == -10) {
                    consentValue = f7.f.MANIFEST;
                } else if (i != 0) {
                    if (i == 30) {
                        consentValue = f7.f.INITIALIZATION;
                    }
                } else {
                    consentValue = f7.f.API;
                }
            } else {
                consentValue = f7.f.API;
            }
        } else {
            consentValue = f7.f.TCF;
        }
        ((EnumMap) this.p).put(consentType, consentValue);
    }

    /**
     * p stays null for every tag.
     */
    public z_2(int i, boolean z) {
        this.o = i;
        switch (i) {
            case 14:
                return;
            default:
                return;
        }
    }

    /**
     * Tag 21 gets a one-shot latch. Every other tag gets an empty map keyed by y1.
     */
    public z_2(int i) {
        this.o = i;
        switch (i) {
            case 21:
                this.p = new CountDownLatch(1);
                return;
            default:
                this.p = new EnumMap(y1.class);
                return;
        }
    }

    /**
     * putAll copies the entries, so later changes to the argument map are not seen here. Tag 7
     * lets toString encode the map.
     */
    public z_2(EnumMap enumMap) {
        this.o = 7;
        EnumMap enumMap2 = new EnumMap(y1.class);
        this.p = enumMap2;
        enumMap2.putAll(enumMap);
    }

    public z_2(o2.c_2 sqliteOpenHelper) {
        this.o = 19;
        ra.g_2.e(sqliteOpenHelper, "openHelper");
        this.p = sqliteOpenHelper;
    }

    public z_2(String str, da.a_2 a_2) {
        this.o = 6;
        this.p = new da.a_2(2, a_2);
    }

    public z_2(boolean z) {
        this.o = 15;
        this.p = new AtomicBoolean(z);
    }
}
