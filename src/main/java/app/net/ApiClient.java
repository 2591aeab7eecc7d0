package app.net;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import app.crypto.StreamEncryptor;
import auth.LogHelper;
import app.http.ResponseListener;
import app.http.ResultCallback;
import app.http.SuccessCallback;
import app.util.ValueConsumer;
import app.worker.WorkerDispatcher;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.jaltetec.didgah.common.configuration.ConfigurationCallback;
import com.jaltetec.didgah.common.configuration.ConfigurationHandler;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import json.JsonDeserializer;
import util.DownloadInfo;

/**
 * The app's HTTP client: one Volley queue, the session token sent as the Cookie header, and the
 * state the handlers read from replies (remote wipe, cache time).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ApiClient {

    public static final int accessDeniedStatusCode = 403;
    public static final String stateKey = "api_client_state";
    public static final String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
    public static final ArrayList callbacks = new ArrayList();
    public static String userAgent = "Android " + Build.VERSION.RELEASE + "; " + deviceModel;
    /**
     * Set from the remote-wipe header of the last reply.
     */
    public static boolean remoteWipe;
    /**
     * The CacheTime header of the last reply.
     */
    public static String cacheTime;
    /**
     * The Cookie header value of the signed-in session.
     */
    public static String token;

    private static ApiClient instance;
    private static Context appContext;
    /**
     * The URL last sent for each error listener, so a request can be sent again.
     */
    private static final Map<Object, String> sentUrls = new WeakHashMap<>();
    // listeners whose requests go as PUT, also when sent again after a re-login (guarded by sentUrls)
    private static final Map<Object, Boolean> putListeners = new WeakHashMap<>();

    public final RequestQueue queue;

    private ApiClient(Context context) {
        queue = Volley.newRequestQueue(context);
    }

    public static synchronized void init(Context context) {
        if (instance == null && context != null) {
            appContext = context.getApplicationContext();
            instance = new ApiClient(appContext);
            token = parseToken(peekToken());
        }
    }

    public static ApiClient getInstance(Context context) {
        init(context);
        return instance;
    }

    public static String getToken() {
        return token;
    }

    /**
     * The stored auth token is the session cookie; blank gives null.
     */
    public static String parseToken(String userToken) {
        return TextUtils.isEmpty(userToken) ? null : userToken.trim();
    }

    /**
     * The auth token the account holds now, or null without an account.
     */
    private static String peekToken() {
        if (appContext == null) {
            return null;
        }
        Account account = LogHelper.getAccount(appContext);
        return account == null ? null : AccountManager.get(appContext).peekAuthToken(account, "Full access");
    }

    public static String currentState() {
        return "token=" + (token != null) + ", remoteWipe=" + remoteWipe + ", cacheTime=" + cacheTime;
    }

    /**
     * The flag is not read; every request carries the session cookie and the user agent.
     */
    public final HashMap buildHeaders(boolean unused) {
        HashMap headers = new HashMap();
        if (token != null) {
            headers.put("Cookie", token);
        }
        headers.put("User-Agent", userAgent);
        return headers;
    }

    /**
     * Keeps the remote-wipe and CacheTime headers of a reply for the handlers.
     */
    public static void logResponse(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        String wipe = headers == null ? null : headers.get("remote-wipe");
        remoteWipe = wipe != null && wipe.contains("true");
        cacheTime = headers == null ? null : headers.get("CacheTime");
        Log.d("ApiClient", "Response " + response.statusCode + ", " + response.data.length + " bytes");
    }

    public static void processResponse(NetworkResponse response) {
        if (response != null) {
            logResponse(response);
        }
    }

    /**
     * A 401 is recoverable when the account holds a newer token than the one sent.
     */
    public static boolean isRecoverable(VolleyError error) {
        NetworkResponse response = error == null ? null : error.networkResponse;
        if (response == null || response.statusCode != 401) {
            return false;
        }
        String newToken = parseToken(peekToken());
        return newToken != null && !newToken.equals(token);
    }

    /**
     * The body of the error reply, or null without one.
     */
    public static String errorMessage(VolleyError error) {
        NetworkResponse response = error == null ? null : error.networkResponse;
        return response == null || response.data == null ? null : new String(response.data, StandardCharsets.UTF_8);
    }

    /**
     * A recoverable failure takes the newer token and goes back to retry with the request's URL;
     * any other failure goes to the error listener.
     */
    public static void handleError(VolleyError error, ResultCallback errorListener, ValueConsumer retry) {
        String url;
        synchronized (sentUrls) {
            url = sentUrls.get(errorListener);
        }
        if (url != null && isRecoverable(error)) {
            processResponse(error.networkResponse);
            token = parseToken(peekToken());
            retry.accept(url);
            return;
        }
        errorListener.onErrorResponse(error);
    }

    public static void handleErrorAndRetry(VolleyError error, ResultCallback errorListener, ValueConsumer retry) {
        handleError(error, errorListener, retry);
    }

    public static void processResponse(VolleyError error, NetworkHandler listener, ValueConsumer retry) {
        handleError(error, listener, retry);
    }

    private static void remember(Object errorListener, String url) {
        synchronized (sentUrls) {
            sentUrls.put(errorListener, url);
        }
    }

    private Request add(Request request, boolean shouldCache) {
        request.setShouldCache(shouldCache);
        return queue.add(request);
    }

    /**
     * GET of a JSON reply read as clazz.
     */
    public final void get(String url, Class clazz, ResponseListener listener, ResultCallback errorListener) {
        deliverParsed(url, clazz, listener, errorListener, false, 0);
    }

    public final void fetch(String url, Class clazz, ResponseListener listener, ResultCallback errorListener) {
        get(url, clazz, listener, errorListener);
    }

    public final void requestObject(String url, Class clazz, ResponseListener listener, ResultCallback errorListener) {
        get(url, clazz, listener, errorListener);
    }

    public final void addRequest(String url, Class clazz, ResponseListener listener, ResultCallback errorListener) {
        get(url, clazz, listener, errorListener);
    }

    /**
     * GET with its own timeout and cache choice; it is not sent again.
     */
    public final void getJson(String url, Class clazz, ResponseListener listener, ResultCallback errorListener, boolean shouldCache, int timeoutMs) {
        JsonRequest request = new JsonRequest(url, clazz, buildHeaders(false), listener, errorListener, 0);
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1f));
        add(request, shouldCache);
    }

    /**
     * Sends (or sends again) a GET; a recoverable failure comes back here through
     * ParsedResponseConsumer.
     */
    public final void deliverParsed(String url, Class clazz, SuccessCallback listener, ResultCallback errorListener, boolean shouldCache, int method) {
        remember(errorListener, url);
        ResponseCallbackWrapper wrapper = new ResponseCallbackWrapper(method, this, clazz, errorListener, (ResponseListener) listener, shouldCache);
        add(new JsonRequest(url, clazz, buildHeaders(false), listener, wrapper, method), shouldCache);
    }

    /**
     * POST of body as JSON, the reply read as clazz.
     */
    public final void post(String url, Object body, Class clazz, ResponseListener listener, ResultCallback errorListener) {
        add(new JsonRequest(url, body, clazz, buildHeaders(false), listener, errorListener), false);
    }

    public final void postJson(String url, Object body, Class clazz, ResponseListener listener, ResultCallback errorListener) {
        post(url, body, clazz, listener, errorListener);
    }

    /**
     * POST of body as JSON, the reply kept as text.
     */
    public final void postForString(String url, Object body, NetworkHandler listener, NetworkHandler errorListener) {
        deliverTagged(url, body, errorListener, listener);
    }

    /**
     * PUT of body as JSON, the reply kept as text.
     */
    public final void putJson(String url, Object body, NetworkHandler listener, NetworkHandler errorListener) {
        synchronized (sentUrls) {
            putListeners.put(listener, Boolean.TRUE);
        }
        deliverTagged(url, body, errorListener, listener);
    }

    public final void updateMemberStatus(String url, Object body, NetworkHandler listener, NetworkHandler errorListener) {
        postForString(url, body, listener, errorListener);
    }

    /**
     * Sends (or sends again) a text POST, or a PUT for a listener of putJson; the body travels as
     * the tag of the error dispatcher.
     */
    public final void deliverTagged(String url, Object body, NetworkHandler errorListener, NetworkHandler listener) {
        remember(listener, url);
        JsonRequest request = new JsonRequest(url, body, buildHeaders(false), listener, new ResponseDispatcher(listener, errorListener, this, body));
        synchronized (sentUrls) {
            request.put = putListeners.containsKey(listener);
        }
        add(request, false);
    }

    /**
     * POST without a body; the reply is kept as text.
     */
    public final void runCallback(String url, NetworkHandler listener, NetworkHandler errorListener) {
        remember(errorListener, url);
        add(new StringRequest(this, url, listener, new WorkerDispatcher(this, errorListener, listener, 3)), false);
    }

    /**
     * GET of the configuration text of handler.
     */
    public final void getConfiguration(ConfigurationHandler handler) {
        retry(null, handler, handler);
    }

    /**
     * Sends the request of the configuration handler (again) with the current token; message is
     * the server's text of the failure being retried.
     */
    public final void retry(String message, ConfigurationCallback handler, ConfigurationCallback callback) {
        if (message != null) {
            Log.w("ApiClient", "Configuration request sent again after: " + message);
        }
        ConfigurationHandler configurationHandler = (ConfigurationHandler) handler;
        add(new StringRequest(this, configurationHandler.getUrl(), configurationHandler, new WorkerDispatcher(this, callback, handler, 2)), false);
    }

    /**
     * Uploads every file of files in one multipart POST to pair.first (the URL) with the file
     * token pair.second; the reply is the list of uploaded file infos.
     */
    public static void fetchAll(Context context, Pair pair, ArrayList files, StreamEncryptor listener, RequestOptions options) throws Exception {
        init(context);
        listener.onResult(upload(context, (String) pair.first, (String) pair.second, files, listener, 0));
    }

    /**
     * Uploads the files one by one, each in its own POST, and collects the replies.
     */
    public static void fetchOne(Context context, Pair pair, ArrayList files, StreamEncryptor listener, RequestOptions options) throws Exception {
        init(context);
        ArrayList result = new ArrayList();
        for (int i = 0; i < files.size(); i++) {
            result.addAll(upload(context, (String) pair.first, (String) pair.second, new ArrayList(files.subList(i, i + 1)), listener, i));
        }
        listener.onResult(result);
    }

    private static List upload(Context context, String url, String fileToken, ArrayList files, StreamEncryptor listener, int step) throws Exception {
        String boundary = "----" + System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + "token=" + fileToken).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            if (token != null) {
                connection.setRequestProperty("Cookie", token);
            }
            connection.setRequestProperty("User-Agent", userAgent);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            long total = 0;
            for (Object file : files) {
                total += file instanceof DownloadInfo ? ((DownloadInfo) file).sizeInBytes : toFile(file).length();
            }
            long sent = 0;
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            byte[] buffer = new byte[8192];
            for (Object item : files) {
                String name = item instanceof DownloadInfo ? ((DownloadInfo) item).fileName : toFile(item).getName();
                out.writeBytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"");
                out.write(name.getBytes(StandardCharsets.UTF_8));
                out.writeBytes("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                try (InputStream in = open(context, item)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (listener.shouldStop(step)) {
                            throw new AbortException();
                        }
                        out.write(buffer, 0, n);
                        sent += n;
                        listener.onProgress(step, total == 0 ? -1f : (float) sent / total);
                    }
                }
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + boundary + "--\r\n");
            out.flush();
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new VolleyError(new NetworkResponse(status, readAll(connection.getErrorStream()), false, 0L, new ArrayList<>()));
            }
            String reply = new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8);
            return Arrays.asList((String[]) new JsonDeserializer().fromJson(String[].class, reply));
        } finally {
            connection.disconnect();
        }
    }

    /** A picked or recorded file (DownloadInfo: content or file uri, or a path) or a File. */
    private static InputStream open(Context context, Object item) throws java.io.IOException {
        if (item instanceof DownloadInfo && android.net.Uri.parse(((DownloadInfo) item).uri).getScheme() != null) {
            return context.getContentResolver().openInputStream(android.net.Uri.parse(((DownloadInfo) item).uri));
        }
        return new FileInputStream(item instanceof DownloadInfo ? new File(((DownloadInfo) item).uri) : toFile(item));
    }

    private static File toFile(Object item) {
        return item instanceof File ? (File) item : new File(String.valueOf(item));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /**
     * Downloads url with the session cookie into every stream of outs (a plain copy and, for body
     * files, a ciphered one), telling the listener the progress; a stop request ends it with
     * AbortException.
     */
    public static void downloadFile(String url, String sessionKey, StreamEncryptor listener, OutputStream[] outs) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (sessionKey != null) {
                    connection.setRequestProperty("Cookie", sessionKey);
                }
                connection.setRequestProperty("User-Agent", userAgent);
                int status = connection.getResponseCode();
                if (status / 100 != 2) {
                    throw new VolleyError(new NetworkResponse(status, readAll(connection.getErrorStream()), false, 0L, new ArrayList<>()));
                }
                long total = connection.getContentLengthLong();
                long received = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = connection.getInputStream()) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (listener.shouldStop(0)) {
                            throw new AbortException();
                        }
                        for (OutputStream out : outs) {
                            out.write(buffer, 0, n);
                        }
                        received += n;
                        listener.onProgress(0, total <= 0 ? -1f : (float) received / total);
                    }
                } finally {
                    for (OutputStream out : outs) {
                        out.close();
                    }
                }
            } finally {
                connection.disconnect();
            }
            listener.onResult(new ArrayList());
        } catch (Exception e) {
            closeAll(outs);
            listener.onException(e);
        }
    }

    private static void closeAll(OutputStream[] outs) {
        for (OutputStream out : outs) {
            try {
                out.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }
}
