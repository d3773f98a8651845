/*
 * Wraps the taps and waits the core jobs' tests repeat: creating and logging in users, logging out
 * and back in, touching realtime tabs and watch rows, and writing prices the way the screens do.
 * Every user it creates gets the password "pass1234", which logIn and logOutAndIn rely on, so only
 * users made by logInNewUser can log in through them. Each screen action ends with host.settle so
 * the app has run before the caller checks the screen. Failures throw IllegalStateException
 * carrying what was seen.
 */
package com.brabetix.streaming.session;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.realtime.WatchListItem;
import com.brabetix.streaming.tns.R;

import java.util.function.BooleanSupplier;

/** What a person does on the screens for the core jobs' tests: log in, pick a symbol, wait. */
final class CoreScreens {

    private CoreScreens() {
    }

    /** A user of the stand-in with one cash account and a favourite list, logged in. */
    static MainActivity logInNewUser(AppHost host, String user, String... favourites) {
        host.server.addUser(user, "pass1234", "123456");
        host.server.addEquityAccount(user, accountOf(user), "CASH_BALANCE", 100000, 0);
        if (favourites.length > 0) {
            host.server.setFavourite(user, "Mine", favourites);
        }
        return logIn(host, user);
    }

    /** The cash account logInNewUser gives the user. */
    static String accountOf(String user) {
        // The remainder is taken before Math.abs, so it lies between -99999 and 99999 and abs
        // stays non-negative even for Integer.MIN_VALUE; a remainder of -42 gives "0700042".
        // Different users can map to the same account.
        return String.format(java.util.Locale.US, "07%05d", Math.abs(user.hashCode() % 100000));
    }

    static MainActivity logIn(AppHost host, String user) {
        // host.login is expected to end on the main screen, and a null result is turned into an
        // exception naming the user.
        MainActivity main = (MainActivity) host.login(user, "pass1234");
        if (main == null) {
            throw new IllegalStateException("log-in of " + user + " did not reach the main screen");
        }
        // Half a second lets the main screen run before the caller touches it.
        host.settle(500);
        return main;
    }

    /** Logs out from the main screen, follows the app to its log-in screen and logs in again. */
    static MainActivity logOutAndIn(AppHost host, MainActivity main, String user) {
        main.logout(null);
        // The first follow may land on another screen first, so up to five more follows are tried;
        // a null screen ends the loop and fails below.
        android.app.Activity screen = host.follow(10000);
        for (int i = 0; i < 5 && screen != null && !(screen instanceof com.brabetix.streaming.LoginActivity); i++) {
            screen = host.follow(10000);
        }
        if (!(screen instanceof com.brabetix.streaming.LoginActivity)) {
            throw new IllegalStateException("log-out did not reach the log-in screen: " + screen);
        }
        ((android.widget.EditText) screen.findViewById(R.id.pre_login_et_username)).setText(user);
        ((android.widget.EditText) screen.findViewById(R.id.pre_login_et_password)).setText("pass1234");
        // The log-in screen is filled in and submitted here, then followToMain follows the screens
        // until the main one.
        screen.findViewById(R.id.pre_login_btn_login).performClick();
        MainActivity next = (MainActivity) host.followToMain();
        if (next == null) {
            throw new IllegalStateException("the second log-in of " + user + " did not reach the main screen");
        }
        host.settle(500);
        return next;
    }

    /** Runs the app until the condition holds; false when it still does not after the timeout. */
    static boolean waitFor(AppHost host, long timeoutMillis, BooleanSupplier condition) {
        return host.waitFor(timeoutMillis, condition);
    }

    /** Touches the realtime strip's tab with that title. */
    static void tapRealtimeTab(AppHost host, MainActivity main, String title) {
        // The tabs are the children of the sliding tab's first child, and that strip is searched
        // for the title.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.rt_slidingTab)).getChildAt(0);
        View tab = findText(strip, title);
        if (tab == null) {
            throw new IllegalStateException("no realtime tab " + title);
        }
        // A down and an up touch 10 ms apart at (1,1) make a tap; both share the same downTime, as
        // the events of one MotionEvent gesture must.
        long now = SystemClock.uptimeMillis();
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // 800 ms lets the new tab's page show before the caller reads it.
        host.settle(800);
    }

    /** Taps the watch list's row of that symbol (the list shows the user's first favourite list). */
    static void tapWatchRow(AppHost host, MainActivity main, String symbol) {
        ListView rows = main.findViewById(R.id.rt_watch_listView);
        // The list counts as loaded once row 0 shows a symbol, and only the rows laid out by then
        // are searched.
        if (!waitFor(host, 10000, () -> rows.getChildCount() > 0
                && ((WatchListItem) rows.getChildAt(0)).symbolEdit.getText().length() > 0)) {
            throw new IllegalStateException("the watch list stays empty");
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (symbol.contentEquals(((WatchListItem) rows.getChildAt(i)).symbolEdit.getText())) {
                // The item id is taken from the adapter, so item-click listeners get the id the
                // list itself would pass.
                rows.performItemClick(rows.getChildAt(i), i, rows.getAdapter().getItemId(i));
                host.settle(200);
                return;
            }
        }
        // On a miss the message lists the symbols shown, which tells a wrong list apart from a
        // missing row.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.append(((WatchListItem) rows.getChildAt(i)).symbolEdit.getText()).append(' ');
        }
        throw new IllegalStateException("no watch row " + symbol + " in " + shown);
    }

    /** The quote page of the symbol: its watch-list row, then the Quote tab. */
    static void openQuote(AppHost host, MainActivity main, String symbol) {
        tapRealtimeTab(host, main, "Watch");
        tapWatchRow(host, main, symbol);
        tapRealtimeTab(host, main, "Quote");
    }

    static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The drawable resource an image view shows (set with setImageResource). */
    static int imageOf(ImageView view) {
        // Reads the resource id through Robolectric's shadow of the drawable, which knows it only
        // when the drawable was created from a resource.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static TextView findText(View root, String text) {
        return AppHost.findText(root, text, true);
    }

    /** A price as the screens write it: "1,234.50". */
    static String price(String serverPrice) {
        // Parses the server's plain number and writes it with US grouping and two decimals, so
        // "1234.5" becomes "1,234.50".
        return String.format(java.util.Locale.US, "%,.2f", Double.parseDouble(serverPrice));
    }

    /** One tick above the server's last price of the symbol (0.25 below 100, 0.50 up to 200). */
    static String higher(AppHost host, String symbol) {
        // The server's quote is split on '|', and its first field is taken as the last price.
        double value = Double.parseDouble(host.server.quote(symbol).split("\\|")[0]);
        // At exactly 100 the step is already 0.50: 99.75 becomes "100.00" and 150 becomes
        // "150.50", written without grouping so it can be passed to trade.
        return String.format(java.util.Locale.US, "%.2f", value + (value < 100 ? 0.25 : 0.50));
    }
}
