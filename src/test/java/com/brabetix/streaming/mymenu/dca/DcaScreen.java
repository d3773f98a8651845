/*
 * Drives the app's DCA page under Robolectric as a user would. One AppHost serves as both the app
 * process and its server. The main activity, DCA fragment, ViewPager and pager adapter are stored
 * as they are found. Calls must go in order: login creates the user and reaches the main screen,
 * open navigates to the page and fills dca, pager and pages, and authorized waits for the
 * place-order data; the view getters and tap helpers depend on those fields. Every action ends in
 * a settle or a bounded wait so the main thread runs before the next check, and the seen field
 * keeps nextDialog from returning a dialog twice.
 */
package com.brabetix.streaming.mymenu.dca;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.mymenu.dca.adapter.DCAPagerAdapter;
import com.brabetix.streaming.mymenu.dca.view.DCAMainFragment;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The DCA page as a user reaches it: logs a user of the stand-in in, opens My menu's DCA page and
 * works its screens through their views (taps, typed text), waiting for the server's replies.
 */
final class DcaScreen {

    /**
     * Every settle, wait and follow goes through this host, so it must be the one the logged-in
     * app runs on.
     */
    final AppHost host = new AppHost();
    /**
     * Set by login; dca, pager and pages below stay null until open has run.
     */
    MainActivity main;
    DCAMainFragment dca;
    ViewPager pager;
    DCAPagerAdapter pages;

    /** A new user of the stand-in with one equity account (cash 1,000,000), logged in. */
    static DcaScreen login(String user, String accountNo) {
        DcaScreen s = new DcaScreen();
        // The password is "pw-" plus the user name, and the log-in call two lines down rebuilds it
        // the same way, so both must change together.
        s.host.server.addUser(user, "pw-" + user, standin.broker.BrokerServer.DEMO_PIN);
        s.host.server.addEquityAccount(user, accountNo, "CASH_BALANCE", 1_000_000, 0);
        s.main = (MainActivity) s.host.login(user, "pw-" + user);
        assertNotNull("log-in ends on the main screen", s.main);
        // Lets the main screen finish its after-log-in work; each getNextStartedActivity call then
        // removes one queued start, so the loop below empties the queue and a later follow sees
        // only screens opened by the test's own taps.
        s.host.settle(300);
        // screens the app offers after log-in (e.g. the insights suggestion) are left unopened
        while (shadowOf(s.host.app).getNextStartedActivity() != null) {
            // dropped
        }
        return s;
    }

    /** My menu -> DCA, as the app opens it (MainActivity.navigateToSubTab, My menu page 21). */
    DcaScreen open() {
        main.navigateToSubTab(UserSession.getInstance().customizeManager.getMymenuPosition(), 21, false);
        // The condition reruns find on every poll and stores the result in dca as a side effect;
        // requiring a non-null view guarantees the layout is inflated before findViewById on the
        // next line.
        waitFor(() -> (dca = find(main.getSupportFragmentManager())) != null && dca.getView() != null);
        pager = dca.getView().findViewById(R.id.dca_viewpage);
        pages = (DCAPagerAdapter) pager.getAdapter();
        // Records whatever dialog is latest now, so nextDialog ignores anything shown while the
        // page was opening.
        seen = ShadowDialog.getLatestDialog();
        return this;
    }

    /** Waits until the DCA tabs are shown (the account may use DCA and its data arrived). */
    DcaScreen authorized() {
        // The checks are ordered so a null fragment or null initialData short-circuits instead of
        // throwing; non-null stocks means the data reply has been applied to the place-order page.
        waitFor(() -> pager.getVisibility() == View.VISIBLE && pages.placeOrderFragment != null
                && pages.placeOrderFragment.initialData != null && pages.placeOrderFragment.initialData.getStocks() != null);
        return this;
    }

    View placeOrder() {
        // Null until the pager has created this page, so call it only after authorized.
        return pages.placeOrderFragment.getView();
    }

    View orderStatus() {
        return pages.orderStatusFragment.getView();
    }

    View backTest() {
        // The back-test page is recognised by holding bt_view_result among the pager's current
        // children; a ViewPager keeps only created pages as children, so this throws if that page
        // has not been built yet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.bt_view_result) != null) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no back test page");
    }

    RecyclerView statusList() {
        return orderStatus().findViewById(R.id.recyclerViewDcaStatus);
    }

    /** The row texts of the order status list, e.g. "BRAVO 5,000 Monthly Active". */
    List<String> statusRows() {
        // Only rows the RecyclerView has laid out are read, so rows scrolled off screen are
        // missing. Each row joins its visible, non-empty texts in depth-first order with single
        // spaces; texts "BRAVO", "" and "5,000" give "BRAVO 5,000".
        List<String> rows = new ArrayList<>();
        RecyclerView list = statusList();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (TextView t : texts(list.getChildAt(i))) {
                if (t.getVisibility() == View.VISIBLE && t.getText().length() > 0) {
                    row.append(row.length() > 0 ? " " : "").append(t.getText());
                }
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** A tap: ButterKnife's click guard lets the next tap through only after the main thread ran. */
    void tap(View view) {
        // performClick runs listeners even on hidden views, so this assertion is what makes a tap
        // on an invisible control fail.
        assertTrue(view + " is shown", view.isShown());
        view.performClick();
        host.settle(60);
    }

    void tap(View root, int id) {
        tap(root.findViewById(id));
    }

    /** A finger put down and lifted on a view (for views that act on touches, not clicks). */
    void touch(View view, float x, float y) {
        // Both events share the down time t, and the up comes 40 ms later; x and y are in the
        // view's own coordinates.
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // Events from obtain come from a pool and go back to it once both have been dispatched.
        down.recycle();
        up.recycle();
        host.settle(60);
    }

    /** Taps one of the DCA page's tabs: 0 place order, 1 order status, 2 back test. */
    void showTab(int index) {
        // The strip is the first child of the dca_slidingTab view, and its children are the tabs
        // from index 0. The tab is touched at (1,1) rather than clicked, and the method returns
        // only once the pager shows that index, or fails after 8 s.
        ViewGroup strip = (ViewGroup) ((ViewGroup) dca.getView().findViewById(R.id.dca_slidingTab)).getChildAt(0);
        touch(strip.getChildAt(index), 1, 1);
        waitFor(() -> pager.getCurrentItem() == index);
    }

    /** Taps tab `index` of a WireFrameTab. */
    void tab(View root, int id, int index) {
        // The click listener sits on each tab child's bg view, so the tap goes there rather than
        // to the child itself.
        tap(((ViewGroup) root.findViewById(id)).getChildAt(index).findViewById(R.id.bg));
    }

    /**
     * Sets the text directly without key events, so text-change listeners fire but no keyboard is
     * involved.
     */
    void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    void waitFor(BooleanSupplier condition) {
        // Polls the main thread for up to 8000 ms; every wait in this class shares that limit.
        if (!host.waitFor(8000, condition)) {
            throw new AssertionError("the app did not get there in time");
        }
    }

    /** The last dialog a test has looked at (dialogs shown before are not the answer to a tap). */
    private Dialog seen;

    /** Waits for the next dialog the app shows (not its "Processing..." one) and returns it. */
    AlertDialog nextDialog() {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // A dialog counts only if it differs from seen, is still showing and is not the
            // progress dialog whose message is "Processing...".
            return d != null && d != seen && d.isShowing() && !"Processing...".equals(message(d));
        });
        seen = ShadowDialog.getLatestDialog();
        // Throws ClassCastException if the dialog found is not an AlertDialog.
        return (AlertDialog) seen;
    }

    static String message(Dialog dialog) {
        TextView m = dialog.findViewById(android.R.id.message);
        // Returns an empty string for dialogs without a message view, so the comparison in
        // nextDialog never sees null.
        return m == null ? "" : m.getText().toString();
    }

    static String title(Dialog dialog) {
        CharSequence title = shadowOf((android.app.AlertDialog) dialog).getTitle();
        return title == null ? "" : title.toString();
    }

    /** Starts a screen the app opens for a tap and returns it. */
    Activity follow() {
        // Waits up to 5000 ms for the next started screen and fails the test if none comes.
        Activity next = host.follow(5000);
        assertNotNull("the app opened a screen", next);
        return next;
    }

    /** Back on the main screen after a screen that returned no result was closed. */
    void backToMain() {
        // Points host.current back at main so later host calls act on the main screen again.
        host.current = main;
        host.settle(60);
    }

    /**
     * Pre-order walk: the view itself comes first, then each child subtree in order.
     */
    static List<TextView> texts(View v) {
        List<TextView> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The view of type `type` holding a TextView with `text`. */
    static View withText(View v, Class<?> type, String text) {
        // A view of the wanted type is tested before its children, so the outermost match wins;
        // contentEquals requires the whole text to match exactly, with no trimming.
        if (type.isInstance(v)) {
            for (TextView t : texts(v)) {
                if (text.contentEquals(t.getText())) {
                    return v;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static DCAMainFragment find(FragmentManager fm) {
        // Depth-first through each fragment's child manager; the first DCAMainFragment found wins,
        // or null if there is none.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DCAMainFragment) {
                return (DCAMainFragment) f;
            }
            DCAMainFragment inner = find(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
