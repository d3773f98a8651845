/*
 * Shows the logout screen and logs the user out when any of three controls is tapped. If the
 * clear-data box is ticked, logout first removes the saved login, the stored favourites, the push
 * token registration and the recent symbols, then, when a post-login message is held, sends two
 * async requests that reset the last favourite and last symbol. The activity's logout runs right
 * after without waiting for them; the cancel control returns to the previous tab.
 */
package com.brabetix.streaming.logout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.MainActivity$27;
import com.brabetix.streaming.MainActivity$29;
import com.brabetix.streaming.data.auth.LoginRequest;
import com.brabetix.streaming.data.message.FvIOSSettings;
import com.brabetix.streaming.mymenu.util.FavouriteStore;
import com.brabetix.streaming.notification.FcmTokenRegistrar;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.PreferenceStore;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.view.StreamingSubTabFragment;

public class LogoutFragment extends StreamingSubTabFragment {

  @BindView(R.id.lo_clear_data)
  CheckBox clearData;
  private FavouriteStore menuAdapter;

  /**
   * Stores both indices in the arguments Bundle under the keys tabIndex and subtabIndex, so they
   * survive fragment re-creation.
   */
  public static LogoutFragment newInstance(int tabIndex, int subtabIndex) {
    LogoutFragment fragment = new LogoutFragment();
    Bundle args = new Bundle();
    args.putInt("tabIndex", tabIndex);
    args.putInt("subtabIndex", subtabIndex);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public final String getEventName() {
    return "LOGOUT";
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View fragmentView = inflater.inflate(R.layout.fm_lo, container, false);
    ButterKnife.bind(this, fragmentView);
    // Created with each view so logout can later use its context to open the favourites
    // preferences.
    menuAdapter = new FavouriteStore(getContext());
    return fragmentView;
  }

  @OnClick({R.id.lo_ic, R.id.lo_cfm_logout, R.id.lo_logout_btn})
  public void logout() {
    if (clearData.isChecked()) {
      UserSession session = UserSession.getInstance();
      // The saved login is found by the current session's user name and broker id.
      AppStorage.removeSavedLoginByKey(getActivity(), session.marketIndex.username,
          session.marketIndex.brokerId);

      FavouriteStore favouriteStore = menuAdapter;
      String favoriteKey = FavouriteStore.buildFavouriteKey();
      // Drops the favourites entry from the MYMENU_FAVORITE preferences under the key built by
      // buildFavouriteKey.
      new PreferenceStore(favouriteStore.context, "MYMENU_FAVORITE").removeObject(favoriteKey);
      FcmTokenRegistrar.unregisterToken(getActivity());
      RecentSymbols recentSymbols = RecentSymbols.getInstance();
      recentSymbols.recentSymbols.clear();
      recentSymbols.save();

      MainActivity mainActivity = (MainActivity) getActivity();
      // The server-side resets need both the session and its after-login message; without them
      // only the local clearing above happens.
      if (mainActivity.session != null && mainActivity.session.afterLoginMessage != null) {
        FvIOSSettings fvIOSSettings = mainActivity.session.afterLoginMessage
            .getFvIOSSettings();
        WebRequest request = StreamingRequestFactory.saveLastFavoriteRequest("");
        // Each request's tag goes into pendingRequestIds before it is sent, and its callback
        // receives the activity, the request and the settings.
        mainActivity.pendingRequestIds.add(request.tag);
        mainActivity.network.getSession().sendAsync(request,
            new MainActivity$27(mainActivity, request, fvIOSSettings));

        // The last-symbol reset is sent in the same case.
        WebRequest saveLastSymbolRequest = StreamingRequestFactory.saveLastSymbolRequest("");
        mainActivity.pendingRequestIds.add(saveLastSymbolRequest.tag);
        mainActivity.network.getSession().sendAsync(saveLastSymbolRequest, new MainActivity$29(
            mainActivity, saveLastSymbolRequest,
            mainActivity.session.afterLoginMessage.getFvIOSSettings()));
      }
    }
    ((MainActivity) getActivity()).logout((LoginRequest) null);
  }

  @OnClick(R.id.lo_logout_cancel)
  public void gotoPreviousTab() {
    MainActivity main = (MainActivity) getActivity();
    int lastTab = main.lastTab;
    // A negative lastTab means no earlier tab is recorded, so cancel then does nothing.
    if (lastTab >= 0) {
      main.selectTab(lastTab);
    }
  }
}
