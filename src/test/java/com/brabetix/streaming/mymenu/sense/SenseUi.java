/*
 * Helpers for Robolectric tests that act on the my-menu screens the way a person does, all through
 * an AppHost. newUser and login set up and sign in a user. page and currentPage read the my-menu
 * pager. tap and touch act on views and then settle the main thread, and findText and the alert
 * helpers locate what the app shows. Every action ends in a settle, so its effects are visible to
 * the very next check.
 */
package com.brabetix.streaming.mymenu.sense;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.ShareablePagerAdapter;
import com.brabetix.streaming.view.StreamingMainTabFragment;

import java.util.function.BooleanSupplier;

/**
 * What a person does on the screens of the insights and sharing jobs: log in as an own user, open
 * the my-menu tab and a row of its list, touch views, find a view by its text.
 */
public final class SenseUi {

    private SenseUi() {
    }

    /** A user of its own (insights and favourites are per user, password pass1234) with one cash account; returns the account. */
    public static String newUser(AppHost host, String user) {
        // The account number is deterministic per name: "07" plus the absolute value of hashCode %
        // 100000, between 0 and 99999. A hash of -123456789 gives -56789, so "0756789"; different
        // names can collide.
        String account = "07" + Math.abs(user.hashCode() % 100000);
        // The password pass1234 is the one login types, so the two must change together.
        host.server.addUser(user, "pass1234", "246810");
        host.server.addEquityAccount(user, account, "CASH_BALANCE", 100000, 0);
        return account;
    }

    /** Logs in through the log-in screen; with keepOffer the insight notifications offer is left to follow. */
    public static MainActivity login(AppHost host, String user, boolean keepOffer) {
        Activity screen = host.launchToLogin();
        ((android.widget.EditText) screen.findViewById(R.id.pre_login_et_username)).setText(user);
        ((android.widget.EditText) screen.findViewById(R.id.pre_login_et_password)).setText("pass1234");
        screen.findViewById(R.id.pre_login_btn_login).performClick();
        // keepOffer true passes false here, leaving the offer queued for the caller to follow, as
        // SenseOfferTest does.
        MainActivity main = (MainActivity) host.followToMain(!keepOffer);
        if (main == null) {
            throw new IllegalStateException("log-in did not reach the main screen");
        }
        return main;
    }

    /** A new user logs in and opens My Menu. */
    public static MainActivity openMyMenu(AppHost host, String user) {
        newUser(host, user);
        MainActivity main = login(host, user, false);
        tapTab(host, main, "My Menu");
        return main;
    }

    /** Touches a view as a finger does (down, then up). */
    public static void touch(AppHost host, View view) {
        long now = SystemClock.uptimeMillis();
        // Both events sit at (1,1) in the view's coordinates, with the up coming 10 ms after the
        // down.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        host.settle(300);
    }

    /** Taps a view (its click listener) and lets the main thread run. */
    public static void tap(AppHost host, View view) {
        view.performClick();
        host.settle(200);
    }

    /** Taps a bottom tab of the main screen by its label. */
    public static void tapTab(AppHost host, MainActivity main, String label) {
        // findText returns the label view; the loop climbs until the view's grandparent is
        // slidingTab, so the touch lands on the whole tab.
        View tab = findText(main.slidingTab, label);
        while (tab.getParent().getParent() != main.slidingTab) {
            tab = (View) tab.getParent();
        }
        touch(host, tab);
    }

    /** The my-menu tab's page n (MyMenuPagerAdapter's numbering). */
    public static Fragment page(MainActivity main, int n) {
        StreamingMainTabFragment myMenu = (StreamingMainTabFragment) main.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition());
        // The my-menu tab's index comes from the session, and page n is read from its pager
        // adapter.
        return ((ShareablePagerAdapter) myMenu.viewPager.getAdapter()).getFragment(n);
    }

    public static int currentPage(MainActivity main) {
        StreamingMainTabFragment myMenu = (StreamingMainTabFragment) main.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition());
        return myMenu.viewPager.getCurrentItem();
    }

    /** Taps the row of the my-menu list with the given title ("View more" first where needed). */
    public static void tapMenu(AppHost host, MainActivity main, String title) {
        RecyclerView list = page(main, 0).getView().findViewById(R.id.recycler);
        // Three passes: look for the title, else tap "View more" to expand the list, then look for
        // the title again; only a title match returns.
        for (String wanted : new String[] {title, "View more", title}) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Scrolling to each position first makes the RecyclerView bind a holder, which
                // findViewHolderForAdapterPosition needs.
                list.scrollToPosition(i);
                host.settle(30);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && findText(holder.itemView, wanted) != null) {
                    holder.itemView.performClick();
                    host.settle(300);
                    if (wanted.equals(title)) {
                        return;
                    }
                }
            }
        }
        throw new IllegalStateException("no my-menu row " + title);
    }

    /** A finger tap on the list's row that shows the text (lists that take taps through a gesture detector). */
    public static void tapItem(AppHost host, RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (findText(child, text) != null) {
                // The touches go to the list, not the row, at the row's centre in list
                // coordinates, so the list's gesture detector sees a single tap.
                float x = child.getLeft() + child.getWidth() / 2f;
                float y = child.getTop() + child.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
                host.settle(300);
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in the list");
    }

    /** Runs the main thread until the condition holds; fails after timeoutMillis. */
    public static void until(AppHost host, BooleanSupplier condition, long timeoutMillis) {
        if (!host.waitFor(timeoutMillis, condition)) {
            throw new AssertionError("not reached in " + timeoutMillis + " ms");
        }
    }

    /** The first view under root that shows the given text. */
    public static View findText(View root, String text) {
        return AppHost.findText(root, text, false);
    }

    /** The text of the alert dialog on screen (null if none), and its button. */
    public static android.app.AlertDialog alert() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Null when the latest dialog is not an AlertDialog or has been dismissed.
        return d instanceof android.app.AlertDialog && d.isShowing() ? (android.app.AlertDialog) d : null;
    }

    public static String alertText(Activity activity) {
        android.app.AlertDialog d = alert();
        // String.valueOf turns a null message into the text "null".
        return d == null ? null : String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage());
    }
}
