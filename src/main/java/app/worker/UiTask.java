/*
 * Performs one of many small UI actions on a target fixed at construction: invalidating menus or
 * views, showing lists and attaching file adapters, scrolling to saved positions, raising sticky
 * headers and redrawing the AM/PM selector. Several kinds first unwrap a holder (MultiCallback,
 * FragmentDelegate, DelegateHolder, MainNavigator, AnimatorOwner) to reach the real target. Kind
 * 22 instead starts a CalendarTask, and kind 28 defers its scroll by posting a DeferredCall to the
 * schedule list.
 */
package app.worker;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import androidx.activity.ComponentActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.AnimatorOwner;
import app.net.NetworkHandler;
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
import com.google.android.material.progressindicator.BaseProgressIndicator;
import controllers.ViewController;
import app.agenda.ui.FragmentDelegate;
import app.stickyheader.StickyHeaderHelper;
import zenrevia.DelegateHolder;
import app.invitation.Invitation;
import app.invitation.InvitationAdapter;
import app.organizer.navigation.MainNavigator;
import app.schedule.ScheduleAdapter;

/**
 * Runnable whose action is picked by kind. The type target must have depends on the kind, and a
 * mismatch throws ClassCastException only when run() executes. The kinds matched below are
 * explicit; any other value takes the default branch.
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
            case 1: {
                ((ComponentActivity) this.target).invalidateOptionsMenu();
                return;
            }
            case 6: {
                // The target must be a MultiCallback whose inner target is a NetworkHandler.
                androidx.datastore.preferences.protobuf.j_2 handler = (NetworkHandler) ((MultiCallback) this.target).target;
                Context context2 = (Context) handler.p_3;
                // The account is initialized only when a context is present; handler.h() is called
                // either way.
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
                createOrUpdateAgendaFragment.attachmentRecyclerView.setVisibility(View.VISIBLE);
                // The flag makes attaching happen once: later runs only make the list visible and
                // keep the adapter already set.
                if (!createOrUpdateAgendaFragment.fileAdapterAttached) {
                    createOrUpdateAgendaFragment.attachmentRecyclerView.setFileAdapter(createOrUpdateAgendaFragment.fileListener, createOrUpdateAgendaFragment.attachments);
                    createOrUpdateAgendaFragment.fileAdapterAttached = true;
                }
                return;
            }
            case 10: {
                ((ViewController) this.target).setActive(true);
                return;
            }
            case 15: {
                ((JalretoProgressView) this.target).invalidate();
                return;
            }
            case 16: {
                DidgahEventDetailFragment didgahEventDetailFragment = (DidgahEventDetailFragment) this.target;
                // Hides the progress bar, then shows the pager and resets the attendee view's
                // scroll to the top.
                didgahEventDetailFragment.mProgressBar.hide();
                didgahEventDetailFragment.mViewPager.setVisibility(View.VISIBLE);
                didgahEventDetailFragment.mAttendeeManager.rootView.scrollTo(0, 0);
                return;
            }
            case 18: {
                CreateJalretoAgendaFragment createJalretoAgendaFragment = (CreateJalretoAgendaFragment) this.target;
                // Passes size() - 1, which is -1 when agendas is empty.
                createJalretoAgendaFragment.agendaRecyclerView.getRecyclerView().scrollToPosition(createJalretoAgendaFragment.agendas.size() - 1);
                return;
            }
            case 19: {
                // Same steps as kind 8, but reached through a FragmentDelegate and using the
                // detail fragment's own listener and attachment list.
                CreateJalretoDetailFragment fragment = (CreateJalretoDetailFragment) ((FragmentDelegate) this.target).target;
                fragment.attachmentsRecyclerView.setVisibility(View.VISIBLE);
                if (!fragment.fileAdapterAttached) {
                    fragment.attachmentsRecyclerView.setFileAdapter(fragment.attachmentListener, fragment.attachments);
                    fragment.fileAdapterAttached = true;
                }
                return;
            }
            case 20: {
                InviteesFragment inviteesFragment = (InviteesFragment) this.target;
                inviteesFragment.emptyRecyclerView.getRecyclerView().scrollToPosition(0);
                return;
            }
            case 22: {
                InvitationAdapter invitationAdapter = (InvitationAdapter) this.target;
                InvitationFragment invitationFragment = invitationAdapter.fragment;
                // The static request code is incremented before use, so each run passes a new
                // code, e.g. 5 becomes 6 and 6 is passed; the counter is shared by every
                // InvitationFragment and wraps past Integer.MAX_VALUE.
                int requestCode = InvitationFragment.REQUEST_CODE_WRITE_CALENDAR + 1;
                InvitationFragment.REQUEST_CODE_WRITE_CALENDAR = requestCode;
                Application application = invitationFragment.getActivity().getApplication();
                DelegateHolder responseHandler = invitationFragment.responseHandler;
                String[] projection = Invitation.EVENT_PROJECTION;
                // The CalendarTask receives the application, response handler and request code
                // twice over and is started immediately.
                new CalendarTask((BaseApplication) application, responseHandler, requestCode, application, responseHandler, requestCode).start();
                return;
            }
            case 23: {
                InvitationFragment invitationFragment = (InvitationFragment) ((DelegateHolder) this.target).target;
                // Without a layout manager nothing scrolls; otherwise it must be a
                // LinearLayoutManager, and the saved scrollPosition is placed at the top edge with
                // zero offset.
                if (invitationFragment.recyclerView.getRecyclerView().getLayoutManager() != null) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) invitationFragment.recyclerView.getRecyclerView().getLayoutManager();
                    linearLayoutManager.scrollToPositionWithOffset(invitationFragment.scrollPosition, 0);
                    return;
                }
                return;
            }
            case 24: {
                StickyHeaderHelper helper = (StickyHeaderHelper) this.target;
                // A headerOffset of -1 turns off all elevation changes.
                if (helper.headerOffset != -1.0f) {
                    View view = helper.headerView;
                    if (view != null) {
                        // The header is raised only while it rests at its original position.
                        if (helper.orientation == 1 && view.getTranslationY() == 0.0f || helper.orientation == 0 && view.getTranslationX() == 0.0f) {
                            // The view tag records whether elevation is raised, so an animation
                            // starts only on a change, e.g. a header at translation 0 with no tag
                            // gets TRUE and animates z to headerOffset, and once it moves the tag
                            // is cleared and z returns to 0.
                            if (view.getTag() == null) {
                                view.setTag(Boolean.TRUE);
                                view.animate().z(helper.headerOffset);
                            }
                        } else if (view.getTag() != null) {
                            view.setTag(null);
                            view.animate().z(0.0f);
                        }
                    }
                }
                return;
            }
            // Forwards a back press to the navigator's host, which must be a MainActivity.
            case 25: {
                ((MainActivity) ((MainNavigator) this.target).host).onBackPressed();
                return;
            }
            case 27: {
                RadialPickerLayout radialPickerLayout = (RadialPickerLayout) this.target;
                AmPmCirclesView amPmCirclesView = radialPickerLayout.amPmCirclesView;
                // Copies the layout's pressed state to the AM/PM view before redrawing it.
                amPmCirclesView.setAmOrPmPressed(radialPickerLayout.amOrPmPressed);
                amPmCirclesView.invalidate();
                return;
            }
            case 28: {
                ScheduleFragment fragment = (ScheduleFragment) this.target;
                AnimatorOwner animatorOwner = fragment.listHolder;
                if (animatorOwner != null) {
                    ScheduleAdapter scheduleAdapter = fragment.adapter;
                    // Picks the scroll target: 0 with no adapter; with an eventId other than -1,
                    // findPositionForDate(1, eventId), e.g. eventId 42 gives
                    // findPositionForDate(1, 42); otherwise the adapter's todayPosition.
                    int todayPosition = scheduleAdapter != null
                            ? fragment.eventId != -1 ? scheduleAdapter.findPositionForDate(1, fragment.eventId) : scheduleAdapter.todayPosition
                            : 0;
                    ((RecyclerView) animatorOwner.first).post(new DeferredCall(todayPosition, 5, animatorOwner));
                }
                // The reset happens even when no list holder exists, so a pending eventId is used
                // at most once.
                fragment.eventId = -1;
                return;
            }
            default: {
                // The AnimatorOwner's second slot holds the ScheduleFragment; the list and the
                // progress bar are each touched only when non-null.
                ScheduleFragment fragment = (ScheduleFragment) ((AnimatorOwner) this.target).second;
                AnimatorOwner animatorOwner = fragment.listHolder;
                if (animatorOwner != null) {
                    ((RecyclerView) animatorOwner.first).setVisibility(View.VISIBLE);
                }
                BaseProgressIndicator baseProgressIndicator = fragment.progressBar;
                if (baseProgressIndicator != null) {
                    baseProgressIndicator.hide();
                }
            }
        }
    }
}
