/*
 * Drives the app's screens in Robolectric tests the way a finger and a keyboard would. The
 * constructor clears the order sender's static singleton, and loginNewUser then sets `main`, the
 * screen that every other lookup starts from, so a test must log in before it calls anything else.
 * Views are found by their exact text inside a strip, or by id among the views actually on screen,
 * because hidden pages share ids. After each input the helpers call host.settle so the app can
 * react. Alerts are taken from Robolectric's ShadowDialog list, choosing the newest one still
 * showing over `main`.
 */
package com.brabetix.streaming.buysell;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.tns.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the trading job tests do on the screens as a person would: log in a user of their own,
 * touch a tab by its label, type a symbol with Enter, read the alert the app shows and tap its
 * buttons, read the rows a list shows.
 */
public final class TradeScreens {

    public final AppHost host;
    /**
     * Null until loginNewUser sets it. It is public, so a test can also point it at another
     * activity.
     */
    public Activity main;

    public TradeScreens(AppHost host) {
        this.host = host;
        freshProcess();
    }

    /**
     * Each test starts the app anew (a new application and client), but static singletons live on
     * in the test JVM; on a phone a new process starts them empty. The order sender keeps the
     * client it was made with, so it is made again for this app.
     */
    private static void freshProcess() {
        try {
            java.lang.reflect.Field instance = com.brabetix.streaming.request.OrderPlacer.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // The receiver is null because the field is static.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user of the test's own with one account (equity "CASH_BALANCE" or derivatives "D"), logged in. */
    public Activity loginNewUser(String user, String accountNo, String type, double cash) {
        host.server.addUser(user, "pass" + user, standin.broker.BrokerServer.DEMO_PIN);
        // Any type other than "D" becomes an equity account with that type string as its kind.
        if ("D".equals(type)) {
            host.server.addDerivativesAccount(user, accountNo, cash);
        } else {
            host.server.addEquityAccount(user, accountNo, type, cash, 0);
        }
        main = host.login(user, "pass" + user);
        // Failing here names the user, instead of a later lookup failing on a null `main`.
        if (main == null) {
            throw new IllegalStateException("log-in of " + user + " did not reach the main screen");
        }
        host.settle(500);
        return main;
    }

    /** Touches the tab whose label is shown in the strip (bottom tabs, sub tabs, buy/sell sides). */
    public void touchTab(int stripId, String label) {
        // The search stays inside the given strip, so the same label elsewhere on the screen does
        // not count. The first TextView whose text equals the label exactly wins.
        View tab = findText(main.findViewById(stripId), label);
        if (tab == null) {
            throw new IllegalStateException("no tab " + label);
        }
        // Climbs from the label to the tab cell, the view whose grandparent is the
        // HorizontalScrollView. The strip must sit in such a scroll view, or the climb never stops
        // at a cell.
        while (!(tab.getParent().getParent() instanceof HorizontalScrollView)) {
            tab = (View) tab.getParent();
        }
        long t = SystemClock.uptimeMillis();
        // A full down and up pair, 10 ms apart, at (1,1) in the cell's own coordinates, so the
        // touch always lands inside the cell.
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        host.settle(600);
    }

    /** Opens a page of the portfolio tab ("Portfolio", "Order", "Deal Sum"). */
    public void openPortfolioPage(String page) {
        touchTab(R.id.main_slidingTab, "Portfolio");
        // The sub strip is looked up only after the bottom tab has been touched. If it cannot be
        // found, findText gets null and the call fails with "no tab".
        touchTab(R.id.pf_slidingTab, page);
    }

    /** Types a symbol into a symbol field and presses Enter, as the order forms read it. */
    public void typeSymbol(int fieldId, String symbol) {
        TextView field = main.findViewById(fieldId);
        // Focus comes first so the Enter key goes to this field.
        field.requestFocus();
        field.setText(symbol);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // until the page shows the symbol's last price (order forms, click page)
        for (int i = 0; i < 30 && shownText(R.id.stock_price).isEmpty() && shownText(R.id.bs_click_current_price).isEmpty(); i++) {
            host.settle(100);
        }
        host.settle(300);
    }

    public void type(int fieldId, String text) {
        ((TextView) main.findViewById(fieldId)).setText(text);
    }

    private String shownText(int viewId) {
        // Starts from the decor view and checks visibility, so an id shared by hidden pages
        // resolves to the page on screen.
        View view = findShown(main.getWindow().getDecorView(), viewId);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    public String text(int viewId) {
        // Unlike shownText, findViewById takes the first view with this id in the tree, shown or
        // not.
        return ((TextView) main.findViewById(viewId)).getText().toString();
    }

    /** The alert showing now (null if none), with all its texts joined. */
    public String alertText() {
        Dialog dialog = showing();
        // Null means no dialog; otherwise each visible text is followed by a space.
        return dialog == null ? null : texts(dialog.getWindow().getDecorView());
    }

    /** The dialog shown last of those still showing over the main screen. */
    private Dialog showing() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back, skipping dismissed dialogs and dialogs whose context
        // leads to another activity.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && activityOf(shown.get(i).getContext()) == main) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static Activity activityOf(android.content.Context context) {
        // A dialog's context is often a wrapper such as a theme wrapper, so base contexts are
        // unwrapped until an Activity turns up. The result is null when none does, and such a
        // dialog then never matches `main`.
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Waits (up to 10 s) for an alert holding the text; returns all its texts, or fails. */
    public String awaitAlert(String part) {
        // 100 rounds of settle(100), about 10 s. Each round reads the current alert again, so an
        // alert that replaces an earlier one is picked up.
        for (int i = 0; i < 100; i++) {
            String text = alertText();
            if (text != null && text.contains(part)) {
                return text;
            }
            host.settle(100);
        }
        // The message shows what is showing instead, or "null" when nothing is.
        throw new AssertionError("no alert with \"" + part + "\"; showing: " + alertText());
    }

    /** Clicks a view and lets the main thread run (ButterKnife takes one click per frame). */
    public void click(View view) {
        // Settling before the click as well as after keeps two clicks in a row from landing in the
        // same frame.
        host.settle(100);
        view.performClick();
        host.settle(300);
    }

    /** A view of the dialog showing now. */
    public <T extends View> T dialogView(int id) {
        // A dialog must be showing over `main`; the view type is inferred from the assignment.
        return showing().findViewById(id);
    }

    /** Presses a view as a finger does (down, then up): for views that act on touch. */
    public void press(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        host.settle(500);
    }

    /** Taps the row of a list (its adapter position), as the list hands the tap on. */
    public void tapRow(ListView list, int row) {
        // ListView positions count the header views. For example, with 1 header, row 2 and a first
        // visible position of 0, the position is 3 and the child index is 3. The row must be laid
        // out, or getChildAt returns null.
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        host.settle(500);
    }

    /** Long-presses the row of a list (its adapter position), as the list hands the press on. */
    public void longPressRow(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        // Calls the long-click listener directly, so the list must have one set.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        host.settle(500);
    }

    /**
     * Buys on the equity form (Buy/Sell tab): symbol, volume, price, the user's PIN, Buy, Confirm;
     * waits for the app's "Place Order Submitted!" and closes it (the app then shows order status).
     */
    public void buyEquity(String symbol, String volume, String price) {
        touchTab(R.id.main_slidingTab, "Buy/Sell");
        // typeSymbol waits for the symbol's price before volume and price are typed.
        typeSymbol(R.id.bs_eq_symbol, symbol);
        type(R.id.bs_eq_volume, volume);
        type(R.id.bs_eq_price, price);
        type(R.id.pin, standin.broker.BrokerServer.DEMO_PIN);
        main.findViewById(R.id.buyBtn).performClick();
        // The Buy click first brings up a confirmation alert; its positive button places the
        // order, and a second alert reports the submission.
        awaitAlert("Place Order Confirmation");
        pressAlert(AlertDialog.BUTTON_POSITIVE);
        awaitAlert("Place Order Submitted!");
        pressAlert(AlertDialog.BUTTON_POSITIVE);
    }

    /** Taps a button (AlertDialog.BUTTON_POSITIVE ...) of the alert showing now. */
    public void pressAlert(int which) {
        // The dialog showing over `main` must be an AlertDialog. The 1500 ms settle leaves room
        // for whatever the button starts, such as the next alert.
        AlertDialog dialog = (AlertDialog) showing();
        dialog.getButton(which).performClick();
        host.settle(1500);
    }

    /** The texts of the rows a list shows, one string per row (its views' texts joined by " "). */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Only the children that are laid out are read, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            // trim drops the trailing space that texts adds; rows with no visible text, such as
            // separators, are skipped.
            String row = texts(list.getChildAt(i)).trim();
            if (!row.isEmpty()) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The rows of the list on the screen, once it shows the given number of rows (waits up to 3 s). */
    public List<String> shownRows(int count) {
        List<String> rows = new ArrayList<>();
        // Up to 30 rounds of settle(100). While the list is not shown, the previous read (at first
        // empty) is kept. What was read last is returned even if it never reached `count`, so the
        // caller's size check reports the mismatch.
        for (int i = 0; i < 30; i++) {
            ListView list = shownList(R.id.listView);
            rows = list == null ? rows : rows(list);
            if (rows.size() == count) {
                break;
            }
            host.settle(100);
        }
        return rows;
    }

    /** The list with the given id that is on the screen now. */
    public ListView shownList(int listId) {
        return shown(listId);
    }

    /** The view with the given id that is on the screen now (pages share ids). */
    @SuppressWarnings("unchecked")
    public <T extends View> T shown(int id) {
        return (T) findShown(main.getWindow().getDecorView(), id);
    }

    private static View findShown(View v, int id) {
        // Needs the id, visibility up through all ancestors (isShown) and some part on screen
        // (getGlobalVisibleRect). Pager pages that are off screen fail the last check. The search
        // is depth-first and the first match wins.
        if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findShown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String texts(View v) {
        // A view that is INVISIBLE or GONE drops its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        // Texts are taken in tree order, each followed by a space: a row with "BRAVO" and "100"
        // gives "BRAVO 100 ".
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    static View findText(View v, String text) {
        // contentEquals compares against the CharSequence as shown, so styled text also matches.
        // Unlike texts, visibility is not checked here.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
