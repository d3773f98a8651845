/*
 * Logs in as the demo user and calls MainActivity's navigation methods directly. After each call
 * it checks that the outer ViewPager, the tab's inner ViewPager, the shown fragment and
 * selectedTab/selectedPage agree. Tab indexes are read from the session's CustomizeManager, not
 * fixed numbers, and assertShown is the shared check for one tab-and-page move. Later steps build
 * on earlier ones: the bottom-tab step relies on the portfolio page set just before it, the
 * back-history step starts from that portfolio page, and the refused request is judged against the
 * page the screener request left.
 */
package com.brabetix.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brabetix.streaming.buysell.BuySellEquityFragment;
import com.brabetix.streaming.buysell.BuySellFragment;
import com.brabetix.streaming.customize.CustomizeManager;
import com.brabetix.streaming.data.auth.LoginRequest;
import com.brabetix.streaming.mymenu.stockscreener.datastore.ScreenerCache;
import com.brabetix.streaming.mymenu.model2.MyMenuSection;
import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.portfolio.DealSumFragment;
import com.brabetix.streaming.portfolio.OrderFragment;
import com.brabetix.streaming.portfolio.PortFragment;
import com.brabetix.streaming.realtime.BidsFragment;
import com.brabetix.streaming.realtime.SumFragment;
import com.brabetix.streaming.realtime.TickerFragment;
import com.brabetix.streaming.realtime.WatchFragment;
import com.brabetix.streaming.realtime.quote.view.QuoteFragment;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.util.orientation.OrientationStack;
import com.brabetix.streaming.util.orientation.TabTarget;
import com.brabetix.streaming.view.ShareablePagerAdapter;
import com.brabetix.streaming.view.StreamingMainTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Navigation on the main screen, as the other pages and the bottom tabs use it: every tab, every
 * page of each tab and every page the my-menu list names, the buy/sell side, the page a bottom
 * tab keeps, the history that a page's back button unwinds, and the page a request names.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private MainActivity main;
    private AppHost host;

    @Test
    public void everyTabPageAndSubTab() {
        host = new AppHost();
        main = (MainActivity) host.login("demo", "demo1234");
        assertNotNull("log-in ends on the main screen", main);
        host.settle(1000);
        // The positions of the realtime, portfolio, my-menu and buy/sell tabs all come from this
        // manager.
        CustomizeManager cm = UserSession.getInstance().customizeManager;

        // Each array's index is the page number inside that tab's inner pager.
        Class<?>[] realtime = {SumFragment.class, WatchFragment.class, QuoteFragment.class, BidsFragment.class, TickerFragment.class};
        for (int page = 0; page < realtime.length; page++) {
            assertShown(cm.getRealtimePosition(), page, realtime[page]);
        }
        Class<?>[] portfolio = {PortFragment.class, OrderFragment.class, DealSumFragment.class};
        for (int page = 0; page < portfolio.length; page++) {
            assertShown(cm.getPortfolioPosition(), page, portfolio[page]);
        }
        // every page the my-menu list opens inside the tab
        int pages = 0;
        for (MyMenuSection section : cm.getMymenuList()) {
            for (MyMenuViewValue item : section.items) {
                // Items with a negative pagerPosition are skipped. The others are checked as pages
                // of the my-menu tab, with no fragment class expected.
                if (item.pagerPosition >= 0) {
                    assertShown(cm.getMymenuPosition(), item.pagerPosition, null);
                    pages++;
                }
            }
        }
        // The count keeps an empty or mostly non-page menu from passing the loop above unchecked.
        assertTrue("the menu names pages", pages > 5);

        // buy/sell: the side is the page; from another tab and on the tab itself
        int buySell = cm.getBuySellPosition();
        // Page 1 of the buy/sell tab is the sell side: the BuySellFragment's currentPage and its
        // equity form's side both become 1.
        main.navigateToSubTab(buySell, 1, false);
        host.settle(300);
        BuySellFragment bs = (BuySellFragment) main.getFragmentAt(buySell);
        assertEquals(buySell, main.viewpager.getCurrentItem());
        assertEquals(1, bs.currentPage);
        // The form is fetched once, so the second move checks that the same child fragment
        // switches back to the buy side.
        BuySellEquityFragment form = equityForm(bs);
        assertEquals("the sell side shows", 1, form.side);
        main.navigateToSubTab(buySell, 0, false);
        host.settle(300);
        assertEquals(0, bs.currentPage);
        assertEquals("the buy side shows", 0, form.side);

        // a bottom tab (touched) shows its tab on the page it was left on
        main.navigateToSubTab(cm.getPortfolioPosition(), 2, false);
        main.navigateToSubTab(cm.getRealtimePosition(), 1, false);
        host.settle(300);
        // A down/up touch dispatched on the bottom tab's view, not a navigateToSubTab call;
        // lastTab then records the tab that was current before it.
        touch(bottomTab(cm.getPortfolioPosition()));
        host.settle(300);
        assertEquals(cm.getPortfolioPosition(), main.viewpager.getCurrentItem());
        assertEquals(2, subPager(cm.getPortfolioPosition()).getCurrentItem());
        assertEquals(cm.getRealtimePosition(), main.lastTab);

        // a page opened from another keeps it for its back button; going back unwinds it
        OrientationStack.getInstance().history.clear();
        // Moving from portfolio page 2 to realtime page 2 pushes portfolio page 2 as the back
        // target; the assertEquals below depends on TabTarget's equals.
        main.navigateTo(cm.getRealtimePosition(), 2);
        host.settle(300);
        TabTarget back = OrientationStack.getInstance().peek();
        assertEquals(new TabTarget(cm.getPortfolioPosition(), 2), back);
        // Navigating to the peeked target pops it, which leaves the history empty.
        main.navigateTo(back.tab, back.subTab);
        host.settle(300);
        assertNull(OrientationStack.getInstance().peek());
        assertEquals(2, subPager(cm.getPortfolioPosition()).getCurrentItem());

        // the page a request names (links, notifications, widget rows)
        int[][] routes = {
                {LoginRequest.PageAction.marketSum, cm.getRealtimePosition(), 0},
                {LoginRequest.PageAction.quote, cm.getRealtimePosition(), 2},
                {LoginRequest.PageAction.portfolio, cm.getPortfolioPosition(), 0},
                {LoginRequest.PageAction.orderStatus, cm.getPortfolioPosition(), 1},
                {LoginRequest.PageAction.sessionSummary, cm.getPortfolioPosition(), 2},
                {LoginRequest.PageAction.newsList, cm.getMymenuPosition(), 2},
                {LoginRequest.PageAction.researchPage, cm.getMymenuPosition(), 6},
                {LoginRequest.PageAction.priceAlert, cm.getMymenuPosition(), 8},
                {LoginRequest.PageAction.dcaNotification, cm.getMymenuPosition(), 21},
                {LoginRequest.PageAction.sellOrder, cm.getBuySellPosition(), 1},
        };
        for (int[] route : routes) {
            // Requests from notificationSource go straight to handleAccessData. The symbol set on
            // each ends up as the session's lastSelectedSymbol.
            LoginRequest request = new LoginRequest(route[0], LoginRequest.Origin.notificationSource);
            request.symbol = "DELTA";
            main.handleAccessData(request);
            host.settle(300);
            assertEquals("action " + route[0], route[1], main.selectedTab);
            assertEquals("action " + route[0], route[2], main.selectedPage);
        }
        assertEquals("DELTA", UserSession.getInstance().lastSelectedSymbol);
        // a screener a notification names: its detail page
        LoginRequest screener = new LoginRequest(LoginRequest.PageAction.subtitlePage, LoginRequest.Origin.notificationSource);
        // extraData carries the screener id; the request opens page 19 and makes screener 42 the
        // cache's current one.
        screener.extraData = "42";
        main.handleAccessData(screener);
        host.settle(300);
        assertEquals(19, main.selectedPage);
        assertEquals("42", ScreenerCache.getInstance().currentScreener.id);
        // a request from an app the broker does not list is refused with an alert, and nothing moves
        LoginRequest outside = new LoginRequest(LoginRequest.PageAction.quote, LoginRequest.Origin.directSource);
        // A directSource request goes through processLoginRequest, which refuses it with an alert.
        // selectedPage stays at 19 from the screener step.
        main.processLoginRequest(outside);
        host.settle(200);
        android.app.AlertDialog refused = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals("Unauthorized Access Application", org.robolectric.Shadows.shadowOf(refused).getMessage().toString());
        assertEquals(19, main.selectedPage);
    }

    /**
     * Moves to the page with the third argument false and waits 300 ms. It then checks both
     * pagers, that the adapter made the fragment (and its class when type is not null), that the
     * fragment's view is on screen, and the activity's selection fields.
     */
    private void assertShown(int tab, int page, Class<?> type) {
        main.navigateToSubTab(tab, page, false);
        host.settle(300);
        assertEquals(tab, main.viewpager.getCurrentItem());
        ViewPager pager = subPager(tab);
        assertEquals("page " + page + " of tab " + tab, page, pager.getCurrentItem());
        Fragment shown = ((ShareablePagerAdapter) pager.getAdapter()).getFragment(page);
        assertNotNull("page " + page + " of tab " + tab + " is made", shown);
        if (type != null) {
            assertEquals(type, shown.getClass());
        }
        assertTrue("page " + page + " of tab " + tab + " is on screen", shown.getView() != null && shown.getView().isShown());
        assertEquals(tab, main.selectedTab);
        assertEquals(page, main.selectedPage);
    }

    private ViewPager subPager(int tab) {
        // Each main tab is expected to be a StreamingMainTabFragment; the cast fails for any other
        // fragment.
        return ((StreamingMainTabFragment) main.getFragmentAt(tab)).viewPager;
    }

    private View bottomTab(int tab) {
        // Bottom tab views sit in the first child of slidingTab in the same order as the main
        // pager's tabs.
        return ((ViewGroup) main.slidingTab.getChildAt(0)).getChildAt(tab);
    }

    /**
     * Returns the first BuySellEquityFragment among the buy/sell fragment's children, and fails
     * the test if none is attached.
     */
    private static BuySellEquityFragment equityForm(BuySellFragment bs) {
        for (Fragment child : bs.getChildFragmentManager().getFragments()) {
            if (child instanceof BuySellEquityFragment) {
                return (BuySellEquityFragment) child;
            }
        }
        throw new AssertionError("no equity form");
    }

    private static void touch(View view) {
        // Dispatches a down at (1,1) and an up 10 ms later straight to the view, so the view's own
        // touch handling runs as for a tap.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        view.dispatchTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0);
        view.dispatchTouchEvent(up);
    }
}
