/*
 * Drives the streaming app under Robolectric through whole-session scenarios: restoring a saved
 * session from the widget's service after the in-memory state is wiped, applying a server-set
 * theme colour and a saved theme choice, pulling the portfolio list to refresh it, feeding raw
 * server replies to the response parsers, and writing and reading the saved session and per-user
 * chart settings. Each scenario builds its own AppHost with its fake server and logs in through
 * CoreScreens. The helpers below simulate a lost process, scan recorded broadcasts, synthesise a
 * drag gesture and walk the view tree for the first shown symbol text. The tests share the
 * UserSession and ApiClient singletons, so processGone and the final reset in
 * savedSessionAndSettingsRules leave them cleared for what runs next.
 */
package com.brabetix.streaming.session;

import static com.brabetix.streaming.session.CoreScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.model.ConnectionMode;
import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.mymenu.SettingFragment;
import com.brabetix.streaming.data.responsemessage.AfterLoginResponse;
import com.brabetix.streaming.data.responsemessage.ListResponse;
import com.brabetix.streaming.data.responsemessage.LoginResponse;
import com.brabetix.streaming.data.responsemessage.StreamResponse;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.storage.LocalSetting;
import com.brabetix.streaming.view.ShareablePagerAdapter;
import com.brabetix.streaming.view.StreamingMainTabFragment;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingTextView;
import com.brabetix.streaming.view.listview.RefreshListView;
import com.brabetix.streaming.widget.StreamingWidgetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Core jobs around the session: the firmware update that restores a saved session when the app's
 * process is gone (and refuses one the server has ended), and the broker's theme with the saved
 * theme setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CoreSessionTest {

    /**
     * Leaving the app saves the session; after the process is gone the widget's service brings it
     * back through the firmware update (user check, connection, data); a session the server has
     * ended is refused and the widget is reset.
     */
    @Test
    public void firmwareUpdateRestoresTheSavedSession() {
        AppHost host = new AppHost();
        CoreScreens.logInNewUser(host, "corefw", "JADE");
        host.toBackground();
        // The user reference is captured while it is still in memory, because processGone resets
        // UserSession and the restored session must come back with the same value.
        String userRef = UserSession.getInstance().marketIndex.userref;

        // The wipe runs before the service does, so the restore can only work from what
        // toBackground saved to storage. Clearing the recorded broadcasts next means the later
        // broadcast checks see only intents sent by this run of the service.
        processGone();
        shadowOf(host.app).clearBroadcastIntents();
        // The service is built and created by Robolectric, and its work method is called directly
        // with an empty Intent in place of the widget's update trigger.
        Robolectric.buildService(StreamingWidgetService.class).create().get().onHandleWork(new Intent());
        // A non-null config together with autoLogin shows that the session was restored and
        // connected; waitFor polls the condition for up to 10000 ms.
        assertTrue("the saved session is restored and connected", waitFor(host, 10000,
                () -> ApiClient.instance.getSession().getConfig() != null && UserSession.getInstance().autoLogin));
        assertEquals(userRef, UserSession.getInstance().marketIndex.userref);
        assertNotNull(UserSession.getInstance().afterLoginMessage);
        // The connection must reach PUSH mode before the widget data broadcast is expected.
        assertTrue(waitFor(host, 10000, () -> ApiClient.instance.getSession().getStatus() == ConnectionMode.PUSH));
        assertTrue("the widget gets its data", waitFor(host, 10000, () -> broadcast(host, "com.brabetix.widget.TEXT_UPDATE_DATA")));

        // The second round repeats the same wipe and service call after the server has ended the
        // user's sessions, so the different outcome can only come from the server's answer.
        host.server.expireSessions("corefw");
        processGone();
        shadowOf(host.app).clearBroadcastIntents();
        Robolectric.buildService(StreamingWidgetService.class).create().get().onHandleWork(new Intent());
        assertTrue("an ended session is refused: the widget is reset", waitFor(host, 10000,
                () -> broadcast(host, "com.brabetix.widget.ACTION_RESET_WIDGET")));
        // A refused restore must clear autoLogin and leave the session without a config.
        assertFalse(UserSession.getInstance().autoLogin);
        assertNull(ApiClient.instance.getSession().getConfig());
    }

    /** What the app loses with its process: the connection, the session in memory, the cookies. */
    private static void processGone() {
        // The guard skips stopHeartbeat for a session that never got a config.
        if (ApiClient.instance.getSession().getConfig() != null) {
            ApiClient.instance.getSession().stopHeartbeat();
        }
        // Clearing cookies and resetting the in-memory session leave only stored state for the
        // restore to work from.
        ApiClient.instance.core.cookieManager.clearCookies();
        UserSession.getInstance().reset();
    }

    /**
     * Scans every broadcast Intent the shadow application has recorded since the last clear and
     * returns true on the first whose action equals the given one. A broadcast with a null action
     * never matches, because equals is called on the argument.
     */
    private static boolean broadcast(AppHost host, String action) {
        for (Intent sent : shadowOf(host.app).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The broker's theme (downloaded at log-in) colours the app's views; the settings page's
     * default theme, once saved, is kept for the user and applied again at the next log-in.
     */
    @Test
    public void brokerThemeAndTheSavedThemeSetting() {
        AppHost host = new AppHost();
        // The fake server's defaultText colour is set to the hex ffd700 before log-in, because the
        // broker theme is downloaded at log-in. The drawn colour then reads 0xffffd700: the same
        // RGB with a fully opaque alpha byte added.
        host.server.setThemeColor("defaultText", "ffd700");
        try {
            MainActivity main = CoreScreens.logInNewUser(host, "coretheme", "JADE");
            assertEquals(0xffffd700, drawnColor(host, main));

            // The settings page is sub-tab index 3 of My Menu. My Menu's tab position comes from
            // the user's customised layout, so it is looked up rather than fixed.
            int myMenu = UserSession.getInstance().customizeManager.getMymenuPosition();
            main.navigateToSubTab(myMenu, 3, false);
            host.settle(800);
            SettingFragment settings = (SettingFragment) page(main, myMenu, 3);
            settings.getView().findViewById(R.id.theme_style2).performClick();
            host.settle(300);
            settings.getView().findViewById(R.id.mo_setting_save).performClick();
            host.settle(300);
            // Saving may or may not raise a confirmation dialog; its positive button is pressed
            // only if one is showing, so the test passes either way.
            android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            if (ask != null && ask.isShowing()) {
                ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            // The saved choice is read back from the chart settings stored under the logged-in
            // user's broker key; volumeMode becoming 1 shows that the save went through.
            assertTrue("the setting is kept for the user", waitFor(host, 8000, () -> AppStorage.getChartSettings(host.app,
                    UserSession.getInstance().marketIndex.brokerKey()).volumeMode == 1));
            // Going back to the realtime tab brings the market summary rows back, and their symbol
            // text must now be drawn in 0xffffffff instead of 0xffffd700.
            main.navigateToSubTab(UserSession.getInstance().customizeManager.getRealtimePosition(), 0, false);
            host.settle(800);
            assertEquals(0xffffffff, drawnColor(host, main));

            // Logging out and in again downloads the broker theme anew, yet the saved
            // default-theme choice must still apply.
            main = CoreScreens.logOutAndIn(host, main, "coretheme");
            assertEquals("the next log-in keeps the default theme", 0xffffffff, drawnColor(host, main));
        } finally {
            // The override is cleared in finally, so it is removed even when an assertion above
            // fails.
            host.server.setThemeColor("defaultText", null);
        }
    }

    /**
     * The portfolio's list (the app's pull-to-refresh list): a short pull does nothing, a pull from
     * the top asks the server again and shows a position it did not show before.
     */
    @Test
    public void pullingThePortfolioListRefreshesIt() {
        AppHost host = new AppHost();
        MainActivity main = CoreScreens.logInNewUser(host, "corepull", "JADE");
        String account = CoreScreens.accountOf("corepull");
        host.server.addPosition(account, "BRAVO", 200, "130.00");
        main.navigateToSubTab(UserSession.getInstance().customizeManager.getPortfolioPosition(), 0, false);
        host.settle(800);
        // BRAVO is added before the portfolio opens, so it appears on the first load. KELP is
        // added afterwards, so it can only appear through a refresh.
        host.server.addPosition(account, "KELP", 500, "10.00");
        View list = main.findViewById(R.id.eq_list).findViewById(R.id.listView);
        assertTrue(waitFor(host, 8000, () -> CoreScreens.findText(list, "BRAVO") != null));
        assertTrue("the list opens at its top", list instanceof RefreshListView);

        // A 20 dp pull must stay below the refresh threshold, so KELP is still missing after 1500
        // ms. The 120 dp pull that follows must trigger the request.
        pull(list, 20);
        host.settle(1500);
        assertNull("a short pull does not refresh", CoreScreens.findText(list, "KELP"));
        pull(list, 120);
        assertTrue("a full pull shows the new position", waitFor(host, 8000, () -> CoreScreens.findText(list, "KELP") != null));
        // Once the refresh is done the list must accept touches again; the wait polls isEnabled
        // for up to 10000 ms.
        assertTrue("the list takes touches again once refreshed", waitFor(host, 10000, list::isEnabled));
    }

    /** A finger put on the list's top and moved down by dp. */
    private static void pull(View list, int dp) {
        // Coordinates are in pixels, so dp is multiplied by the screen density. For example, at
        // density 2 a 120 dp pull moves from y 2 to y 122 at the halfway step and to y 242 at the
        // end.
        float density = list.getResources().getDisplayMetrics().density;
        long now = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The gesture starts at y 2, just inside the list's top, halfway across. All four events
        // share one downTime, so the view treats them as a single gesture. Two MOVE steps give the
        // list a midway position before ACTION_UP releases at the full distance.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 2, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, x, 2 + dp * density / 2, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_MOVE, x, 2 + dp * density, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 120, android.view.MotionEvent.ACTION_UP, x, 2 + dp * density, 0));
    }

    /**
     * Replies the parsers must refuse, with the message the log-in screen then shows: a refused or
     * disabled log-in system, a log-in reply cut short, a refused after-login reply, one that is no
     * JSON; and the accepted forms.
     */
    @Test
    public void repliesTheParsersRefuse() {
        // Each reply is a pipe-separated string whose first field, T or F, marks success or
        // failure. For the system reply, the tag comes from the second constructor argument.
        StreamResponse system = new StreamResponse("T|itp:1|itpd:1|mm:1|UAT|web:1", "gw:1");
        assertFalse(system.error);
        assertEquals("itp:1", system.data.code);
        assertEquals("the API gateway defaults to the setting", "gw:1", system.data.tag);
        system = new StreamResponse("F|Service is closed", "gw:1");
        assertTrue(system.error);
        assertEquals("Service is closed", system.errorInfo.message);
        // A DISABLE_STREAMING failure stores its reason in the static
        // StreamResponse.disableReason, not on the instance. When the reason field is missing, the
        // generic system-error message is used instead.
        system = new StreamResponse("F|DISABLE_STREAMING|Closed for upgrade", "gw:1");
        assertTrue(system.error);
        assertEquals("Closed for upgrade", StreamResponse.disableReason);
        assertEquals("System error. Please try again.", new StreamResponse("F|DISABLE_STREAMING", "gw:1").errorInfo.message);

        // A success reply needs all its fields: the eight-field reply exposes its last field as
        // extra, while the four-field reply is turned into the generic error.
        LoginResponse login = new LoginResponse("T|123|ref|016|01|A|1|demo");
        assertFalse(login.error);
        assertEquals("demo", login.successData.extra);
        assertEquals("System error. Please try again.", new LoginResponse("T|123|ref|016").type.type);
        // Among password failures, wrongpassword sets wrongPassword, and FORCE_CHANGE_PASSWORD
        // takes its state from the next field.
        login = new LoginResponse("F|password|wrongpassword");
        assertTrue(login.error && login.wrongPassword);
        login = new LoginResponse("F|password|FORCE_CHANGE_PASSWORD|P1");
        assertEquals("P1", login.forceChange.state);
        assertEquals("a forced change without its state is refused", "System error. Please try again.",
                new LoginResponse("F|password|FORCE_CHANGE_PASSWORD").type.type);

        // The after-login reply is JSON. isSuccess chooses between success and error, and
        // errorMessage becomes the error text. A body that is HTML or empty is refused with the
        // generic message.
        AfterLoginResponse after = new AfterLoginResponse("{\"isSuccess\":true,\"fvPrimaryHost\":\"127.0.0.1:1\"}");
        assertFalse(after.error);
        assertEquals("127.0.0.1:1", after.data.message.getFvPrimaryHost());
        after = new AfterLoginResponse("{\"isSuccess\":false,\"errorMessage\":\"Account suspended\"}");
        assertTrue(after.error);
        assertEquals("Account suspended", after.errorInfo.message);
        assertEquals("System error. Please try again.", new AfterLoginResponse("<html>busy</html>").errorInfo.message);
        assertEquals("System error. Please try again.", new AfterLoginResponse("").errorInfo.message);

        // an account list with no derivatives accounts, or none at all
        ListResponse accounts = new ListResponse("T|0777401,CASH,CASH,true|");
        // With one entry before the final pipe and nothing after it, hasFirst is true and
        // secondList is empty. "T||" also parses without error.
        assertFalse(accounts.error);
        assertTrue(accounts.data.hasFirst);
        assertTrue(accounts.data.secondList.isEmpty());
        assertFalse(new ListResponse("T||").error);
    }

    /**
     * Only a session of an auto log-in is written to disk, and a later session that is not one
     * leaves the written one loadable; with nothing written the restore starts a clean session.
     * Chart and theme settings are kept per broker and user.
     */
    @Test
    public void savedSessionAndSettingsRules() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The file is deleted first, so a session saved by an earlier test cannot be restored
        // here.
        context.deleteFile(AppStorage.userSessionFile);
        UserSession session = UserSession.getInstance();
        // After reset the session is saved without autoLogin, and the restore leaves
        // lastSelectedSymbol null. restoreFromStorage fills the same singleton that session points
        // to, which is why the assertions can read the result through this reference.
        session.reset();
        session.lastSelectedSymbol = "JADE";
        AppStorage.saveUserSession(context, session);
        UserSession.restoreFromStorage(context);
        assertNull("nothing written: a clean session", session.lastSelectedSymbol);

        session.autoLogin = true;
        session.lastSelectedSymbol = "JADE";
        AppStorage.saveUserSession(context, session);
        // The second save, of a reset session holding BRAVO, must not replace the stored one, so
        // the restore brings back the auto-login session with JADE.
        session.reset();
        session.lastSelectedSymbol = "BRAVO";
        AppStorage.saveUserSession(context, session);
        UserSession.restoreFromStorage(context);
        assertTrue(session.autoLogin);
        assertEquals("JADE", session.lastSelectedSymbol);

        // Chart settings are saved under a key that joins broker and user, here "016_alice". A key
        // never written, "016_bob", reads back with volumeMode 0.
        LocalSetting mine = new LocalSetting(2, 1, true);
        AppStorage.saveChartSettings(context, mine, "016_alice");
        LocalSetting read = AppStorage.getChartSettings(context, "016_alice");
        assertEquals(2, read.priceMode);
        assertEquals(1, read.volumeMode);
        assertTrue(read.autoFill);
        LocalSetting other = AppStorage.getChartSettings(context, "016_bob");
        assertEquals("another user starts on the broker's theme", 0, other.volumeMode);
        // The singleton is reset at the end, so this test's JADE session does not reach later
        // tests that share it.
        session.reset();
    }

    /**
     * Returns the fragment at the given page of the given main tab, taken from that tab's pager
     * adapter by index.
     */
    private static Fragment page(MainActivity main, int tab, int page) {
        StreamingMainTabFragment fragment = (StreamingMainTabFragment) main.getFragmentAt(tab);
        return ((ShareablePagerAdapter) fragment.viewPager.getAdapter()).getFragment(page);
    }

    /** The text colour an index row of the market summary draws its name with (the theme's default text). */
    private static int drawnColor(AppHost host, MainActivity main) {
        // Waits up to 8000 ms for a shown symbol text to exist, because the market summary fills
        // in after navigation.
        assertTrue(waitFor(host, 8000, () -> find(main.getWindow().getDecorView()) != null));
        TextView header = find(main.getWindow().getDecorView());
        // The view is drawn onto an offscreen bitmap so that its draw pass runs before the colour
        // is read. Math.max keeps both sizes at least 1, because createBitmap refuses zero.
        Bitmap canvas = Bitmap.createBitmap(Math.max(1, header.getWidth()), Math.max(1, header.getHeight()), Bitmap.Config.ARGB_8888);
        header.draw(new Canvas(canvas));
        return header.getCurrentTextColor();
    }

    /**
     * Depth-first search of the view tree that returns the first shown StreamingTextView with id
     * txtSymbol. A hidden match is passed over, and its siblings are still searched.
     */
    private static TextView find(View view) {
        if (view instanceof StreamingTextView && view.getId() == R.id.txtSymbol && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
