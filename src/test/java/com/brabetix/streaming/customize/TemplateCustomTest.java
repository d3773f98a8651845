/*
 * Two Robolectric tests log in as "demo" on a new AppHost and check what the broker's customize
 * reply does on screen: the downloaded theme, my-menu web items shown inside the main screen,
 * template pages opened as their own activity, and the bridge calls a page's script makes.
 * Robolectric WebViews run no script, so call invokes the bridge object's methods by reflection in
 * place of a script. tapMenu finds a my-menu row by scrolling the list, unfolding "View more"
 * where needed. The second test sets a broker layout on the server before log-in and resets it in
 * a finally block.
 */
package com.brabetix.streaming.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.streaming.AppHost;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.buysell.BuySellEquityFragment;
import com.brabetix.streaming.buysell.BuySellFragment;
import com.brabetix.streaming.customize.data.CustomizeData;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.ShareablePagerAdapter;
import com.brabetix.streaming.view.StreamingMainTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Method;

/**
 * The broker's template pages: the theme the log-in downloaded, a my-menu web page inside the
 * main screen, a template page (TemplateCustomActivity) its script opens, and what the pages'
 * scripts ask of the app through its bridge (an order form, a quote).
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateCustomTest {

    private AppHost host;
    /**
     * Set by each test before the helpers, which read it, are used.
     */
    private MainActivity main;

    @Test
    public void templatePagesAndTheme() throws Exception {
        host = new AppHost();
        main = (MainActivity) host.login("demo", "demo1234");
        assertNotNull("log-in ends on the main screen", main);
        CustomizeManager cm = UserSession.getInstance().customizeManager;

        // the broker's theme was downloaded and unpacked at log-in, its md5 kept
        assertTrue(new File(main.getFilesDir(), "themes/016/imgs/Theme-Info.xml").exists());
        assertEquals(cm.zipMD5, AppStorage.getLoadZipValue(main, "016.zip"));

        // a my-menu web item shows its page inside the my-menu tab
        main.navigateToSubTab(cm.getMymenuPosition(), 0, false);
        host.settle(300);
        tapMenu("Technical Chart");
        assertEquals(cm.getMymenuPosition(), main.selectedTab);
        // Page 5 is the web page inside my-menu, the same value CustomizeRulesTest expects for a
        // web item.
        assertEquals(5, main.selectedPage);
        // The chart link points at the test server's host.
        String chart = "https://" + host.server.host() + "/chart/technical.jsp";
        assertEquals(chart, shadowOf(main.webView).getLastLoadedUrl());

        // its script opens a template page, whose script asks for a sell order
        call(main.webView, "openWebviewActivity", chart + "?symbol=BRAVO", 1);
        Activity template = host.follow(5000);
        assertTrue(template instanceof TemplateCustomActivity);
        WebView page = template.findViewById(R.id.custom_webview);
        assertEquals(chart + "?symbol=BRAVO", shadowOf(page).getLastLoadedUrl());
        call(page, "androidBuySell", "bravo", "S", "140.00", "200");
        assertTrue("the template page closes", template.isFinishing());
        // Hands the finished page's result to the main screen, which reacts by switching to the
        // buy/sell tab.
        host.returnResult(template);
        host.settle(1500);
        // the main screen opens the sell form with the page's order
        assertEquals(cm.getBuySellPosition(), main.selectedTab);
        BuySellFragment buySell = (BuySellFragment) main.getFragmentAt(cm.getBuySellPosition());
        // Page 1 is the side that "S" selects.
        assertEquals(1, buySell.currentPage);
        // The equity form is a child fragment of the buy/sell tab, found by equityForm.
        View form = equityForm(buySell).getView();
        assertEquals("BRAVO", ((TextView) form.findViewById(R.id.bs_eq_symbol)).getText().toString());
        assertEquals("140.00", ((TextView) form.findViewById(R.id.bs_eq_price)).getText().toString());
        assertEquals("200", ((TextView) form.findViewById(R.id.bs_eq_volume)).getText().toString());

        // the my-menu page's script asks for a quote: the realtime quote page of that symbol
        main.navigateToSubTab(cm.getMymenuPosition(), 0, false);
        host.settle(300);
        tapMenu("Technical Chart");
        call(main.webView, "androidQuote", "delta");
        host.settle(500);
        assertEquals(cm.getRealtimePosition(), main.selectedTab);
        assertEquals(2, main.selectedPage);
        // The lowercase "delta" is stored as "DELTA".
        assertEquals("DELTA", UserSession.getInstance().lastSelectedSymbol);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void brokerCustomTabAndMenuPages() throws Exception {
        host = new AppHost();
        // the broker's layout: a custom bottom tab at 4 (its icon in the theme), two my-menu pages in a "Tools" group
        host.server.setCustomize("0~1~2~3~0~-1~-1~4~-1~-1~Research$research.png$/custom/research.jsp$x",
                "2~9~12~Tools_Calculator$calc.png$/custom/calc.jsp$Calculator$0~Tools_Planner$plan.png$/custom/plan.jsp$Planner$3");
        try {
            main = (MainActivity) host.login("demo", "demo1234");
            assertNotNull("log-in ends on the main screen", main);
            CustomizeManager cm = UserSession.getInstance().customizeManager;
            String broker = "https://" + host.server.host();

            // the custom tab: its label and its icon from the downloaded theme, no logout tab
            ViewGroup strip = (ViewGroup) main.slidingTab.getChildAt(0);
            assertEquals(4, cm.getCustom0Position());
            assertEquals("Research", ((TextView) strip.getChildAt(4).findViewById(R.id.bottom_icon_label)).getText().toString());
            // The theme holds research_active.png for the icon named research.png.
            assertTrue(new File(main.getFilesDir(), "themes/016/imgs/research_active.png").exists());
            assertNotNull(cm.getMainTabDrawables()[4]);
            assertNotNull("the theme's logo", CustomizeData.getInstance().themeLogo);
            // Logout comes after the custom tab.
            assertTrue(cm.getLogoutPosition() > 4);
            // it shows the broker's page
            main.navigateToSubTab(4, 0, false);
            host.settle(500);
            assertTrue(main.getFragmentAt(4) instanceof TemplateCustomMainTabFragment);
            assertEquals(broker + "/custom/research.jsp", shadowOf(main.webView).getLastLoadedUrl());
            // the tab strip draws the icon
            host.shot(main, "custom-tab-research");

            // the menu's own pages: a web page in the my-menu tab, a planner page of its own
            main.navigateToSubTab(cm.getMymenuPosition(), 0, false);
            host.settle(300);
            tapMenu("Calculator");
            assertEquals(cm.getMymenuPosition(), main.selectedTab);
            // Template 0 shows as the web page inside my-menu.
            assertEquals(5, main.selectedPage);
            assertEquals(broker + "/custom/calc.jsp", shadowOf(main.webView).getLastLoadedUrl());
            main.navigateToSubTab(cm.getMymenuPosition(), 0, false);
            host.settle(300);
            tapMenu("Planner");
            // Template 3 opens a page of its own instead.
            Activity planner = host.follow(3000);
            assertTrue(planner instanceof TemplateCustomActivity);
            assertEquals(broker + "/custom/plan.jsp", shadowOf((WebView) planner.findViewById(R.id.custom_webview)).getLastLoadedUrl());
        } finally {
            // Runs even when an assertion fails, so the broker layout is always undone.
            host.server.setCustomize(null, null);
        }
    }

    /** What a page's script does: a call of the app's JavaScript bridge (WebViews run no script here). */
    private void call(WebView web, String method, Object... args) throws Exception {
        // The bridge is registered under the name held in js_interface_class_name.
        Object bridge = shadowOf(web).getJavascriptInterface(main.getString(R.string.js_interface_class_name));
        for (Method m : bridge.getClass().getMethods()) {
            // Only the name and the argument count are matched; the first such public method wins.
            // invoke unboxes each argument, so an Integer can fill an int parameter, but each
            // argument must otherwise fit its parameter type.
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.invoke(bridge, args);
                host.settle(300);
                return;
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    /** Taps the my-menu row with the title (after "View more" where the list folds it). */
    private void tapMenu(String title) {
        StreamingMainTabFragment myMenu = (StreamingMainTabFragment) main.getFragmentAt(UserSession.getInstance().customizeManager.getMymenuPosition());
        // The my-menu tab holds a pager whose page 0 is the list fragment.
        Fragment list = ((ShareablePagerAdapter) myMenu.viewPager.getAdapter()).getFragment(0);
        RecyclerView rows = list.getView().findViewById(R.id.recycler);
        // Three passes: the title, then "View more" to unfold the list, then the title again. A
        // pass that finds nothing falls through to the next one.
        for (String wanted : new String[]{title, "View more", title}) {
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                // Rows are bound only once scrolled into view; findViewHolderForAdapterPosition
                // returns null for unbound rows.
                rows.scrollToPosition(i);
                host.settle(30);
                RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
                if (holder != null && findText(holder.itemView, wanted) != null) {
                    holder.itemView.performClick();
                    host.settle(500);
                    if (wanted.equals(title)) {
                        return;
                    }
                    // After "View more" is clicked, the search moves on to the next pass.
                    break;
                }
            }
        }
        throw new AssertionError("no my-menu row " + title);
    }

    /**
     * Returns the first child fragment that is an equity form.
     */
    private static BuySellEquityFragment equityForm(BuySellFragment buySell) {
        for (Fragment child : buySell.getChildFragmentManager().getFragments()) {
            if (child instanceof BuySellEquityFragment) {
                return (BuySellEquityFragment) child;
            }
        }
        throw new AssertionError("no equity form");
    }

    /**
     * Same search as TradeScreens.findText, which is package-private in another package and so
     * cannot be reached from here.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
