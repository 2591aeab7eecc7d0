package com.jaltetec.organizer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jaltetec.didgah.common.ui.BaseActivity;

import host.Host;
import host.ServerStandIn;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Shared set-up of the start, import and sync tests: the server stand-in, the device, the screens. */
final class Device {
    private Device() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The stand-in server with the launcher's data, and the device with the signed-in user P-1. */
    static ServerStandIn start() throws Exception {
        return start("P-1");
    }

    /** The same, with the given user signed in. */
    static ServerStandIn start(String person) throws Exception {
        ServerStandIn server = new ServerStandIn();
        server.load(server.json.readTree(new File("stubs/host/data/demo.json")));
        server.start(0);
        Host.device(app(), server, person);
        return server;
    }

    /** Opens a screen as the system would; the start goes on behind the signature check. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Host.launch(type, intent).setup().get();
        if (activity instanceof BaseActivity) ((BaseActivity) activity).onAppReady();
        await(() -> false, 10);
        return activity;
    }

    /** Opens the screen the given one starts next, or returns null when it starts none. */
    static Activity follow(Activity from) throws Exception {
        await(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        return next == null ? null : open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Runs the main looper and lets background work go on until the condition holds (at most ~20 s). */
    static boolean await(BooleanSupplier condition, int rounds) {
        for (int i = 0; i < rounds; i++) {
            if (condition.getAsBoolean()) return true;
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return condition.getAsBoolean();
    }

    static boolean await(BooleanSupplier condition) {
        return await(condition, 150);
    }

    /** The texts the screen shows. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        AppLauncher.collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    static boolean shows(Activity activity, String text) {
        return texts(activity).stream().anyMatch(t -> t.contains(text));
    }
}
