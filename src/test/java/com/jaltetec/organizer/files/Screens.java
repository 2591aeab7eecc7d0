/*
 * Shared helpers for the files and outputs tests. start loads the demo data and a test's extra
 * JSON into a ServerStandIn, starts it, points the device at it as P-1, grants storage and
 * initialises the account. open launches a screen, gives BaseActivity screens their onAppReady
 * call and idles. idle advances the paused main looper while real background threads run. model
 * maps a JSON node onto an app model, and texts gathers the texts shown in an activity's window.
 */
package com.jaltetec.organizer.files;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jaltetec.didgah.common.ui.BaseActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Host;
import host.ServerStandIn;

/** Shared set-up of the files/outputs tests: the stand-in with demo data, the signed-in account. */
final class Screens {
    /**
     * extraJson may be null, in which case only the demo data is loaded; otherwise it is loaded
     * after the demo data.
     */
    static ServerStandIn start(String extraJson) throws Exception {
        ServerStandIn server = new ServerStandIn();
        server.load(server.json.readTree(new File("stubs/host/data/demo.json")));
        if (extraJson != null) server.load(server.json.readTree(extraJson));
        // Port 0 lets the system pick a free port; callers ask server.port() for it.
        server.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // The device signs in as P-1; the meeting data names P-2 as invitee and suggester.
        Host.device(app, server, "P-1");
        // the user has also allowed storage (file downloads) before
        Shadows.shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // what the start screen's first request does with the signed-in account
        com.jaltetec.didgah.common.BaseApplication.initAccount(app);
        return server;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Host.launch(type, intent).setup().get();
        // Robolectric's setup() does not call onAppReady, and BaseActivity screens wait for it
        // before they load.
        if (activity instanceof BaseActivity) ((BaseActivity) activity).onAppReady();
        // 20 rounds give 2 seconds of looper time and at least 400 ms of real time.
        idle(20);
        return activity;
    }

    /** Idles the main looper while background work (Volley, tasks) finishes. */
    static void idle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            // Advances the paused main looper by 100 ms, running everything posted in that time.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep lets background threads, such as HTTP requests, finish before the
            // next round; an interruption is rethrown unchecked.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    static <T> T model(ServerStandIn server, Object node, Class<T> type) throws Exception {
        // Unknown properties are ignored, so fields in the stored JSON that the model does not
        // declare do not fail the mapping.
        return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .treeToValue((com.fasterxml.jackson.databind.JsonNode) node, type);
    }

    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        // Collects the texts of the whole view tree under the window's decor view.
        com.jaltetec.organizer.AppLauncher.collect(activity.getWindow().getDecorView(), out);
        return out;
    }
}
