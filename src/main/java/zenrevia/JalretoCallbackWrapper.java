/*
 * Packs many small callback and wrapper roles into one class: the int type fixed at construction
 * picks the role, and target holds the object that role acts on. Each interface method casts
 * target to the class its role needs without checking type, so calling a method built for another
 * role fails with ClassCastException. A few methods switch on type to choose between two targets:
 * c, d and n between dual-pane (14) and single-pane callbacks, onExceptionOccurred between the
 * recurrence form (1) and the invitation list, r between a constructor (16) and an EnumSet type,
 * and toString for ContentInfo (19). The typed constructors and ofCollectionInfo set type
 * themselves; the int constructors take it from the caller.
 */
package zenrevia;

import app.worker.u_2;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.OverScroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.invitation.DateHeader;
import app.invitation.Invitation;
import app.invitation.InvitationCallback;
import app.listing.ListItem;
import app.listing.SelectableListAdapter;
import app.galrador.Logger2;
import app.organizer.pane.DualPaneCallback;
import app.organizer.pane.SinglePaneCallback;
import app.task.ExceptionListener;
import app.task.TaskException;
import treeview.TreeAdapter;
import treeview.TreeItem;

import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.jaltetec.organizer.jalreto.create.CreateRecurrenceFragment;
import com.jaltetec.organizer.invitation.InvitationFragment;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.dockedtoolbar.DockedToolbarLayout;
import com.google.android.material.internal.l0_2;
import com.google.android.material.internal.m0;

import app.organizer.navigation.p1_2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import s0.r_2;
import s0.u0_2;
import s0.w_2;
import s0.y1;
import s0.y_2;

import t0.s_2;

/**
 * Multipurpose callback; {@code type} selects which role the instance plays and what {@code target} holds.
 */
public class JalretoCallbackWrapper implements ExceptionListener, s_2, InvitationCallback, r_2, androidx.slidingpanelayout.widget.d, q9.m_2, s0.d, s0.f, l0_2 {

    /**
     * Role selector; being final, an instance keeps one role for its lifetime.
     */
    public final int type;
    /**
     * Not final and may be null: the (int, boolean) constructor, and the (int) constructor for any
     * type but 23, leave it null.
     */
    public Object target;

    public JalretoCallbackWrapper(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Role 22 holding a non-hierarchical collection description, e.g. ofCollectionInfo(5, 1, 0)
     * describes a 5-row, single-column collection with selection mode 0.
     */
    public static JalretoCallbackWrapper ofCollectionInfo(int rowCount, int columnCount, int selectionMode) {
        return new JalretoCallbackWrapper(22, AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
    }

    /**
     * a, f, g and m read the ContentInfo held by role 19; g returns it as is.
     */
    @Override
    public ClipData a() {
        return ((ContentInfo) target).getClip();
    }

    /**
     * Returns false and leaves the view untouched when w(view) rejects it; otherwise the view is
     * shifted one full width, made fully transparent, p is given the view when set, and true is
     * returned.
     */
    @Override
    public boolean b(View view) {
        final SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) target;
        final boolean canSwipe = swipeDismissBehavior.w(view);
        final boolean handled = true;
        if (canSwipe) {
            final boolean isRtl = view.getLayoutDirection() == 1;

            final int s = swipeDismissBehavior.s;

            // s 0 moves right in left-to-right and left in right-to-left layouts, s 1 does the
            // reverse, any other s always moves right; e.g. width 300, s 1 and left-to-right give
            // an offset of -300.
            int width;
            if (s == 0) {
                if (isRtl) {
                    width = -view.getWidth();
                } else {
                    width = view.getWidth();
                }
            } else if (s != 1) {
                width = view.getWidth();
            } else if (isRtl) {
                width = view.getWidth();
            } else {
                width = -view.getWidth();
            }

            WeakHashMap viewCompatMap = u0_2.a;
            view.offsetLeftAndRight(width);
            view.setAlpha(0.0f);
            final m8.e_2 p1 = swipeDismissBehavior.p;
            if (p1 != null) {
                p1.a(view);
            }
        } else {
            return false;
        }

        return handled;
    }

    /**
     * Casts target to ContentInfo.Builder and wraps the built ContentInfo in a new role 19
     * instance.
     */
    @Override
    public s0.g_2 build() {
        return new s0.g_2(new JalretoCallbackWrapper(((ContentInfo.Builder) target).build()));
    }

    @Override
    public void c(float offset) {
        // Type 14 forwards to the dual-pane callback's activity, every other type to the
        // single-pane one; both cast that activity to MainActivity.
        switch (type) {
            case 14: {
                final DualPaneCallback mMainPageCallback = (DualPaneCallback) target;
                ((MainActivity) mMainPageCallback.activity).setHeaderAlpha(offset);
                return;
            }
            default: {
                final SinglePaneCallback mMainPageSingleCallback = (SinglePaneCallback) target;
                ((MainActivity) mMainPageSingleCallback.activity).setHeaderAlpha(offset);
                return;
            }
        }
    }

    @Override
    public void d() {
        // Same dispatch as c, resetting the header alpha to 0.
        switch (type) {
            case 14: {
                final DualPaneCallback mMainPageCallback = (DualPaneCallback) target;
                ((MainActivity) mMainPageCallback.activity).setHeaderAlpha(0.0f);
                return;
            }
            default: {
                final SinglePaneCallback mMainPageSingleCallback = (SinglePaneCallback) target;
                ((MainActivity) mMainPageSingleCallback.activity).setHeaderAlpha(0.0f);
                return;
            }
        }
    }

    @Override
    public y1 e(View v, y1 windowInsets, m0 initialPadding) {
        final DockedToolbarLayout dockedToolbarLayout = (DockedToolbarLayout) target;
        final Boolean bottomInsetsOverride = dockedToolbarLayout.p;
        final Boolean topInsetsOverride = dockedToolbarLayout.o;
        // When both overrides are set and both false, the insets pass through and no padding
        // changes.
        if (topInsetsOverride != null && bottomInsetsOverride != null && !topInsetsOverride && !bottomInsetsOverride) {
            return windowInsets;
        }
        final j0.c_2 systemInsets = windowInsets.a.f(143);
        final int bottomSystemInset = systemInsets.d;
        final int topSystemInset = systemInsets.b;

        final ViewGroup.LayoutParams params = v.getLayoutParams();
        // Defaults used when no explicit override is set: top for top gravity (48), bottom for bottom gravity (80)
        final int defaultTop =
                DockedToolbarLayout.a(dockedToolbarLayout, params, 48) && topInsetsOverride == null && dockedToolbarLayout.getFitsSystemWindows() ? topSystemInset : 0;
        final int defaultBottom =
                DockedToolbarLayout.a(dockedToolbarLayout, params, 80) && bottomInsetsOverride == null && dockedToolbarLayout.getFitsSystemWindows() ? bottomSystemInset : 0;
        // An explicit override wins: true adds the full system inset, false adds nothing, null
        // falls back to the gravity default; e.g. no top override, top gravity, fitsSystemWindows
        // true and a top inset of 24 give topPadding 24.
        final int bottomPadding = bottomInsetsOverride != null ? !bottomInsetsOverride.booleanValue() ? 0 : bottomSystemInset : defaultBottom;
        final int topPadding = topInsetsOverride != null ? !topInsetsOverride.booleanValue() ? 0 : topSystemInset : defaultTop;

        // The sums are written back into initialPadding's own fields, e.g. an initial top of 8
        // plus 24 leaves both b and newTop at 32; start and end padding keep a and c.
        final int newTop = initialPadding.b += topPadding;
        final int newBottom = initialPadding.d += bottomPadding;
        v.setPaddingRelative(initialPadding.a, newTop, initialPadding.c, newBottom);
        return windowInsets;
    }

    @Override
    public int f() {
        return ((ContentInfo) target).getFlags();
    }

    @Override
    public ContentInfo g() {
        return (ContentInfo) target;
    }

    @Override
    public void onInvitationsLoaded(int n, List datas) {
        final InvitationFragment invitationFragment = (InvitationFragment) target;
        final HashSet set = invitationFragment.selectedInvitations;
        // When getActivity() is null the loaded data is dropped and the list is left unchanged.
        if (invitationFragment.getActivity() == null) {
            return;
        }

        // The set is emptied and then reused to remember which DateHeader values were already
        // inserted, so membership relies on DateHeader's equals and hashCode.
        set.clear();
        invitationFragment.recyclerView.showRecyclerView();
        final CustomRecyclerView recyclerView = invitationFragment.recyclerView;
        ArrayList list;
        // A null result is passed on to addItems as null.
        if (datas == null) {
            list = null;
        } else {
            list = new ArrayList();
            final Iterator iterator = datas.iterator();
            while (iterator.hasNext()) {
                final ListItem next = (ListItem) iterator.next();
                final DateHeader dateHeader = new DateHeader();
                // Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND, so the header
                // time becomes 23:59:59 of the item's local day with its milliseconds kept, e.g.
                // 10:15:30.250 becomes 23:59:59.250 the same day; items that are not Invitation
                // use time 0, giving the end of that day in the default time zone.
                final Calendar instance = Calendar.getInstance();
                long startTime;
                if (next instanceof Invitation) {
                    startTime = ((Invitation) next).startTime;
                } else {
                    startTime = 0L;
                }
                instance.setTimeInMillis(startTime);
                instance.set(11, 23);
                instance.set(12, 59);
                instance.set(13, 59);
                dateHeader.timestamp = instance.getTimeInMillis();
                // A header is added before the first item seen for each day; later items of the
                // same day are appended without one.
                if (!set.contains(dateHeader)) {
                    set.add(dateHeader);
                    list.add(dateHeader);
                }
                list.add(next);
            }
        }

        recyclerView.addItems(list);
        invitationFragment.recyclerView.setRefreshing(false);
        // The refresh indicator stops before a u_2 built with 23 and this wrapper is posted to the
        // list's RecyclerView.
        invitationFragment.recyclerView.getRecyclerView().post(new u_2(23, this));
    }

    @Override
    public y1 i(View view, y1 windowInsetsCompat) {
        final o7.d dialog = (o7.d) target;
        final o7.c_2 previousCallback = dialog.A;
        // dialog.A is taken out of t.o0 before a new one is built from w and the new insets and
        // applied to the window through e; the contains check keeps the new one from being added
        // twice.
        if (previousCallback != null) {
            dialog.t.o0.remove(previousCallback);
        }

        (dialog.A = new o7.c_2(dialog.w, windowInsetsCompat)).e(dialog.getWindow());
        final BottomSheetBehavior mBehavior = dialog.t;
        final o7.c_2 mBottomSheetCallback = dialog.A;
        final ArrayList callbacks = mBehavior.o0;
        if (!callbacks.contains(mBottomSheetCallback)) {
            callbacks.add(mBottomSheetCallback);
        }
        return windowInsetsCompat;
    }

    @Override
    public void j(Uri uri) {
        // j, p and setExtras cast target to ContentInfo.Builder and hand it with their argument to
        // static d3.b_2 helpers.
        d3.b_2.o((ContentInfo.Builder) target, uri);
    }

    @Override
    public void showMessage(int n) {
        final InvitationFragment invitationFragment = (InvitationFragment) target;
        // The message id n is not used; nothing happens once the fragment is detached.
        if (invitationFragment.getActivity() == null) {
            return;
        }

        final SelectableListAdapter adapter = invitationFragment.recyclerView.adapter;
        if (adapter != null) {
            adapter.clearSelection();
        }
        final Dialog dialog = invitationFragment.dialog;
        if (dialog != null) {
            // A dismiss failure is ignored so the toast and the permission request still happen.
            try {
                dialog.dismiss();
            } catch (final Exception ex) {
            }
        }

        // Duration 1 is Toast.LENGTH_LONG; write-calendar permission is then requested under
        // InvitationFragment.REQUEST_CODE_WRITE_CALENDAR.
        Toast.makeText(invitationFragment.getActivity(), R.string.invitation_response_successful, 1).show();
        invitationFragment.requestPermissions(
                InvitationFragment.REQUEST_CODE_WRITE_CALENDAR,
                new String[]{"android.permission" +
                        ".WRITE_CALENDAR"});
    }

    @Override
    public int m() {
        return ((ContentInfo) target).getSource();
    }

    @Override
    public void n() {
        // Same type 14 versus other dispatch as c, always passing true.
        switch (type) {
            case 14: {
                final MainActivity mainActivity = ((MainActivity) ((DualPaneCallback) target).activity);
                mainActivity.updatePanelState(true);
                return;
            }
            default: {
                final MainActivity mainActivity2 = ((MainActivity) ((SinglePaneCallback) target).activity);
                mainActivity2.updatePanelState(true);
                return;
            }
        }
    }

    @Override
    public void onExceptionOccurred(int n, TaskException taskException) {
        // Type 1 hands the error to the recurrence form's helper; every other type treats target
        // as the invitation list.
        switch (type) {
            case 1: {
                final CreateRecurrenceFragment createRecurrenceFragment =
                        (CreateRecurrenceFragment) target;
                createRecurrenceFragment.helper.handleException(
                        createRecurrenceFragment.getActivity(),
                        taskException,
                        "CreateJalretoDetailFragmentRuleCallback.onExceptionOccurred()");
                return;
            }
            default: {
                final InvitationFragment invitationFragment =
                        (InvitationFragment) target;
                final SelectableListAdapter adapter = invitationFragment.recyclerView.adapter;
                if (adapter != null) {
                    adapter.clearSelection();
                }
                final Dialog dialog = invitationFragment.dialog;
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (final Exception ex) {
                    }
                }
                // The list is emptied with null, the error is logged with the operation code
                // appended after a colon, and only code 1 also reaches
                // fragmentHelper.handleException.
                invitationFragment.recyclerView.addItems(null);
                Logger2.getInstance().logException(
                        "InvitationFragment$InvitationAsyncOperationCallback.onExceptionOccurred()" + ":" + n,
                        taskException);
                if (n == 1) {
                    invitationFragment.fragmentHelper.handleException(
                            invitationFragment.getActivity(),
                            taskException,
                            "InvitationFragment$InvitationAsyncOperationCallback.onExceptionOccurred()");
                }
                return;
            }
        }
    }

    @Override
    public void p(int flags) {
        d3.b_2.n((ContentInfo.Builder) target, flags);
    }

    public t0.i_2 createViewHolderForType(final int n) {
        return null;
    }

    @Override
    public Object r() {
        switch (type) {
            case 16: {
                final Constructor constructor = (Constructor) target;
                try {
                    // Passing null as the varargs array calls the constructor with no arguments;
                    // an exception thrown inside the constructor becomes the cause of the
                    // RuntimeException instead of its InvocationTargetException wrapper.
                    return constructor.newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException("Failed to invoke " + constructor + " with no args", e.getTargetException());
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
            default: {
                // The type must be parameterized with a concrete class as its first argument:
                // EnumSet<Color> yields EnumSet.noneOf(Color.class), while a raw EnumSet or an
                // EnumSet<T> with a type variable throws o9.i_2.
                final Type enumSetType = (Type) target;
                if (!(enumSetType instanceof ParameterizedType)) {
                    throw new o9.i_2("Invalid EnumSet type: " + enumSetType.toString());
                }
                final Type elementType = ((ParameterizedType) enumSetType).getActualTypeArguments()[0];
                if (!(elementType instanceof Class)) {
                    throw new o9.i_2("Invalid EnumSet type: " + enumSetType.toString());
                }
                return EnumSet.noneOf((Class) elementType);
            }
        }
    }

    public t0.i_2 createViewHolder(final int n) {
        return null;
    }

    @Override
    public void setExtras(Bundle extras) {
        d3.b_2.p((ContentInfo.Builder) target, extras);
    }

    @Override
    public String toString() {
        switch (type) {
            // Only role 19 gets the ContentInfoCompat form; other roles use Object.toString.
            case 19:
                return "ContentInfoCompat{" + ((ContentInfo) target) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Despite the name this expands the item: the rows from buildChildItems are inserted right
     * after its position and kept as its children; when buildChildItems returns null nothing
     * changes.
     */
    public void moveItemUp(final TreeItem treeItem) {
        final TreeAdapter treeAdapter = (TreeAdapter) target;
        final RecyclerView recyclerView = treeAdapter.recyclerView;
        final int indexOfItem = TreeAdapter.indexOfItem(treeAdapter.items, treeItem);
        final ArrayList buildChildItems;
        if ((buildChildItems = TreeAdapter.buildChildItems(treeItem)) == null) {
            return;
        }
        final int n = indexOfItem + 1;
        treeAdapter.insertItems(n, buildChildItems);
        treeItem.children = buildChildItems;
        recyclerView.j0(n);
    }

    /**
     * Despite the name this collapses the item: it does nothing when the item has no children,
     * otherwise it removes the rows below it and clears children and expanded.
     */
    public void moveItemDown(final TreeItem treeItem) {
        final TreeAdapter treeAdapter = (TreeAdapter) target;
        final RecyclerView recyclerView = treeAdapter.recyclerView;
        final int indexOfItem = TreeAdapter.indexOfItem(treeAdapter.items, treeItem);
        if (treeItem.children == null) {
            return;
        }
        final int n2 = indexOfItem + 1;
        final ArrayList items = new ArrayList<>();
        TreeAdapter.addVisibleItems(items, treeItem);
        // One less than the collected count is removed, each time at the same index since later
        // rows shift up; e.g. an item at 3 with 4 collected removes 3 rows starting at 4, and o.f
        // then receives 4 and 3.
        final int size = items.size() - 1;
        for (int i = 0; i < size; ++i) {
            treeAdapter.items.remove(n2);
        }
        treeAdapter.o.f(n2, size);
        recyclerView.j0(indexOfItem);
        treeItem.children = null;
        treeItem.expanded = false;
    }

    public boolean performAccessibilityAction(int action, int argument, Bundle arguments) {
        return false;
    }

    public void deliver(m3.l_2 request, f2.n_2 response, a5.b_2 action) {
        // y is set while holding the lock on request.s, before b("post-response") runs and a p1_2
        // built from request, response, action and 9 is passed to the role 7 target's execute.
        synchronized (request.s) {
            request.y = true;
        }

        request.b("post-response");
        ((androidx.recyclerview.widget.d) target).execute(new p1_2(request, response, action, 9, false));
    }

    /**
     * The boolean is ignored and target stays null.
     */
    public JalretoCallbackWrapper(int i, boolean z) {
        this.type = i;
    }

    public JalretoCallbackWrapper(Context context) {
        this.type = 24;
        this.target = new OverScroller(context);
    }

    public JalretoCallbackWrapper(Handler handler) {
        this.type = 7;
        this.target = new androidx.recyclerview.widget.d(handler);
    }

    public JalretoCallbackWrapper(View view) {
        this.type = 21;
        // From API 30 the role 21 target is a y_2 bound to the view; earlier releases get a w_2
        // instead.
        if (Build.VERSION.SDK_INT >= 30) {
            final y_2 controller = new y_2(view);
            controller.v = view;
            this.target = controller;
        } else {
            this.target = new w_2(view);
        }
    }

    /**
     * Also role 21, with no view and the given controller stored in w.
     */
    public JalretoCallbackWrapper(WindowInsetsController insetsController) {
        this.type = 21;
        final y_2 controller = new y_2(null);
        controller.w = insetsController;
        this.target = controller;
    }

    public JalretoCallbackWrapper(TextView view) {
        this.type = 6;
        this.target = new m1.g_2(view);
    }

    public JalretoCallbackWrapper(EditText text) {
        this.type = 5;
        this.target = new k1.b_2(text);
    }

    public JalretoCallbackWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.type = 26;
        // From API 25 the role 26 target is a w0.d; earlier releases store the same three values
        // in a Logger2 built with 24.
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new w0.d(contentUri, description, linkUri);
        } else {
            this.target = new Logger2(contentUri, description, linkUri, 24);
        }
    }

    public JalretoCallbackWrapper(int i) {
        this.type = i;
        switch (i) {
            case 23:
                // Only role 23 builds a target, passing this wrapper in and choosing t0.k_2 from
                // API 26 and t0.j_2 before; any other value leaves target null.
                if (Build.VERSION.SDK_INT >= 26) {
                    this.target = new t0.k_2(this);
                } else {
                    this.target = new t0.j_2(this);
                }
                return;
            default:
                this.target = null;
                return;
        }
    }

    public JalretoCallbackWrapper(ContentInfo info) {
        this.type = 19;
        this.target = info;
    }

    public JalretoCallbackWrapper(ClipData data, int source) {
        this.type = 18;
        // The role 18 target is whatever d3.b_2.f builds from the clip and source; build, j, p and
        // setExtras cast it to ContentInfo.Builder.
        this.target = d3.b_2.f(data, source);
    }
}
