package com.brabetix.streaming.realtime;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.tns.R;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import standin.broker.BrokerServer;

/**
 * What a person does on the realtime screens, for this part's job tests: log in, touch a tab of
 * the realtime strip (Sum, Watch, Quote, Bids, Ticker), wait for the screen to show what the
 * server sent, find a view by its text; and the stand-in's own figures to compare with.
 */
final class RealtimeScreens {

    private RealtimeScreens() {
    }

    /** Logs in through the app's screens; the main screen opens on the realtime tab. */
    static MainActivity logIn(AppHost host, String user, String password) {
        MainActivity main = (MainActivity) host.login(user, password);
        if (main == null) {
            throw new IllegalStateException("log-in did not reach the main screen");
        }
        host.settle(500);
        return main;
    }

    /** Touches the realtime strip's tab with that title (the strip selects its page on touch). */
    static void tapSubTab(AppHost host, MainActivity main, String title) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.rt_slidingTab)).getChildAt(0);
        View tab = findText(strip, title);
        if (tab == null) {
            throw new IllegalStateException("no realtime tab " + title);
        }
        touch(tab);
        host.settle(800);
    }

    /** A finger down and up on the view. */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Runs the app until the condition holds; false when it still does not after the timeout. */
    static boolean waitFor(AppHost host, long timeoutMillis, BooleanSupplier condition) {
        return host.waitFor(timeoutMillis, condition);
    }

    /** The first shown TextView under root whose text is exactly the given one, or null. */
    static TextView findText(View root, String text) {
        return AppHost.findText(root, text, true);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The view with that id in the quote's list, scrolling the list to the section holding it. */
    static View section(AppHost host, MainActivity main, int id) {
        RecyclerView list = main.findViewById(R.id.recycler_quote_detail);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.settle(50);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            View found = holder == null ? null : holder.itemView.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the symbol's row in the watch list (which makes it the current symbol), then the Quote tab. */
    static void openQuote(AppHost host, MainActivity main, String symbol) {
        tapSubTab(host, main, "Watch");
        android.widget.ListView rows = main.findViewById(R.id.rt_watch_listView);
        if (!waitFor(host, 10000, () -> rows.getChildCount() > 0)) {
            throw new IllegalStateException("the watch list stays empty");
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (symbol.contentEquals(((WatchListItem) rows.getChildAt(i)).symbolEdit.getText())) {
                rows.performItemClick(rows.getChildAt(i), i, rows.getAdapter().getItemId(i));
            }
        }
        tapSubTab(host, main, "Quote");
    }

    /**
     * The server's figures for a symbol (BrokerServer.quote): last, prevClose, open, high, low,
     * volume, value, ceiling, floor, bid1, bidVol1, ask1, askVol1, trades.
     */
    static String[] quote(BrokerServer server, String symbol) {
        return server.quote(symbol).split("\\|", -1);
    }

    /** A price as the screens write it: "1,234.50". */
    static String price(String serverPrice) {
        return String.format(java.util.Locale.US, "%,.2f", Double.parseDouble(serverPrice));
    }

    /** The stand-in's next-month futures series of an underlying: the underlying, the month code, the year ("S50H27"). */
    static String nextMonthSeries(String underlying) {
        java.util.Calendar month = java.util.Calendar.getInstance();
        month.add(java.util.Calendar.MONTH, 1);
        return underlying + "FGHJKMNQUVXZ".charAt(month.get(java.util.Calendar.MONTH))
                + String.format(java.util.Locale.US, "%02d", month.get(java.util.Calendar.YEAR) % 100);
    }
}
