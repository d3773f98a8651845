package com.brabetix.streaming.mymenu.stockscreener;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.mymenu.MyMenuListFragment;
import com.brabetix.streaming.mymenu.model2.MyMenuSection;
import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.mymenu.stockscreener.view.StockScreenerFragment;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What a user does on the screener pages, for the screener job tests. */
final class ScreenerUi {

    private static int accounts = 0;

    final AppHost host;
    MainActivity main;

    ScreenerUi(AppHost host) {
        this.host = host;
    }

    /** A new user of the stand-in (own screeners, own session) with one cash account. */
    static String newUser(AppHost host, String name) {
        String user = name + System.nanoTime() % 100000;
        host.server.addUser(user, "pass1234", "123456");
        host.server.addEquityAccount(user, "81" + (System.nanoTime() % 100000) + (++accounts), "CASH", 100000, 0);
        return user;
    }

    /** Logs in, opens My menu and taps its Stock Screener item, agreeing to the screener disclaimer when asked. */
    View openScreener(String user) {
        Activity screen = host.login(user, "pass1234");
        assertTrue("log-in ends on the main screen", screen instanceof MainActivity);
        main = (MainActivity) screen;
        host.settle(500);
        int myMenu = UserSession.getInstance().customizeManager.getMymenuPosition();
        main.navigateToSubTab(myMenu, 0, false);
        host.settle(300);
        MyMenuViewValue item = null;
        for (MyMenuSection section : UserSession.getInstance().customizeManager.getMymenuList()) {
            for (MyMenuViewValue value : section.items) {
                if (value.pagerPosition == 18) {
                    item = value;
                }
            }
        }
        assertNotNull("My menu has a Stock Screener item", item);
        // what the item's row does when tapped
        fragment(MyMenuListFragment.class).onItemClicked(null, item, false);
        host.settle(300);
        android.app.Fragment disclaimer = main.getFragmentManager().findFragmentByTag("StockScreenerDisclaimerFragment");
        if (disclaimer != null) {
            ((android.app.DialogFragment) disclaimer).getDialog().findViewById(R.id.agree_button).performClick();
        }
        host.settle(1500);
        return page(StockScreenerFragment.class);
    }

    /** The root view of the page the main screen shows of that type. */
    View page(Class<? extends Fragment> type) {
        Fragment fragment = fragment(type);
        assertNotNull(type.getSimpleName() + " is made", fragment);
        return fragment.getView();
    }

    <T> T fragment(Class<T> type) {
        return find(main.getSupportFragmentManager(), type);
    }

    private static <T> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The first shown view with that id under root (e.g. of one of a pager's pages). */
    static <T extends View> T view(View root, int id, Class<T> type) {
        if (root.getId() == id && type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = view(((ViewGroup) root).getChildAt(i), id, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown views with that id under root, in layout order. */
    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View root, int id, List<String> texts) {
        if (!root.isShown()) {
            return;
        }
        if (root.getId() == id && root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), id, texts);
            }
        }
    }

    /** The shown view under root whose text is exactly text. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger tap on the list's item that holds the given text (lists here take taps through a gesture detector). */
    void tapItem(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (withText(child, text) != null) {
                float x = child.getLeft() + child.getWidth() / 2f;
                float y = child.getTop() + child.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
                host.settle(1500);
                return;
            }
        }
        throw new AssertionError("no item \"" + text + "\" in the list");
    }

    /** Clicks a view and lets the app's replies arrive. */
    void click(View view) {
        assertNotNull(view);
        view.performClick();
        host.settle(1500);
    }

    /** The message of the alert the app shows last, or null. */
    static String alert() {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
