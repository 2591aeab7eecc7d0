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
        ProviderInfo info = new ProviderInfo();
        info.authority = CalendarContract.AUTHORITY;
        return Robolectric.buildContentProvider(DeviceCalendarProvider.class).create(info).get();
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
        return account;
    }
}
