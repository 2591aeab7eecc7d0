package com.jaltetec.organizer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jaltetec.didgah.common.ui.BaseActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.time.Duration;

import host.Host;
import host.ServerStandIn;

/** Shared start for the settings, onboarding and session tests: the device as the launcher sets it up. */
final class SettingsDevice {
    final ServerStandIn server = new ServerStandIn();

    SettingsDevice() throws Exception {
        server.load(server.json.readTree(new File("stubs/host/data/demo.json")));
        server.start(0);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Host.device(app, server, "P-1");
        // the server addresses are static: a fresh process would read them from this account
        com.jaltetec.didgah.common.version.ServerConfig.initialize(app);
    }

    /** Starts a screen as the system does and goes on behind the signature check, as BaseActivity.onStart would. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Host.launch(type, intent).setup().get();
        // behind the check the screen is not finishing, and the end of BaseActivity.onCreate reads
        // the subscription of the account
        Shadows.shadowOf(activity).resetIsFinishing();
        ((com.jaltetec.didgah.common.BaseApplication) activity.getApplication()).initConfig(false);
        if (activity instanceof BaseActivity) ((BaseActivity) activity).onAppReady();
        idle();
        return activity;
    }

    /** Opens the screen the given one started last. */
    static Activity next(Activity from) throws Exception {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        return next == null ? null : open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Lets the main looper and the background work (Volley, tasks) run for a bounded time. */
    static void idle() {
        for (int i = 0; i < 30; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    void stop() {
        server.stop();
    }
}
