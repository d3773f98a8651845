/*
 * Shows the menu as sections in a RecyclerView, with up to three pinned favourite slots above it,
 * and decides where a tapped item leads from its pagerPosition, web link and flags. onCreateView
 * loads the sections from the user session and the pinned items from FavouriteStore, and
 * onPinToggled keeps the pinned list, the store, the slot views and the adapter in step.
 * onItemClicked records tracking events and then picks one destination: the share screen, the big
 * chart, broker SSO, another installed app, the stock screener disclaimer dialog, the order-type
 * disclaimer screen, a sub tab or a templated web page. Network callbacks hop to the UI thread
 * with runOnUiThread before touching views, and results from the disclaimer screen come back to
 * onActivityResult as request codes 4, 5 and 8. The list is disabled while an order-type
 * disclaimer check runs, and showDisclaimer, onDisclaimerAccepted, onInvalidFormat's OK button,
 * onNetworkFailure and onActivityResult enable it again.
 */
package com.brabetix.streaming.mymenu;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.sense.bigdata.protobuf.web.API;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.analytics.EventLogger;
import com.brabetix.streaming.analytics.SenseEventTracker;
import com.brabetix.streaming.tracking.constants.TrackingFeatures;
import com.brabetix.streaming.customize.TemplateCustomActivity;
import com.brabetix.streaming.customize.data.sso.ExternalAppSSOMessage;
import com.brabetix.streaming.customize.data.sso.Param;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.mymenu.badge.BadgeManager;
import com.brabetix.streaming.mymenu.dca.util.DCADialogManager;
import com.brabetix.streaming.mymenu.dialog.StockScreenerDisclaimerFragment;
import com.brabetix.streaming.mymenu.disclaimer.presenter.DisclaimerPresenter;
import com.brabetix.streaming.mymenu.disclaimer.view.DisclaimerActivity;
import com.brabetix.streaming.mymenu.model2.MyMenuSection;
import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.mymenu.util.FavouriteStore;
import com.brabetix.streaming.mymenu.util.OrderTypeChecks;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker;
import com.brabetix.streaming.mymenu.stockscreener.preferences.CriteriaPreferences;
import com.brabetix.streaming.mymenu.view.ItemFavoriteMenuView;
import com.brabetix.streaming.notification.sense.ApkInstaller;
import com.brabetix.streaming.popupactivity.RealtimeBigChartActivity;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.share.favorite.view.ShareFavoriteActivity;
import com.brabetix.streaming.sso.BrokerSsoLauncher;
import com.brabetix.streaming.sso.LoginUrl;
import com.brabetix.streaming.sso.SsoLaunchData;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiRequest;
import com.brabetix.streaming.util.AppContextHolder;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.view.StreamingSubTabFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Acts as the adapter's click listener, the screener disclaimer dialog's agree listener and the
 * view that DisclaimerPresenter reports back to.
 */
public class MyMenuListFragment extends StreamingSubTabFragment implements MyMenuListAdapter.MenuActionListener, StockScreenerDisclaimerFragment.OnAgreeListener, DisclaimerPresenter.DisclaimerView {

  @BindView(R.id.recycler)
  RecyclerView recyclerView;
  /**
   * The three slot views are bound in this order, and refreshFavoriteViews fills slot i from
   * pinnedMenus.get(i).
   */
  @BindViews({R.id.favorite_item_1, R.id.favorite_item_2, R.id.favorite_item_3})
  ItemFavoriteMenuView[] itemFavoriteMenuView;
  /**
   * Used only to post ErrorEvent messages through getSession() when an SSO callback fails.
   */
  ClientApi errorBus = ApiClient.instance;
  private MyMenuListAdapter adapter;
  private FavouriteStore menuStore;
  private OrderTypeChecks menuTracker;
  /**
   * Holds at most three items, because onPinToggled only adds while the size is below 3; the same
   * list is handed to the adapter and to saveFavourites.
   */
  private List<MyMenuViewValue> pinnedMenus;
  private List<MyMenuSection> menuList;
  private SenseEventTracker senseSession;
  private SenseTracker apiClient;
  /**
   * Set just before the stock screener disclaimer dialog is shown and read back in onAgree once
   * the server accepts, so it must be assigned before the dialog can report agreement.
   */
  MyMenuViewValue pendingMenu;

  /**
   * Stores the main tab and sub tab positions under the "tabIndex" and "subtabIndex" argument
   * keys.
   */
  public static MyMenuListFragment newInstance(int mainPosition, int subtabPosition) {
    MyMenuListFragment fragment = new MyMenuListFragment();
    Bundle args = new Bundle();
    args.putInt("tabIndex", mainPosition);
    args.putInt("subtabIndex", subtabPosition);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created here, before any view exists, because onCreateView loads the pinned items from it.
    menuStore = new FavouriteStore(this.getContext());
    if (getArguments() != null) {
      menuTracker = new OrderTypeChecks();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fm_mymenu_list, container, false);
    ButterKnife.bind(this, view);

    List<MyMenuSection> mymenuList = UserSession.getInstance().customizeManager.getMymenuList();
    // A null or empty session list becomes a fresh empty list, so the adapter and loadFavourites
    // are never given null.
    menuList = mymenuList == null || mymenuList.size() == 0 ? new ArrayList<>() : mymenuList;

    apiClient = SenseTracker.getInstance();
    senseSession = SenseTracker.getInstance().apiFactory;
    pinnedMenus = menuStore.loadFavourites(menuList);
    // Must run after ButterKnife.bind, which fills the slot views, and after pinnedMenus is
    // loaded.
    refreshFavoriteViews();

    // The adapter's loggedIn flag is true only when the session's logout position is negative.
    boolean isLogoutEnabled = UserSession.getInstance().customizeManager.getLogoutPosition() < 0;
    adapter = new MyMenuListAdapter(getActivity(), menuList, pinnedMenus);
    adapter.loggedIn = isLogoutEnabled;
    adapter.listener = this;

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setAdapter(adapter);

    return view;
  }

  @Override
  public final void onItemClicked(View itemView, final MyMenuViewValue item, boolean isFavorite) {
    // The item is marked read before any routing, so it counts as read even if a later step fails.
    BadgeManager.markItemRead(getActivity(), item);

    if (itemView != null) {
      ImageView newIcon = itemView.findViewById(R.id.image_badge_new);
      // Hides the "new" badge on the tapped row at once instead of waiting for the adapter to
      // rebind it.
      if (newIcon != null && newIcon.getVisibility() == View.VISIBLE) {
        newIcon.setVisibility(View.INVISIBLE);
        itemView.invalidate();
      }
    }

    boolean isPinned = this.pinnedMenus.contains(item);
    Map<String, String> trackingData = new HashMap<>();
    trackingData.put("name", item.menuName);
    // Items with an empty key, such as the Logout item built in onLogoutClicked, send only their
    // name, with no group or pin state.
    if (!item.key.equals("")) {
      trackingData.put("group", isFavorite ? "My Favourite Menu" : item.key);
      trackingData.put("isPinned", isPinned ? "YES" : "NO");
    }
    API trackingApi = SenseEventTracker.getSenseAPI("MYMENU_SELECT_MENU", "MYMENU", trackingData, TrackingFeatures.MYMENU_TAG);
    apiClient.track(trackingApi);

    // The current URL is set before routing and may be null; the broker SSO path later replaces it
    // with the login URL.
    UserSession.getInstance().customizeManager.setCurrentUrl(item.getWebviewLink());

    String eventId = null;
    if (isFavorite) {
      // Only slots 0 to 2 get an event id. An item that is not pinned gives -1, so eventId stays
      // null and is still passed to logEvent.
      int favoritePosition = this.pinnedMenus != null ? pinnedMenus.indexOf(item) : -1;
      switch (favoritePosition) {
        case 0: {
          eventId = "FAVOURITE_MENU_1";
          break;
        }
        case 1: {
          eventId = "FAVOURITE_MENU_2";
          break;
        }
        case 2: {
          eventId = "FAVOURITE_MENU_3";
          break;
        }
      }
      Bundle params = new Bundle();
      params.putString("menu", item.menuName);
      EventLogger.logEvent(getActivity(), eventId, params);
    } else {
      // Outside the favourite slots, the item's linkTarget serves as the event id and no
      // parameters are sent.
      eventId = item.linkTarget;
      EventLogger.logEvent(getActivity(), eventId, null);
    }

    // Branches in order: -2 opens the share screen; any other negative position without a link
    // opens the big chart; a non-negative position without a link, or with a link lacking
    // "ChartRedirect", takes the native paths; anything else goes to TemplateCustomActivity. For
    // example, position 3 with a link containing "ChartRedirect" opens the template page.
    if (-2 == item.pagerPosition) {
      openShareFavorite();
    } else if (item.pagerPosition < 0 && item.getWebviewLink() == null) {
      Intent intent = new Intent(getActivity(), RealtimeBigChartActivity.class);
      intent.putExtra("symbol", UserSession.getInstance().lastSelectedSymbol);
      // Started from the activity with request code 7005, so the result goes to the activity and
      // not to this fragment's onActivityResult.
      getActivity().startActivityForResult(intent, 7005);
    } else if (item.pagerPosition >= 0 && (item.getWebviewLink() == null || !item.getWebviewLink().contains("ChartRedirect"))) {
      // Enabled items go through broker SSO; isNew chooses the two-factor launch, and the other
      // case loads a login URL into a tab.
      if (item.isEnabled) {
        logMenuSelected(item);
        BrokerSsoLauncher brokerSsoLauncher = new BrokerSsoLauncher();
        if (item.isNew) {
          String brokerId = UserSession.getInstance().marketIndex.brokerId;
          brokerSsoLauncher.launchWithTwoFactor(getActivity(), item.iconPath, item.subtitle, brokerId, new BrokerSsoLauncher.SsoLaunchListener() {
            @Override
            public void onSsoReady(SsoLaunchData data) {
              final String packageName = data.packageName;
              final Uri url = data.url;
              final FragmentActivity activity = getActivity();
              // Each callback acts only if this fragment and its parent are still visible, so a
              // late reply after the user has left does nothing.
              if (MyMenuListFragment.this.getUserVisibleHint() && isParentVisible()) {
                // Opens the SSO URL if some installed app handles it, and otherwise opens the app
                // by package name.
                if (ApkInstaller.isUriHandled(activity, url)) {
                  ApkInstaller.openUri(activity, url);
                } else {
                  ApkInstaller.openPackage(activity, packageName);
                }
              }
            }

            @Override
            public void onSsoError(String reason) {
              if (MyMenuListFragment.this.getUserVisibleHint() && isParentVisible()) {
                errorBus.getSession().post(new ErrorEvent("System error, Please try again"));
              }
            }

            @Override
            public void showError(String errorMessage) {
              if (MyMenuListFragment.this.getUserVisibleHint() && isParentVisible()) {
                errorBus.getSession().post(new ErrorEvent("System error, Please try again"));
              }
            }
          });
        } else {
          String brokerId = UserSession.getInstance().marketIndex.brokerId;
          brokerSsoLauncher.launchBrokerSso(item.iconPath, brokerId, new BrokerSsoLauncher.SsoFlowListener() {
            @Override
            public void onUrlReady(LoginUrl loginUrl) {
              // Moves to the UI thread before touching views; if the fragment is detached,
              // getActivity() returns null and the reply is dropped.
              FragmentActivity activity = getActivity();
              if (activity != null) {
                activity.runOnUiThread(() -> openLoginUrl(item, loginUrl));
              }
            }

            private void openLoginUrl(MyMenuViewValue item, LoginUrl loginUrl) {
              if (MyMenuListFragment.this.getUserVisibleHint() && isParentVisible()) {
                // Writing the login URL into the item makes getWebviewLink and the session's
                // current URL point at it before the tab opens.
                item.webviewLink = loginUrl.url; //save broker sso url into item
                UserSession.getInstance().customizeManager.setCurrentUrl(item.getWebviewLink());
                openFavoriteTab(item.pagerPosition, item);
              }
            }

            @Override
            public void onError() {
              FragmentActivity activity = getActivity();
              if (activity != null) {
                activity.runOnUiThread(() -> reportError());
              }
            }

            private void reportError() {
              if (MyMenuListFragment.this.getUserVisibleHint() && isParentVisible()) {
                errorBus.getSession().post(new ErrorEvent("System error, Please try again"));
              }
            }
          });
        }
      } else {  // item is disabled
        // Disabled items branch by flag: isNew launches an external app with SSO data fetched from
        // the server; isFavourite launches one with session data attached locally; position 18
        // goes through the stock screener disclaimer; order types go through the disclaimer
        // presenter; anything else opens a sub tab.
        if (item.isNew) {
          logMenuSelected(item);
          Context context = getActivity();
          // The item's tooltip holds the package name to look up, and openPlayStore uses the same
          // field.
          String packageNameToCheck = item.tooltip;
          String ssoLink = item.getWebviewLink();

          PackageManager pm = context.getPackageManager();
          Intent launchIntent;

          try {
            launchIntent = pm.getLaunchIntentForPackage(packageNameToCheck);
            // A null launch intent means no launchable app for that package, so the store page is
            // opened instead.
            if (launchIntent == null) {
              openPlayStore(item);
            } else {
              try {
                ClientApi client = ApiClient.instance;
                WebRequest request = new ApiRequest();
                request.url = ssoLink;
                request.formParams.put("platform", AppInfo.getPlatformName(getActivity()));
                request.formParams.put("clientVersion", AppInfo.getVersionName());
                // The timestamp makes each request tag distinct.
                String tag = "ParamSSO." + System.currentTimeMillis();
                request.tag = tag;

                client.getSession().sendAsync(request, new okhttp3.Callback() {
                  @Override
                  public void onFailure(Call call, IOException e) {
                    // When the request fails, the app is still started, only without SSO extras.
                    getActivity().startActivity(launchIntent);
                  }

                  @Override
                  public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    // The app is launched only when the reply parses and its result equals "T";
                    // each returned Param becomes a string extra. Any other result is logged and
                    // nothing is launched.
                    if (response.isSuccessful()) {

                      String message = response.body().string();
                      try {
                        Gson gson = new Gson();
                        ExternalAppSSOMessage sso = gson.fromJson(message, ExternalAppSSOMessage.class);
                        String success = "T";

                        if (success.equals(sso.getResult())) {
                          List<Param> ssoParams = sso.getParam();
                          Bundle b = new Bundle();
                          for (Param param : ssoParams) {
                            b.putString(param.getName(), param.getValue());
                          }
                          launchIntent.putExtras(b);
                          launchIntent.setPackage(getActivity().getPackageName());
                          getActivity().startActivity(launchIntent);
                        } else {
                          Log.e("ParamSSO", "" + sso.getErrorMessage());
                        }

                      } catch (Exception e) {
                        // A JSON parse failure or a missing field is only printed, and the app is
                        // not launched.
                        e.printStackTrace();
                      }

                    } else {
                      // consume the error body
                      response.body().string();
                    }
                  }
                });
              } catch (Exception e) {
                e.printStackTrace();
              }

            }

          } catch (Exception e) {
            // An exception while looking up the package falls back to the store page.
            e.printStackTrace();
            openPlayStore(item);
          }
        } else if (item.isFavourite) {
          logMenuSelected(item);
          Context context = getActivity();
          String packageNameToCheck = item.tooltip;

          PackageManager pm = context.getPackageManager();
          Intent launchIntent;

          try {
            launchIntent = pm.getLaunchIntentForPackage(packageNameToCheck);
            if (launchIntent == null) {
              openPlayStore(item);
            } else {
              // A local launch is used here, with session values as extras instead of a server
              // round trip.
              attachSsoParams(launchIntent);
            }
          } catch (Exception e) {
            e.printStackTrace();
            openPlayStore(item);
          }

        } else if (18 == item.pagerPosition && !isScreenerDisclaimerAccepted()) {
          pendingMenu = item;
          DialogFragment dialog = new StockScreenerDisclaimerFragment();
          ((StockScreenerDisclaimerFragment) dialog).setListener(this);
          dialog.show(getActivity().getFragmentManager(), "StockScreenerDisclaimerFragment");
        } else if (18 == item.pagerPosition && isScreenerDisclaimerAccepted()) {
          // Once the disclaimer has been accepted, the tab opens at the screener page saved in
          // preferences, or 18 if none is saved.
          openFavoriteTab(new CriteriaPreferences(getActivity()).preferences.prefs
                  .getInt("STOCK_SCREENER.CURRENT_PAGE", 18), item);
        } else if (OrderTypeChecks.isStopType(item.pagerPosition) ||
                OrderTypeChecks.isTrailingType(item.pagerPosition) ||
                OrderTypeChecks.isConditionalType(item.pagerPosition)) {
          // Blocks further taps while the presenter checks, so a second disclaimer cannot be
          // started; the view callbacks enable the list again.
          recyclerView.setClickable(false);
          recyclerView.setEnabled(false);
          DisclaimerPresenter disclaimerPresenter = new DisclaimerPresenter(this, getActivity());
          disclaimerPresenter.checkDisclaimer(item);
        } else
          openFavoriteTab(item.pagerPosition, item);
      }
    } else {
      // Passes the whole item as "webviewData" and starts with request code 3 on the activity.
      Intent intent = new Intent(getActivity(), TemplateCustomActivity.class);
      intent.putExtra("webviewData", item);
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
      getActivity().startActivityForResult(intent, 3);
    }

  }

  @Override
  public final void onLogoutClicked() {
    // A hidden Logout item with an empty key is built and sent through the normal click path as a
    // non-favourite tap.
    MyMenuViewValue myMenuViewValue = new MyMenuViewValue("Logout", (byte) 0);
    myMenuViewValue.isHidden = true;
    myMenuViewValue.key = "";
    onItemClicked(null, myMenuViewValue, false);
  }

  /**
   * Uses the analytics SenseTracker, not the mymenu one held in apiClient.
   */
  private static void logMenuSelected(MyMenuViewValue item) {
    com.brabetix.streaming.analytics.SenseTracker.getInstance().trackEvent(new com.brabetix.streaming.analytics.SenseTracker.SimpleSenseEvent(item.menuName, TrackingFeatures.PLUGIN_CUSTOMIZED_TAG, null), true);
  }

  @Override
  public final void onPinToggled(MyMenuViewValue item) {
    // Tapping a pinned item unpins it. An unpinned item is pinned only while fewer than three are
    // pinned, so with three pinned, tapping a fourth does nothing, including no tracking.
    if (pinnedMenus.contains(item)) {
      Map<String, String> params = new HashMap<>();
      params.put("group", item.key);
      params.put("name", item.menuName);
      API tracking = SenseEventTracker.getSenseAPI("MYMENU_UNPIN", "MYMENU", params, TrackingFeatures.MYMENU_TAG);
      apiClient.track(tracking);
      pinnedMenus.remove(item);
      // Saves first, then redraws the slots and the list, so storage and screen show the same
      // three or fewer items.
      menuStore.saveFavourites(pinnedMenus);
      refreshFavoriteViews();
      adapter.notifyDataSetChanged();
    } else if (pinnedMenus.size() < 3) {
      Map<String, String> params = new HashMap<>();
      params.put("group", item.key);
      params.put("name", item.menuName);
      API tracking = SenseEventTracker.getSenseAPI("MYMENU_PIN", "MYMENU", params, TrackingFeatures.MYMENU_TAG);
      apiClient.track(tracking);

      Bundle eventParams = new Bundle();
      eventParams.putString("menu", item.menuName);
      EventLogger.logEvent(getActivity(), "PIN_MENU", eventParams);

      pinnedMenus.add(item);
      menuStore.saveFavourites(pinnedMenus);
      refreshFavoriteViews();
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public final void onTooltipsClicked() {
    MyMenuTooltipsDialog dialog = new MyMenuTooltipsDialog();
    dialog.show(getActivity().getFragmentManager(), "MyMenuTooltipsDialog");

    Map<String, String> params = new HashMap<>();
    API tracking = SenseEventTracker.getSenseAPI("MYMENU_TOOLTIP", "MYMENU", params, TrackingFeatures.MYMENU_TAG);
    apiClient.track(tracking);
  }

  @SuppressWarnings("SuspiciousMethodCalls")
  @OnClick({R.id.favorite_item_1, R.id.favorite_item_2, R.id.favorite_item_3})
  public void onClickFavorite(View view) {
    // Maps the tapped slot to index 0 to 2; a slot past the end of pinnedMenus is empty and the
    // tap is ignored.
    int favoritePosition = 0;
    switch (view.getId()) {
      case R.id.favorite_item_1:
        favoritePosition = 0;
        break;
      case R.id.favorite_item_2:
        favoritePosition = 1;
        break;
      case R.id.favorite_item_3:
        favoritePosition = 2;
        break;
    }

    if (favoritePosition < pinnedMenus.size()) {
      MyMenuViewValue item = pinnedMenus.get(favoritePosition);
      RecyclerView listRecyclerView = recyclerView;

      // adapter position of the item: preceding section headers and rows plus its row in its section
      int itemPosition = 0;
      MyMenuListAdapter listRecyclerViewAdapter = adapter;
      int sectionIndex, positions = 0, index, innerIndex;
      for (sectionIndex = 0; sectionIndex < listRecyclerViewAdapter.sections.size(); sectionIndex++) {
        if (listRecyclerViewAdapter.sections.get(sectionIndex).items.contains(item)) {
          index = positions + sectionIndex;
          if (sectionIndex > 0) {
            for (innerIndex = 0; innerIndex < sectionIndex; innerIndex++)
              index += listRecyclerViewAdapter.valueAt(innerIndex);
          }
          // Adds the section's index, valueAt for each earlier section, the item's index in its
          // section and 1 (positions stays 0). If valueAt(0) returns 2 and the item is at index 2
          // of section 1, the result is 0 + 1 + 2 + 2 + 1 = 6.
          itemPosition = index + listRecyclerViewAdapter.sections.get(sectionIndex).items.indexOf(item) + 1;
          break;
        }
      }

      // If that row is not laid out, the view holder is null and onItemClicked gets a null view,
      // so only the badge hiding is skipped.
      RecyclerView.ViewHolder viewHolder = listRecyclerView.findViewHolderForLayoutPosition(itemPosition);
      View itemView = (viewHolder != null && viewHolder instanceof MyMenuListAdapter.ItemViewHolder) ?
              ((MyMenuListAdapter.ItemViewHolder) viewHolder).rootView : null;

      onItemClicked(itemView, item, true);
    }
  }

  private void refreshFavoriteViews() {
    int favCount = pinnedMenus.size();
    int maxViewCount = itemFavoriteMenuView.length; // maximum favorite menu is fixed to 3
    for (int i = 0; i < maxViewCount; i++) {
      if (i < favCount) {
        MyMenuViewValue item = pinnedMenus.get(i);
        itemFavoriteMenuView[i].setItem(item);
        // Pinned slots get the item and the pinned background; slots past the pinned count show
        // their inactive group and the plain background.
        itemFavoriteMenuView[i].setBackground(getResources().getDrawable(R.drawable.bg_button_pin_mymenu_favorite));
      } else {
        ItemFavoriteMenuView favoriteView = itemFavoriteMenuView[i];
        favoriteView.groupFavoriteActive.setVisibility(View.GONE);
        favoriteView.groupFavoriteInactive.setVisibility(View.VISIBLE);
        itemFavoriteMenuView[i].setBackground(getResources().getDrawable(R.drawable.bg_button_mymenu_favorite));
      }
    }
  }

  private void openFavoriteTab(int subTabIndex, MyMenuViewValue item) {
    // Extra tracking happens only for pagerPosition 5 items with a key; the "Standard Menu" key is
    // sent with null tags, and every other key uses the plugin tag.
    if (item.pagerPosition == 5 && !item.key.isEmpty()) {
      List<String> tags = null;
      if (!"Standard Menu".equalsIgnoreCase(item.key)) {
        tags = TrackingFeatures.PLUGIN_CUSTOMIZED_TAG;
      }
      com.brabetix.streaming.analytics.SenseTracker.getInstance().trackEvent(new com.brabetix.streaming.analytics.SenseTracker.SimpleSenseEvent(item.menuName, tags, null), true);
    }
    // The cast needs the host to be MainActivity; it opens the menu tab at the given sub tab
    // without the flag set to true.
    MainActivity activity = (MainActivity) getActivity();
    activity.navigateToSubTab(
            UserSession.getInstance().customizeManager.getMymenuPosition(),
            subTabIndex,
            false);
  }

  private void enableRecyclerClicks() {
    recyclerView.setClickable(true);
    recyclerView.setEnabled(true);
  }

  @Override
  public final void showDisclaimer(MyMenuViewValue myMenu) {
    // Picks the request code by order type (stop 4, trailing 5, conditional 8) and wraps the
    // item's name and link in a new value. The checks are not exclusive, so a later match wins; if
    // none match, code 0 and the original item are used.
    int requestCode = 0;
    MyMenuViewValue webViewItem = myMenu;

    if (OrderTypeChecks.isStopType(myMenu.pagerPosition)) {
      requestCode = 4;
      webViewItem = new MyMenuViewValue(myMenu.menuName, myMenu.getWebviewLink(), true);
    }
    if (OrderTypeChecks.isTrailingType(myMenu.pagerPosition)) {
      requestCode = 5;
      webViewItem = new MyMenuViewValue(myMenu.menuName, myMenu.getWebviewLink(), true);
    }
    if (OrderTypeChecks.isConditionalType(myMenu.pagerPosition)) {
      requestCode = 8;
      webViewItem = new MyMenuViewValue(myMenu.menuName, myMenu.getWebviewLink(), true);
    }
    // The wrapper copies pagerPosition so the disclaimer screen gets the same position as the
    // tapped item.
    webViewItem.pagerPosition = myMenu.pagerPosition;
    Context context = AppContextHolder.getInstance().context;
    Intent intent = new Intent(context, DisclaimerActivity.class);
    intent.putExtra("WEBVIEW_URL_DISCLAIMER", webViewItem);
    // Started from the fragment, so the result comes back to this fragment's onActivityResult.
    startActivityForResult(intent, requestCode);

    // The list is usable again as soon as the disclaimer screen starts.
    enableRecyclerClicks();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // An accepted result maps its code to a sub tab: 4 to 21, 5 to 23, 8 to 24. Any other code or
    // a cancelled result only enables the list again.
    if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
      onDisclaimerAccepted(21);
    } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
      onDisclaimerAccepted(23);
    } else if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
      onDisclaimerAccepted(24);
    }
    enableRecyclerClicks();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // 4444 is the code openShareFavorite uses for the camera request; the share screen reopens
    // only when that single permission is granted.
    if (requestCode == 4444
            && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      openShareFavorite();
    }
  }

  @Override
  public final void onDisclaimerAccepted(int pagerPosition) {
    MainActivity activity = (MainActivity) getActivity();
    enableRecyclerClicks();
    activity.navigateToSubTab(
            UserSession.getInstance().customizeManager.getMymenuPosition(),
            pagerPosition,
            false);
  }

  @Override
  public final void onInvalidFormat(String msg) {
    // The list stays disabled until the user presses OK on this alert.
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(getResources().getString(R.string.alert_error));
    builder.setMessage(msg);
    builder.setPositiveButton(getResources().getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
      @Override
      public final void onClick(DialogInterface dialog, int which) {
        enableRecyclerClicks();
        dialog.dismiss();
      }
    });
    builder.show();
  }

  @Override
  public final void onNetworkFailure() {
    ClientApi client = ApiClient.instance;
    // Closes the DCA dialog and enables the list before posting the error, so the user can tap
    // again; onServerFailure does the same.
    DCADialogManager.getInstance().dismissDialog();
    enableRecyclerClicks();
    client.getSession().post(new ErrorEvent(getString(R.string.msg_connection_error_try_again)));
  }

  @Override
  public final void onServerFailure() {
    onNetworkFailure();
  }

  @Override
  public final String getEventName() {
    return "MYMENU";
  }

  @Override
  public final void onSectionToggled(String sectionId, boolean isVisible) {
    Map<String, String> params = new HashMap<>();
    params.put("group", sectionId);
    // A section that is now visible logs VIEW_LESS, and a collapsed one logs VIEW_MORE.
    API tracking = SenseEventTracker.getSenseAPI(isVisible ? "MYMENU_VIEW_LESS" : "MYMENU_VIEW_MORE", "MYMENU", params, TrackingFeatures.MYMENU_TAG);
    apiClient.track(tracking);
  }

  private static boolean isScreenerDisclaimerAccepted() {
    // Read from the session on every tap; acceptDisclaimer sets it to TRUE after the server
    // accepts.
    return UserSession.getInstance().afterLoginMessage.getFvIsAcceptedStockScreenerDisclaimer();
  }

  @Override
  public final void onAgree() {
    // Sends the acceptance to the server; success sets the session flag and opens pendingMenu, and
    // failure or a non-success status shows a retry alert. An exception while building or sending
    // is only logged.
    if (UserSession.getInstance() != null) {
      try {
        WebRequest request = StreamingRequestFactory.acceptDisclaimerRequest();
        ApiClient.instance.dispatcher.sendAsync(request, new Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            Log.w("LogAcceptSSS", "Request fail at Disclaimer Response " + e);
            onRequestFailed();
          }

          @Override
          public void onResponse(Call call, Response httpResponse) throws IOException {
            if (!httpResponse.isSuccessful()) {
              onRequestFailed();
              return;
            }
            ResponseBody responseBody = httpResponse.body();
            // consume the response body
            responseBody.bytes();
            FragmentActivity activity = getActivity();
            if (activity != null) {
              activity.runOnUiThread(() -> acceptDisclaimer());
            }
          }

          private void onRequestFailed() {
            FragmentActivity activity = getActivity();
            if (activity != null) {
              activity.runOnUiThread(() -> showRetryMessage());
            }
          }

          private void showRetryMessage() {
            AlertHelper.showErrorAlert(getContext(), "Please try again!", null, true);
          }

          private void acceptDisclaimer() {
            UserSession.getInstance().afterLoginMessage.setFvIsAcceptedStockScreenerDisclaimer(Boolean.TRUE);
            // Opens at pendingMenu's own pagerPosition, not at the screener page saved in
            // preferences.
            openFavoriteTab(pendingMenu.pagerPosition, pendingMenu);
          }
        });

      } catch (Exception e) {
        Log.e("LogAcceptSSS", "" + e.getMessage());
      }
    }
  }

  private void openPlayStore(MyMenuViewValue item) {
    // Opens the Google Play details page for the package named in the item's tooltip.
    Intent goToMarket = new Intent(Intent.ACTION_VIEW)
            .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + item.tooltip));
    getContext().startActivity(goToMarket);
  }

  private void attachSsoParams(Intent launchIntent){
    Bundle b = new Bundle();
    List<Param> ssoParams = new ArrayList<>();
    // Sends five string extras from the session: session id, user ref, user name, broker id and
    // this app's package name as the callback.
    Param param1 = new Param("SessionId", UserSession.getInstance().marketIndex.sessionId);
    ssoParams.add(param1);
    param1 = new Param("Userref", UserSession.getInstance().marketIndex.userref);
    ssoParams.add(param1);
    param1 = new Param("Username", UserSession.getInstance().marketIndex.username);
    ssoParams.add(param1);
    param1 = new Param("BrokerId", UserSession.getInstance().marketIndex.brokerId);
    ssoParams.add(param1);
    param1 = new Param("UrlCallBack", getActivity().getPackageName());
    ssoParams.add(param1);

    for (Param param : ssoParams) {
      b.putString(param.getName(), param.getValue());
    }
    launchIntent.putExtras(b);
    launchIntent.setPackage(getActivity().getPackageName());
    getActivity().startActivity(launchIntent);
  }

  private void openShareFavorite() {
    // From Android 6.0 the camera permission is checked at runtime; if it is missing, a request
    // with code 4444 is made and onRequestPermissionsResult opens the screen after it is granted.
    // On older versions the screen starts directly with request code 1.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      int permissionCamera = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
      if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, 4444);
      } else {
        Intent intent = new Intent(getActivity(), ShareFavoriteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        getActivity().startActivityForResult(intent, 1);
      }
    } else {
      Intent intent = new Intent(getActivity(), ShareFavoriteActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
      getActivity().startActivityForResult(intent, 1);
    }
  }
}
