package host;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The host's part of a device under Robolectric: the calendar provider stand-in registered for
 * com.android.calendar, and the signed-in device account of type ir.jaltetec.didgah whose user
 * data points the app at the server stand-in on this machine.
 */
public final class Host {
    public static final String ACCOUNT_TYPE = "ir.jaltetec.didgah";

    private Host() {
    }

    public static DeviceCalendarProvider calendarProvider() {
        freshProcess();
        ProviderInfo info = new ProviderInfo();
        info.authority = CalendarContract.AUTHORITY;
        return Robolectric.buildContentProvider(DeviceCalendarProvider.class).create(info).get();
    }

    /**
     * Each test has a fresh application but the same JVM: the statics a previous test's process
     * filled (the app's database, request queue, session, server addresses, WorkManager) are
     * dropped so this test's device starts like a new process.
     */
    private static void freshProcess() {
        try {
            set(app.listeners.OrganizerDatabaseHelper.class, "instance", null);
            // the previous process's request queue stops with it
            java.lang.reflect.Field client = app.net.ApiClient.class.getDeclaredField("instance");
            client.setAccessible(true);
            if (client.get(null) != null) ((app.net.ApiClient) client.get(null)).queue.stop();
            client.set(null, null);
            set(app.net.ApiClient.class, "appContext", null);
            app.net.ApiClient.token = null;
            app.net.ApiClient.cacheTime = null;
            app.net.ApiClient.remoteWipe = false;
            app.net.NetworkHandler.sRequestsList.clear();
            com.jaltetec.didgah.common.BaseApplication.sessionKey = "";
            // file roots are cached per authority, under the previous test's folders
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            com.jaltetec.didgah.soundrecorder.SoundRecorderActivity.activeInstance = null;
            com.jaltetec.didgah.soundrecorder.RecorderForegroundService.isRecording = false;
            // the server addresses as the class loads them, before initialize reads the account
            Class<?> c = com.jaltetec.didgah.common.version.ServerConfig.class;
            String api = "/api/didgah", organizer = api + "/automation/Organizer5", common = api + "/core/common";
            set(c, "apiBase", api);
            set(c, "coreBase", api + "/core");
            set(c, "automationBase", api + "/automation");
            for (String name : new String[]{"kernelVersion", "commonVersion", "organizerVersion"}) set(c, name, "");
            set(c, "kernelUrl", api + "/core/kernel");
            for (String name : new String[]{"commonUrl", "fileServiceUrl", "configurationBaseUrl"}) set(c, name, common);
            for (String name : new String[]{"organizer5Url", "organizerUrl", "organizerServiceUrl", "baseUrl", "jalretoBaseUrl"})
                set(c, name, organizer);
            for (String name : new String[]{"serverUrl", "mobileBaseUrl", "serverAddress"}) set(c, name, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        startWorkManager(org.robolectric.RuntimeEnvironment.getApplication());
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * The companion base app (sign-in and the user's settings) installed at the version the app
     * needs, with its provider.
     */
    public static void installBaseApp(android.app.Application app) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.jaltetec.didgah.base";
        info.versionCode = 20800;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        org.robolectric.shadows.ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
        pm.installPackage(info);
        android.content.Intent launch = new android.content.Intent(android.content.Intent.ACTION_MAIN)
                .addCategory(android.content.Intent.CATEGORY_LAUNCHER).setPackage(info.packageName);
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.activityInfo = new android.content.pm.ActivityInfo();
        resolve.activityInfo.packageName = info.packageName;
        resolve.activityInfo.name = info.packageName + ".MainActivity";
        pm.addResolveInfoForIntent(launch, resolve);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = BaseAppProvider.AUTHORITY;
        Robolectric.buildContentProvider(BaseAppProvider.class).create(provider);
    }

    /**
     * Builds an activity as the system would start it. The device has one account service, so
     * the activity sees the application's accounts (Robolectric gives each context its own).
     */
    public static <T extends android.app.Activity> org.robolectric.android.controller.ActivityController<T> launch(
            Class<T> type, android.content.Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        org.robolectric.shadows.ShadowContextImpl context = org.robolectric.shadow.api.Shadow.extract(controller.get().getBaseContext());
        context.setSystemService(Context.ACCOUNT_SERVICE, AccountManager.get(org.robolectric.RuntimeEnvironment.getApplication()));
        return controller;
    }

    /**
     * WorkManager started as the manifest's androidx.startup provider starts it on a device
     * (Robolectric runs no startup initialisers); calendarProvider() already does this.
     */
    public static void startWorkManager(android.app.Application app) {
        // one WorkManager per device: the one a previous test's application started is dropped
        try {
            for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) set(androidx.work.impl.WorkManagerImpl.class, name, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder().build());
    }

    /**
     * The device as the user has it at the program's first start: a fresh calendar provider, the
     * signed-in account of this person, the permissions allowed and the base app installed.
     */
    public static Account device(android.app.Application app, ServerStandIn server, String personGuid) {
        calendarProvider();
        Account account = signIn(app, server, personGuid);
        allowPermissions(app);
        installBaseApp(app);
        return account;
    }

    /** The user allows the app the permissions it asks for at start (calendar, notifications). */
    public static void allowPermissions(android.app.Application app) {
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR",
                "android.permission.POST_NOTIFICATIONS", "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
    }

    /** Adds the account of the user with this person guid, signed in to the server on this port. */
    public static Account signIn(Context context, ServerStandIn server, String personGuid) {
        String name = server.users.get(personGuid).path("UserName").asText(personGuid);
        Account account = new Account(name, ACCOUNT_TYPE);
        AccountManager manager = AccountManager.get(context);
        Shadows.shadowOf(manager).addAccount(account);
        manager.setUserData(account, "serverName", "127.0.0.1:" + server.port());
        manager.setUserData(account, "ssl", "false");
        manager.setUserData(account, "account_version", "1");
        manager.setUserData(account, "displayName", server.users.get(personGuid).path("OwnerTitle").asText());
        manager.setUserData(account, "login_time", String.valueOf(System.currentTimeMillis()));
        manager.setAuthToken(account, "Full access", "session=" + personGuid);
        // the update check's address setting (kept across the app's resets) points at the stand-in's /versions route
        context.getSharedPreferences("client_persist_config", 0).edit().putString("update_server_url", "http://127.0.0.1:" + server.port()).commit();
        return account;
    }
}
