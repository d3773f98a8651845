package com.brabetix.streaming;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.Observer;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.account.AccountDerivativesInfo;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.account.Endpoint;
import com.brabetix.streaming.account.UserLoginInfo;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.buysell.BuySellFragment;
import com.brabetix.streaming.customize.CustomizeManager;
import com.brabetix.streaming.customize.MainActivityAccess;
import com.brabetix.streaming.data.auth.LoginRequest;
import com.brabetix.streaming.data.responsemessage.EquityAccountResponse;
import com.brabetix.streaming.data.responsemessage.ListResponse;
import com.brabetix.streaming.data.responsemessage.ResponseEntry;
import com.brabetix.streaming.data.responsemessage.equityaccountinfo.AccountInfoList;
import com.brabetix.streaming.event.BooleanEvent;
import com.brabetix.streaming.event.ChangeSideBuySellEvent;
import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.event.HeartbeatEvent;
import com.brabetix.streaming.event.EventHolder;
import com.brabetix.streaming.event.LoginEvent;
import com.brabetix.streaming.event.LogoutEvent;
import com.brabetix.streaming.event.RequestSender;
import com.brabetix.streaming.event.ShutdownEvent;
import com.brabetix.streaming.event.TimeoutEvent;
import com.brabetix.streaming.login.flow.LoginRequests;
import com.brabetix.streaming.login.flow.SsoLogin;
import com.brabetix.streaming.mymenu.PopupAnnouncementImageActivity;
import com.brabetix.streaming.mymenu.badge.BadgeManager;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker;
import com.brabetix.streaming.mymenu.stockscreener.datastore.ScreenerCache;
import com.brabetix.streaming.mymenu.stockscreener.datastore.ScreenerDetailDataStore;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.notification.receiver.StreamingNotiInAppCenter;
import com.brabetix.streaming.notification.sense.SenseNotificationManager;
import com.brabetix.streaming.popupactivity.LandingPageActivity;
import com.brabetix.streaming.popupactivity.SenseSuggestionActivity;
import com.brabetix.streaming.popupannouncement.dialog.PopupAnnouncementDialog;
import com.brabetix.streaming.popupannouncement.helper.PopupAnnouncementHelper;
import com.brabetix.streaming.popupannouncement.model.PopupAnnouncement;
import com.brabetix.streaming.popupannouncement.presenter.PopupAnnouncementPresenter;
import com.brabetix.streaming.popupannouncement.presenter.PopupAnnouncementPresenter$1;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.state.MainActivityState;
import com.brabetix.streaming.service.background.SyncSymbolService;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.view.TwoFaLoginPcActivity;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.CustomWebViewClient;
import com.brabetix.streaming.util.CustomizeJSInterface;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.util.orientation.OrientationStack;
import com.brabetix.streaming.util.orientation.TabTarget;
import com.brabetix.streaming.view.MainPagerAdapter;
import com.brabetix.streaming.view.NonSwipeableBSViewPager;
import com.brabetix.streaming.view.ShareablePagerAdapter;
import com.brabetix.streaming.view.StreamingMainSlidingTabLayout;
import com.brabetix.streaming.view.StreamingMainTabFragment;
import com.brabetix.streaming.view.StreamingSubTabFragment;
import com.brabetix.streaming.widget.StreamingWidget;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The main screen after log-in: the bottom tabs (one StreamingMainTabFragment each, with its own
 * sub tabs), the account bar with the account list and the account detail panel, and the app-wide
 * handling of events, alerts, navigation requests, popup announcements and log-out.
 */
public class MainActivity extends FragmentActivity implements Observer, BadgeManager.BadgeHost,
        PopupAnnouncementPresenter.PopupAnnouncementView, StreamingNotiInAppCenter.NotiListener {

    static final Logger LOG = LoggerFactory.getLogger(MainActivity.class);

    /** Request code of the announcement pages; each one that closes finishes one presenter step. */
    private static final int REQUEST_ANNOUNCEMENT = 7101;
    private static final int REQUEST_SENSE_SUGGESTION = 7102;
    /** A PIN saved "for five minutes" is forgotten after this long without a touch. */
    private static final long SAVED_PIN_IDLE_MILLIS = 5 * 60 * 1000L;
    private static final String STATE_KEY = "MAIN_ACTIVITY_STATE";

    /** Announcements are asked for once per log-in: the log-in (its after-login data) they were asked for. */
    private static Object announcedLogin;

    ListView accountListListview;
    ViewGroup accountList;
    ViewGroup accountDetail;
    ListView accountDetailListview;
    TextView currectAccountNo;
    TextView accountLineAvailable;
    TextView accountLineAvailableLabel;
    TextView accountCashBalance;
    TextView accountCashBalanceLabel;
    TextView accountInfoClose;
    TextView accountListDone;
    View accountDetailBtn;
    View accountListBtn;
    View textTrading;
    View acccountTab;
    View linlaHeaderProgressLine;
    NonSwipeableBSViewPager viewpager;
    public StreamingMainSlidingTabLayout slidingTab;

    public final ClientApi network = ApiClient.instance;
    public UserSession session = UserSession.getInstance();
    public SettingManager sessionManager;
    final Handler handler = new Handler(Looper.getMainLooper());
    /** Tags of the HTTP calls in flight; cancelled when the screen goes away. */
    public final Set<String> pendingRequestIds = Collections.synchronizedSet(new HashSet<String>());
    /** Alerts on screen, dismissed when the screen goes away. */
    final List<DialogInterface> alertDialogs = new ArrayList<>();
    public CountDownTimer idleCountDownTimer;
    final DecimalFormat priceFormat = new DecimalFormat("#,##0.00");
    /** One web view shared by the custom tabs; each tab's page hosts it while shown. */
    public WebView webView;

    public int selectedTab;
    public int selectedPage;
    /** Tab shown before the current one, -1 when there is none. */
    public int lastTab = -1;
    /** The page a kept-history navigation was going to when the page left asked first; null when none. */
    private TabTarget askedHistory;

    private Unbinder unbinder;
    private MainPagerAdapter pagerAdapter;
    private Timer statTimer;
    private boolean accountLoading;
    /** The account lists have loaded (the requests of the launch are handled from then on). */
    boolean accountsReady;
    private boolean loggingOut;
    private AlertDialog sessionExpiredDialog;
    private LoginRequest pendingRequest;
    private PopupAnnouncementPresenter announcementPresenter;

    private final List<AccountInfo> accountKeys = new ArrayList<>();
    private final List<String> accountLabels = new ArrayList<>();
    private ArrayAdapter<String> accountListAdapter;
    private final List<AccountDetailRow> accountDetailRows = new ArrayList<>();
    private ArrayAdapter<AccountDetailRow> accountDetailAdapter;

    /**
     * One label and value line of the account detail panel.
     */
    final class AccountDetailRow {
        final String label;
        final String value;

        AccountDetailRow(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a live log-in the request this intent carries goes to the splash, which logs in
        // first and hands it back.
        if (network.getSession().getConfig() == null || session.afterLoginMessage == null) {
            Intent intent = new Intent(this, SplashActivity.class);
            LoginRequest request = accessDataOf(getIntent(), getCallingPackage());
            if (request != null) {
                intent.putExtra("ACCESS_MAIN_DATA", request);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        sessionManager = session.settingManager;
        BadgeManager.host = this;

        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        viewpager.setAdapter(pagerAdapter);
        // Every tab stays alive, so getFragmentAt finds each one.
        viewpager.setOffscreenPageLimit(Math.max(1, pagerAdapter.getCount()));
        slidingTab.setCustomTabView(R.layout.main_tab_item, R.id.bottom_icon_label, R.id.bottom_icon, R.id.bottom_icon_badge_new);
        slidingTab.setViewPager(viewpager);
        slidingTab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
                selectedPage = currentSubTab(position);
            }
        });

        int first = session.customizeManager.getDefaultPosition();
        if (first < 0 || first >= pagerAdapter.getCount()) {
            first = 0;
        }
        if (savedInstanceState != null && savedInstanceState.getParcelable(STATE_KEY) != null) {
            MainActivityState state = savedInstanceState.getParcelable(STATE_KEY);
            if (state.firstValue >= 0 && state.firstValue < pagerAdapter.getCount()) {
                first = state.firstValue;
                selectedPage = state.secondValue;
            }
        }
        selectedTab = first;
        viewpager.setCurrentItem(first, false);

        accountListAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, accountLabels);
        accountListListview.setAdapter(accountListAdapter);
        accountListListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectAccount(accountKeys.get(position));
            }
        });
        accountDetailAdapter = new ArrayAdapter<AccountDetailRow>(this, android.R.layout.simple_list_item_2, android.R.id.text1, accountDetailRows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                AccountDetailRow item = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(item.label);
                ((TextView) row.findViewById(android.R.id.text2)).setText(item.value);
                return row;
            }
        };
        accountDetailListview.setAdapter(accountDetailAdapter);
        accountList.setVisibility(View.GONE);
        accountDetail.setVisibility(View.GONE);
        accountDetailBtn.setVisibility(View.GONE);

        idleCountDownTimer = new CountDownTimer(SAVED_PIN_IDLE_MILLIS, SAVED_PIN_IDLE_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The PIN saved "for five minutes" is forgotten after that long without a touch.
                SettingManager settings = UserSession.getInstance().settingManager;
                if (settings.savePin && settings.savePinOption.type == Endpoint.TypeCode.FIRST) {
                    settings.resetPin();
                    showAlertDialog(getString(R.string.main_save_pin_title), getString(R.string.native_save_pin_clear_popup_dialog_add_msg));
                }
            }
        };
        restartIdleTimer();

        long statInterval = session.afterLoginMessage.getFvSenseConfig() != null
                ? session.afterLoginMessage.getFvSenseConfig().getDispatchIntervalTime() : 120000L;
        statTimer = new Timer("sense-stat", true);
        statTimer.schedule(new MainActivity$1(this, this), statInterval, statInterval);

        network.addObserver(this);
        StreamingNotiInAppCenter.addListener(this);

        if (savedInstanceState == null && !getIntent().getBooleanExtra("SKIP_PROCESS_ACCESS_DATA", false)) {
            pendingRequest = accessDataOf(getIntent(), getCallingPackage());
        }

        // Accounts first; the header, the pending requests and the announcements follow in
        // showAccountInfo and onAccountLoginFinished.
        startAccountLoading();
        new MainActivity$12(this).execute();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("SKIP_PROCESS_ACCESS_DATA", false)) {
            return;
        }
        LoginRequest request = accessDataOf(intent, getCallingPackage());
        if (request == null) {
            return;
        }
        if (accountsReady) {
            processAccessData(request);
        } else {
            pendingRequest = request;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (network.getSession().getConfig() != null) {
            network.getSession().resume();
        }
        if (slidingTab != null) {
            slidingTab.refreshBadges();
        }
    }

    @Override
    protected void onPause() {
        if (network.getSession().getConfig() != null) {
            network.getSession().pause();
        }
        // Kept on disk for FirmwareUpdater (e.g. the widget), which restores it when the process is gone.
        AppStorage.saveUserSession(this, session);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MainActivityState state = new MainActivityState();
        state.firstValue = selectedTab;
        state.secondValue = selectedPage;
        outState.putParcelable(STATE_KEY, state);
    }

    @Override
    protected void onDestroy() {
        network.removeObserver(this);
        StreamingNotiInAppCenter.getListeners().remove(this);
        if (idleCountDownTimer != null) {
            idleCountDownTimer.cancel();
        }
        if (statTimer != null) {
            statTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        synchronized (alertDialogs) {
            for (DialogInterface dialog : alertDialogs) {
                dialog.dismiss();
            }
            alertDialogs.clear();
        }
        if (!pendingRequestIds.isEmpty()) {
            new NetworkUpdateTask(this, new HashSet<String>(pendingRequestIds)).execute();
            pendingRequestIds.clear();
        }
        if (BadgeManager.host == this) {
            BadgeManager.host = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        restartIdleTimer();
    }

    @Override
    public void onBackPressed() {
        if (accountList != null && accountList.getVisibility() == View.VISIBLE) {
            accountList.setVisibility(View.GONE);
        } else if (accountDetail != null && accountDetail.getVisibility() == View.VISIBLE) {
            accountDetail.setVisibility(View.GONE);
        } else {
            // Back leaves the log-in running; log-out is its own action.
            moveTaskToBack(true);
        }
    }

    /**
     * Also called by the portfolio lists with request 0, for the choice made on a row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ANNOUNCEMENT) {
            if (announcementPresenter != null) {
                announcementPresenter.onStepFinished();
            }
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        // "order": 0 buy, 1 sell, 2 quote, 5 market summary; "Symbol", "price", "volume".
        int order = data.getIntExtra("order", -1);
        String symbol = data.getStringExtra("Symbol");
        if (symbol != null && symbol.length() > 0) {
            RecentSymbols.getInstance().setLastSymbol(symbol, false);
        }
        CustomizeManager cm = session.customizeManager;
        if (order == 0 || order == 1) {
            LoginRequest request = new LoginRequest(order == 0 ? LoginRequest.PageAction.buyOrder : LoginRequest.PageAction.sellOrder,
                    LoginRequest.Origin.browser);
            request.symbol = symbol;
            request.price = data.getStringExtra("price");
            request.volume = data.getStringExtra("volume");
            openBuySell(request, order);
        } else if (order == 2) {
            navigateTo(cm.getRealtimePosition(), 2);
        } else if (order == 5) {
            navigateTo(cm.getRealtimePosition(), 0);
        } else if (data.getBooleanExtra("GO_TO_SENSE_SETTING", false)) {
            // The sense suggestion's "go to settings": the notification settings hold its switch.
            navigateTo(cm.getMymenuPosition(), 7);
        } else if (data.getStringExtra("favouriteListName") != null) {
            // Scanned symbols were saved into that favourite list, now the current one.
            navigateTo(cm.getRealtimePosition(), 1);
        }
    }

    // ---- account bar ------------------------------------------------------------------------

    void clickShowHideAccountList() {
        accountDetail.setVisibility(View.GONE);
        if (accountList.getVisibility() == View.VISIBLE) {
            accountList.setVisibility(View.GONE);
        } else {
            refreshAccountList();
            accountList.setVisibility(View.VISIBLE);
        }
    }

    void clickShowHideAccountDetail() {
        accountList.setVisibility(View.GONE);
        // The panel opens only once the current account's detail has loaded.
        if (accountDetail.getVisibility() == View.VISIBLE || accountDetailBtn.getVisibility() != View.VISIBLE) {
            accountDetail.setVisibility(View.GONE);
        } else {
            accountDetail.setVisibility(View.VISIBLE);
        }
    }

    void clickAccountListDone() {
        accountList.setVisibility(View.GONE);
    }

    /**
     * Makes the account current: the server keeps it as the last selected one, and the
     * LogoutEvent that follows has every page reload for it.
     */
    private void selectAccount(AccountInfo key) {
        accountList.setVisibility(View.GONE);
        AccountInfo current = session.getDefaultAccountKey();
        if (current.matchesInfo(key)) {
            return;
        }
        WebRequest request = StreamingRequestFactory.saveLastAccountRequest(key.accountNo, key.market);
        pendingRequestIds.add(request.tag);
        network.getSession().sendAsync(request, new MainActivity$26(this, request));
        RequestSender.sendRequest(key.accountNo, key.market);
    }

    private void refreshAccountList() {
        accountKeys.clear();
        accountLabels.clear();
        for (AccountEquityInfo info : session.marketEntries) {
            accountKeys.add(new AccountInfo(info.accountNo, "E"));
            accountLabels.add(info.accountNo + " (" + info.frontType + ")");
        }
        for (AccountDerivativesInfo info : session.accountEntries) {
            accountKeys.add(new AccountInfo(info.accountNo, "D"));
            accountLabels.add(info.accountNo + " (TFEX)");
        }
        accountListAdapter.notifyDataSetChanged();
    }

    /**
     * The accounts are loaded: shows the account bar for the current account.
     */
    void showAccountInfo() {
        refreshAccountList();
        acccountTab.setVisibility(accountKeys.isEmpty() ? View.GONE : View.VISIBLE);
        currectAccountNo.setText(session.getDefaultAccountKey().accountNo);
    }

    /**
     * Runs when the account loading ends, with or without an error: the requests that came with
     * the log-in or the launch are handled now, and the badges and announcements are asked for.
     */
    void onAccountLoginFinished() {
        accountsReady = true;
        WebRequest badge = StreamingRequestFactory.badgeRequest();
        network.getSession().sendAsync(badge, new BadgeUpdateCallback(this));

        if (announcedLogin != session.afterLoginMessage) {
            announcedLogin = session.afterLoginMessage;
            requestAnnouncements();
            offerSenseSuggestion();
        }

        MainActivityAccess access = MainActivityAccess.getInstance();
        if (access.hasPrevious()) {
            LoginRequest request = access.previous;
            access.previous = null;
            handleAccessData(request);
        }
        if (pendingRequest != null) {
            LoginRequest request = pendingRequest;
            pendingRequest = null;
            processAccessData(request);
        }
    }

    /**
     * Asks for the current account's figures (line available, cash balance and detail rows).
     */
    private void requestAccountInfo() {
        AccountInfo key = session.getDefaultAccountKey();
        currectAccountNo.setText(key.accountNo);
        if (key.isEquityMarket() && session.findMarket(key.accountNo) != null) {
            AccountEquityInfo info = session.findMarket(key.accountNo);
            WebRequest request = StreamingRequestFactory.accountSummaryRequest(info);
            startAccountLoading();
            pendingRequestIds.add(request.tag);
            network.getSession().sendAsync(request, new MainActivity$15(this, request, info));
        } else if (key.isDerivativeMarket() && session.findDerivativeAccount(key.accountNo) != null) {
            WebRequest request = StreamingRequestFactory.derivativesAccountInfoRequest(session.findDerivativeAccount(key.accountNo));
            startAccountLoading();
            pendingRequestIds.add(request.tag);
            network.getSession().sendAsync(request, new MainActivity$16(this, request));
        } else {
            resetAccountDetail();
        }
    }

    private void startAccountLoading() {
        accountLoading = true;
        linlaHeaderProgressLine.setVisibility(View.VISIBLE);
    }

    static void finishAccountLoading(MainActivity activity) {
        activity.accountLoading = false;
    }

    void hideAccountDetail() {
        accountDetail.setVisibility(View.GONE);
        accountDetailBtn.setVisibility(View.GONE);
        accountLineAvailable.setText("-");
        accountCashBalance.setText("-");
    }

    void resetAccountDetail() {
        setAccountDetailItems(new ArrayList<AccountDetailRow>());
        hideAccountDetail();
    }

    void setAccountDetailItems(List<AccountDetailRow> rows) {
        accountDetailRows.clear();
        accountDetailRows.addAll(rows);
        accountDetailAdapter.notifyDataSetChanged();
    }

    String formatAmount(double amount) {
        return Double.isNaN(amount) ? "-" : priceFormat.format(amount);
    }

    /**
     * Derivatives accounts of the account list reply ("accountNo,market,accountType,enabled"
     * entries; the equity accounts come with their details from the equity account reply).
     */
    static void handleListResponse(ListResponse response) {
        UserSession session = UserSession.getInstance();
        session.accountEntries.clear();
        session.accountEntriesByName.clear();
        for (ResponseEntry entry : response.data.secondList) {
            AccountDerivativesInfo info = new AccountDerivativesInfo(entry.key, entry.code, entry.value, entry.enabled);
            session.accountEntries.add(info);
            session.accountEntriesByName.put(info.accountNo, info);
        }
    }

    static void handleEquityAccountResponse(EquityAccountResponse response) {
        UserSession session = UserSession.getInstance();
        session.marketEntries.clear();
        session.marketEntriesByName.clear();
        for (AccountInfoList entry : response.data.info.getAccountInfoList()) {
            AccountEquityInfo info = new AccountEquityInfo(entry.accountNo, entry.frontType, entry.accountType, entry.canTrade,
                    entry.canUseBasket, entry.sblFlag, entry.clientType, entry.brokerCode, entry.canWithdraw,
                    entry.canTransfer, entry.canOrder);
            session.marketEntries.add(info);
            session.marketEntriesByName.put(info.accountNo, info);
        }
    }

    // ---- tabs and navigation ----------------------------------------------------------------

    /**
     * The fragment of a main tab, or null while the pager has not made it.
     */
    public Fragment getFragmentAt(int position) {
        return pagerAdapter != null ? pagerAdapter.getFragment(position) : null;
    }

    private int currentSubTab(int tab) {
        Fragment fragment = getFragmentAt(tab);
        if (fragment instanceof BuySellFragment) {
            return ((BuySellFragment) fragment).currentPage;
        }
        if (fragment instanceof StreamingMainTabFragment && ((StreamingMainTabFragment) fragment).viewPager != null) {
            return ((StreamingMainTabFragment) fragment).viewPager.getCurrentItem();
        }
        return 0;
    }

    private StreamingSubTabFragment currentSubFragment() {
        Fragment fragment = getFragmentAt(selectedTab);
        if (fragment instanceof StreamingSubTabFragment) {
            return (StreamingSubTabFragment) fragment;
        }
        if (fragment instanceof StreamingMainTabFragment) {
            ViewPager pager = ((StreamingMainTabFragment) fragment).viewPager;
            if (pager != null && pager.getAdapter() instanceof ShareablePagerAdapter) {
                Fragment sub = ((ShareablePagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem());
                if (sub instanceof StreamingSubTabFragment) {
                    return (StreamingSubTabFragment) sub;
                }
            }
        }
        return null;
    }

    /**
     * Shows a main tab and one of its pages.
     *
     * @param keepHistory the page left is kept in OrientationStack for the target's back button
     *                    (going to a page already in the history unwinds it instead)
     * @param force       false lets a page with unsaved edits ask first (its onIndexChanged then
     *                    navigates again itself)
     * @param selectPage  false leaves the tab on the page it shows
     */
    public void navigateToPage(int tab, int subTab, boolean keepHistory, boolean force, boolean selectPage) {
        if (pagerAdapter == null || tab < 0 || tab >= pagerAdapter.getCount()) {
            return;
        }
        boolean samePage = tab == selectedTab && (!selectPage || subTab == selectedPage);
        if (!force && !samePage) {
            StreamingSubTabFragment current = currentSubFragment();
            if (current != null && current.isAutoRefreshEnabled()) {
                // the page navigates on itself (after its own pop): the history is kept then
                askedHistory = keepHistory ? new TabTarget(tab, subTab) : null;
                current.onIndexChanged(tab, subTab);
                return;
            }
        }
        if ((keepHistory || new TabTarget(tab, subTab).equals(askedHistory)) && !samePage) {
            OrientationStack.getInstance().pushUnique(new TabTarget(selectedTab, selectedPage), new TabTarget(tab, subTab));
        }
        askedHistory = null;
        accountList.setVisibility(View.GONE);
        accountDetail.setVisibility(View.GONE);
        if (tab != selectedTab) {
            lastTab = selectedTab;
        }
        selectedTab = tab;
        // The page is chosen before its tab shows, so the tab resumes that page.
        if (selectPage) {
            selectedPage = subTab;
            showSubTab(tab, subTab, true);
        }
        viewpager.setCurrentItem(tab, false);
        if (!selectPage) {
            selectedPage = currentSubTab(tab);
        }
    }

    private void showSubTab(final int tab, final int subTab, boolean retry) {
        Fragment fragment = getFragmentAt(tab);
        if (fragment instanceof BuySellFragment && fragment.getView() != null) {
            // BuySellFragment keeps its own pager: page 0/1 (2 with SBL) is the form's side, then Click.
            ((BuySellFragment) fragment).setCurrentPage(subTab);
            if (viewpager.getCurrentItem() == tab && (subTab == 0 || subTab == 1)) {
                // A form on screen turns to the side now; a hidden one reads it when it shows.
                network.getSession().post(new ChangeSideBuySellEvent(subTab, null, null, null, null));
            }
        } else if (fragment instanceof StreamingMainTabFragment && ((StreamingMainTabFragment) fragment).viewPager != null) {
            ((StreamingMainTabFragment) fragment).selectTab(subTab);
        } else if (retry) {
            // The tab's fragment is made on the pager's next layout.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showSubTab(tab, subTab, false);
                }
            });
        }
    }

    public void navigateToTab(int tab, int subTab, boolean keepHistory, boolean force) {
        navigateToPage(tab, subTab, keepHistory, force, true);
    }

    /**
     * Goes to the page without asking a page with unsaved edits.
     */
    public void navigateToSubTab(int tab, int subTab, boolean keepHistory) {
        navigateToPage(tab, subTab, keepHistory, true, true);
    }

    /**
     * Opens a page from another page; the page left is kept for its back button.
     */
    public void navigateTo(int tab, int subTab) {
        navigateToPage(tab, subTab, true, false, true);
    }

    /**
     * A bottom tab: shows the tab on the page it was left on.
     */
    public void selectTab(int index) {
        navigateToPage(index, currentSubTab(index), false, false, false);
    }

    public void setSlidingTabVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (slidingTab != null && slidingTab.getVisibility() != visibility) {
            slidingTab.setVisibility(visibility);
        }
    }

    public void showWebView(FrameLayout container, String url) {
        if (webView == null) {
            webView = new WebView(this);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            CustomWebViewClient client = new CustomWebViewClient(this, false);
            webView.setWebViewClient(client);
            CustomizeJSInterface jsInterface = new CustomizeJSInterface(this, webView);
            jsInterface.setWebViewClientForClearProgressBar(client);
            webView.addJavascriptInterface(jsInterface, getString(R.string.js_interface_class_name));
        }
        if (webView.getParent() != container) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (url != null && !url.equals(webView.getUrl())) {
            webView.loadUrl(url);
        }
    }

    public void removeWebView(FrameLayout container) {
        if (webView != null && webView.getParent() == container) {
            container.removeView(webView);
        }
    }

    // ---- requests from links, notifications and other pages ---------------------------------

    /**
     * The request an intent carries (deep link, notification, widget row), or null.
     */
    private static LoginRequest accessDataOf(Intent intent, String callerPackage) {
        if (intent == null || (intent.getExtras() == null && intent.getData() == null)) {
            return null;
        }
        try {
            LoginRequest request = LoginRequest.fromIntent(intent, callerPackage);
            // Only links from outside need the whitelist; the app's own requests are allowed.
            if (request != null && request.origin != 0 && request.origin != LoginRequest.Origin.directSource) {
                request.allowed = true;
            }
            return request;
        } catch (Exception e) {
            LOG.warn("No request in intent", e);
            return null;
        }
    }

    /**
     * A request from outside the app is checked against the broker's whitelist first.
     */
    private void processAccessData(LoginRequest request) {
        if (request.origin == LoginRequest.Origin.directSource) {
            SsoLogin ssoLogin = new SsoLogin(this, network, new LoginRequests());
            ssoLogin.fetchWhitelist(request.brokerId, AppInfo.getPlatformName(this), AppInfo.getVersionName(),
                    new SsoLoginCallback(this, request));
        } else {
            processLoginRequest(request);
        }
    }

    /**
     * A request for another user logs this one out, and the login screen takes the request over.
     */
    void processLoginRequest(LoginRequest request) {
        if (!request.isAuthorized()) {
            showAlertDialog(getString(R.string.alert_error), "Unauthorized Access Application");
            return;
        }
        if (request.hasCredentials() && session.marketIndex != null
                && (!request.brokerId.equals(session.marketIndex.brokerId)
                || !request.username.equalsIgnoreCase(session.marketIndex.username))) {
            logout(request);
            return;
        }
        handleAccessData(request);
    }

    /**
     * Opens the page a request asks for.
     */
    public void handleAccessData(LoginRequest request) {
        if (request == null) {
            return;
        }
        CustomizeManager cm = session.customizeManager;
        if (request.symbol != null && request.symbol.length() > 0) {
            RecentSymbols.getInstance().setLastSymbol(request.symbol, false);
        }
        if (request.accountNo != null && request.accountNo.length() > 0) {
            String market = request.market == LoginRequest.Market.derivatives ? "D" : "E";
            if ((market.equals("E") && session.findMarket(request.accountNo) != null)
                    || (market.equals("D") && session.findDerivativeAccount(request.accountNo) != null)) {
                if (!session.getDefaultAccountKey().matches(request.accountNo, market)) {
                    RequestSender.sendRequest(request.accountNo, market);
                }
            }
        }
        switch (request.action) {
            case LoginRequest.PageAction.marketSum:
                navigateToSubTab(cm.getRealtimePosition(), 0, false);
                break;
            case LoginRequest.PageAction.quote:
                navigateToSubTab(cm.getRealtimePosition(), 2, false);
                break;
            case LoginRequest.PageAction.accountSummary:
            case LoginRequest.PageAction.cashBalance:
            case LoginRequest.PageAction.holdings:
            case LoginRequest.PageAction.portfolio:
                navigateToSubTab(cm.getPortfolioPosition(), 0, false);
                break;
            case LoginRequest.PageAction.orderBook:
            case LoginRequest.PageAction.orderStatus:
            case LoginRequest.PageAction.orderHistory:
                navigateToSubTab(cm.getPortfolioPosition(), 1, false);
                break;
            case LoginRequest.PageAction.sessionSummary:
                navigateToSubTab(cm.getPortfolioPosition(), 2, false);
                break;
            case LoginRequest.PageAction.buyOrder:
            case LoginRequest.PageAction.placeOrder:
                openBuySell(request, 0);
                break;
            case LoginRequest.PageAction.sellOrder:
                openBuySell(request, 1);
                break;
            case LoginRequest.PageAction.priceAlert:
                navigateToSubTab(cm.getMymenuPosition(), 8, false);
                break;
            case LoginRequest.PageAction.newsPage:
            case LoginRequest.PageAction.newsList:
                navigateToSubTab(cm.getMymenuPosition(), 2, false);
                break;
            case LoginRequest.PageAction.researchPage:
            case LoginRequest.PageAction.researchList:
                navigateTo(cm.getMymenuPosition(), 6);
                break;
            case LoginRequest.PageAction.subtitlePage:
                // The screener a notification names (its id in extraData): the screener detail.
                ScreenerCache.getInstance().setCurrentScreener(new ScreenerDetailDataStore(request.extraData, 1, null));
                navigateTo(cm.getMymenuPosition(), 19);
                break;
            case LoginRequest.PageAction.dcaSummary:
            case LoginRequest.PageAction.dcaPage:
            case LoginRequest.PageAction.dcaNotification:
                navigateToSubTab(cm.getMymenuPosition(), 21, false);
                break;
            case LoginRequest.PageAction.twoFactorLogin:
                if (request.token != null) {
                    Intent intent = new Intent(this, TwoFaLoginPcActivity.class);
                    intent.putExtra("TWO_FA_LOGIN_PC_SESSION_REF", request.token);
                    startActivity(intent);
                }
                break;
            default:
                // currentPage, sessionLogin and the rest keep the page shown.
                break;
        }
    }

    /**
     * The buy (side 0) or sell (side 1) form, with the account of the symbol's market and the
     * request's price and volume (BuySellEquityFragment and BuySellDerivFragment read them from
     * the session once).
     */
    private void openBuySell(LoginRequest request, int side) {
        String symbol = request.symbol;
        if (symbol != null && symbol.length() > 0) {
            AccountInfo current = session.getDefaultAccountKey();
            if (session.underlyingCatalog.containsQuote(symbol)) {
                if (!current.isEquityMarket() && session.getFirstMarketKey() != null) {
                    RequestSender.sendRequest(session.getFirstMarketKey().accountNo, "E");
                }
            } else if (!current.isDerivativeMarket() && session.getFirstDerivativeKey() != null) {
                RequestSender.sendRequest(session.getFirstDerivativeKey().accountNo, "D");
            }
        }
        int buySell = session.customizeManager.getBuySellPosition();
        if (viewpager.getCurrentItem() == buySell && getFragmentAt(buySell) != null && getFragmentAt(buySell).getView() != null) {
            // the form is on screen: it takes the order at once
            navigateToSubTab(buySell, side, false);
            network.getSession().post(new ChangeSideBuySellEvent(side, symbol, request.price, request.volume, request.position));
            return;
        }
        session.loginInfo = request;
        navigateToSubTab(buySell, side, false);
    }

    // ---- alerts, events and badges ----------------------------------------------------------

    public void showAlertDialog(String title, String message) {
        if (isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        synchronized (alertDialogs) {
                            alertDialogs.remove(dialog);
                        }
                    }
                })
                .setOnCancelListener(new AlertDialogCancelListener(this))
                .create();
        synchronized (alertDialogs) {
            alertDialogs.add(dialog);
        }
        dialog.show();
    }

    public void onEventMainThread(ErrorEvent event) {
        showAlertDialog(event.title, event.message);
    }

    /**
     * A notification that arrives while the app is on screen (the top bar shows it too): a price
     * alert, an order or a DCA notification asks in an alert which page to open.
     */
    @Override
    public void onNotification(final NotiMessage noti) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNotificationDialog(noti);
            }
        });
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    private void showNotificationDialog(NotiMessage noti) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(noti.alert)
                .setNeutralButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new AlertDialogCancelListener(this));
        if (noti.isPriceAlert()) {
            builder.setPositiveButton(getString(noti.equity ? R.string.bs_side_buy : R.string.bs_side_long), new BuyOrderClickListener(this, noti))
                    .setNegativeButton(getString(noti.equity ? R.string.bs_side_sell : R.string.bs_side_short), new SellOrderClickListener(this, noti));
        } else if (noti.type == NotiMessage.NotiType.order) {
            builder.setPositiveButton(getString(R.string.main_noti_order_status), new OrderStatusClickListener(this, noti));
        } else if (noti.type == NotiMessage.NotiType.dca) {
            builder.setPositiveButton(getString(R.string.main_noti_dca), new DcaClickListener(this, noti));
        } else {
            return;
        }
        AlertDialog dialog = builder.create();
        synchronized (alertDialogs) {
            alertDialogs.add(dialog);
        }
        dialog.show();
    }

    /**
     * The server no longer knows the session: one alert, and its OK logs out.
     */
    public void onEventMainThread(TimeoutEvent event) {
        if (sessionExpiredDialog != null && sessionExpiredDialog.isShowing()) {
            return;
        }
        sessionExpiredDialog = AlertHelper.buildSessionExpiredDialog(this).setCancelable(false).create();
        sessionExpiredDialog.show();
    }

    /**
     * The current account changed (or the accounts were loaded): the bar shows its figures.
     */
    public void onEventMainThread(LogoutEvent event) {
        requestAccountInfo();
    }

    /**
     * A page changed orders or positions: the account figures are asked for again.
     */
    public void onEventMainThread(ShutdownEvent event) {
        if (!accountLoading) {
            requestAccountInfo();
        }
    }

    /**
     * true keeps the screen upright; false (a page that shows a landscape chart) lets it turn.
     */
    public void onEventMainThread(BooleanEvent event) {
        setRequestedOrientation(event.enabled ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * The theme changed: the bottom tabs are built again in its colours.
     */
    public void onEventMainThread(LoginEvent event) {
        slidingTab.setViewPager(viewpager);
    }

    public void onEventMainThread(EventHolder.DisconnectedEvent event) {
        linlaHeaderProgressLine.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(EventHolder.ConnectedEvent event) {
        if (!accountLoading) {
            linlaHeaderProgressLine.setVisibility(View.GONE);
        }
    }

    /**
     * A symbol was chosen (RecentSymbols.setLastSymbol): the background service saves it as the
     * user's last symbol.
     */
    public void onEventMainThread(HeartbeatEvent event) {
        SyncSymbolService.startSymbolSync(this);
    }

    /**
     * The badge reply "T|count" is the number of unread items; it adds to the menu badges that
     * the customize pages counted.
     */
    void updateMenuBadges(String data) {
        String[] parts = data.trim().split("\\|");
        if (parts.length < 2 || !"T".equals(parts[0])) {
            return;
        }
        int count;
        try {
            count = Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return;
        }
        BadgeManager.restoreBadgeCount();
        for (int i = 0; i < count; i++) {
            BadgeManager.incrementIfNew(true);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (slidingTab != null) {
                    slidingTab.refreshBadges();
                }
            }
        });
    }

    /**
     * Keeps a PIN saved "for five minutes" while the user is active; any other choice has no
     * timer.
     */
    public void restartIdleTimer() {
        if (idleCountDownTimer == null) {
            return;
        }
        idleCountDownTimer.cancel();
        SettingManager settings = UserSession.getInstance().settingManager;
        if (settings != null && settings.savePin && settings.savePinOption.type == Endpoint.TypeCode.FIRST) {
            idleCountDownTimer.start();
        }
    }

    /**
     * Offers the sense notifications once per user (the suggestion marks itself shown); its
     * "go to settings" answer comes back in onActivityResult.
     */
    private void offerSenseSuggestion() {
        UserLoginInfo info = session.marketIndex;
        if (SenseNotificationManager.isSenseEnabled() && info != null
                && !AppStorage.isSenseSuggestionShown(this, info.username, info.brokerId)) {
            startActivityForResult(new Intent(this, SenseSuggestionActivity.class), REQUEST_SENSE_SUGGESTION);
        }
    }

    // ---- popup announcements ----------------------------------------------------------------

    private void requestAnnouncements() {
        announcementPresenter = new PopupAnnouncementPresenter(this, this, () -> !isFinishing(), network,
                new PopupAnnouncementHelper());
        WebRequest request = StreamingRequestFactory.popupAnnouncementListRequest();
        network.getSession().sendAsync(request, new PopupAnnouncementPresenter$1(announcementPresenter, this, this));
    }

    @Override
    public void openUrl(String url, boolean showCloseButton) {
        Intent intent = new Intent(this, LandingPageActivity.class);
        intent.putExtra("LANDING_PAGE_URL", url);
        intent.putExtra("SHOW_CLOSE_BUTTON", showCloseButton);
        startActivityForResult(intent, REQUEST_ANNOUNCEMENT);
    }

    @Override
    public void openCustomPopup(String url, boolean showCloseButton, PopupAnnouncement announcement) {
        Intent intent = new Intent(this, LandingPageActivity.class);
        intent.putExtra("LANDING_PAGE_URL", url);
        intent.putExtra("SHOW_CLOSE_BUTTON", showCloseButton);
        intent.putExtra("ANNOUNCEMENT_TEXT", announcement);
        startActivityForResult(intent, REQUEST_ANNOUNCEMENT);
    }

    @Override
    public void showImage(String image, String url) {
        Intent intent = new Intent(this, PopupAnnouncementImageActivity.class);
        intent.putExtra("IMAGE_URL_EXTRA", image);
        intent.putExtra("IMAGE_LINK_EXTRA", url);
        startActivityForResult(intent, REQUEST_ANNOUNCEMENT);
    }

    @Override
    public void showMessage(String message, String url) {
        PopupAnnouncementDialog.show(this, network, message, url);
    }

    @Override
    public void onFlowComplete() {
        LOG.info("Popup announcements done");
        announcementPresenter = null;
    }

    @Override
    public void onNetworkFailure() {
        LOG.warn("Popup announcements: no connection");
    }

    @Override
    public void onInvalidFormat(String error) {
        LOG.warn("Popup announcements: {}", error);
    }

    @Override
    public void onServerFailure() {
        LOG.warn("Popup announcements: server error");
    }

    // ---- log-out ----------------------------------------------------------------------------

    /**
     * Logs out: the server is told first (MainActivity$25 comes back here when it answers), then
     * the session is cleared and the splash opens, with the request (one for another user) to
     * take over, or null.
     */
    public void logout(final LoginRequest request) {
        if (!loggingOut && network.getSession().getConfig() != null && session.afterLoginMessage != null) {
            loggingOut = true;
            ProgressDialog progressDialog = ProgressDialog.show(this, null, getString(R.string.menu_main_logout), true, false);
            WebRequest webRequest = StreamingRequestFactory.logoutRequest(this);
            pendingRequestIds.add(webRequest.tag);
            network.getSession().sendAsync(webRequest, new MainActivity$25(this, webRequest, progressDialog, request));
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishLogout(request);
            }
        });
    }

    private void finishLogout(LoginRequest request) {
        if (isFinishing()) {
            return;
        }
        if (idleCountDownTimer != null) {
            idleCountDownTimer.cancel();
        }
        // The insights queued for this user go out as theirs, while the log-in still names them.
        SenseTracker.getInstance().flushEvents();
        SenseTracker.getInstance().flushBatch();
        if (network.getSession().getConfig() != null) {
            network.getSession().stopHeartbeat();
        }
        UserSession.getInstance().reset();
        OrientationStack.getInstance().history.clear();
        BadgeManager.clearBadgeCount();
        announcedLogin = null;
        if (request != null) {
            MainActivityAccess.getInstance().current = request;
        } else {
            MainActivityAccess.getInstance().clear();
        }
        StreamingWidget.sendResetBroadcast(this);

        Intent intent = new Intent(this, SplashActivity.class);
        if (request != null) {
            intent.putExtra("ACCESS_MAIN_DATA", request);
        } else {
            intent.putExtra("SHOW_LOGOUT_MSG", true);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
