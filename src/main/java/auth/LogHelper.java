package auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import account.SubscriptionType;
import app.async.AsyncCallback;
import app.galrador.Logger2;
import json.JsonDeserializer;
import app.task.TaskException;

/**
 * The signed-in user's device account (type ir.jaltetec.didgah, added by the sign-in app) and its
 * user data: login time, module subscriptions and the per-configuration flags ("config_changed",
 * "force_logout"), each stored as a JSON list of the configurations it is raised for.
 */
public final class LogHelper {

    public static final String ACCOUNT_TYPE = "ir.jaltetec.didgah";

    public static final String AUTH_TOKEN_TYPE = "Full access";

    // The accounts of ACCOUNT_TYPE as last read.
    public static ArrayList accounts = new ArrayList();

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private LogHelper() {
    }

    public static Account getAccount(Context context) {
        Account[] found = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        accounts = new ArrayList(Arrays.asList(found));
        return found.length > 0 ? found[0] : null;
    }

    public static Account getCurrentAccount(Context context) {
        return getAccount(context);
    }

    public static String getAccountName(Context context) {
        Account account = getAccount(context);
        return account != null ? account.name : null;
    }

    public static String getUserName(Context context) {
        return getAccountName(context);
    }

    public static String getUsername(Context context) {
        return getAccountName(context);
    }

    public static boolean hasAccount(Context context, Object config, boolean refresh) {
        if (refresh) {
            syncAccount(context, config);
        }
        return !accounts.isEmpty();
    }

    // Reads the accounts again, so the cached list follows the device.
    public static void syncAccount(Context context, Object config) {
        getAccount(context);
    }

    public static String getUserData(Context context, String key) {
        Account account = getAccount(context);
        return account != null ? AccountManager.get(context).getUserData(account, key) : null;
    }

    public static String getLoginTime(Context context) {
        return getUserData(context, "login_time");
    }

    // The login time of the signed-in user, or null when nobody is signed in.
    public static String getLoginInfo(Context context) {
        return getAccount(context) != null ? getLoginTime(context) : null;
    }

    // The text drawn over viewed files: the user's account name.
    public static String getDefaultWatermarkText(Context context) {
        String name = getAccountName(context);
        return name != null ? name : "";
    }

    // The module's subscription from the account's "availableModules"; BASE when it names none,
    // null without an account.
    public static SubscriptionType getSubscriptionType(Context context, Object config) {
        Account account = getAccount(context);
        if (account == null) {
            return null;
        }
        String modules = AccountManager.get(context).getUserData(account, "availableModules");
        if (!TextUtils.isEmpty(modules)) {
            try {
                JsonNode types = MAPPER.readTree(modules).get("subscriptionTypes");
                if (types != null) {
                    Iterator<Map.Entry<String, JsonNode>> fields = types.fields();
                    while (fields.hasNext()) {
                        Map.Entry<String, JsonNode> field = fields.next();
                        if (field.getKey().equals(String.valueOf(config))) {
                            return SubscriptionType.valueOf(field.getValue().asText());
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.getInstance().logException("LogHelper.getSubscriptionType()", e);
            }
        }
        return SubscriptionType.BASE;
    }

    // ---------------------------------------------------------------- flags

    private static ArrayNode readFlag(Context context, Account account, String flag) {
        String json = AccountManager.get(context).getUserData(account, flag);
        try {
            JsonNode node = TextUtils.isEmpty(json) ? null : MAPPER.readTree(json);
            if (node instanceof ArrayNode) {
                return (ArrayNode) node;
            }
            // A single configuration stored alone counts as a list of one.
            if (node != null) {
                return MAPPER.createArrayNode().add(node);
            }
        } catch (Exception e) {
            Logger2.getInstance().logException("LogHelper.readFlag()", e);
        }
        return MAPPER.createArrayNode();
    }

    // Starts the flag as an empty list when the account has none yet.
    public static void initFlag(Context context, String flag) {
        Account account = getAccount(context);
        if (account != null && AccountManager.get(context).getUserData(account, flag) == null) {
            AccountManager.get(context).setUserData(account, flag, "[]");
        }
    }

    // Whether the flag is raised for the configuration; defaultValue without an account.
    public static boolean getFlag(Context context, String flag, Object config, boolean defaultValue) {
        Account account = getAccount(context);
        if (account == null) {
            return defaultValue;
        }
        JsonNode configNode = new JsonDeserializer().toTree(config);
        for (JsonNode node : readFlag(context, account, flag)) {
            if (node.equals(configNode)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasFlag(Context context, String flag, Object config, boolean defaultValue) {
        return getFlag(context, flag, config, defaultValue);
    }

    // Lowers the flag for the configuration.
    public static void resetFlag(Context context, String flag, Object config) {
        Account account = getAccount(context);
        if (account == null) {
            return;
        }
        JsonNode configNode = new JsonDeserializer().toTree(config);
        ArrayNode list = readFlag(context, account, flag);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).equals(configNode)) {
                list.remove(i);
            }
        }
        AccountManager.get(context).setUserData(account, flag, list.toString());
    }

    public static void clearFlag(Context context, String flag, Object config) {
        resetFlag(context, flag, config);
    }

    // ---------------------------------------------------------------- session

    // Asks the sign-in app for a new token of the account; a failure goes to the callback.
    public static void login(Context context, String accountName, AsyncCallback callback) {
        AccountManager manager = AccountManager.get(context);
        Account account = new Account(accountName, ACCOUNT_TYPE);
        manager.invalidateAuthToken(ACCOUNT_TYPE, manager.peekAuthToken(account, AUTH_TOKEN_TYPE));
        manager.getAuthToken(account, AUTH_TOKEN_TYPE, null, false, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                try {
                    future.getResult();
                    callback.onCompleted();
                } catch (Exception e) {
                    callback.onExceptionOccurred(new TaskException(e, 0));
                }
            }
        }, null);
    }

    // Removes the account; the callback hears when it is gone.
    public static void logout(Context context, String accountName, AccountManagerCallback<Bundle> callback) {
        if (accountName == null) {
            return;
        }
        AccountManager.get(context).removeAccount(new Account(accountName, ACCOUNT_TYPE), null, callback, null);
    }

    public static void removeAccount(Context context, Object config) {
        Account account = getAccount(context);
        if (account != null) {
            AccountManager.get(context).removeAccount(account, null, null, null);
        }
    }

    // Logs the event, with the user's name, to the app's analytics.
    public static void logEvent(Context context, String event, String userName) {
        Logger2.getInstance().logInfo("LogHelper.logEvent()", event + " " + userName);
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }

    public static void record(String key, Object state) {
        Logger2.getInstance().logInfo(key, state);
    }
}
