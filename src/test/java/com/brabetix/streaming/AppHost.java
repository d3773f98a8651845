package com.brabetix.streaming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brabetix.streaming.storage.AppStorage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import standin.broker.BrokerServer;

/**
 * The host's part for the start example and the job tests, as a phone does it: starts the stand-in
 * broker server, points the app's server settings at it, hands bound services their binders,
 * launches activities, runs the main thread while the app's network calls complete, and follows
 * each activity the app itself starts. Writes a PNG of a screen on request.
 */
public final class AppHost {

    /** One server for the whole run: the JVM reads the trust store it writes only once. */
    private static BrokerServer shared;

    public final BrokerServer server;
    public final Application app;
    public Activity current;

    public AppHost() {
        app = RuntimeEnvironment.getApplication();
        server = prepare(app);
        bindLocal(com.brabetix.streaming.security.EnvSecurityService.class);
    }

    /**
     * Starts the server (once per JVM, before the app makes its first HTTPS connection) and points
     * the app's server settings at it. TestStreamingApplication calls this before the app starts.
     */
    static synchronized BrokerServer prepare(Application app) {
        try {
            if (shared == null) {
                shared = BrokerServer.start(0);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        AppStorage.setMainServer(app, shared.host());
        AppStorage.setApiGwServer(app, shared.host());
        return shared;
    }

    /** A bound service of the app gets its own binder, as the system would hand it over. */
    private void bindLocal(Class<? extends Service> type) {
        Service service = Robolectric.buildService(type).create().get();
        ComponentName name = new ComponentName(app, type);
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent(app, type)));
    }

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(intent);
    }

    public Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            current = controller.get();
            settle(300);
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main thread for the given time, so replies from the server reach the screens. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to timeoutMillis for the app to start an activity; returns it launched, or null. */
    public Activity follow(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return launch(next);
            }
            settle(100);
        }
        return null;
    }

    /**
     * Logs in as a user of the stand-in server the way a person does: from the launcher to the
     * log-in screen, types the user name and password, taps log-in, and follows the app to the
     * screen it opens next (the main screen). Returns that screen.
     */
    public Activity login(String user, String password) {
        Activity screen = launch();
        while (screen != null && !(screen instanceof LoginActivity)) {
            screen = follow(10000);
        }
        if (screen == null) {
            throw new IllegalStateException("the app did not open its log-in screen");
        }
        ((android.widget.EditText) screen.findViewById(com.brabetix.streaming.tns.R.id.pre_login_et_username)).setText(user);
        ((android.widget.EditText) screen.findViewById(com.brabetix.streaming.tns.R.id.pre_login_et_password)).setText(password);
        screen.findViewById(com.brabetix.streaming.tns.R.id.pre_login_btn_login).performClick();
        return follow(20000);
    }

    /** Draws the activity's window into target/screens/name.png. */
    public void shot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

}
