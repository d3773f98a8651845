/*
 * Test helpers that act as a person on the main screen's my-menu tab. openMyMenu logs in through
 * AppHost, drops the screens the main screen starts on its own, and touches the "My Menu" bottom
 * tab. After that, page, currentPage and tapMenu reach the tab fragment through the session's
 * customizeManager position and its pager adapter. Taps and touches settle the main thread after
 * acting, so each next step sees the result. pressPage and fetch stand in for a broker web page's
 * script: they send HTTP with ApiClient's shared client, then call the app's JavaScript bridge by
 * reflection.
 */
package com.brabetix.streaming.mymenu;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.function.BooleanSupplier;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.ShareablePagerAdapter;
import com.brabetix.streaming.view.StreamingMainTabFragment;

import org.robolectric.Shadows;

/**
 * What a person does on the my-menu screens, for the job tests of this part: log in, tap the
 * bottom tab, tap a row of the my-menu list, find a view by its text.
 */
final class MyMenuScreens {

    /**
     * The class only holds static helpers and is never instantiated.
     */
    private MyMenuScreens() {
    }

    /** Logs in through the app's screens and opens the my-menu tab with its bottom-tab button. */
    static MainActivity openMyMenu(AppHost host, String user, String password) {
        // host.login gives null when the main screen is not reached; that is turned into a clear
        // failure here.
        MainActivity main = (MainActivity) host.login(user, password);
        if (main == null) {
            throw new IllegalStateException("log-in did not reach the main screen");
        }
        host.settle(500);
        // screens the main screen offers on its own after log-in (e.g. the insights suggestion) are left unopened
        while (Shadows.shadowOf(host.app).getNextStartedActivity() != null) {
            host.settle(50);
        }
        tapTab(host, main, "My Menu");
        return main;
    }

    /** Taps a view (its click listener) and lets the main thread run, as between a person's taps. */
    static void tap(AppHost host, View view) {
        view.performClick();
        host.settle(200);
    }

    /** Touches a view as a finger does (down, then up): for views that act on their touch listener. */
    static void touch(AppHost host, View view) {
        long now = SystemClock.uptimeMillis();
        // Both events share the same down time, at (1,1) inside the view, with the up 10 ms after
        // the down, as one finger press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        host.settle(500);
    }

    /** Taps a bottom tab of the main screen by its label. */
    static void tapTab(AppHost host, MainActivity main, String label) {
        // the tab strip's child that holds the label takes the touch
        View tab = findText(main.slidingTab, label);
        // The view is climbed until its parent is a direct child of slidingTab; that element takes
        // the touch. If the label is absent, findText gives null and this line fails.
        while (tab.getParent().getParent() != main.slidingTab) {
            tab = (View) tab.getParent();
        }
        touch(host, tab);
    }

    /** Runs the main thread until the condition holds; fails after timeoutMillis. */
    static void until(AppHost host, BooleanSupplier condition, long timeoutMillis) {
        // waitFor returns false once the timeout passes without the condition holding.
        if (!host.waitFor(timeoutMillis, condition)) {
            throw new AssertionError("not reached in " + timeoutMillis + " ms");
        }
    }

    /** Runs the main thread until the my-menu tab shows page n (e.g. after a save that goes back). */
    static void untilPage(AppHost host, MainActivity main, int n) {
        until(host, () -> currentPage(main) == n, 5000);
    }

    /** The my-menu tab's page n (MyMenuPagerAdapter's numbering), made by the tab's pager. */
    static Fragment page(MainActivity main, int n) {
        // The my-menu tab fragment sits at the position the session's customizeManager reports,
        // not at a fixed index.
        StreamingMainTabFragment myMenu = (StreamingMainTabFragment) main.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition());
        return ((ShareablePagerAdapter) myMenu.viewPager.getAdapter()).getFragment(n);
    }

    /** The page the my-menu tab shows now. */
    static int currentPage(MainActivity main) {
        StreamingMainTabFragment myMenu = (StreamingMainTabFragment) main.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition());
        return myMenu.viewPager.getCurrentItem();
    }

    /** Taps the row of the my-menu list whose title is the given text ("View more" first where needed). */
    static void tapMenu(AppHost host, MainActivity main, String title) {
        RecyclerView list = page(main, 0).getView().findViewById(R.id.recycler);
        // Three passes are made. The title is looked for first and, if found, tapped and returned.
        // Otherwise "View more" is tapped to expand the list, and the title is looked for again.
        // If "View more" is missing, the second pass taps nothing.
        for (String wanted : new String[] {title, "View more", title}) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                host.settle(30);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                // A null holder means that position is not laid out; it is skipped.
                View text = holder == null ? null : findText(holder.itemView, wanted);
                if (text != null) {
                    holder.itemView.performClick();
                    host.settle(500);
                    if (wanted.equals(title)) {
                        return;
                    }
                }
            }
        }
        throw new IllegalStateException("no my-menu row " + title);
    }

    /** The URL a web page of the my-menu tab (page n) loaded last. */
    static String loadedUrl(MainActivity main, int n) {
        WebView web = findWebView(page(main, n).getView());
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    /**
     * What a broker web page's script does when its button is pressed (WebViews run no JavaScript
     * here): its request to its server (GET or POST of the given path, relative to the page's
     * URL, with the app's cookies), then the call of the app's JavaScript bridge method.
     */
    static String pressPage(AppHost host, MainActivity main, int n, String post, String bridgeMethod, Object... args) throws Exception {
        WebView web = findWebView(page(main, n).getView());
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // ApiClient's shared client carries the cookies from the log-in, so the request counts as
        // the logged-in user's.
        okhttp3.OkHttpClient http = ApiClient.instance.getHttpClient();
        String reply = null;
        if (post != null) {
            okhttp3.Request request = new okhttp3.Request.Builder().url(okhttp3.HttpUrl.get(url).resolve(post))
                    .post(okhttp3.RequestBody.create(null, new byte[0])).build();
            try (okhttp3.Response response = http.newCall(request).execute()) {
                reply = response.body().string();
            }
        }
        // The bridge object is the one the app registered under the name in
        // js_interface_class_name.
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface(main.getString(R.string.js_interface_class_name));
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            // Methods match on name and parameter count only; the first match is invoked with the
            // given args.
            if (m.getName().equals(bridgeMethod) && m.getParameterCount() == args.length) {
                m.invoke(bridge, args);
                // Settling after the call lets the screen changes the bridge method starts take
                // effect before the reply is returned.
                host.settle(300);
                return reply;
            }
        }
        throw new IllegalStateException("no bridge method " + bridgeMethod);
    }

    /** Fetches a page as the web view would (the app's HTTP client and cookies): status code and body. */
    static String fetch(String url) throws Exception {
        okhttp3.OkHttpClient http = ApiClient.instance.getHttpClient();
        try (okhttp3.Response response = http.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            // The result has the form "code body", for example "200 {...}"; callers check it with
            // contains.
            return response.code() + " " + response.body().string();
        }
    }

    /**
     * Depth-first search that returns the first WebView under view, or null when there is none.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root that shows the given text (a TextView or a view holding one). */
    static View findText(View root, String text) {
        return AppHost.findText(root, text, false);
    }
}
