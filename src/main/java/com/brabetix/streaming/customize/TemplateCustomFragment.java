/*
 * A sub-tab page that shows a web page by asking MainActivity to attach its shared WebView inside
 * this fragment's FrameLayout, and that reacts to bus events coming back from the page. The URL
 * comes from the newInstance arguments; on the my-menu tab it is replaced on every resume by the
 * customize manager's current URL. The tab framework calls resumeFragment and leaveFragment, which
 * register and unregister with the event bus, switch the soft-input mode and attach or detach the
 * WebView. The resumed2 and paused flags, set by onResume and onPause, tell these calls whether
 * they follow a lifecycle resume or pause rather than a tab switch.
 */
package com.brabetix.streaming.customize;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.buysell.BuySellFragment;
import com.brabetix.streaming.data.auth.LoginRequest;
import com.brabetix.streaming.event.AcceptedEvent;
import com.brabetix.streaming.event.ActivityResultEvent;
import com.brabetix.streaming.event.IntPairEvent;
import com.brabetix.streaming.event.LogoutEvent;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingSubTabFragment;

public class TemplateCustomFragment extends StreamingSubTabFragment implements Observer {

    /**
     * The values go both into fields, for this instance, and into arguments, which onCreateView
     * reads back when the fields are empty after the fragment is recreated.
     */
    public static TemplateCustomFragment newInstance(int tabIndex, int subTabIndex, String url) {
        TemplateCustomFragment ouputFragment = new TemplateCustomFragment();
        Bundle outputBundle = new Bundle();
        outputBundle.putInt("tabIndex", tabIndex);
        outputBundle.putInt("subtabIndex", subTabIndex);
        outputBundle.putString("url", url);
        ouputFragment.setArguments(outputBundle);
        ouputFragment.currentUrl = url;
        ouputFragment.tabIndex = tabIndex;
        ouputFragment.subTabIndex = subTabIndex;
        return ouputFragment;
    }

    public String currentUrl;

    ClientApi eventBus = ApiClient.instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_mo_customize_webview, container, false);

        Bundle args = getArguments();
        if (args != null) {
            tabIndex = args.getInt("tabIndex");
            subTabIndex = args.getInt("subtabIndex");
            // A URL already set by newInstance or by resumeFragment takes priority over the
            // argument.
            if (currentUrl == null) currentUrl = args.getString("url");
        }

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public boolean isResumeAllowed() {
        return false;
    }

    @BindView(R.id.main_fm_customize_webview)
    FrameLayout layout;

    int tabIndex, subTabIndex;

    public void onEventMainThread(IntPairEvent event) {
        ((MainActivity) getActivity()).navigateToSubTab(event.second, event.first, false);
    }

    /**
     * A "Symbol" extra may switch the default account and post LogoutEvent. Then the stored login
     * request gets price, volume and an order action, and the buy/sell tab opens on the page given
     * by requestCode.
     */
    public void onEventMainThread(ActivityResultEvent event) {
        UserSession userSession = UserSession.getInstance();
        if (event.intent.getExtras() != null && event.intent.getExtras().getString("Symbol") != null) {
            String symbol = event.intent.getExtras().getString("Symbol");
            // If the symbol is a listed quote but the default account is not for the equity
            // market, the first market account becomes the default, but only when at least one
            // market entry exists.
            if ((userSession.underlyingCatalog.containsQuote(symbol) && !userSession.getDefaultAccountKey().isEquityMarket())) {
                if (userSession.marketEntries.size() > 0) {
                    userSession.overrideDefaultAccount(userSession.getFirstMarketKey());
                    eventBus.getSession().post(new LogoutEvent());
                }
            } else {
                SymbolCatalog s = userSession.underlyingCatalog;
                boolean found = false;
                // Linear search of flaggedSymbols for an exact symbol match.
                for (int i = 0; i < s.flaggedSymbols.size(); i++) {
                    if (symbol.equals(s.flaggedSymbols.get(i).symbol)) {
                        found = true;
                        break;
                    }
                }
                if (found && !userSession.getDefaultAccountKey().isDerivativeMarket() && userSession.accountEntries.size() > 0) {
                    userSession.overrideDefaultAccount(userSession.getFirstDerivativeKey());
                    eventBus.getSession().post(new LogoutEvent());
                }
            }
        }

        LoginRequest loginRequest = userSession.loginInfo;
        // An existing loginInfo is reused, so any fields not set below keep their earlier values.
        if (loginRequest == null) loginRequest = new LoginRequest(LoginRequest.PageAction.placeOrder, LoginRequest.Origin.browser);
        if (event.intent.getExtras() != null) {
            loginRequest.price = event.intent.getExtras().getString("price");
            loginRequest.volume = event.intent.getExtras().getString("volume");
        }
        // For example, requestCode 1 gives sellOrder, and any other value, such as 0 or 2, gives
        // buyOrder.
        loginRequest.action = event.requestCode == 1 ? LoginRequest.PageAction.sellOrder : LoginRequest.PageAction.buyOrder;
        userSession.loginInfo = loginRequest;
        ((MainActivity) getActivity()).selectTab(UserSession.getInstance().customizeManager.getBuySellPosition());
        ((BuySellFragment) ((MainActivity) getActivity()).getFragmentAt(UserSession.getInstance().customizeManager.getBuySellPosition())).setCurrentPage(event.requestCode);
    }

    @Override
    public final void resumeFragment() {
        super.resumeFragment();

        // Paired with removeObserver in leaveFragment, so events arrive only while this tab is
        // shown.
        eventBus.addObserver(this);
        new StringBuilder("Fragment From Tab: ").append(tabIndex).append(" SubTab: ").append(subTabIndex);
        // The my-menu web page shows the item last chosen; a custom main tab keeps its own URL.
        if (tabIndex == UserSession.getInstance().customizeManager.getMymenuPosition())
            currentUrl = UserSession.getInstance().customizeManager.getCurrentUrl();

        // false is posted on entering this page and true on leaving it.
        eventBus.getSession().post(new AcceptedEvent(false));

        MainActivity mainActivity = (MainActivity) getActivity();
        // Resize mode shrinks the window for the keyboard so web inputs stay visible.
        // leaveFragment puts pan mode back.
        mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // After a tab switch the WebView is always re-attached. After a lifecycle resume it is
        // attached only if it is missing, has no parent or sits in another container, so a page
        // already shown here is not reloaded.
        if (!resumed2) {
            ((MainActivity) getActivity()).showWebView(layout, currentUrl);
        } else {
            FrameLayout insert = layout;
            boolean needAdd = false;

            MainActivity main = (MainActivity) getActivity();
            if (main.webView == null)
                needAdd = true;
            else if (main.webView.getParent() == null)
                needAdd = true;
            else if (!main.webView.getParent().equals(insert))
                needAdd = true;

            if (needAdd) {
                ((MainActivity) getActivity()).showWebView(layout, currentUrl);
            }
        }

        // Cleared so the next call counts as a tab switch unless onResume sets the flag again.
        resumed2 = false;
    }

    @Override
    public final void leaveFragment() {
        super.leaveFragment();

        eventBus.getSession().post(new AcceptedEvent(true));
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mainActivity.setSlidingTabVisible(true);

        // When the leave follows onPause, the WebView stays attached so the page is still there on
        // return. Otherwise the keyboard is hidden if an EditText has focus, and the WebView is
        // detached.
        if (!paused) {

            if (getActivity().getCurrentFocus() != null) {
                View view = getActivity().getCurrentFocus();
                if (view instanceof EditText) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            }

            ((MainActivity) getActivity()).removeWebView(layout);
        }

        eventBus.removeObserver(this);

        // Reset so the next leave is treated as a tab switch.
        paused = false;
    }

    boolean resumed2 = false;
    boolean paused = false;

    @Override
    public void onResume() {
        getLogTag();

        // Set before super.onResume; resumeFragment reads and clears it.
        resumed2 = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        getLogTag();
        paused = true;
        super.onPause();
    }
}
