/*
 * Drives the app under Robolectric as a device would. The constructor points the app at one shared
 * server and binds its security service. launch and follow build activities through
 * ActivityController and record each controller and which screen started which; returnResult and
 * returnTo use those maps to walk back. settle runs the main looper in 20 ms steps between real
 * sleeps, so replies from network threads and delayed posts land, and every wait here is built on
 * it. current is the screen these calls act on and must stay the activity actually on top.
 */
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
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /**
     * The same server object for every host in the JVM, as returned by prepare.
     */
    public final BrokerServer server;
    public final Application app;
    /**
     * The screen the host treats as on top. launch, returnResult and returnTo set it; follow
     * records it as the caller; settle runs scroll frames on it; toForeground and pressPage act on
     * it.
     */
    public Activity current;
    /** Each launched activity's controller, and the activity that was on screen when the app started it. */
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private final Map<Activity, Activity> callers = new HashMap<>();

    /**
     * Order matters here. The server settings must be set before any activity is launched, and the
     * binder must be registered before a screen binds to the security service; enableTaps then
     * clears a tap lock an earlier test may have left.
     */
    public AppHost() {
        app = RuntimeEnvironment.getApplication();
        server = prepare(app);
        bindLocal(com.brabetix.streaming.security.EnvSecurityService.class);
        enableTaps();
    }

    /**
     * ButterKnife ignores a tap until its "enable again" message has run on the main thread (on a
     * phone that happens before the next tap). A test that ended right after a tap leaves that
     * message in the old looper, which the next test never runs: set the flag back for this test.
     */
    private static void enableTaps() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The flag is a static field, so no instance is passed.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the server (once per JVM, before the app makes its first HTTPS connection) and points
     * the app's server settings at it. TestStreamingApplication calls this before the app starts.
     */
    static synchronized BrokerServer prepare(Application app) {
        try {
            if (shared == null) {
                // Only the first call starts a server; later calls, from TestStreamingApplication
                // or from each new host, reuse it.
                shared = BrokerServer.start(0);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Runs on every call, because each test's Application has fresh settings that must point
        // at the shared server again.
        AppStorage.setMainServer(app, shared.host());
        AppStorage.setApiGwServer(app, shared.host());
        return shared;
    }

    /** A bound service of the app gets its own binder, as the system would hand it over. */
    private void bindLocal(Class<? extends Service> type) {
        Service service = Robolectric.buildService(type).create().get();
        ComponentName name = new ComponentName(app, type);
        // Registers the binder under the service's component name, so the app's bindService for
        // that component receives this binder directly.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent(app, type)));
    }

    /**
     * Runs the services the app started with startService, as the system does: each is created and
     * handed its intent (an IntentService then works on its own thread). Returns how many ran.
     * (added by the core helper: background symbol sync)
     */
    public int runStartedServices() {
        int count = 0;
        Intent next;
        // getNextStartedService removes each intent from the queue, so the loop drains it; a
        // second call returns 0 unless new services were started.
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() == null) {
                continue; // an implicit intent no service of the app's manifest takes
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                // startId is the running count, so ids start at 1: two explicit intents and one
                // implicit one give ids 1 and 2 and a return of 2. Each intent gets a newly built
                // service, even for the same class.
                Robolectric.buildService(type, next).create().startCommand(0, ++count);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return count;
    }

    /**
     * The Home button: every activity the host runs that is still resumed is paused, and every
     * started one stopped (finished ones too: a phone has already stopped them), so the app goes to
     * the background. (added by the core helper)
     */
    public void toBackground() {
        for (Map.Entry<Activity, ActivityController<? extends Activity>> entry : controllers.entrySet()) {
            // Only resumed screens are paused, and only screens neither stopped nor destroyed are
            // stopped, so each controller moves on from the state it is actually in.
            if (state(entry.getKey(), "mResumed")) {
                entry.getValue().pause();
            }
            if (!state(entry.getKey(), "mStopped") && !entry.getKey().isDestroyed()) {
                entry.getValue().stop();
            }
        }
        settle(300);
    }

    /** Back from the background: the current screen starts and resumes again. (added by the core helper) */
    public void toForeground() {
        // current must be a screen this host launched, or get returns null and this throws
        // NullPointerException; it is expected to be stopped, as toBackground leaves it.
        controllers.get(current).restart().resume();
        settle(300);
    }

    /**
     * Reads a private boolean field of Activity by name; a name the running Android classes lack
     * becomes IllegalStateException.
     */
    private static boolean state(Activity activity, String field) {
        try {
            java.lang.reflect.Field f = Activity.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.getBoolean(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
            // setup() takes the new activity through create, start and resume and makes it
            // visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            // current is set before settling, so settle's scroll frames run on the new screen.
            current = controller.get();
            settle(300);
            return current;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main thread for the given time, so replies from the server reach the screens. */
    public void settle(long millis) {
        // The loop is do-while, so even settle(0) runs one full step.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // idle runs what is due now; the real 20 ms sleep lets OkHttp's threads finish
                // calls and post their replies; idleFor then moves the looper clock by the same 20
                // ms. So settle(300) takes about 15 steps and advances the looper roughly 300 ms.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller and stops settling early.
                Thread.currentThread().interrupt();
                return;
            }
            // The main looper's clock moves with the time waited, so delayed posts run as on a phone.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (current != null && current.getWindow() != null) {
                scrollFrame(current.getWindow().getDecorView());
            }
        } while (System.currentTimeMillis() < end);
        // A last pass runs whatever the final scroll frame or a late reply posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for at most timeoutMillis; whether it held. */
    public boolean waitFor(long timeoutMillis, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is tested first, so one that already holds returns true at once without
        // running the main thread. Otherwise it is rechecked after each settle(50), and because
        // the deadline test uses >, the wait can run one step past timeoutMillis.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            settle(50);
        }
        return true;
    }

    /** The first TextView under root whose text is exactly the given one (only shown ones when shownOnly), or null. */
    public static android.widget.TextView findText(View root, String text, boolean shownOnly) {
        // Searches depth-first, parent before children, so the first match in layout order wins.
        // contentEquals compares any CharSequence, styled text included, by its characters;
        // isShown needs the view and all its ancestors visible.
        if (root instanceof android.widget.TextView && (!shownOnly || root.isShown())
                && text.contentEquals(((android.widget.TextView) root).getText())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = findText(group.getChildAt(i), text, shownOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * What a phone's frame drawing does for scrolling views (Robolectric draws no frames): each shown
     * view's computeScroll runs, so smooth scrolls (ViewPager.setCurrentItem(i, true), ScrollView)
     * move on and end (a pager's scroll state then returns to idle).
     */
    private static void scrollFrame(View view) {
        // INVISIBLE and GONE views are skipped together with their subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.computeScroll();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scrollFrame(group.getChildAt(i));
            }
        }
    }

    /** Waits up to timeoutMillis for the app to start an activity; returns it launched, or null. */
    public Activity follow(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // getNextStartedActivity removes the intent; one without a component is dropped and
            // the wait goes on.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Activity caller = current;
                Activity started = launch(next);
                if (caller != null) {
                    // The caller is recorded so returnResult or returnTo can take the app back to
                    // it; with no current screen nothing is recorded, and those calls then throw
                    // for the started activity.
                    callers.put(started, caller);
                }
                return started;
            }
            settle(100);
        }
        return null;
    }

    /**
     * Closes a finished activity as the system does: the activity that started it is paused and
     * stopped, gets the result the finished one set (onActivityResult, with the request code it
     * started it with), then restarts and resumes, and is the current screen again.
     */
    public Activity returnResult(Activity finished) {
        // Only activities reached through follow have a caller; removing it here means a second
        // return for the same activity throws.
        Activity caller = callers.remove(finished);
        if (caller == null) {
            throw new IllegalStateException(finished + " was not started by a screen the host followed");
        }
        ActivityController<? extends Activity> controller = controllers.get(caller);
        ActivityController<? extends Activity> closing = controllers.remove(finished);
        controller.pause().stop();
        // the finishing activity is paused before its caller comes back, stopped and destroyed after
        // (as on a phone; added by the sense helper: SenseSuggestionActivity records itself in onPause)
        if (closing != null) {
            closing.pause();
        }
        // Passing the intent the finished activity was started with lets Robolectric find the
        // request code of the caller's startActivityForResult. The result code and data are what
        // the finished activity passed to setResult.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        controller.restart().resume();
        if (closing != null) {
            // closing is null when its controller was already removed; then only the caller is
            // walked through its lifecycle.
            closing.stop().destroy();
        }
        current = caller;
        settle(300);
        return caller;
    }

    /**
     * Closes a finished activity that was started without asking for a result (startActivity): the
     * activity that started it is paused and stopped, then restarts and resumes, and is the current
     * screen again. (Added by the realtime helper: pickers such as the symbol selector.)
     */
    public Activity returnTo(Activity finished) {
        Activity caller = callers.remove(finished);
        if (caller == null) {
            throw new IllegalStateException(finished + " was not started by a screen the host followed");
        }
        // Unlike returnResult, no result is delivered, and only the caller goes through pause,
        // stop, restart and resume.
        controllers.get(caller).pause().stop().restart().resume();
        current = caller;
        settle(300);
        return caller;
    }

    /**
     * Does on the current screen's web page what its script would do when the user taps its
     * button (WebViews run no JavaScript under Robolectric): the page's own POST to its server
     * (the XMLHttpRequest in the stand-in's page, sent with the app's cookies) and then the call of
     * the app's JavaScript bridge method the page makes (e.g. acceptDisclaimer), with the args
     * given or else the one text value the page passes it.
     */
    public void pressPage(String bridgeMethod, Object... args) throws Exception {
        // The current screen must hold a WebView; without one, web is null and the next line
        // throws.
        android.webkit.WebView web = findWebView(current.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        okhttp3.OkHttpClient http = com.brabetix.r2d2.firmware.ApiClient.instance.getHttpClient();
        String html;
        // The page is fetched again with the same OkHttpClient the app uses for its own calls.
        try (okhttp3.Response page = http.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            html = page.body().string();
        }
        // Only the first open('POST','...') in the page is used. Its target is resolved against
        // the page's URL, so a relative path lands on the page's own server; the POST has an empty
        // body and no content type, and its reply is closed unread.
        Matcher post = Pattern.compile("open\\('POST','([^']+)'").matcher(html);
        if (post.find()) {
            okhttp3.HttpUrl target = okhttp3.HttpUrl.get(url).resolve(post.group(1));
            http.newCall(new okhttp3.Request.Builder().url(target)
                    .post(okhttp3.RequestBody.create(null, new byte[0])).build()).execute().close();
        }
        // Matches, for example, acceptDisclaimer('x') in the page; x is used only when the caller
        // passed no args.
        Matcher literal = Pattern.compile(Pattern.quote(bridgeMethod) + "\\('([^']*)'\\)").matcher(html);
        if (args.length == 0 && literal.find()) {
            // the page calls the bridge with a value it holds (e.g. a one-time token)
            args = new Object[]{literal.group(1)};
        }
        // The bridge is looked up under the interface name the app registers, read from its string
        // resources.
        Object bridge = shadowOf(web).getJavascriptInterface(app.getString(com.brabetix.streaming.tns.R.string.js_interface_class_name));
        // The first public method with this name and argument count is invoked, so overloads with
        // the same count are not told apart; settle then lets the screen react.
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(bridgeMethod) && m.getParameterCount() == args.length) {
                m.invoke(bridge, args);
                settle(300);
                return;
            }
        }
        throw new IllegalStateException("no bridge method " + bridgeMethod);
    }

    private static android.webkit.WebView findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.webkit.WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Logs in as a user of the stand-in server the way a person does: from the launcher to the
     * log-in screen, types the user name and password, taps log-in, and follows the app to the
     * main screen, accepting the streaming disclaimer page on a user's first log-in. Returns the
     * main screen, or null when the app does not get there (e.g. the log-in is refused).
     */
    public Activity login(String user, String password) {
        // The field and button ids are looked up on the log-in screen that launchToLogin returned;
        // the text must be set before the click.
        Activity screen = launchToLogin();
        ((android.widget.EditText) screen.findViewById(com.brabetix.streaming.tns.R.id.pre_login_et_username)).setText(user);
        ((android.widget.EditText) screen.findViewById(com.brabetix.streaming.tns.R.id.pre_login_et_password)).setText(password);
        screen.findViewById(com.brabetix.streaming.tns.R.id.pre_login_btn_login).performClick();
        return followToMain();
    }

    /**
     * Logs out the way a person does, with the log-out tab's button, and follows the app to its
     * log-in screen; returns that screen.
     */
    public Activity logOut(MainActivity main) {
        int tab = com.brabetix.streaming.session.UserSession.getInstance().customizeManager.getLogoutPosition();
        main.selectTab(tab);
        // Waits so the tab's fragment has its view before the button is looked up in it.
        settle(500);
        main.getFragmentAt(tab).getView().findViewById(com.brabetix.streaming.tns.R.id.lo_logout_btn).performClick();
        // Screens the app opens on the way, each waited for up to 10 s, are launched and passed
        // over until a LoginActivity appears.
        Activity screen = follow(10000);
        while (screen != null && !(screen instanceof LoginActivity)) {
            screen = follow(10000);
        }
        if (screen == null) {
            throw new IllegalStateException("log-out did not reach the log-in screen");
        }
        return screen;
    }

    /** Launches the app and follows it to its log-in screen; returns that screen. */
    public Activity launchToLogin() {
        Activity screen = launch();
        // launch may land on the log-in screen directly; otherwise each started screen is followed
        // in turn, and a 10 s gap with none started ends the search with an exception.
        while (screen != null && !(screen instanceof LoginActivity)) {
            screen = follow(10000);
        }
        if (screen == null) {
            throw new IllegalStateException("the app did not open its log-in screen");
        }
        return screen;
    }

    /**
     * After log-in was tapped: follows the app to the main screen, accepting the streaming
     * disclaimer page on a user's first log-in. Returns the main screen, or null.
     */
    public Activity followToMain() {
        return followToMain(true);
    }

    /**
     * As followToMain(); with closeOffer false the insight notifications offer a first log-in makes
     * is left for the test (it is the next activity to follow). (added by the sense helper)
     */
    public Activity followToMain(boolean closeOffer) {
        // Each step waits up to 20 s for the next screen; screens other than the disclaimer and
        // the main screen are launched and left behind.
        Activity screen = follow(20000);
        while (screen != null && !(screen instanceof MainActivity)) {
            if (screen instanceof com.brabetix.streaming.mymenu.disclaimer.view.DisclaimerActivity) {
                // the first log-in of a user: the streaming disclaimer page, accepted by its button
                try {
                    pressPage("acceptDisclaimer");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                // After accepting, the disclaimer is closed and its result goes back to the screen
                // that opened it, before the next screen is awaited.
                returnResult(screen);
            }
            screen = follow(20000);
        }
        // A null result, meaning no next screen came in time, is returned as is, without looking
        // for the offer.
        if (screen instanceof MainActivity && closeOffer) {
            closeSenseSuggestion((MainActivity) screen);
        }
        return screen;
    }

    /**
     * Once the main screen has loaded the accounts, a user's first log-in offers the insight
     * notifications (SenseSuggestionActivity): closed with its close button, as a person would,
     * so tests go on from the main screen. (added by the main helper)
     */
    private void closeSenseSuggestion(MainActivity main) {
        // in small steps: the offer is the last screen started until the replies that follow it
        // (e.g. popup announcements) arrive, and the started screens are looked at newest first
        long end = System.currentTimeMillis() + 10000;
        // Each step moves the looper clock 5 ms and sleeps 5 ms of real time; after 10 s without
        // accountsReady, the check below runs anyway.
        while (!main.accountsReady && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // peek leaves the intent queued, so a different next screen stays for the test to follow.
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(com.brabetix.streaming.popupactivity.SenseSuggestionActivity.class.getName())) {
            Activity offer = follow(1000);
            // follow(1000) pops and launches the offer that peek found.
            offer.findViewById(com.brabetix.streaming.tns.R.id.close_btn).performClick();
            returnResult(offer);
        }
    }

    /** Draws the activity's window into target/screens/name.png. */
    public void shot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which a window not yet laid out has, hence
        // the floor of 1 pixel.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The path is relative to the working directory; mkdirs does no harm when the directory
        // already exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

}
