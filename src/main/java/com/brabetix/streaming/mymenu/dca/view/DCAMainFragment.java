/*
 * Hosts the DCA tab pager and drives its loading. resumeFragment re-registers this object with the
 * greenrobot EventBus and the shared ApiClient. Unless loadState is 255, it then sends an
 * initial-data request listing every account in the user session. Results return through the
 * InitialDataView and DcaUserDetailView methods implemented here: onAuthorized shows the tabs and
 * requests user detail for the default account, onUnauthorized shows a no-permission message, and
 * the failure methods hide everything. onDetailLoaded passes the presenters' data to the child
 * fragments held by the pager adapter, while bus events switch pages.
 */
package com.brabetix.streaming.mymenu.dca.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.analytics.EventLogger;
import com.brabetix.streaming.analytics.SenseTracker;
import com.brabetix.streaming.tracking.constants.TrackingAccountParams;
import com.brabetix.streaming.event.ErrorEvent;

import com.brabetix.streaming.event.LogoutEvent;
import com.brabetix.streaming.event.ShutdownEvent;
import com.brabetix.streaming.mymenu.dca.adapter.DCAPagerAdapter;
import com.brabetix.streaming.mymenu.dca.data.DcaAmountHolder;
import com.brabetix.streaming.mymenu.dca.data.DcaBackTestTabEvent;
import com.brabetix.streaming.mymenu.dca.data.DcaIgnoredEvent;
import com.brabetix.streaming.mymenu.dca.data.DcaNameHolder;
import com.brabetix.streaming.mymenu.dca.data.DcaOrderStatusTabEvent;
import com.brabetix.streaming.mymenu.dca.data.DcaTextHolder;
import com.brabetix.streaming.mymenu.dca.data.DcaUserDetailHolder;
import com.brabetix.streaming.mymenu.dca.model.AccountInitialData;
import com.brabetix.streaming.mymenu.dca.model.DCAInitialDataResponse;
import com.brabetix.streaming.mymenu.dca.model.DcaInitialDataRequest;
import com.brabetix.streaming.mymenu.dca.presenter.AuthorizationCallback;
import com.brabetix.streaming.mymenu.dca.presenter.DcaUserDetailPresenter;
import com.brabetix.streaming.mymenu.dca.presenter.DcaUserDetailPresenter$1;
import com.brabetix.streaming.mymenu.dca.presenter.DcaUserDetailPresenter$2;
import com.brabetix.streaming.mymenu.dca.presenter.InitialDataCallback;
import com.brabetix.streaming.mymenu.dca.presenter.InitialDataPresenter;
import com.brabetix.streaming.mymenu.model.DCAUserDetail;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.util.TopMenuColors;
import com.brabetix.streaming.view.ShareablePagerAdapter;
import com.brabetix.streaming.view.StreamingSlidingTabLayout;
import com.brabetix.streaming.view.StreamingSubSlidingTabFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

import java.util.ArrayList;
import java.util.List;

/**
 * Root fragment holding the DCA tabs: place order, order status and back testing.
 */
public class DCAMainFragment extends StreamingSubSlidingTabFragment
    implements Topic,
        Observer,
        InitialDataPresenter.InitialDataView,
        DcaUserDetailPresenter.DcaUserDetailView,
        StreamingSlidingTabLayout.TabClickListener {

  /**
   * Shared client singleton. resumeFragment subscribes this fragment and adds it as an observer,
   * and unregisterListeners reverses both steps.
   */
  public final ClientApi requestManager = ApiClient.instance;

  @BindView(R.id.dca_slidingTab)
  StreamingSlidingTabLayout dcaSlidingTab;

  @BindView(R.id.dca_viewpage)
  ViewPager dcaViewpage;

  @BindView(R.id.container_dca_no_permission)
  RelativeLayout containerDcaNoPermission;

  @BindView(R.id.waitBar)
  ProgressBar waitBar;

  @BindView(R.id.text_view_no_permission)
  TextView textViewNoPermission;

  /**
   * Set by createAdapter. The event handlers use it to add symbols, and onDetailLoaded reads the
   * child fragments it holds.
   */
  private DCAPagerAdapter pagerAdapter2;
  /**
   * Both presenters are rebuilt in each onCreateView with this fragment as their view.
   * onDetailLoaded reads initialData from this one and userDetail from orderStatusLoader.
   */
  private InitialDataPresenter initialDataLoader;

  private DcaUserDetailPresenter orderStatusLoader;

  /**
   * resumeFragment sends the initial-data request unless this is 255 (DCAPlaceOrderFragment sets
   * it on return from a selector); every assignment in this class sets it to 0.
   */
  int loadState = 0;

  private MainActivity mainActivity;

  public static DCAMainFragment newInstance() {
    Bundle args = new Bundle();
    DCAMainFragment fragment = new DCAMainFragment();
    fragment.setArguments(args);
    return fragment;
  }

  // @formatter:off

  public void onEventMainThread(DcaAmountHolder event) {
    // Tab indices follow trackingNameOf: 0 is place order, 1 is order status, 2 is back testing.
    // The page switches even when code is null; only the symbol hand-off is skipped.
    viewPager.setCurrentItem(0, true);
    if (event.code != null) {
      pagerAdapter2.addSymbol(event.code);
    }
  }

  public void onEventMainThread(DcaTextHolder event) {
    viewPager.setCurrentItem(0, true);
    // Switches to the place-order tab and forwards the event text to the adapter as a symbol.
    pagerAdapter2.addSymbol(event.text);
  }

  public void onEventMainThread(DcaBackTestTabEvent event) {
    viewPager.setCurrentItem(2, true);
  }

  public void onEventMainThread(DcaIgnoredEvent event) {}

  public void onEventMainThread(DcaOrderStatusTabEvent event) {
    viewPager.setCurrentItem(1, true);
  }

  /**
   * With a null name this only shows the order-status tab. With a non-null name it also opens an
   * alert that uses the name as its message and closes on OK.
   */
  public void onEventMainThread(DcaNameHolder event) {
    viewPager.setCurrentItem(1, true);
    if (event.name == null) {
      return;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(getResources().getString(R.string.transaction_completed));
    builder.setMessage(event.name);
    builder.setPositiveButton(
        getResources().getString(R.string.alert_ok),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
          }
        });

    builder.show();
  }

  // @formatter:on

  @OnClick(R.id.button_back)
  public void goBackToMorePage() {
    // The keyboard is hidden only when the focused view is an EditText; any other focus, or none,
    // skips straight to navigation.
    if (getActivity().getCurrentFocus() != null
        && getActivity().getCurrentFocus() instanceof EditText) {
      InputMethodManager imm =
          (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    // Leaves DCA by selecting sub-tab 0 of the page at the session's my-menu position.
    mainActivity.navigateToSubTab(
        UserSession.getInstance().customizeManager.getMymenuPosition(), 0, false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loadState = 0;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    mainActivity = (MainActivity) getActivity();
    loadState = 0;
    initialDataLoader = new InitialDataPresenter(this, getActivity());
    orderStatusLoader = new DcaUserDetailPresenter(this, getActivity());

    // Everything starts hidden, including the progress bar. Views appear only when onAuthorized or
    // onUnauthorized runs.
    hideContentViews();

    dcaViewpage.addOnPageChangeListener(
        new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

          @Override
          public void onPageSelected(int position) {}

          @Override
          public void onPageScrollStateChanged(int state) {}
        });

    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Registers this fragment as the tab listener so that a tab click reaches onTabClicked and
    // logs the newly shown screen.
    if (tabLayout != null) {
      tabLayout.setListener(this);
    }
  }

  @Override
  public final void resumeFragment() {
    super.resumeFragment();

    // Unregistering first prevents a double registration when resumeFragment runs again without
    // leaveFragment; greenrobot's register throws when a subscriber is already registered.
    unregisterListeners();

    // Any failure to register is swallowed, so the fragment carries on without bus events.
    try {
      EventBus.getDefault().register(this);
    } catch (Exception e) {
    }

    try {
      requestManager.subscribe(this);
      requestManager.addObserver(this);
      requestManager.getSession().post(new ShutdownEvent());
    } catch (EventBusException ignore) {
    }

    // This clears the app's own event bus singleton, which is a different object from the
    // greenrobot bus registered above. onDetailLoaded clears it again.
    com.brabetix.streaming.event.EventBus.getInstance().clear();

    // For example, after a selector sets loadState to 255, this resume sends no request and the
    // line after the block resets it to 0, so the next resume reloads. Any other value sends the
    // request.
    if (loadState != 255) {
      InitialDataPresenter initialDataLoader = this.initialDataLoader;
      List<AccountEquityInfo> accounts = UserSession.getInstance().marketEntries;
      ArrayList<AccountInitialData> accountList = new ArrayList<>();
      DcaInitialDataRequest request = new DcaInitialDataRequest();
      // Each session account becomes one AccountInitialData. A null frontType is sent as an empty
      // string, and an empty account list still sends a request.
      for (AccountEquityInfo account : accounts) {
        AccountInitialData data = new AccountInitialData();
        data.setAccountNumber(account.accountNo);
        data.setAccountType(account.accountType);
        data.setFrontType(account.frontType == null ? "" : account.frontType);
        accountList.add(data);
      }
      request.setAccountList(accountList);
      // Both branches build the same request. The feature flag only picks the callback:
      // InitialDataCallback or AuthorizationCallback, each given the presenter with its activity
      // and view.
      if (ApiFeatureChecker.isDcaApiEnabled()) {
        WebRequest webRequest = StreamingRequestFactory.dcaInitialDataRequest(request);
        initialDataLoader.api.getSession().sendAsync(
            webRequest,
            new InitialDataCallback(
                initialDataLoader, initialDataLoader.activity, initialDataLoader.view));
      } else {
        WebRequest webRequest = StreamingRequestFactory.dcaInitialDataRequest(request);
        initialDataLoader.api.getSession().sendAsync(
            webRequest,
            new AuthorizationCallback(
                initialDataLoader, initialDataLoader.activity, initialDataLoader.view));
      }
    }
    // 255 (set on return from a selector) skips this one reload only.
    loadState = 0;
  }

  @Override
  public final void leaveFragment() {
    super.leaveFragment();

    // Leaving drops both bus and client registrations and clears any pending 255, so the next
    // resume loads.
    unregisterListeners();
    loadState = 0;
  }

  /**
   * Unregistering is best-effort; failures are swallowed so leave and resume can call this whether
   * or not registration happened.
   */
  private void unregisterListeners() {
    try {
      EventBus.getDefault().unregister(this);
    } catch (Exception e) {
    }

    try {
      requestManager.unsubscribe(this);
      requestManager.removeObserver(this);
    } catch (EventBusException ignore) {
    }
  }

  public void onEventMainThread(LogoutEvent event) {
    // Re-runs the presenter's authorization check when a logout event arrives on the greenrobot
    // bus.
    initialDataLoader.checkAuthorization();
  }

  @Override
  public final ShareablePagerAdapter createAdapter() {
    pagerAdapter2 = new DCAPagerAdapter(getActivity(), getChildFragmentManager());
    return pagerAdapter2;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.fragment_dca;
  }

  @Override
  public final String getName() {
    return "more.dcaorder.main";
  }

  @Override
  public final int getViewPagerId() {
    return R.id.dca_viewpage;
  }

  @Override
  public final int getTabLayoutId() {
    return R.id.dca_slidingTab;
  }

  @Override
  public final String[] getIndicatorColors() {
    return TopMenuColors.topMenuBgHilights();
  }

  /**
   * Hides all four views, including the no-permission container. It is used before loading and on
   * every failure callback.
   */
  private void hideContentViews() {
    containerDcaNoPermission.setVisibility(View.GONE);
    dcaViewpage.setVisibility(View.GONE);
    dcaSlidingTab.setVisibility(View.GONE);
    waitBar.setVisibility(View.GONE);
  }

  @Override
  public final void onAuthorized() {
    // Tracks the current tab as an authorized view before the tabs become visible.
    trackScreen(true);

    containerDcaNoPermission.setVisibility(View.GONE);
    dcaViewpage.setVisibility(View.VISIBLE);
    dcaSlidingTab.setVisibility(View.VISIBLE);

    String accountNo = UserSession.getInstance().getDefaultAccountKey().accountNo;
    DcaUserDetailPresenter orderStatusLoader = this.orderStatusLoader;
    UserSession session = UserSession.getInstance();
    session.findMarket(session.getDefaultAccountKey().accountNo);
    // Both branches send the same market-data request for the default account. When the DCA API
    // flag is on, the callback also receives the account number, and the method returns early so
    // only one request goes out.
    if (ApiFeatureChecker.isDcaApiEnabled()) {
      // Same request as the other branch. DcaUserDetailPresenter$2 also receives the account
      // number.
      WebRequest webRequest = StreamingRequestFactory.dcaMarketDataRequest(accountNo);
      orderStatusLoader.apiClient.getSession().sendAsync(
          webRequest,
          new DcaUserDetailPresenter$2(
              orderStatusLoader, orderStatusLoader.activity, orderStatusLoader.view, accountNo));
      return;
    }
    WebRequest webRequest = StreamingRequestFactory.dcaMarketDataRequest(accountNo);
    orderStatusLoader.apiClient.getSession().sendAsync(
        webRequest,
        new DcaUserDetailPresenter$1(orderStatusLoader, orderStatusLoader.activity, orderStatusLoader.view));
  }

  @Override
  public final void onUnauthorized(String message) {
    trackScreen(false);

    // Shows only the no-permission container, with the message from the callback as its text.
    containerDcaNoPermission.setVisibility(View.VISIBLE);
    dcaViewpage.setVisibility(View.GONE);
    dcaSlidingTab.setVisibility(View.GONE);
    waitBar.setVisibility(View.GONE);

    textViewNoPermission.setText(message);
  }

  @Override
  public final void onNetworkFailure() {
    // Network and server failures only hide the views and post no error, so the screen is left
    // blank. onInvalidFormat additionally posts an ErrorEvent with the message.
    hideContentViews();
  }

  @Override
  public final void onServerFailure() {
    hideContentViews();
  }

  @Override
  public final void onInvalidFormat(String errorMessage) {
    hideContentViews();
    requestManager.getSession().post(new ErrorEvent(errorMessage));
  }

  @Override
  public final void onDetailLoaded() {
    // Either value may be null. The place-order fragment is reset and then receives data only when
    // both are present; the order-status fragment receives userDetail even if it is null, but only
    // while attached to an activity.
    DCAPagerAdapter pagerAdapter = pagerAdapter2;
    DCAInitialDataResponse initialData = initialDataLoader.initialData;
    DCAUserDetail userDetail = orderStatusLoader.userDetail;

    try {
      if (pagerAdapter.placeOrderFragment != null) {
        DCAPlaceOrderFragment placeOrderFragment = pagerAdapter.placeOrderFragment;
        placeOrderFragment.resetView();
        if (initialData != null && userDetail != null) {
          placeOrderFragment.initialData = initialData;
          placeOrderFragment.userDetail = userDetail;
        }
      }
      if (pagerAdapter.orderStatusFragment != null) {
        DCAOrderStatusFragment orderStatusFragment = pagerAdapter.orderStatusFragment;
        if (orderStatusFragment.getActivity() != null) {
          orderStatusFragment.onUserDetailLoaded(userDetail);
        }
      }
    } catch (Exception ignore) {
    }

    waitBar.setVisibility(View.GONE);

    com.brabetix.streaming.event.EventBus.getInstance().clear();
  }

  @Override
  public final void onTabClicked() {
    trackScreen(true);
  }

  public void onEventMainThread(DcaUserDetailHolder event) {
    // A user detail that arrives on the bus replaces the presenter's copy, then the same hand-off
    // to the tabs is run again.
    orderStatusLoader.userDetail = event.userDetail;
    onDetailLoaded();
  }

  /**
   * track screen and event name
   *
   * @param authorizedAccount true mean has permission user
   */
  private void trackScreen(boolean authorizedAccount) {
    // The screen name is taken from the current pager position, not the tab that was just clicked.
    // The event is sent to SenseTracker with authorization params, and EventLogger records the
    // tracking name once, only for authorized accounts.
    final int position = viewPager.getCurrentItem();
    final String screenName = screenNameOf(position);

    final SenseTracker.SimpleSenseEvent senseEvent =
        new SenseTracker.SimpleSenseEvent(
            screenName, null, TrackingAccountParams.authorizedAccountParams(authorizedAccount));

    SenseTracker.getInstance().trackEvent(senseEvent, true);

    if (authorizedAccount) {
      EventLogger.logEventOnce(getActivity(), trackingNameOf(position));
    }
  }

  /**
   * DCA has differ flow and event name according to tab position
   *
   * @param tabPosition index of the current tab
   * @return event name based on tab position
   */
  private static String trackingNameOf(int tabPosition) {
    // Positions outside 0 to 2 return null. For example, position 3 gives screen name
    // "DCA-BACK_TESTING" from screenNameOf but a null tracking name here.
    switch (tabPosition) {
      case 0:
        return "DCA_PLACE_ORDER";
      case 1:
        return "DCA_ORDER_STATUS";
      case 2:
        return "DCA_BACK_TESTING";
    }
    return null;
  }

  /**
   * DCA has differ flow and screen name according to tab position
   *
   * @param tabPosition index of the current tab
   * @return screen name based on tab position
   */
  private static String screenNameOf(int tabPosition) {
    // Every position other than 0 and 1 maps to the back-testing screen name.
    switch (tabPosition) {
      case 0:
        return "DCA-PLACE_ORDER";
      case 1:
        return "DCA-ORDER_STATUS";
      case 2:
        return "DCA-BACK_TESTING";
      default:
        return "DCA-BACK_TESTING";
    }
  }
}
