/*
 * Helpers a test uses to act as a user on the screener pages: create a user on AppHost's server,
 * log in and reach the Stock Screener page, find fragments and views, and tap or click with a
 * pause after each so the app's replies arrive. openScreener must run first, because it sets main,
 * through which page, fragment and the lookups built on them reach the app. View lookups are
 * recursive walks that keep only shown views, so hidden pager pages and collapsed sections are
 * skipped. Every action ends in host.settle for a fixed number of milliseconds, and a missing view
 * fails the test through an assertion.
 */
package com.brabetix.streaming.mymenu.stockscreener;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import com.brabetix.streaming.mymenu.stockscreener.view.StockScreenerFragment;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.ShareablePagerAdapter;
import com.brabetix.streaming.view.StreamingMainTabFragment;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** What a user does on the screener pages, for the screener job tests. */
final class ScreenerUi {

    /**
     * Static counter that makes account numbers differ within one JVM even when two nanoTime
     * remainders repeat; it keeps counting across tests.
     */
    private static int accounts = 0;

    final AppHost host;
    /**
     * Set by openScreener; before that call, page and fragment have no activity to search.
     */
    MainActivity main;

    ScreenerUi(AppHost host) {
        this.host = host;
    }

    /** A new user of the stand-in (own screeners, own session) with one cash account. */
    static String newUser(AppHost host, String name) {
        // Appends a nanoTime remainder so users from different tests differ, e.g. "refuse" and
        // 4321 give "refuse4321".
        String user = name + System.nanoTime() % 100000;
        host.server.addUser(user, "pass1234", "123456");
        // The account number joins "81", a nanoTime remainder and the counter, e.g. 4321 and
        // counter 1 give "8143211".
        host.server.addEquityAccount(user, "81" + (System.nanoTime() % 100000) + (++accounts), "CASH", 100000, 0);
        return user;
    }

    /** Logs in, opens My menu (bottom tab) and taps its Stock Screener row, agreeing to the screener disclaimer when asked. */
    View openScreener(String user) {
        Activity screen = host.login(user, "pass1234");
        // Any other activity means log-in stopped on another screen.
        assertTrue("log-in ends on the main screen", screen instanceof MainActivity);
        main = (MainActivity) screen;
        host.settle(300);
        // the bottom tab "My Menu", then the list's "Stock Screener" row ("View more" first where needed)
        View tab = withText(main.slidingTab, "My Menu");
        assertNotNull("the main screen has a My Menu tab", tab);
        // Climbs from the text view until its grandparent is the strip, so tab becomes a child of
        // the strip's inner container, the view that handles the touch.
        while (tab.getParent().getParent() != main.slidingTab) {
            tab = (View) tab.getParent();
        }
        touch(tab);
        // The My Menu page's position comes from the user's tab customization, not a fixed index.
        StreamingMainTabFragment myMenu = (StreamingMainTabFragment) main.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition());
        // The menu list sits in the first page of that tab's pager.
        RecyclerView menu = ((ShareablePagerAdapter) myMenu.viewPager.getAdapter()).getFragment(0).getView().findViewById(R.id.recycler);
        tapRow(menu, "Stock Screener");
        host.settle(200);
        // The disclaimer is a platform DialogFragment, so it is looked up in the framework
        // fragment manager, not the support one; when it is absent the screener opens directly.
        android.app.Fragment disclaimer = main.getFragmentManager().findFragmentByTag("StockScreenerDisclaimerFragment");
        if (disclaimer != null) {
            ((android.app.DialogFragment) disclaimer).getDialog().findViewById(R.id.agree_button).performClick();
        }
        // Waits for the screener lists to load before reading the page.
        host.settle(800);
        return page(StockScreenerFragment.class);
    }

    /** Taps the my-menu list's row with that title, showing the section's hidden rows ("View more") first where needed. */
    private void tapRow(RecyclerView list, String title) {
        // Three passes: the title as the list stands, then "View more" to expand the section, then
        // the title again; a title found in the first pass returns at once, while a "View more"
        // tap lets the search continue.
        for (String wanted : new String[] {title, "View more", title}) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Scrolls each position into view so its holder is bound;
                // findViewHolderForAdapterPosition gives null for rows not laid out.
                list.scrollToPosition(i);
                host.settle(20);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && withText(holder.itemView, wanted) != null) {
                    holder.itemView.performClick();
                    host.settle(300);
                    if (wanted.equals(title)) {
                        return;
                    }
                }
            }
        }
        // Reached only when none of the three passes found the title.
        throw new AssertionError("no my-menu row " + title);
    }

    /** The root view of the page the main screen shows of that type. */
    View page(Class<? extends Fragment> type) {
        // Fails with the type's simple name when no such fragment exists anywhere under the main
        // screen.
        Fragment fragment = fragment(type);
        assertNotNull(type.getSimpleName() + " is made", fragment);
        return fragment.getView();
    }

    <T> T fragment(Class<T> type) {
        return find(main.getSupportFragmentManager(), type);
    }

    /**
     * Depth-first over the manager's fragments, checking each before its child fragments, so the
     * first match in that order wins; null when none matches.
     */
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
        // The root matches only if id, type and visibility all fit; isShown also needs every
        // ancestor visible, so a view on a hidden page is skipped.
        if (root.getId() == id && type.isInstance(root) && root.isShown()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are searched in index order, depth first, and the first hit is
                // returned.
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
        // A hidden view's whole subtree is skipped, since nothing in it can be shown.
        if (!root.isShown()) {
            return;
        }
        // A view with the id that is not a TextView adds nothing, but its children are still
        // searched.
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
        return AppHost.findText(root, text, true);
    }

    /** The criterion row (checkbox, name, value) of the add/edit form whose name is shortName. */
    static View rowOf(View form, String shortName) {
        return (View) withText(form, shortName).getParent();
    }

    static android.widget.CheckBox checkBoxOf(View form, String shortName) {
        return view(rowOf(form, shortName), R.id.checkbox_criteria, android.widget.CheckBox.class);
    }

    /** A finger tap on the list's item that holds the given text (lists here take taps through a gesture detector). */
    void tapItem(RecyclerView list, String text) {
        // Only children currently laid out are checked, so the item must already be on screen;
        // this method does not scroll.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (withText(child, text) != null) {
                // Coordinates are relative to the list, so the child's left and top offset its
                // centre; e.g. a child at top 200 with height 100 is tapped at y 250.
                float x = child.getLeft() + child.getWidth() / 2f;
                float y = child.getTop() + child.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                // UP follows DOWN 40 ms later at the same point, which reads as a tap, not a long
                // press or a drag.
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
                host.settle(800);
                return;
            }
        }
        throw new AssertionError("no item \"" + text + "\" in the list");
    }

    /** A finger tap on a view that reacts to touches (e.g. a tab of a sliding tab strip). */
    void touch(View view) {
        assertNotNull(view);
        // The events go to the view itself, so coordinates are in its own frame: the centre is
        // half its width and height.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        host.settle(500);
    }

    /** Clicks a view and lets the app's replies arrive. */
    void click(View view) {
        assertNotNull(view);
        view.performClick();
        host.settle(700);
    }

    /** The message of the alert the app shows last, or null. */
    static String alert() {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog can still be the latest, so isShowing decides; null means no alert is
        // up.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // String.valueOf turns a null message into "null" instead of returning null.
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getMessage());
    }
}
