package app.download;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.m3_2;
import androidx.appcompat.widget.m_2;
import androidx.appcompat.widget.p3_2;
import androidx.appcompat.widget.w0_2;
import androidx.appcompat.widget.x2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.datastore.preferences.protobuf.j_2;
import androidx.fragment.app.e0_2;
import androidx.recyclerview.widget.e_2;
import androidx.recyclerview.widget.p0_2;

import zenrevia.InviteeAdapter;
import app.async.AsyncCallback;
import app.listeners.InvitationLauncher;
import app.galrador.Logger2;
import app.net.ApiClient;
import app.net.DownloadCompleteReceiver;
import app.net.DownloadOptions;
import app.net.NetworkHandler;
import app.res.Strings;
import app.task.TaskException;
import app.util.ContextUtils;
import app.worker.UiTask;
import app.jalreto.member.InviteeChip;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.version.ServerConfig;
import com.jaltetec.didgah.organizer.R;
import com.jaltetec.organizer.MainActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingtoolbar.FloatingToolbarLayout;

import e0.g_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import k.b0_2;
import k.i_2;
import k.k_2;
import k.u_2;

import s0.r_2;
import s0.w1_2;
import s0.y1;

/**
 * One callback object for many unrelated interfaces; kind chooses the branch in shared methods and
 * each method casts target to the type it expects, so calling a method meant for another kind
 * throws ClassCastException.
 */
public class MultiCallback implements r_2, androidx.appcompat.app.b_2, u_2, i_2, w0_2, s0.i_2, p0_2, AsyncCallback, x2, com.google.android.material.button.a_2, com.google.android.material.internal.i_2 {
    public final int kind;
    public Object target;
    public static volatile MultiCallback instance;

    private void onMenuChanged(k_2 menu) {
    }

    /**
     * Kind 20 leaves target null, kind 24 starts an AtomicInteger at 0, and every other kind gets
     * an empty HashSet.
     */
    public MultiCallback(int kind) {
        this.kind = kind;
        switch (kind) {
            case 20:
                break;
            case 24:
                target = new AtomicInteger(0);
                break;
            default:
                target = new HashSet<>();
                break;
        }
    }

    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void d(int i, int i3) {
        ((InviteeAdapter) this.target).o.f(i, i3);
    }

    @Override
    public void e(int i, int i3) {
        ((InviteeAdapter) this.target).o.c(i, i3);
    }

    @Override
    public void f(int i) {
    }

    /**
     * Two null items count as the same; exactly one null item never does.
     */
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        final androidx.recyclerview.widget.c_2 callback = (androidx.recyclerview.widget.c_2) this.target;
        final Object obj = ((List) callback.q).get(oldItemPosition);
        final Object obj2 = ((ArrayList) callback.r).get(newItemPosition);
        if (obj != null && obj2 != null) {
            ((e_2) callback.s).b.getClass();
            return ((InviteeChip) obj).equals((InviteeChip) obj2);
        } else return obj == null && obj2 == null;
    }

    /**
     * Throws AssertionError when either item is null instead of returning a result.
     */
    public void checkItemsNotNull(int oldItemPosition, int newItemPosition) {
        final androidx.recyclerview.widget.c_2 callback = (androidx.recyclerview.widget.c_2) this.target;
        final Object obj = ((List) callback.q).get(oldItemPosition);
        final Object obj2 = ((ArrayList) callback.r).get(newItemPosition);
        if (obj == null || obj2 == null) {
            throw new AssertionError();
        }
        ((e_2) callback.s).b.getClass();
    }

    public int getNewListSize() {
        return ((ArrayList) ((androidx.recyclerview.widget.c_2) this.target).r).size();
    }

    public int getOldListSize() {
        return ((List) ((androidx.recyclerview.widget.c_2) this.target).q).size();
    }

    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final androidx.recyclerview.widget.c_2 callback = (androidx.recyclerview.widget.c_2) this.target;
        final Object obj = ((List) callback.q).get(oldItemPosition);
        final Object obj2 = ((ArrayList) callback.r).get(newItemPosition);
        if (obj != null && obj2 != null) {
            ((e_2) callback.s).b.getClass();

            InviteeChip inviteeChip1 = (InviteeChip)obj;
            InviteeChip inviteeChip2 = (InviteeChip)obj2;
            // Equal identity alone is not enough; status, type and details must also match for the
            // contents to count as unchanged.
            return inviteeChip1.equals(inviteeChip2) && inviteeChip1.status == inviteeChip2.status && inviteeChip1.type == inviteeChip2.type && ContextUtils.objectEquals(inviteeChip1.details, inviteeChip2.details);
        }
        // Exactly one missing item is not expected here
        if (obj != null || obj2 != null) {
            throw new AssertionError();
        }

        return true;
    }

    @Override
    public void a(k_2 menu, boolean z) {
        if (menu instanceof b0_2) {
            ((b0_2) menu).z.k().c(false);
        }
        final u_2 cb = ((m_2) this.target).s;
        if (cb != null) {
            cb.a(menu, z);
        }
    }

    @Override
    public boolean l(k_2 menu) {
        m_2 presenter = (m_2) this.target;
        if (menu == presenter.q) {
            return false;
        }
        // Any menu other than the presenter's own is cast to b0_2, so this precondition must hold
        // for every other menu passed in.
        presenter.M = ((b0_2) menu).A.a;
        final u_2 cb = presenter.s;
        // Returns false when no callback is set.
        return cb != null && cb.l(menu);
    }

    @Override
    public Drawable j() {
        TypedArray a = o().obtainStyledAttributes(
                null, new int[]{android.R.attr.homeAsUpIndicator}, android.R.attr.actionBarStyle, 0);
        // The drawable is read before recycle(), since the TypedArray must not be used after being
        // recycled.
        Drawable result = a.getDrawable(0);
        a.recycle();
        return result;
    }

    @Override
    public Context o() {
        Activity activity = (Activity) this.target;
        ActionBar actionBar = activity.getActionBar();
        // Falls back to the activity itself when there is no action bar.
        return actionBar != null ? actionBar.getThemedContext() : activity;
    }

    @Override
    public boolean h() {
        final ActionBar actionBar = ((Activity) this.target).getActionBar();
        return actionBar != null && (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Override
    public void c(Drawable upDrawable, int contentDescRes) {
        final ActionBar actionBar = ((Activity) this.target).getActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(upDrawable);
            actionBar.setHomeActionContentDescription(contentDescRes);
        }
    }

    @Override
    public void k(int contentDescRes) {
        final ActionBar actionBar = ((Activity) this.target).getActionBar();
        if (actionBar != null) {
            actionBar.setHomeActionContentDescription(contentDescRes);
        }
    }

    @Override
    public y1 i(View v, y1 insets) {
        switch (this.kind) {
            case 2: {
                final FloatingToolbarLayout view = (FloatingToolbarLayout) this.target;
                // Insets are copied only when one of the four flags is set; in both branches the
                // same insets are returned.
                if (view.o || view.q || view.p || view.r) {
                    final j0.c_2 typeInsets = insets.a.f(143);
                    view.t = typeInsets.d;
                    view.u = typeInsets.b;
                    view.w = typeInsets.c;
                    view.v = typeInsets.a;
                    view.a();
                    return insets;
                }
                return insets;
            }
            case 23: {
                final w1_2 impl = insets.a;
                final CoordinatorLayout coordinatorLayout = (CoordinatorLayout)this.target;
                // Work and relayout happen only when the insets actually change.
                if (!Objects.equals(coordinatorLayout.B, insets)) {
                    coordinatorLayout.B = insets;
                    boolean drawStatusBarBackground = insets.d() > 0;
                    coordinatorLayout.C = drawStatusBarBackground;
                    // Drawing stays enabled while a status bar background is needed or the layout
                    // has its own background.
                    coordinatorLayout.setWillNotDraw(!drawStatusBarBackground && coordinatorLayout.getBackground() == null);
                    if (!impl.m()) {
                        for (int i = 0, childCount = coordinatorLayout.getChildCount(); i < childCount; ++i) {
                            final View child = coordinatorLayout.getChildAt(i);
                            if (child.getFitsSystemWindows()) {
                                final androidx.coordinatorlayout.widget.c_2 layoutParams = (androidx.coordinatorlayout.widget.c_2) child.getLayoutParams();
                                if (layoutParams.a != null && impl.m()) {
                                    break;
                                }
                            }
                        }
                    }
                    coordinatorLayout.requestLayout();
                }
                return insets;
            }
            case 26: {
                final AppBarLayout appBarLayout = (AppBarLayout)this.target;
                // Stores null when the view does not fit system windows, so toggling that flag
                // also counts as a change.
                y1 toApply = appBarLayout.getFitsSystemWindows() ? insets : null;
                if (!Objects.equals(appBarLayout.u, toApply)) {
                    appBarLayout.u = toApply;
                    appBarLayout.setWillNotDraw(!((appBarLayout.L != null && appBarLayout.getTopInset() > 0)));
                    appBarLayout.requestLayout();
                }
                return insets;
            }
            default: {
                final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)this.target;
                y1 newInsets = null;
                if (collapsingToolbarLayout.getFitsSystemWindows()) {
                    newInsets = insets;
                }
                if (!Objects.equals(collapsingToolbarLayout.S, newInsets)) {
                    collapsingToolbarLayout.S = newInsets;
                    collapsingToolbarLayout.requestLayout();
                }
                // Unlike the other kinds, this returns insets.a.c() instead of the insets passed
                // in.
                return insets.a.c();
            }
        }
    }

    @Override
    public void u(k_2 menu) {
        switch (this.kind) {
            // Only kind 7 forwards; the fall-through into the empty default does nothing.
            case 7: {
                final i_2 listener = ((ActionMenuView) this.target).J;
                if (listener != null) {
                    listener.u(menu);
                }
            }
            default:
        }
    }

    @Override
    public boolean n(k_2 menu, MenuItem menuItem) {
        boolean z;
        switch (this.kind) {
            case 7: {
                final androidx.appcompat.widget.p_2 clickListener = ((ActionMenuView) this.target).O;
                if (clickListener != null) {
                    z = false;
                    final m3_2 toolbarListener = (m3_2) clickListener;
                    final Toolbar toolbar = toolbarListener.o;
                    // CopyOnWriteArrayList iterates a snapshot, so providers added or removed
                    // during dispatch do not disturb this loop.
                    final Iterator iterator = ((CopyOnWriteArrayList) toolbar.U.q).iterator();
                    // Menu providers get the item first, then the toolbar's own click listener
                    boolean isDone;
                    while (true) {
                        if (iterator.hasNext()) {
                            if (((e0_2) iterator.next()).a.o(menuItem)) {
                                isDone = true;
                                break;
                            }
                        } else {
                            final p3_2 itemClickListener = toolbar.W;
                            if (itemClickListener != null) {
                                isDone = itemClickListener.onMenuItemClick(menuItem);
                            } else isDone = z;
                            break;
                        }
                    }

                    if (isDone) {
                        z = true;
                    }
                }
                else {
                    z = false;
                }
                break;
            }
            default: {
                z = false;
                final InvitationLauncher launcher = (InvitationLauncher) ((Logger2) this.target).launcher;
                if (launcher != null) {
                    final MainActivity activity = launcher.activity;
                    final int viewMode = MainActivity.DEFAULT_VIEW_MODE;
                    activity.getClass();
                    if (menuItem.getItemId() == R.id.menu_activity_main__item_create_none_didgah_event) {
                        activity.openNewEvent();
                    } else if (menuItem.getItemId() == R.id.menu_activity_main__item_refresh) {
                        activity.startRefresh();
                    }
                    // Returns true whenever a launcher is present, even if the item id matched
                    // neither entry.
                    z = true;
                }
                break;
            }
        }
        return z;
    }

    @Override
    public void g() {
        final j_2 handler = (NetworkHandler)this.target;
        final Context context = (Context) handler.p_3;
        if (context != null) {
            // Account setup runs for any non-null context; the config steps below only run for an
            // Application or an Activity.
            BaseApplication.initAccount((Application) context.getApplicationContext());
        }
        if (context instanceof Application) {
            // An Application context is assumed to be a BaseApplication; any other Application
            // type throws ClassCastException.
            ServerConfig.loadVersions((Application) context);
            ((BaseApplication) context).initConfig(true);
        }
        else if (context instanceof Activity) {
            final Activity activity = (Activity)context;
            ServerConfig.loadVersions(activity.getApplication());
            ((BaseApplication) activity.getApplication()).initConfig(true);
        }
        // For a BaseActivity, h() runs only when checkAvailableModules() passes; every other
        // context, including null, always reaches h().
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).checkAvailableModules())
                handler.h();
            return;
        }
        handler.h();
    }

    @Override
    public float s() {
        // The sign is flipped against the view's vertical scroll factor.
        return -((NestedScrollView) this.target).getVerticalScrollFactorCompat();
    }

    @Override
    public void v() {
        ((NestedScrollView) this.target).r.abortAnimation();
    }

    @Override
    public boolean m(float velocity) {
        // Zero velocity does nothing and leaves any running animation alone.
        if (velocity == 0.0f) {
            return false;
        }
        // The current scroll animation is stopped before the fling starts, so the two do not
        // compete.
        v();
        final NestedScrollView nestedScrollView = (NestedScrollView) this.target;
        nestedScrollView.h((int)velocity);
        return true;
    }

    @Override
    public void r(int i, int i3, Object obj) {
        ((InviteeAdapter) this.target).o.d(i, i3, obj);
    }

    @Override
    public void t(int i, float f) {
    }

    @Override
    public void q(int i) {
    }

    @Override
    public void p(int i, int i3) {
        ((InviteeAdapter) this.target).o.e(i, i3);
    }

    /**
     * Collections.unmodifiableSet returns a read-only view backed by the same HashSet, not a copy,
     * so the lock covers only creating the view and later reads through it are not synchronized.
     * Only valid for kinds whose constructor made target a HashSet.
     */
    public Set getUnmodifiableSet() {
        synchronized(((HashSet) this.target)) {
            final Set unmodifiableSet = Collections.unmodifiableSet((HashSet) this.target);
            return unmodifiableSet;
        }
    }

    @Override
    public void onExceptionOccurred(final TaskException taskException) {
        final NetworkHandler networkHandler = (NetworkHandler)this.target;
        if (taskException.errorType == 2000) {
            // Error type 2000 is logged as a login in progress; the same callback is retried
            // through UiTask on the main looper after 10000 ms instead of reporting failure.
            new Handler(Looper.getMainLooper()).postDelayed(new UiTask(6, this), 10000L);
            Logger2.getInstance().log("NetworkHandlerAsync.onExceptionOccurred()", "Login is in progress. Wait for 10 seconds.");
            return;
        }
        // Only server errors whose reference GUID equals this fixed value are mapped by reference
        // code; errors without a server error or with any other GUID go straight to onFailure.
        if (taskException.serverError == null || !ContextUtils.stringEquals(taskException.serverError.referenceSoftwareGuid, "00000000-0000-0000-0000-000000000000")) {
            networkHandler.onFailure(taskException);
            return;
        }
        switch (taskException.serverError.referenceCode) {
            case 23:
            case 14:
            case 13:
            case 12:
            case 11:
            // Codes 10 to 14 and 23 clear account data with mode 2, code 25 with mode 0, and every
            // other code falls back to onFailure.
            case 10: {
                networkHandler.hideProgress();
                networkHandler.clearAccountData(2);
                break;
            }
            case 25: {
                networkHandler.hideProgress();
                networkHandler.clearAccountData(0);
                break;
            }
            default: {
                networkHandler.onFailure(taskException);
                break;
            }
        }
    }

    /**
     * download file
     * **/
    public long enqueueDownload(Context context, DownloadOptions downloadOptions) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);

        Uri uri = Uri.parse(downloadOptions.title);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        // Set download headers
        request.addRequestHeader("Cookie", downloadOptions.fileName);
        request.addRequestHeader("User-Agent", ApiClient.userAgent);
        request.addRequestHeader("Accept", "*/*");

        request.setTitle(downloadOptions.url);
        request.setNotificationVisibility(downloadOptions.notificationVisibility);

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadOptions.url);

        long downloadId = downloadManager.enqueue(request);

        // A completion receiver is registered only if the file should be opened or an error toast
        // shown; the id is returned either way.
        if (downloadOptions.openOnComplete || downloadOptions.showErrorToast) {

            DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(this, downloadOptions);
            // The receiver replaces whatever target held before, so after this call any method
            // that casts target to another type will fail for this instance.
            target = receiver;
            g_2.i(context, receiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    2);
        }
        return downloadId;
    }

    public static boolean openDownloadedFile(Context context, long downloadId) {
        if (context == null) {
            return false;
        }

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);

        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }

        int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
        // A missing status column skips this check, so the row is then treated as if it had
        // succeeded.
        if (statusIndex >= 0 && cursor.getInt(statusIndex) != DownloadManager.STATUS_SUCCESSFUL) {
            cursor.close();
            return false;
        }

        int uriIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
        Uri fileUri = (uriIndex >= 0)
                ? Uri.parse(cursor.getString(uriIndex))
                : null;

        int mediaTypeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE);
        String mediaType = (mediaTypeIndex >= 0)
                ? cursor.getString(mediaTypeIndex)
                : "";

        cursor.close();

        if (fileUri == null || fileUri.getPath() == null) {
            return false;
        }

        Uri downloadedFileUri;
        // From Android Q the download manager's own content URI is used for opening, while the
        // local URI is still used below to check that the file exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            downloadedFileUri = downloadManager.getUriForDownloadedFile(downloadId);
        } else {
            downloadedFileUri = fileUri;
        }

        File file = new File(fileUri.getPath());
        if (!file.exists()) {
            return false;
        }

        // The check is case-insensitive and matches any name ending in "apk", not only the ".apk"
        // extension; such files are never opened here.
        if (file.getName().toLowerCase().endsWith("apk")) {
            return false;
        }

        Uri openPath;
        // A plain file URI is wrapped through FileProvider. The authority must match the provider
        // declared in the manifest, or getUriForFile throws.
        if ("file".equals(downloadedFileUri.getScheme())) {
            openPath = FileProvider.getUriForFile(context, context.getPackageName() + ".didgahfile.fileprovider", file);
        } else {
            openPath = downloadedFileUri;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required when context is not an Activity; CLEAR_TASK clears that task before
        // the viewer starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setDataAndType(openPath, mediaType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Any failure to start a viewer, for example no app handling the media type, returns false
        // instead of propagating.
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static void showDownloadResultToast(MultiCallback multiCallback, Context context, long downloadId) {
        // Starts as failed, so a null context, a missing row or a missing status column all end in
        // the failure toast. Pending, running or paused downloads show no toast.
        int status = DownloadManager.STATUS_FAILED;
        if (context != null) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    status = (statusIndex >= 0)
                            ? cursor.getInt(statusIndex)
                            : status;
                }
                cursor.close();
            }
        }

        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            Toast.makeText(context, Strings.download_file_finished_successful, Toast.LENGTH_LONG).show();
        } else if (status == DownloadManager.STATUS_FAILED) {
            Toast.makeText(context, Strings.download_file_finished_failed, Toast.LENGTH_LONG).show();
        }
    }
}
