/*
 * Hosts the stock screener screen: a banner pager on top and a tabbed view pager of screener pages
 * below, plus a presenter that loads the data and reports back through the ScreenerListView
 * callbacks. onCreate builds both adapters and the presenter and resets the ScreenerState
 * singleton. createAdapter wires up the banner and hands the tab adapter to the base class. Each
 * resumeFragment applies any pending tab selection from ScreenerState, starts both loads and marks
 * pages 0 and 1 shown; the matching loaded callbacks mark them hidden again. Load failures become
 * an ErrorEvent posted on the client session.
 */
package com.brabetix.streaming.mymenu.stockscreener.view;

import android.os.Bundle;
import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.mymenu.adapter.StockScreenerBannerAdapter;
import com.brabetix.streaming.mymenu.stockscreener.adapter.MyScreenerPagerAdapter;
import com.brabetix.streaming.mymenu.stockscreener.presenter.ScreenerListPresenter;
import com.brabetix.streaming.mymenu.stockscreener.preferences.CriteriaPreferences;
import com.brabetix.streaming.mymenu.stockscreener.request.StockScreenerRequests;
import com.brabetix.streaming.mymenu.stockscreener.utils.ScreenerState;
import com.brabetix.streaming.security.JWTTokenSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.TopMenuColors;
import com.brabetix.streaming.util.ViewPagerAutoScroller;
import com.brabetix.streaming.view.ShareablePagerAdapter;
import com.brabetix.streaming.view.StreamingSlidingTabLayout;
import com.brabetix.streaming.view.StreamingSubSlidingTabFragment;

import me.relex.circleindicator.CircleIndicator;

public class StockScreenerFragment extends StreamingSubSlidingTabFragment implements ScreenerListPresenter.ScreenerListView {

    /**
     * Tab and sub-tab positions travel in the arguments bundle under the keys tabIndex and
     * subtabIndex, so they survive re-creation of the fragment; nothing in this class reads them
     * back.
     */
    public static StockScreenerFragment newInstance(int tabIndex, int subTabIndex) {
        StockScreenerFragment fragment = new StockScreenerFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        args.putInt("subtabIndex", subTabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These three views are set by StockScreenerFragment_ViewBinding when the layout is bound and
     * set back to null on unbind.
     */
    @BindView(R.id.banner_viewpager)
    ViewPager bannerPager;
    @BindView(R.id.banner_indicator)
    CircleIndicator bannerIndicator;
    @BindView(R.id.stock_screener_sliding_tab)
    StreamingSlidingTabLayout mainTab;
    private MyScreenerPagerAdapter tabAdapter;
    private StockScreenerBannerAdapter bannerAdapter;
    private ScreenerListPresenter presenter;

    /**
     * Fixed at construction to the shared ApiClient instance; it feeds the presenter and also
     * carries the posted error events.
     */
    private final ClientApi eventBus;

    /**
     * Holds the handler returned by the last scheduleAutoScroll call; the banner listener clears
     * every callback on it before deciding whether to replace it.
     */
    Handler bannerHandler;

    /**
     * Singleton state; a selectedIndex below 0 means no tab switch is pending, which is what
     * resumeFragment checks.
     */
    private ScreenerState screenerState;

    /**
     * Fragments need a public no-argument constructor, so arguments go through newInstance
     * instead.
     */
    public StockScreenerFragment() {
        this.eventBus = ApiClient.instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JWTTokenSession session = new JWTTokenSession();
        tabAdapter = new MyScreenerPagerAdapter(getActivity(), getChildFragmentManager());
        bannerAdapter = new StockScreenerBannerAdapter(getActivity());
        // The presenter receives this fragment as its view, so load results and failures come back
        // through the callbacks below.
        presenter = new ScreenerListPresenter(this, getActivity(), eventBus, new StockScreenerRequests(), session);

        // Clears the cached screener lists and the selection each time the fragment is created, so
        // a new instance starts empty; -1 keeps resumeFragment from switching tabs.
        screenerState = ScreenerState.getInstance();
        screenerState.screeners = null;
        screenerState.stockItems = null;
        screenerState.selectedName = null;
        screenerState.selectedIndex = -1;
    }

    /**
     * Both bannerPager and the base viewPager are dereferenced here, so they must already be set
     * when the base class calls this.
     */
    @Override
    public ShareablePagerAdapter createAdapter() {
        bannerPager.setAdapter(bannerAdapter);
        // The dot indicator is attached only when there are at least two banners; a single banner
        // shows no dots.
        if (bannerPager.getAdapter().getCount() > 1) {
            bannerIndicator.setViewPager(bannerPager);
        }
        bannerHandler = ViewPagerAutoScroller.scheduleAutoScroll(bannerPager);
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {


                // Every scroll state change, including the start of a drag, drops all pending
                // callbacks on the handler. A new handler is taken only when the pager settles at
                // SCROLL_STATE_IDLE and the fragment is visible to the user.
                if (bannerHandler != null) {
                    bannerHandler.removeCallbacksAndMessages(null);
                    // restart auto scrolling once the user stops dragging the banner
                    if (getUserVisibleHint() && state == ViewPager.SCROLL_STATE_IDLE) {
                        bannerHandler = ViewPagerAutoScroller.scheduleAutoScroll(bannerPager);
                    }
                }

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        return tabAdapter;
    }

    @Override
    public String[] getIndicatorColors() {
        return TopMenuColors.topMenuBgHilights();
    }



    /**
     * The pending tab choice is applied and reset to -1 before the loads start, so it is used
     * once. Example: a selectedIndex of 1 scrolls with animation to the second tab and then
     * becomes -1, so the next resume leaves the current tab alone.
     */
    @Override
    public void resumeFragment() {
        super.resumeFragment();
        super.resumeIfReady();
        CriteriaPreferences prefs = new CriteriaPreferences(getContext());
        prefs.saveCurrentPage(18);
        if(screenerState.selectedIndex >= 0){
            viewPager.setCurrentItem(screenerState.selectedIndex, true);
            screenerState.selectedIndex = -1;
        }
        // Both loads start together, and pages 0 and 1 are marked shown right after. Each page is
        // marked hidden again only when the presenter reports through onQuickScreenerLoaded or
        // onMyScreenerLoaded.
        presenter.loadQuickScreener();
        presenter.loadMyScreener();
        tabAdapter.onPageShown(0);
        tabAdapter.onPageShown(1);
    }

    /**
     * Returns to sub-tab 0 at the customized my-menu position. The host activity must be a
     * MainActivity, or the cast throws.
     */
    @OnClick(R.id.btn_back)
    public void backToMore() {
        UserSession userSession = UserSession.getInstance();

        ((MainActivity) getActivity()).navigateToSubTab(userSession.customizeManager.getMymenuPosition(), 0, false);
    }

    /**
     * Network and server failures both show the same cannot-connect message through
     * onInvalidFormat.
     */
    @Override
    public void onNetworkFailure() {
        onInvalidFormat(getString(R.string.cannot_connectserver));
    }

    @Override
    public void onServerFailure() {
        onInvalidFormat(getString(R.string.cannot_connectserver));
    }

    /**
     * Once the fragment is detached, getActivity is null and nothing is posted; otherwise the
     * message goes out as an ErrorEvent on the client session.
     */
    @Override
    public void onInvalidFormat(String s) {
        if (getActivity() == null)
            return;
        eventBus.getSession().post(new ErrorEvent(s));
    }

    @Override
    public void onQuickScreenerLoaded() {
        tabAdapter.onPageHidden(0);
    }

    @Override
    public void onMyScreenerLoaded() {
        tabAdapter.onPageHidden(1);
    }

    @Override
    public void scheduleResume() {
        // resumed is set before resumeFragment runs, and resumeFragment calls resumeIfReady.
        resumed = true;
        this.resumeFragment();
    }

    @Override
    public void leaveFragment() {
        super.leaveFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_mo_stock_screener;
    }

    @Override
    public int getViewPagerId() {
        return R.id.screener_viewpager_item;
    }

    @Override
    public String getEventName() {
        return "STOCK_SCREENER-MAIN";
    }

    @Override
    public int getTabLayoutId() {
        return R.id.stock_screener_sliding_tab;
    }

}
