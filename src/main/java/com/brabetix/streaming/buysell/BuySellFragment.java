/*
 * Hosts the buy/sell screen as a tabbed pager whose pages depend on the market of the session's
 * default account. onViewCreated builds one pager adapter for equity and one for derivatives,
 * attaches the one that matches the account, and sets matching tab titles and colours: Long/Short
 * for derivatives, Buy/Sell/SBL when the session supports SBL, otherwise Buy/Sell. onResume
 * registers the fragment as an observer of the client API. dispatchResume then swaps the adapter
 * and tabs when the account's market no longer matches, keeping the current page index.
 * accountType and currentPage are shared with the page-count and page-selection logic.
 */
package com.brabetix.streaming.buysell;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.event.LogoutEvent;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.TopMenuColors;
import com.brabetix.streaming.view.NonSwipeableBSViewPager;
import com.brabetix.streaming.view.ShareablePagerAdapter;
import com.brabetix.streaming.view.StreamingBSSlidingTabLayout;
import com.brabetix.streaming.view.StreamingMainTabFragment;
import com.brabetix.streaming.view.StreamingSubTabFragment;

/**
 * fragment for buysell/longshort position Usecase: display buysell / longshort tabs
 */
public class BuySellFragment extends StreamingMainTabFragment implements Observer {

  /**
   * The pager shows either equityAdapter or derivAdapter, or no adapter when the account is of
   * neither market.
   */
  NonSwipeableBSViewPager viewPager2;
  ShareablePagerAdapter equityAdapter, derivAdapter;
  StreamingBSSlidingTabLayout slidingTab;
  /**
   * Page-type tags assigned to BuySellPagerAdapter.pageType.
   */
  public static final int EQUITY = 0, DERIV = 1;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_buysell;
  }

  @Override
  public int getViewPagerId() {
    return R.id.bs_viewpage;
  }

  @Override
  public int getTabLayoutId() {
    return R.id.bs_slidingTab;
  }

  UserSession userSession;
  /**
   * Set by setCurrentPage and reset to 0 each time the view is created.
   */
  public int currentPage;

  @Override
  public ShareablePagerAdapter createAdapter() {
    // Returns null; this fragment builds its own two adapters in onViewCreated.
    return null;
  }

  /**
   * Writes the pager state to the debug log; each call marks one step of setting up or switching
   * the pages.
   */
  private void logStep() {
    Log.d("BuySellFragment", "page " + currentPage + ", market " + accountType);
  }

  /**
   * Moves the tab indicator to pos with the given offset. Before slidingTab has been found, it
   * does nothing.
   */
  public final void onPageScrolled2(final int pos, float positionOffset) {
    if (slidingTab != null) {
      slidingTab.changePageIndicatorTab(pos, positionOffset);
    }
  }

  @Override
  public String[] getSelectedIndicatorColors() {
    return TopMenuColors.pageBgsWithHilight();
  }

  @Override
  public String[] getTextSelectedColors() {
    return TopMenuColors.defaultTopMenuMixed();
  }

  @Override
  public String[] getTextUnselectColors() {
    return TopMenuColors.defaultTopMenuTexts();
  }

  /**
   * Forwards position to the form page of whichever adapter matches the account's market. It
   * relies on page 0 of that adapter being the BuySellEquityFragment or BuySellDerivFragment that
   * BuySellPagerAdapter creates. With no default account, or a market of neither kind, nothing
   * happens.
   */
  public final void selectSubTab(final int position) {
    AccountInfo account = UserSession.getInstance().getDefaultAccountKey();
    if (account == null) {
      return;
    }
    if (account.isEquityMarket()) {
      ((BuySellEquityFragment) equityAdapter.getFragment(0)).setCurrentSwipePage(position);
    } else if (account.isDerivativeMarket()) {
      ((BuySellDerivFragment) derivAdapter.getFragment(0)).outerOuter.setCurrentSwipeToPage(position);
    }
  }

  /**
   * Order matters here: both adapters exist before one is attached, and slidingTab is looked up
   * before the tab setup methods, which use it directly.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    viewPager2 = view.findViewById(getViewPagerId());

    userSession = UserSession.getInstance();
    BuySellPagerAdapter eqadap = new BuySellPagerAdapter(getActivity(), getChildFragmentManager());
    eqadap.pageType = EQUITY;
    equityAdapter = eqadap;
    BuySellPagerAdapter dervadap = new BuySellPagerAdapter(getActivity(), getChildFragmentManager());
    dervadap.pageType = DERIV;
    derivAdapter = dervadap;
    logStep();{
      new StringBuilder().append("Current Account").append(userSession.getDefaultAccountKey());
    }
    logStep();{
      new StringBuilder().append("Current Account")
          .append(userSession.getDefaultAccountKey() == null ? null : userSession.getDefaultAccountKey().market);
    }
    AccountInfo account = userSession.getDefaultAccountKey();
    // With no default account, no adapter is set on the pager.
    if (account == null) {
    } else if (account.isEquityMarket()) {
      viewPager2.setAdapter(equityAdapter);

    } else if (account.isDerivativeMarket()) {
      viewPager2.setAdapter(derivAdapter);
    } else {
      logStep();{

      }
      viewPager2.setAdapter(null);
    }


    currentPage = 0;
    logStep();{

    }
    slidingTab = view.findViewById(getTabLayoutId());

    // A null account falls into the else branch, so it still gets the Buy/Sell or SBL tab set.
    if (account != null && account.isDerivativeMarket()) {
      setLongShortTabs();
    } else {
      if (userSession.supportsSBL) {
        setSblTabs();
      } else {
        dispatchPause();
      }
    }
    // The pager is attached to the tab layout only after the titles and colours are set.
    slidingTab.setViewPager(viewPager2);
    slidingTab.setMainFragment(this);

  }

  /**
   * Re-checks the default account's market and switches adapter and tabs only when the attached
   * adapter no longer matches. A repeat call with the same account changes only accountType.
   * Example: the pager shows the equity adapter on item 1 and the account becomes derivative.
   * derivAdapter is attached, the Long/Short titles are set, and setCurrentItem(1) restores the
   * page.
   */
  private void dispatchResume() {
    AccountInfo account = userSession.getDefaultAccountKey();
    if (account == null) {
      // A null accountType is not "D", so getPageCount then returns 3 whenever SBL is supported.
      accountType = null;
      return;
    }

    logStep();{

    }
    // Captured before the adapter is swapped, so the same item index can be restored afterwards.
    int currentPage2 = viewPager2.getCurrentItem();
    if (account.isEquityMarket() && viewPager2.getAdapter() != equityAdapter) {
      logStep();{

      }
      viewPager2.setAdapter(equityAdapter);
      if (userSession.supportsSBL) {
        setSblTabs();
      } else {
        dispatchPause();
      }
      slidingTab.setViewPager(viewPager2);
      viewPager2.setCurrentItem(currentPage2);
    } else if (account.isDerivativeMarket() && viewPager2.getAdapter() != derivAdapter) {
      logStep();{

      }
      viewPager2.setAdapter(derivAdapter);
      setLongShortTabs();
      slidingTab.setViewPager(viewPager2);
      viewPager2.setCurrentItem(currentPage2);
    } else if (!account.isEquityMarket() && !account.isDerivativeMarket()) {
      logStep();{

      }
      viewPager2.setAdapter(null);
      dispatchPause();
      logStep();{

      }
    }

    // The recorded market code is what getPageCount compares with "D".
    accountType = userSession.getDefaultAccountKey().market;

  }

  /**
   * On logout, needsRefresh is cleared and the account check runs again, so the pager follows the
   * current default account.
   */
  public void onEventMainThread(LogoutEvent evt) {
    needsRefresh = false;
    dispatchResume();
  }

  /**
   * Sets three titles, Buy, Sell and Click, with the default colour sets. It is used for equity
   * accounts without SBL and for accounts of neither market.
   */
  private void dispatchPause() {
    slidingTab.setTitles("Buy", "Sell", "Click");
    slidingTab.setSelectedIndicatorColors(TopMenuColors.pageBgsAndHilight());
    slidingTab.setTextSelectedColors(TopMenuColors.defaultTopMenuMixed());
    slidingTab.setTextUnselectColors(TopMenuColors.defaultTopMenuTexts());
  }

  /**
   * Tab set used for derivative accounts.
   */
  private void setLongShortTabs() {
    slidingTab.setTitles("Long", "Short", "Click");
    slidingTab.setSelectedIndicatorColors(TopMenuColors.pageBgsAndHilight());
    slidingTab.setTextSelectedColors(TopMenuColors.defaultTopMenuMixed());
    slidingTab.setTextUnselectColors(TopMenuColors.defaultTopMenuTexts());
  }

  /**
   * Four titles with the four-entry colour sets; used for equity or null accounts when the session
   * supports SBL.
   */
  private void setSblTabs() {
    slidingTab.setTitles("Buy", "Sell", "SBL", "Click");
    slidingTab.setSelectedIndicatorColors(TopMenuColors.pageBgsWithHilight());
    slidingTab.setTextSelectedColors(TopMenuColors.defaultTopMenuPairs());
    slidingTab.setTextUnselectColors(TopMenuColors.defaultTopMenuQuad());
  }

  /**
   * Client API instance that the fragment observes while resumed.
   */
  private ClientApi eventBus = ApiClient.instance;
  boolean needsRefresh = true;

  /**
   * Registers before dispatchResume. accountType is cleared so it is recorded afresh from the
   * current account.
   */
  @Override public void onResume() {
    super.onResume();
    eventBus.addObserver(this);
    accountType = null;
    needsRefresh = true;
    dispatchResume();
  }

  /**
   * Unregisters on pause, pairing with the registration in onResume.
   */
  @Override public void onPause() {
    super.onPause();
    eventBus.removeObserver(this);
  }

  String accountType;

  /**
   * Example: with SBL support, a null or non-"D" accountType gives 3. With "D", or without SBL, it
   * gives 2.
   */
  public int getPageCount() {
    if (!"D".equals(accountType) && userSession.supportsSBL) {
      return 3;

    } else {
      return 2;
    }
  }

  /**
   * The tab indicator always moves to position itself, while the pager only switches between items
   * 0 and 1. With a page count of 3, positions 0 to 2 select item 0 and position 3 selects item 1.
   * With a page count of 2, positions 0 and 1 select item 0.
   */
  public void setCurrentPage(int position) {
    currentPage = position;
    if (currentPage < this.getPageCount()) {
      onPageScrolled2(position, 0);
      viewPager2.setCurrentItem(0);
    } else {
      onPageScrolled2(position, 0);
      viewPager2.setCurrentItem(1);
    }
  }

  /**
   * Uses derivAdapter only when auto-login is on and the default account is derivative; otherwise
   * it uses equityAdapter. Each StreamingSubTabFragment page with its user-visible hint set is
   * then deactivated.
   */
  @Override public void pauseSubFragments() {
    long st = System.currentTimeMillis();
    userSession = UserSession.getInstance();

    ShareablePagerAdapter adapter = equityAdapter;
    if (userSession.autoLogin && userSession.getDefaultAccountKey() != null) {
      if (userSession.getDefaultAccountKey().isDerivativeMarket()) {
        adapter = derivAdapter;
      }
    }
    if (adapter != null) {
      for (int i = 0; i < adapter.getCount(); i++) {
        if (adapter.getFragment(i) instanceof StreamingSubTabFragment) {
          StreamingSubTabFragment frag = (StreamingSubTabFragment) adapter.getFragment(i);
          if (frag.getUserVisibleHint()) frag.deactivateFragment();
        }
      }
    }
    logStep();{
      long end = System.currentTimeMillis();
      new StringBuilder().append("CCC doLeaveFragment [").append(end - st).append("]");
    }
  }

  /**
   * Unlike pauseSubFragments, the adapter stays null, and nothing is activated, when auto-login is
   * off, there is no default account, or its market is neither kind.
   */
  @Override public void resumeSubFragments() {
    needsRefresh = true;
    long st = System.currentTimeMillis();
    userSession = UserSession.getInstance();
    ShareablePagerAdapter adapter = null;
    if (userSession.autoLogin && userSession.getDefaultAccountKey() != null
        && userSession.getDefaultAccountKey().isDerivativeMarket()) {
      adapter = derivAdapter;
    } else if (userSession.autoLogin && userSession.getDefaultAccountKey() != null
        && userSession.getDefaultAccountKey().isEquityMarket()) {
      adapter = equityAdapter;
    }
    if (adapter != null) {
      for (int i = 0; i < adapter.getCount(); i++) {
        if (adapter.getFragment(i) instanceof StreamingSubTabFragment) {
          StreamingSubTabFragment frag = (StreamingSubTabFragment) adapter.getFragment(i);
          if (frag.getUserVisibleHint()) frag.activateFragment();
        }
      }
    }
    logStep();{
      long end = System.currentTimeMillis();
      new StringBuilder().append("CCC doResumeFragment [").append(end - st).append("]");
    }
  }
}
