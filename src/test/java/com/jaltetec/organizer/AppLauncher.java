package com.jaltetec.organizer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import host.Host;
import host.ServerStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * Starts the program for a person (mvn -B test -Dtest=AppLauncher; not a test of anything): the
 * server stand-in with stubs/host/data/demo.json, the device calendar and the signed-in account,
 * then the launcher activity. Prints what each screen shows and writes target/screenshots/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ServerStandIn server = new ServerStandIn();
        server.load(server.json.readTree(new File("stubs/host/data/demo.json")));
        server.start(0);
        android.accounts.Account account = Host.device(RuntimeEnvironment.getApplication(), server, "P-1");
        // what the sign-in app stores with the account: the modules the user may run, the server's organizer version
        android.accounts.AccountManager manager = android.accounts.AccountManager.get(RuntimeEnvironment.getApplication());
        manager.setUserData(account, "availableModules", "{\"mobileAvailableModules\":{\"MEETING\":[\"ORGANIZER\"]}}");
        manager.setUserData(account, "version_organizer", "V20260606");
        // the signature check fails on a debug build under Robolectric and finishes the screen;
        // BaseActivity.onStart goes on with the account checks: the first start resets and restarts
        Activity activity = Host.launch(MainActivity.class, null).setup().get();
        show(activity, "main");
        for (int i = 0; i < 4; i++) {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) break;
            System.out.println("[AppLauncher] started " + next.getComponent());
            activity = Host.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            show(activity, next.getComponent().getShortClassName().replaceAll(".*\\.", "") + i);
        }
        server.stop();
    }

    static void show(Activity activity, String name) throws Exception {
        for (int i = 0; i < 50; i++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[AppLauncher] " + activity.getClass().getSimpleName() + " shows: " + texts);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[AppLauncher] screenshot: " + out.getAbsolutePath());
    }

    public static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
