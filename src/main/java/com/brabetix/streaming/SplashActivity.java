/*
 * Runs the launch screen and decides where the app goes next. Each resume binds a local
 * environment-security service, and only the first connection result counts: an untrusted device
 * gets a blocking root/jailbreak dialog, otherwise the login tier is chosen and hand-off data from
 * the intent extras or a deep link is read, and may be checked against a broker whitelist and an
 * SSO prepare step. All continuing paths end in startLoading. On a worker thread, startLoading
 * checks connectivity, fetches initial data with retries and a tier fallback, moves remembered and
 * fingerprint credentials into saved-login storage, and tries to resume a stored session. The
 * resulting (success, code) pair opens MainActivity, opens LoginActivity with or without a
 * message, or shows a retry button.
 */
package com.brabetix.streaming;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Pair;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.ConnectionConfig;
import com.brabetix.r2d2.model.ServiceType;
import com.brabetix.r2d2.firmware.PersistentCookieManager;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.HttpResponse;
import com.brabetix.r2d2.message.UserCheck;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.analytics.EventLogger;
import com.brabetix.streaming.customize.MainActivityAccess;
import com.brabetix.streaming.data.auth.LoginRequest;
import com.brabetix.streaming.fingerprint.FingerprintCredentials;
import com.brabetix.streaming.login.LoginMode;
import com.brabetix.streaming.login.flow.LoginRequests;
import com.brabetix.streaming.login.flow.SsoLogin;
import com.brabetix.streaming.mymenu.stockscreener.preferences.CriteriaPreferences;
import com.brabetix.streaming.notification.sense.ApkInstaller;
import com.brabetix.streaming.prelogin.InitData;
import com.brabetix.streaming.prelogin.LoginBroker;
import com.brabetix.streaming.request.whitelist.WhiteListResponse;
import com.brabetix.streaming.security.EnvSecurityService;
import com.brabetix.streaming.security.IEnvSecurityService;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.storage.SubscriptionKey;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ActivityNavigator;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.util.UrlParams;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.netty.util.internal.ConcurrentSet;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Views are injected by ButterKnife in onCreate, so the three bound fields are usable only after
 * ButterKnife.bind has run.
 */
public class SplashActivity extends Activity {

    @BindView(R.id.loading)
    ProgressBar loadingBar;

    @BindView(R.id.txtVersion)
    TextView versionString;

    @BindView(R.id.retryButton)
    Button retryButton;

    /**
     * Shared API client used for SSO calls, the synchronous user-check request and the firmware
     * session config.
     */
    ClientApi client = ApiClient.instance;
    /**
     * Receives the tag of each synchronous user-check request; it is written from the AsyncTask
     * worker thread, and a concurrent set allows that.
     */
    private final Set<String> userIds = new ConcurrentSet<>();
    private StreamingApplication application;
    /**
     * Set by the first onServiceConnected call so the environment check, and the navigation it
     * triggers, run at most once per activity instance, even though onResume binds again on every
     * resume.
     */
    private boolean envCheckHandled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the stock screener's current page each time the splash screen is created.
        new CriteriaPreferences(this).clearCurrentPage();
        setContentView(R.layout.splash_screen);
        ButterKnife.bind(this);

        // A LoginRequest passed under ACCESS_MAIN_DATA becomes the current access data right away;
        // the service callback repeats this check on the intent current at that time.
        LoginRequest accessRequest = (LoginRequest) getIntent().getSerializableExtra("ACCESS_MAIN_DATA");
        if (accessRequest != null) {
            MainActivityAccess.getInstance().current = accessRequest;
        }
        application = (StreamingApplication) this.getApplicationContext();
        // Without auto-login, the application's data is cleared so nothing from an earlier session
        // reaches the login flow.
        boolean autoLogin = UserSession.getInstance().autoLogin;
        if (!autoLogin) {
            application.clearData();
        }
        loadingBar.layout(loadingBar.getLeft(), loadingBar.getTop() + 100, loadingBar.getRight(), loadingBar.getBottom());
        versionString.setText(AppInfo.getVersionString());
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls (the deep-link checks,
        // SHOW_LOGOUT_MSG, RESUME_SESSION) read the newest launch.
        setIntent(intent);
    }

    /**
     * Bound in onResume and unbound in onPause; its first connection decides whether startup
     * continues or stops at the root dialog.
     */
    private final ServiceConnection envServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (envCheckHandled) {
                return;
            }
            envCheckHandled = true;
            // Wraps the binder in the AIDL proxy; each call through it can throw RemoteException,
            // which the catch below handles.
            IEnvSecurityService envSecurityService = IEnvSecurityService.Stub.asInterface(service);
            try {
                if (envSecurityService.isTrustedEnv()) {
                    new CriteriaPreferences(SplashActivity.this).clearCurrentPage();
                    // The stored main server becomes the tier name and is applied as the login
                    // tier; fetchInitData later uses application.tierName as its first host.
                    application.setTierName(AppStorage.getMainServer(SplashActivity.this.getApplicationContext()));
                    AppStorage.applyLoginTier(SplashActivity.this.getApplicationContext(), application.tierName);
                    Intent intent = getIntent();
                    LoginRequest accessRequest = (LoginRequest) intent.getSerializableExtra("ACCESS_MAIN_DATA");
                    if (accessRequest != null) {
                        MainActivityAccess.getInstance().current = accessRequest;
                    } else {
                        // getCallingPackage is non-null only when the activity was started for a
                        // result, so deep links from other launches are parsed with a null caller.
                        LoginRequest deepLink = getAccessDataFromIntent(intent, getCallingPackage());
                        if (deepLink != null) {
                            // Direct-source links are checked against the broker whitelist first.
                            // Both listener callbacks end in handleAccessData, so a whitelist that
                            // fails to load still lets the link go on.
                            if (deepLink.origin == LoginRequest.Origin.directSource) {
                                String platformName = AppInfo.getPlatformName(SplashActivity.this);
                                String version = AppInfo.getVersionName();
                                SsoLogin ssoLogin = new SsoLogin(SplashActivity.this, client, new LoginRequests());
                                ssoLogin.fetchWhitelist(deepLink.brokerId, platformName, version, new SsoLogin.WhitelistListener() {
                                    @Override
                                    public void onWhitelistLoaded(WhiteListResponse data) {
                                        String marketToken = null;
                                        UserSession session = UserSession.getInstance();
                                        // A market token is passed only for an auto-login session
                                        // that has a market index; otherwise checkWhitelist gets
                                        // null.
                                        if (session.autoLogin && session.marketIndex != null) {
                                            marketToken = session.marketIndex.username;
                                        }
                                        deepLink.checkWhitelist(data, session.autoLogin, marketToken);
                                        handleAccessData(deepLink);
                                    }

                                    @Override
                                    public void showError(String errorMessage) {
                                        handleAccessData(deepLink);
                                    }
                                });
                                // Returning here skips startLoading, because handleAccessData
                                // starts loading itself once the whitelist step completes.
                                return;
                            } else {
                                handleAccessData(deepLink);
                                return;
                            }
                        }
                    }
                    // Reached when ACCESS_MAIN_DATA was present or no deep link was parsed;
                    // loading starts straight away.
                    startLoading();
                } else {
                    Bundle params = new Bundle();
                    // Each untrusted-environment reason becomes a bundle key with value "1"; for
                    // reasons ["a", "b"] the logged event carries {a: "1", b: "1"}.
                    List<String> reason = envSecurityService.getUntrustedEnvReason();
                    for (String key : reason) {
                        params.putString(key, "1");
                    }
                    EventLogger.logEvent(SplashActivity.this, "ALERT_JAILBREAK_ROOT", params);

                    String appName = getString(com.scottyab.rootbeer.R.string.app_name);

                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                    String message = getString(R.string.detect_root, appName);
                    // The dialog can't be cancelled, so its OK button is the only way out: it
                    // opens the disable-app page and finishes the activity, and startLoading never
                    // runs on this path.
                    builder.setPositiveButton(R.string.alert_ok, (dialog, which) -> openDisableAppPage())
                            .setMessage(message)
                            .setCancelable(false)
                            .show();
                }
            } catch (RemoteException e) {
                // When the service call fails, startup follows the same steps as a trusted result:
                // tier selection, access data, then loading.
                new CriteriaPreferences(SplashActivity.this).clearCurrentPage();
                application.setTierName(AppStorage.getMainServer(SplashActivity.this.getApplicationContext()));
                AppStorage.applyLoginTier(SplashActivity.this.getApplicationContext(), application.tierName);
                Intent intent = getIntent();
                LoginRequest accessRequest = (LoginRequest) intent.getSerializableExtra("ACCESS_MAIN_DATA");
                if (accessRequest != null) {
                    MainActivityAccess.getInstance().current = accessRequest;
                } else {
                    LoginRequest deepLink = getAccessDataFromIntent(intent, getCallingPackage());
                    if (deepLink != null) {
                        if (deepLink.origin == LoginRequest.Origin.directSource) {
                            String platformName = AppInfo.getPlatformName(SplashActivity.this);
                            String version = AppInfo.getVersionName();
                            SsoLogin ssoLogin = new SsoLogin(SplashActivity.this, client, new LoginRequests());
                            ssoLogin.fetchWhitelist(deepLink.brokerId, platformName, version, new SsoLogin.WhitelistListener() {
                                @Override
                                public void onWhitelistLoaded(WhiteListResponse data) {
                                    String marketToken = null;
                                    UserSession session = UserSession.getInstance();
                                    if (session.autoLogin && session.marketIndex != null) {
                                        marketToken = session.marketIndex.username;
                                    }
                                    deepLink.checkWhitelist(data, session.autoLogin, marketToken);
                                    handleAccessData(deepLink);
                                }

                                @Override
                                public void showError(String errorMessage) {
                                    handleAccessData(deepLink);
                                }
                            });
                            return;
                        } else {
                            handleAccessData(deepLink);
                            return;
                        }
                    }
                }
                startLoading();
            }
        }

        // Builds the page URL from the https prefix, the current tier name, the disable-app path
        // and the broker id resources. It opens that URL in a new task and closes the splash
        // screen.
        private void openDisableAppPage() {
            StreamingApplication streamingApp = (StreamingApplication) getApplicationContext();
            String url = getString(R.string.url_https) + streamingApp.tierName
                    + getString(R.string.url_disable_app)
                    + getString(R.string.txtbrokerid);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }

        // A disconnect after the check has no effect, because envCheckHandled already stops any
        // repeat.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        Intent serviceIntent = new Intent(this, EnvSecurityService.class);
        // BIND_AUTO_CREATE starts the service if needed; the binding is paired with the
        // unbindService call in onPause.
        bindService(serviceIntent, envServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            unbindService(envServiceConnection);
        } catch (IllegalArgumentException e) {
            // service was not bound
        }
    }

    @OnClick(R.id.retryButton)
    public void clickRetry() {
        // The button is hidden before the new attempt; onPostExecute shows it again only if the
        // network check fails once more.
        retryButton.setVisibility(View.GONE);
        startLoading();
    }

    private void startLoading() {
        try {
            // The task's result is a Pair: first false means no network (show retry); otherwise
            // second "0" opens MainActivity, "1" opens LoginActivity, and any other text is shown
            // as a toast before LoginActivity opens.
            new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] params) {
                    // A successful fetch is followed by a session resume attempt; if the resume
                    // succeeds, the fetch's message is dropped and the result becomes "0".
                    Pair loadingParam = checkNetworkAndFetch();
                    if ((boolean) loadingParam.first) {
                        if (tryResumeSession()) {
                            loadingParam = new Pair(true, "0");
                        } else {
                            //no user token
                            ActivityNavigator.getInstance().finishAll();
                            // Without a resumable session, every tracked activity is finished and
                            // the session reset. The heartbeat is stopped only when a firmware
                            // config exists.
                            UserSession.getInstance().reset();
                            if (client.getSession().getConfig() != null) {
                                client.getSession().stopHeartbeat();
                            }
                            // An empty or null fetch message maps to "1". A fetch that failed on
                            // every host keeps its error text, for example (true, "cannot
                            // connect…"), so it is shown as a toast on the way to login.
                            if (loadingParam.second == null || ((String) loadingParam.second).isEmpty()) {
                                return new Pair(true, "1");
                            } else {
                                return new Pair(true, loadingParam.second);
                            }
                        }
                    }
                    // Reached with first false, or after a successful resume; a false pair is
                    // passed through unchanged to the retry path.
                    return loadingParam;
                }

                @Override
                protected void onPostExecute(Object objectPair) {
                    Pair pair = (Pair) objectPair;
                    if ((boolean) pair.first) {
                        if ("0".equals(pair.second)) {
                            // Logging is turned on only when the app goes to the main screen.
                            AppInfo.enableLogging = true;
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.nothing, R.anim.nothing);
                            finish();
                        } else if ("1".equals(pair.second)) {
                            Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Carries the caller's SHOW_LOGOUT_MSG flag forward and marks the
                            // login screen as opened from the splash screen.
                            i.putExtra("SHOW_LOGOUT_MSG", getIntent().getBooleanExtra("SHOW_LOGOUT_MSG", false));
                            i.putExtra("FROM_SPLASH", true);
                            finish();
                            startActivity(i);
                            overridePendingTransition(R.anim.nothing, R.anim.fade_in);
                        } else {
                            Toast.makeText(getApplicationContext(), (String) pair.second, Toast.LENGTH_LONG).show();
                            Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("SHOW_LOGOUT_MSG", getIntent().getBooleanExtra("SHOW_LOGOUT_MSG", false));
                            i.putExtra("FROM_SPLASH", true);
                            finish();
                            startActivity(i);
                            overridePendingTransition(R.anim.nothing, R.anim.fade_in);
                        }
                    } else {
                        // Only the no-network result lands here: the message is shown, the version
                        // text and progress bar hidden, and the retry button shown, which calls
                        // startLoading again.
                        Toast.makeText(getApplicationContext(), (String) pair.second, Toast.LENGTH_LONG).show();
                        versionString.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.GONE);
                        retryButton.setVisibility(View.VISIBLE);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            // A failure to start the task is only printed, and the screen stays as it is.
            e.printStackTrace();
        }
    }


    /**
     * Posts the initial-data form to the first host up to three times. When tierCode isn't DIRECT,
     * it then retries up to three more times against the tier-label host. Success stores the
     * parsed InitData, handles stored credentials and returns (true, null). If every attempt
     * fails, an empty InitData is stored and the last error text is returned with first still
     * true, so startup goes on to login rather than to retry.
     */
    private Pair<Boolean, String> fetchInitData() {
        int numberofRetry = 3;
        String brokerId = "016";
        String ringMarket = application.tierName;
        String tierName  = application.getTierLabel();
        String fetchUrl = ringMarket;

        OkHttpClient httpClient = ApiClient.instance.getHttpClient();
        String url = getString(R.string.url_https) + fetchUrl + getString(R.string.url_initial_data);
        String result = getString(R.string.msg_connection_error_please_check_internet);

        // Only a non-DIRECT tier code allows the switch to the second host after the first three
        // failures.
        boolean isFetchFromTier1=application.tierCode != LoginMode.DIRECT;

        FormBody twebreq = new FormBody.Builder()
                .add("isCustomize", "F")
                .add("appBrokerId", brokerId)
                .add("platform", AppInfo.getPlatformName(this))
                .add("clientVersion", AppInfo.getVersionName())
                .add("osVersion", AppInfo.getOsVersion())
                .add("shouldShowWhatsNew", AppInfo.getStoredVersionFlag(this))
                .add("json", "true")
                .build();

        // This body, with isCustomize "T", is the one posted on every attempt.
        FormBody databody = new FormBody.Builder()
                .add("isCustomize", "T")
                .add("appBrokerId", brokerId)
                .add("platform", AppInfo.getPlatformName(this))
                .add("clientVersion", AppInfo.getVersionName())
                .add("osVersion", AppInfo.getOsVersion())
                .add("shouldShowWhatsNew", AppInfo.getStoredVersionFlag(this))
                .add("json", "true")
                .build();

        for(int i = 1; i <= numberofRetry; i++) {

            // A fresh Request is built on each pass, so after the host switch the new url is used.
            Request request = new Request.Builder().url(url).post(databody).build();


            Response response;
            try {
                response = httpClient.newCall(request).execute();

                if (response.isSuccessful()) {
                    String jsonString = response.body().string();
                    InitData initData = new InitData(jsonString);
                    ((StreamingApplication) getApplicationContext()).initData = initData;
                    // Remembered-login data comes first. Fingerprint credentials are applied only
                    // when they match its username and broker; an enabled fingerprint for another
                    // username is cleared.
                    SubscriptionKey keyData = AppStorage.getRememberMe(this);
                    FingerprintCredentials fingerprintData = AppStorage.loadFingerprintCredentials(this);
                    if (keyData != null) {
                        keyData = createStorageWithBrokerId(keyData);
                        if (fingerprintData.isEnable
                                && fingerprintData.username.equals(keyData.name)
                                && fingerprintData.brokerId.equals(keyData.group)) {
                            applyFingerprint(fingerprintData, keyData);
                        } else {
                            if (fingerprintData.isEnable && !fingerprintData.username.equals(keyData.name)) {
                                AppStorage.clearFingerprint(this);
                            }
                        }
                        // After migration the key is saved as the last login input and the saved
                        // login, then remember-me is cleared, so this branch runs once per stored
                        // key.
                        AppStorage.saveLastLoginInput(this, keyData.buildKey());
                        AppStorage.saveSavedLogin(this, keyData, true);
                        AppStorage.clearRememberMe(this);
                    } else if (fingerprintData.isEnable) {
                        keyData = new SubscriptionKey(fingerprintData.username, fingerprintData.brokerId, new Date().getTime());
                        applyFingerprint(fingerprintData, keyData);
                        AppStorage.saveSavedLogin(this, keyData, true);
                    }
                    return new Pair(true, null);
                } else {
                    // A non-success HTTP status and a thrown exception give different messages;
                    // only the last failure's message is returned.
                    result = getString(R.string.cannot_connectserver_responsefailed);
                }
            } catch (Exception e) {
                result = getString(R.string.cannot_connectserver_networkexception);
            }
            // after the last retry, start over once against the other tier
            if (i == numberofRetry && isFetchFromTier1) {
                fetchUrl = tierName;
                url = getString(R.string.url_https) + fetchUrl + getString(R.string.url_initial_data);
                // Setting i to 0 lets the loop's increment bring it back to 1, so the second host
                // gets a full three attempts. Clearing the flag stops a third round. With a
                // non-DIRECT tier, attempts 1–3 go to tierName and 4–6 to the tier label.
                i = 0;
                isFetchFromTier1=false;
            }
        }
        // An empty InitData replaces any earlier value, so later readers of application.initData
        // always find an object after a failed fetch.
        InitData initData = new InitData();
        ((StreamingApplication) getApplicationContext()).initData = initData;
        return new Pair(true, result);
    }


    /**
     * An active network that is connected or connecting leads to fetchInitData. No network, or any
     * exception, returns (false, connection message), the only results that bring up the retry
     * button.
     */
    private Pair checkNetworkAndFetch() {
        String result = getString(R.string.msg_connection_error_please_check_internet);
        try {

            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            if (isConnected) {

                return fetchInitData();

            } else {

                return new Pair(false, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new Pair(false, result);
        }
    }

    /**
     * Succeeds only when the intent asks for RESUME_SESSION, the stored session has auto-login,
     * and the server user check passes. It then configures the firmware session, customizations,
     * orientation flag and theme, and returns true. Any exception returns false, which sends
     * startLoading to the login path.
     */
    private boolean tryResumeSession() {
        try {
            if (!getIntent().getBooleanExtra("RESUME_SESSION", false)) {
                return false;
            }

            UserSession session = UserSession.getInstance();
            // The session is reset and then refilled from storage; autoLogin is read only after
            // the restore.
            session.reset();
            UserSession.restoreFromStorage(this);
            if (!session.autoLogin) {
                return false;
            }

            PersistentCookieManager cookieManager = ApiClient.instance.core.cookieManager;
            // The cookie jar is emptied and refilled from the session's lastError value, so the
            // user-check request below carries those cookies.
            cookieManager.clearCookies();
            cookieManager.importCookies(session.lastError);

            //request check data before connect the firmware
            if (!syncUserCheck()) {
                return false;
            }

            // Auto login
            ConnectionConfig config = new ConnectionConfig();
            config.host = session.marketIndex.brokerId;
            config.token = session.marketIndex.userref;

            // Each URL is the https prefix plus the host plus a service path. MM_HOST alone holds
            // the bare host. Fallback entries mirror the primary ones using the secondary host.
            String primaryHost = getString(R.string.url_https) + session.afterLoginMessage.getFvPrimaryHost();
            String secondaryHost = getString(R.string.url_https) + session.afterLoginMessage.getFvSecondaryHost();
            config.primaryValues.put(ServiceType.MM_HOST, session.afterLoginMessage.getFvPrimaryHost());
            config.primaryValues.put(ServiceType.GEN_KEY, primaryHost + session.afterLoginMessage.getFvGenerateKeyURL());
            config.primaryValues.put(ServiceType.USER_CHECK, primaryHost + session.afterLoginMessage.getFvUserCheckURL());
            config.primaryValues.put(ServiceType.BINARY_DATA_PROVIDER, primaryHost + session.afterLoginMessage.getFvDataProviderBinURL());
            config.primaryValues.put(ServiceType.STRING_DATA_PROVIDER, primaryHost + session.afterLoginMessage.getFvDataProviderStrURL());
            config.primaryValues.put(ServiceType.ORDER_PUSH_PROVIDER, primaryHost + session.afterLoginMessage.getFvOrderPushRegisterURL());
            config.fallbackValues.put(ServiceType.MM_HOST, session.afterLoginMessage.getFvSecondaryHost());
            config.fallbackValues.put(ServiceType.GEN_KEY, secondaryHost + session.afterLoginMessage.getFvGenerateKeyURL());
            config.fallbackValues.put(ServiceType.USER_CHECK, secondaryHost + session.afterLoginMessage.getFvUserCheckURL());
            config.fallbackValues.put(ServiceType.BINARY_DATA_PROVIDER, secondaryHost + session.afterLoginMessage.getFvDataProviderBinURL());
            config.fallbackValues.put(ServiceType.STRING_DATA_PROVIDER, secondaryHost + session.afterLoginMessage.getFvDataProviderStrURL());
            config.fallbackValues.put(ServiceType.ORDER_PUSH_PROVIDER, secondaryHost + session.afterLoginMessage.getFvOrderPushRegisterURL());
            config.timeout = 180;
            try {
                // A failure to apply the config is caught here, and the resume continues and can
                // still return true.
                client.getSession().setConfig(config);
            } catch (Exception e) {
                new StringBuilder().append("updateFirmware error: ").append(e.getMessage());
            }


            //customize
            session.applyCustomizations(this, UserSession.getInstance().marketIndex.brokerId);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Configuration config2 = getResources().getConfiguration();
            int rotation = wm.getDefaultDisplay().getRotation();
            // loggedIn is true only when the display rotation is 0 or 180 degrees and the
            // configuration reports portrait; any other combination sets it false.
            session.loggedIn = ((rotation == Surface.ROTATION_0
                    || rotation == Surface.ROTATION_180) &&
                    config2.orientation == Configuration.ORIENTATION_PORTRAIT);
            // The theme is chosen from the stored local setting's volumeMode.
            ThemeManager.getInstance().applyThemeType(session.settingManager.localSettingValue.volumeMode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sends the user-check request synchronously on the calling worker thread. It returns true
     * only for a successful HTTP response whose parsed UserCheck is non-null with sessionSuccess
     * set. No auto-login, a failed response or any exception returns false.
     */
    private boolean syncUserCheck() {
        try {
            if (!UserSession.getInstance().autoLogin) {
                return false;
            }

            WebRequest webReq = StreamingRequestFactory.userCheckRequest(this);
            userIds.add(webReq.tag);
            HttpResponse http = client.getSession().sendSync(webReq);
            new StringBuilder().append("reqSyncUserCheck: onResponse ").append(http.isSuccess());
            if (http.isSuccess()) {
                UserCheck response = UserCheck.parse(http.bodyText());
                return response != null &&  response.sessionSuccess;
            }
        } catch (Exception e) {
            new StringBuilder().append("reqSyncUserCheck error ").append(e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Copies the fingerprint iv and password into the key's pending fields, marks it pending with
     * a fixed cached key name, then clears the stored fingerprint so the credentials are handed
     * over once.
     */
    private void applyFingerprint(FingerprintCredentials fingerprintData, SubscriptionKey keyData) {
        keyData.pendingGroup = fingerprintData.iv;
        keyData.pending = true;
        keyData.pendingName = fingerprintData.password;
        keyData.cachedKey = "streaming_key";
        AppStorage.clearFingerprint(this);
    }

    /**
     * Builds a new key with the same name and group and a fresh timestamp. A group equal to a
     * broker's name becomes that broker's id; if several match, the last one wins, and a group
     * matching no broker name is kept as is.
     */
    private SubscriptionKey createStorageWithBrokerId(SubscriptionKey keyData) {
        SubscriptionKey migratedRememberMe;
        List<LoginBroker> brokerList = ((StreamingApplication)(this.getApplicationContext())).initData.getBrokerList();
        migratedRememberMe = new SubscriptionKey(keyData.name, keyData.group, new Date().getTime());
        for (LoginBroker broker : brokerList) {
            if (broker.getBrokerName().equals(keyData.group)) {
                migratedRememberMe.group = broker.getBrokerId();
            }
        }
        return  migratedRememberMe;
    }

    /**
     * Returns null without touching the access holder when SKIP_PROCESS_ACCESS_DATA is set. When
     * the intent carries no access data, it clears the holder and returns null. Otherwise the
     * parsed request becomes current and is returned, and any exception yields null.
     */
    private static LoginRequest getAccessDataFromIntent(Intent intent, String callerPackage) {
        try {
            if (intent.getBooleanExtra("SKIP_PROCESS_ACCESS_DATA", false)) {
                return null;
            }
            // check deeplink params
            LoginRequest accessData = LoginRequest.fromIntent(intent, callerPackage);
            if (accessData == null) {
                MainActivityAccess.getInstance().clear();
                return null;
            }

            MainActivityAccess.getInstance().current = accessData;
            MainActivityAccess access = MainActivityAccess.getInstance();
            // When hasCurrent reports true and the origin is neither 0 nor directSource, the
            // request is marked allowed; direct-source requests keep the value set by the
            // whitelist check.
            if (!access.hasCurrent() ||
                    (access.hasCurrent() && access.current.origin != 0 && access.current.origin != LoginRequest.Origin.directSource)) {
                if (access.hasCurrent()) {
                    access.current.allowed = true;
                }
            }
            return accessData;
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * Requests with iv and parameters go through SSO prepare before loading; all other requests
     * start loading at once. Every outcome of the prepare step reaches startLoading, except the
     * error case that opens the callback URL.
     */
    private void handleAccessData(LoginRequest deepLinkRequest) {
        if (deepLinkRequest.hasIvAndParams()) {
            String brokerId = deepLinkRequest.brokerId;
            SsoLogin ssoLogin = new SsoLogin(SplashActivity.this, client, new LoginRequests());
            ssoLogin.startSsoPrepare(brokerId, deepLinkRequest.encodedQuery, new SsoLogin.SsoPrepareCallback() {
                @Override
                public void onPrepareSuccess(String userName, String appBrokerCallerID) {
                    // The username and caller id returned by the prepare step are stored on the
                    // request before loading starts.
                    deepLinkRequest.username = userName;
                    deepLinkRequest.callerId = appBrokerCallerID;
                    startLoading();
                }

                @Override
                public void onPrepareError(String errorCode, String message) {
                    // The access holder is cleared so the failed request isn't used later in
                    // loading.
                    MainActivityAccess.getInstance().clear();
                    if (deepLinkRequest.urlCallBack != null) {
                        SplashActivity activity = SplashActivity.this;
                        Map<String, String> params = new HashMap<>();
                        params.put("errorMessage", message);
                        params.put("errorCode", errorCode);
                        // The error message and code are appended as query parameters to the
                        // request's callback URL.
                        String appendQuery = UrlParams.appendQuery(deepLinkRequest.urlCallBack, params);
                        // The callback URL is opened only if some app can handle it; otherwise the
                        // error is shown in the dialog.
                        if (ApkInstaller.isUriHandled(activity, Uri.parse(appendQuery))) {
                            ApkInstaller.openUri(activity, Uri.parse(appendQuery));
                            // The empty intent drops the deep-link extras, so later getIntent
                            // calls no longer see this request.
                            SplashActivity.this.setIntent(new Intent());
                        } else {
                            showErrorDialog(message);
                        }
                    } else {
                        showErrorDialog(message);
                    }
                }

                @Override
                public void showError(String errorMessage) {
                    MainActivityAccess.getInstance().clear();
                    showErrorDialog(errorMessage);
                }

                private void showErrorDialog(String errorMessage) {
                    // The dialog can't be cancelled; its OK button is the only way on, and it
                    // starts normal loading.
                    new AlertDialog.Builder(SplashActivity.this)
                            .setPositiveButton(R.string.ok, (dialog, which) -> onErrorDismissed())
                            .setTitle(R.string.alert_error)
                            .setMessage(errorMessage)
                            .setCancelable(false)
                            .show();
                }

                private void onErrorDismissed() {
                    startLoading();
                }
            });

        } else {
            startLoading();
        }
    }
}
