package app.worker;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;
import android.view.View;
import android.widget.ScrollView;

import androidx.activity.ComponentActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.AnimationFrame;
import app.animation.AnimatorConfig;
import app.animation.AnimatorOwner;
import app.animation.ScaleListener;
import app.animation.SpringForce;
import app.animation.SpringResult;
import app.net.NetworkHandler;
import behaviors.SideSheetTask;
import app.download.MultiCallback;
import app.organizer.ui.DeferredCall;
import com.jaltetec.datetimepicker.time.AmPmCirclesView;
import com.jaltetec.datetimepicker.time.RadialPickerLayout;
import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.agenda.create.CreateOrUpdateAgendaFragment;
import com.jaltetec.organizer.calendar.CalendarTask;
import com.jaltetec.organizer.customview.JalretoProgressView;
import com.jaltetec.organizer.event.DidgahEventDetailFragment;
import com.jaltetec.organizer.jalreto.create.CreateJalretoAgendaFragment;
import com.jaltetec.organizer.jalreto.create.CreateJalretoDetailFragment;
import com.jaltetec.organizer.jalreto.create.InviteesFragment;
import com.jaltetec.organizer.invitation.InvitationFragment;
import com.jaltetec.organizer.schedule.ScheduleFragment;
import com.google.android.gms.internal.measurement.g4;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.progressindicator.BaseProgressIndicator;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import compat.ActivityLifecycleTracker;
import compat.ActivityRecreator;
import controllers.ViewController;
import app.agenda.ui.FragmentDelegate;
import app.accessibility.SwipeDismissCallback;
import fonts.FontRequest;
import frames.FrameCallback;
import app.stickyheader.StickyHeaderHelper;
import app.gms.connection.TypefaceBuilder;
import zenrevia.DelegateHolder;
import app.invitation.Invitation;
import app.invitation.InvitationAdapter;
import jobs.CoroutineJob;
import navigation.MainActivityHolder;
import app.schedule.ScheduleAdapter;
import storage.FileUtils;
import app.tasks.TaskRunner;
import tracing.EmojiReflection;
import typeface.TypefaceFactory;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;

/**
 * Runnable whose action is picked by kind. The type target must have depends on the kind, and a
 * mismatch throws ClassCastException only when run() executes. Kinds 0 to 28 are matched
 * explicitly; any other value takes the default branch.
 */
public final class UiTask implements Runnable {

    public final int kind;
    public final Object target;

    public UiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CoroutineJob job = (CoroutineJob) this.target;
                // A context without a job gives null, and then there is nothing to cancel.
                if (job != null) {
                    job.cancel(null);
                }
                return;
            }
            case 1: {
                ((ComponentActivity) this.target).invalidateOptionsMenu();
                return;
            }
            case 2: {
                androidx.activity.l_2 reporter = (androidx.activity.l_2) this.target;
                Runnable runnable = reporter.p;
                // The pending runnable runs at most once: it is cleared after it returns. If it
                // throws, it stays set and runs again on the next call.
                if (runnable != null) {
                    runnable.run();
                    reporter.p = null;
                }
                return;
            }
            case 3: {
                androidx.activity.n_2.a((androidx.activity.n_2) this.target);
                return;
            }
            case 4: {
                androidx.emoji2.text.v_2 loader = (androidx.emoji2.text.v_2) this.target;
                // With no callback registered there is nobody to receive a result, so the fonts
                // are not fetched at all.
                synchronized (loader.d) {
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    FontRequest fontRequest = loader.d();
                    int resultCode = fontRequest.resultCode;
                    if (resultCode == 2) {
                        synchronized (loader.d) {
                        }
                    }
                    // Any non-zero result code aborts the load. The catch below reports it to the
                    // callback like any other failure.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    EmojiMetadataRepo EmojiMetadataRepo;
                    try {
                        Method method = EmojiReflection.traceMethod;
                        // Each beginSection has exactly one endSection on both paths: 413 and 419
                        // close the sections on failure, 416 and 422 on success. This keeps the
                        // trace stack balanced.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        TypefaceBuilder typefaceBuilder = loader.c;
                        Context context = loader.a;
                        typefaceBuilder.getClass();
                        FontRequest[] requestArray = {fontRequest};
                        Typeface typeface = TypefaceFactory.impl.createTypeface(context, requestArray, 0);
                        MappedByteBuffer buffer = FileUtils.mapFile(loader.a, fontRequest.uri);
                        // A missing buffer or typeface fails the load with "Unable to open file.".
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            EmojiMetadataRepo = new EmojiMetadataRepo(typeface, g4.F(buffer));
                        } catch (Throwable th2) {
                            Method method2 = EmojiReflection.traceMethod;
                            Trace.endSection();
                            throw th2;
                        }
                        Trace.endSection();
                    } catch (Throwable th3) {
                        Method method3 = EmojiReflection.traceMethod;
                        Trace.endSection();
                        throw th3;
                    }
                    Trace.endSection();
                    // The callback is read again under the lock rather than reused from the first
                    // check.
                    synchronized (loader.d) {
                        android.support.v4.media.session.g_2 callback = loader.h;
                        if (callback != null) {
                            callback.y(EmojiMetadataRepo);
                        }
                    }
                    // b() runs after the outcome is delivered, on the success path and the failure
                    // path alike.
                    loader.b();
                } catch (Throwable th4) {
                    synchronized (loader.d) {
                        android.support.v4.media.session.g_2 callback = loader.h;
                        if (callback != null) {
                            callback.x(th4);
                        }
                    }
                    loader.b();
                }
                return;
            }
            case 5: {
                // ON_PAUSE is sent only when p is 0, and it sets q. ON_STOP also needs o to be 0
                // and q already set, so stop never goes out before pause.
                androidx.lifecycle.d0_2 owner = (androidx.lifecycle.d0_2) this.target;
                androidx.lifecycle.u_2 registry = owner.t;
                if (owner.p == 0) {
                    owner.q = true;
                    registry.d(androidx.lifecycle.m_2.ON_PAUSE);
                }
                if (owner.o == 0 && owner.q) {
                    registry.d(androidx.lifecycle.m_2.ON_STOP);
                    owner.r = true;
                }
                return;
            }
            case 6: {
                androidx.datastore.preferences.protobuf.j_2 handler = (NetworkHandler) ((MultiCallback) this.target).target;
                Context context2 = (Context) handler.p_3;
                // The account is set up only when p_3 holds a context. h() runs either way.
                if (context2 != null) {
                    BaseApplication.initAccount((Application) context2.getApplicationContext());
                }
                handler.h();
                return;
            }
            case 7: {
                ((ScrollView) this.target).scrollTo(0, 0);
                return;
            }
            case 8: {
                CreateOrUpdateAgendaFragment createOrUpdateAgendaFragment = (CreateOrUpdateAgendaFragment) this.target;
                // The view is shown on every run, but the adapter is attached only once, guarded
                // by fileAdapterAttached.
                createOrUpdateAgendaFragment.attachmentsView.setVisibility(0);
                if (!createOrUpdateAgendaFragment.fileAdapterAttached) {
                    createOrUpdateAgendaFragment.attachmentsView.setFileAdapter(createOrUpdateAgendaFragment.fileItems, createOrUpdateAgendaFragment.fileListener);
                    createOrUpdateAgendaFragment.fileAdapterAttached = true;
                }
                return;
            }
            case 9: {
                MaterialButton.a((MaterialButton) this.target);
                return;
            }
            case 10: {
                ((ViewController) this.target).setActive(true);
                return;
            }
            case 11: {
                ((com.google.android.material.textfield.c_2) this.target).s(true);
                return;
            }
            case 12: {
                com.google.android.material.textfield.i_2 dropdownDelegate = (com.google.android.material.textfield.i_2) this.target;
                // The popup's current state is applied first and then stored in m.
                boolean isPopupShowing = dropdownDelegate.h.isPopupShowing();
                dropdownDelegate.s(isPopupShowing);
                dropdownDelegate.m = isPopupShowing;
                return;
            }
            case 13: {
                ((TextInputLayout) this.target).s.requestLayout();
                return;
            }
            case 14: {
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone.
                if (!activity.isFinishing()) {
                    Handler handler = ActivityRecreator.mainHandler;
                    Method relaunchMethod = ActivityRecreator.relaunchMethod;
                    int sdkInt = Build.VERSION.SDK_INT;
                    // API 28 and above always use the public recreate().
                    if (sdkInt >= 28) {
                        activity.recreate();
                    } else {
                        // Below API 28 the activity is relaunched through reflection when possible,
                        // otherwise it falls back to recreate().
                        if (
                                (
                                        Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27
                                                || relaunchMethod != null
                                )
                                        && (
                                        ActivityRecreator.stopMethod != null
                                                || ActivityRecreator.legacyStopMethod != null
                                )
                        ) {
                            // The reflective path needs stopMethod or legacyStopMethod. On API 26
                            // and 27 it also needs relaunchMethod. Otherwise control falls through
                            // to recreate() at the end.
                            try {
                                // A null token or activity thread skips to plain recreate().
                                Object token = ActivityRecreator.tokenField.get(activity);
                                if (token != null) {
                                    Object activityThread = ActivityRecreator.activityThreadField.get(activity);
                                    if (activityThread != null) {
                                        Application application = activity.getApplication();
                                        ActivityLifecycleTracker activityLifecycleTracker = new ActivityLifecycleTracker(activity);
                                        // The tracker is registered before the relaunch starts.
                                        application.registerActivityLifecycleCallbacks(activityLifecycleTracker);
                                        handler.post(new TaskRunner(7, activityLifecycleTracker, token));
                                        int useRelaunch = 1;
                                        // Only API 26 and 27 call relaunchMethod directly. Earlier
                                        // versions still call recreate(), but inside the tracker
                                        // set-up.
                                        if (Build.VERSION.SDK_INT != 26 && Build.VERSION.SDK_INT != 27) {
                                            useRelaunch = 0;
                                        }
                                        try {
                                            if (useRelaunch != 0) {
                                                Boolean bool = Boolean.FALSE;
                                                // The nine arguments are passed by position, so
                                                // their count and order must match the reflected
                                                // method. A mismatch throws, and the throw is caught
                                                // below.
                                                Object[] arguments = new Object[9];
                                                arguments[0] = token;
                                                arguments[1] = null;
                                                arguments[2] = null;
                                                arguments[3] = 0;
                                                arguments[4] = bool;
                                                arguments[5] = null;
                                                arguments[6] = null;
                                                arguments[7] = bool;
                                                arguments[8] = bool;
                                                relaunchMethod.invoke(activityThread, arguments);
                                            } else {
                                                activity.recreate();
                                            }
                                        } finally {
                                            // Posted in finally, so it is queued even when the
                                            // relaunch throws.
                                            handler.post(new TaskRunner(8, application, activityLifecycleTracker));
                                        }
                                        return;
                                    }
                                }
                            } catch (Throwable unused) {
                            }
                        }
                        activity.recreate();
                    }
                    return;
                }
                return;
            }
            case 15: {
                ((JalretoProgressView) this.target).invalidate();
                return;
            }
            case 16: {
                DidgahEventDetailFragment didgahEventDetailFragment = (DidgahEventDetailFragment) this.target;
                didgahEventDetailFragment.progressIndicator.b();
                didgahEventDetailFragment.contentView.setVisibility(0);
                ((NestedScrollView) didgahEventDetailFragment.binding.scrollView).k(33);
                return;
            }
            case 17: {
                AnimatorConfig config = (AnimatorConfig) ((AnimatorConfig) this.target).dispatcher.owner;
                // frameTime stamps the animations. now decides whether delayed starts are due.
                long frameTime = SystemClock.uptimeMillis();
                ArrayList animations = config.animations;
                long now = SystemClock.uptimeMillis();
                for (int index = 0; index < animations.size(); index++) {
                    AnimationFrame animation = (AnimationFrame) animations.get(index);
                    if (animation != null) {
                        Long startTime = (Long) config.delayedStartTimes.get(animation);
                        // A delayed animation starts only once its start time is strictly past.
                        // Its entry is then removed, so the check happens once.
                        if (startTime == null || startTime < now) {
                            if (startTime != null) {
                                config.delayedStartTimes.remove(animation);
                            }
                            long lastFrameTime = animation.lastFrameTime;
                            // A lastFrameTime of 0 marks the first frame. It only records the time
                            // and applies the current value; the spring does not step.
                            if (lastFrameTime == 0) {
                                animation.lastFrameTime = frameTime;
                                animation.applyValue(animation.value);
                            } else {
                                animation.lastFrameTime = frameTime;
                                float scale = AnimationFrame.getConfig().durationScale;
                                // Elapsed time is divided by the duration scale: 16 ms at scale
                                // 0.5 gives 32 ms. A scale of 0 gives Integer.MAX_VALUE instead of
                                // a division by zero.
                                long deltaTime = scale == 0.0f ? Integer.MAX_VALUE : (long) ((frameTime - lastFrameTime) / scale);
                                int finished = 0;
                                // An end request jumps straight to the final position, taking any
                                // pending target first, with zero velocity.
                                if (animation.endRequested) {
                                    float pendingPosition = animation.pendingPosition;
                                    // Float.MAX_VALUE marks "no pending position".
                                    if (pendingPosition != Float.MAX_VALUE) {
                                        animation.spring.finalPosition = pendingPosition;
                                        animation.pendingPosition = Float.MAX_VALUE;
                                    }
                                    animation.value = (float) animation.spring.finalPosition;
                                    animation.velocity = 0.0f;
                                    animation.endRequested = false;
                                    finished = 1;
                                } else {
                                    // With a new target pending, the first half step runs toward
                                    // the old target and the second half toward the new one.
                                    // Integer division drops a millisecond on odd steps: 33 ms
                                    // becomes 16 + 16.
                                    if (animation.pendingPosition != Float.MAX_VALUE) {
                                        SpringForce springForce = animation.spring;
                                        double value = animation.value;
                                        float velocity = animation.velocity;
                                        long halfDelta = deltaTime / 2;
                                        SpringResult halfResult = springForce.updateValues(value, velocity, halfDelta);
                                        SpringForce springForce2 = animation.spring;
                                        springForce2.finalPosition = animation.pendingPosition;
                                        animation.pendingPosition = Float.MAX_VALUE;
                                        SpringResult fullResult = springForce2.updateValues(halfResult.value, halfResult.velocity, halfDelta);
                                        animation.value = fullResult.value;
                                        animation.velocity = fullResult.velocity;
                                    } else {
                                        SpringResult result = animation.spring.updateValues(animation.value, animation.velocity, deltaTime);
                                        animation.value = result.value;
                                        animation.velocity = result.velocity;
                                    }
                                    float currentValue = animation.value;
                                    // Keeps the value within plus or minus Float.MAX_VALUE, so an
                                    // infinite spring result becomes finite.
                                    animation.value = Math.max(currentValue, -3.4028235E38f);
                                    float min = Math.min(animation.value, Float.MAX_VALUE);
                                    animation.value = min;
                                    float currentVelocity = animation.velocity;
                                    SpringForce spring = animation.spring;
                                    spring.getClass();
                                    // The spring is at rest once both velocity and distance are under their thresholds.
                                    if (Math.abs(currentVelocity) < spring.velocityThreshold && Math.abs(min - (float) spring.finalPosition) < spring.valueThreshold) {
                                        animation.value = (float) animation.spring.finalPosition;
                                        animation.velocity = 0.0f;
                                        finished = 1;
                                    } else {
                                        finished = 0;
                                    }
                                }
                                // Clamped again because the end-request path skipped the clamp
                                // above.
                                float clampedValue = animation.value;
                                animation.value = Math.min(clampedValue, Float.MAX_VALUE);
                                float boundedValue = animation.value;
                                animation.value = Math.max(boundedValue, -3.4028235E38f);
                                animation.applyValue(animation.value);
                                // A finished animation is stopped and its state reset. Its slot is
                                // set to null rather than removed, so indices in the running loop
                                // stay valid. listDirty asks for compaction afterwards.
                                if (finished != 0) {
                                    ArrayList endListeners = animation.endListeners;
                                    animation.running = false;
                                    AnimatorConfig handler = AnimationFrame.getConfig();
                                    handler.delayedStartTimes.remove(animation);
                                    ArrayList handlerAnimations = handler.animations;
                                    int position = handlerAnimations.indexOf(animation);
                                    if (position >= 0) {
                                        handlerAnimations.set(position, null);
                                        handler.listDirty = true;
                                    }
                                    animation.lastFrameTime = 0L;
                                    animation.valueSet = false;
                                    for (int listenerIndex = 0; listenerIndex < endListeners.size(); listenerIndex++) {
                                        if (endListeners.get(listenerIndex) != null) {
                                            endListeners.get(listenerIndex).getClass();
                                            throw new ClassCastException();
                                        }
                                    }
                                    // Nulls are removed backwards, so each removal shifts only
                                    // entries already visited.
                                    for (int listenerIndex = endListeners.size() - 1; listenerIndex >= 0; listenerIndex--) {
                                        if (endListeners.get(listenerIndex) == null) {
                                            endListeners.remove(listenerIndex);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Null slots left by finished animations are dropped here, once the loop is done.
                if (config.listDirty) {
                    for (int index = animations.size() - 1; index >= 0; index--) {
                        if (animations.get(index) == null) {
                            animations.remove(index);
                        }
                    }
                    // On API 33 and above, the duration-scale listener is unregistered once no
                    // animation remains.
                    if (animations.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                        AnimatorOwner scaleListenerHolder = config.scaleListenerHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((ScaleListener) scaleListenerHolder.first);
                        scaleListenerHolder.first = null;
                    }
                    config.listDirty = false;
                }
                // The next frame is requested only while animations remain. Otherwise the loop
                // stops until something posts it again.
                if (animations.size() > 0) {
                    AnimatorOwner choreographerHolder = config.choreographerHolder;
                    UiTask task = config.frameTask;
                    ((Choreographer) choreographerHolder.first).postFrameCallback(new FrameCallback(task));
                    return;
                }
                return;
            }
            case 18: {
                CreateJalretoAgendaFragment createJalretoAgendaFragment = (CreateJalretoAgendaFragment) this.target;
                // Passes size() - 1, which is -1 when agendaItems is empty.
                createJalretoAgendaFragment.agendaListView.getRecyclerView().m0(createJalretoAgendaFragment.agendaItems.size() - 1);
                return;
            }
            case 19: {
                CreateJalretoDetailFragment fragment = (CreateJalretoDetailFragment) ((FragmentDelegate) this.target).target;
                fragment.attachmentsView.setVisibility(0);
                // Same rule as kind 8: the view is shown each time, but the adapter is attached
                // once.
                if (!fragment.fileAdapterAttached) {
                    fragment.attachmentsView.setFileAdapter(fragment.fileItems, fragment.fileListener);
                    fragment.fileAdapterAttached = true;
                }
                return;
            }
            case 20: {
                InviteesFragment inviteesFragment = (InviteesFragment) this.target;
                inviteesFragment.inviteesListView.getRecyclerView().m0(0);
                return;
            }
            case 21: {
                SideSheetTask settleTask = (SideSheetTask) this.target;
                // pending is cleared first, so a new settle can be posted even when nothing else
                // happens here.
                settleTask.pending = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) settleTask.behavior;
                SwipeDismissCallback swipeDismissCallback = sideSheetBehavior.w;
                // While the swipe callback is still settling, settleTo is called again. Otherwise
                // targetState is applied only when v is 2.
                if (swipeDismissCallback != null && swipeDismissCallback.isSettling()) {
                    settleTask.settleTo(settleTask.targetState);
                    return;
                } else if (sideSheetBehavior.v == 2) {
                    sideSheetBehavior.x(settleTask.targetState);
                    return;
                } else {
                    return;
                }
            }
            case 22: {
                InvitationAdapter invitationAdapter = (InvitationAdapter) this.target;
                InvitationFragment invitationFragment = invitationAdapter.fragment;
                // The static code is bumped before use, so each CalendarTask gets a new code,
                // counted across all fragment instances.
                int requestCode = InvitationFragment.REQUEST_CODE_WRITE_CALENDAR + 1;
                InvitationFragment.REQUEST_CODE_WRITE_CALENDAR = requestCode;
                Application application = invitationFragment.v().getApplication();
                DelegateHolder responseHandler = invitationFragment.responseHandler;
                String[] projection = Invitation.EVENT_PROJECTION;
                new CalendarTask((BaseApplication) application, responseHandler, requestCode, application, responseHandler, requestCode).start();
                return;
            }
            case 23: {
                InvitationFragment invitationFragment = (InvitationFragment) ((DelegateHolder) this.target).target;
                // Nothing happens when the list has no layout manager yet. The cast assumes a
                // LinearLayoutManager.
                if (invitationFragment.invitationListView.getRecyclerView().getLayoutManager() != null) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) invitationFragment.invitationListView.getRecyclerView().getLayoutManager();
                    linearLayoutManager.x = invitationFragment.scrollPosition;
                    linearLayoutManager.y = 0;
                    LinearLayoutManager.SavedState savedState = linearLayoutManager.z;
                    if (savedState != null) {
                        savedState.o = -1;
                    }
                    linearLayoutManager.x0();
                    return;
                }
                return;
            }
            case 24: {
                StickyHeaderHelper helper = (StickyHeaderHelper) this.target;
                // An elevation of -1 turns the raising off.
                if (helper.elevation != -1.0f) {
                    View view = helper.headerView;
                    if (view != null) {
                        // The header is raised only while it rests at its original position.
                        if (helper.orientation == 1 && view.getTranslationY() == 0.0f || helper.orientation == 0 && view.getTranslationX() == 0.0f) {
                            // The tag records that the header is raised. The z animation therefore
                            // starts only on a change, not on every run.
                            if (view.getTag() == null) {
                                view.setTag(Boolean.TRUE);
                                view.animate().z(helper.elevation);
                            }
                        } else if (view.getTag() != null) {
                            view.setTag(null);
                            view.animate().z(0.0f);
                        }
                    }
                }
                return;
            }
            case 25: {
                ((MainActivity) ((MainActivityHolder) this.target).host).onBackPressed();
                return;
            }
            case 26: {
                ((CarouselLayoutManager) this.target).f1();
                return;
            }
            case 27: {
                RadialPickerLayout radialPickerLayout = (RadialPickerLayout) this.target;
                AmPmCirclesView amPmCirclesView = radialPickerLayout.amPmCirclesView;
                // The pressed state is copied over before the redraw.
                amPmCirclesView.setAmOrPmPressed(radialPickerLayout.amOrPmPressed);
                amPmCirclesView.invalidate();
                return;
            }
            case 28: {
                ScheduleFragment fragment = (ScheduleFragment) this.target;
                AnimatorOwner animatorOwner = fragment.listHolder;
                if (animatorOwner != null) {
                    ScheduleAdapter scheduleAdapter = fragment.adapter;
                    // Uses the event's date when eventId is set, and today's position otherwise.
                    // Without an adapter the position is 0.
                    int todayPosition = scheduleAdapter != null
                            ? fragment.eventId != -1 ? scheduleAdapter.findPositionForDate(1, fragment.eventId) : scheduleAdapter.todayPosition
                            : 0;
                    ((RecyclerView) animatorOwner.first).post(new DeferredCall(todayPosition, 5, animatorOwner));
                }
                // Reset on every run, so a requested event is scrolled to only once.
                fragment.eventId = -1;
                return;
            }
            default: {
                ScheduleFragment fragment = (ScheduleFragment) ((AnimatorOwner) this.target).second;
                AnimatorOwner animatorOwner = fragment.listHolder;
                if (animatorOwner != null) {
                    ((RecyclerView) animatorOwner.first).setVisibility(0);
                }
                BaseProgressIndicator baseProgressIndicator = fragment.progressBar;
                if (baseProgressIndicator != null) {
                    baseProgressIndicator.b();
                }
            }
        }
    }
}
