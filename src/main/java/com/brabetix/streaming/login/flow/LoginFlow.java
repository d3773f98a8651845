/*
 * Runs a username login as one RxJava chain of three steps. The first step fetches after-login
 * data and points the client session at the hosts it names. The second sends the login service
 * request through that session, and the third loads broker customization and local settings. Each
 * step wraps blocking work in a ComputedFuture, runs on the io scheduler and delivers on the
 * Android main thread. A single LoginDataStore passes from step to step, progress, failure and
 * completion go to a LoginListener, and a new login drops the chain of the previous one.
 */
package com.brabetix.streaming.login.flow;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.ConnectionConfig;
import com.brabetix.r2d2.message.PipeMessage;
import com.brabetix.r2d2.message.ServiceMessage;
import com.brabetix.r2d2.request.ServiceRequest12;
import com.brabetix.r2d2.model.ServiceType;
import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.customize.CustomizeManager;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.data.responsemessage.AfterLoginResponse;
import com.brabetix.streaming.login.exception.LoginException;
import com.brabetix.streaming.login.model.ForceTierModel;
import com.brabetix.streaming.login.model.LoginDataStore;
import com.brabetix.streaming.request.AfterLoginRequests;
import com.brabetix.streaming.request.LoginRequests;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.theme.ThemeManager;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import okhttp3.OkHttpClient;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Slim orchestrator for the login flow.
 */
public final class LoginFlow {

    /**
     * Listener interface for login progress callbacks.
     */
    public interface LoginListener {
        /**
         * Called with the step reached: the chain in login sends 3 after step two and 4 after step
         * three.
         */
        void onProgress(int step);

        /**
         * Called once when any step fails; a failure that is not a LoginException arrives wrapped
         * in a generic system-error LoginException.
         */
        void onError(LoginException err);

        /**
         * Called after step three has emitted, and never after onError.
         */
        void onComplete();
    }

    /** Application context */
    final StreamingApplication application;

    /** Activity that owns the login flow. **/
    final Activity activity;

    /**
     * Its session takes the connection config built in step one, and step two sends the login
     * request through it.
     */
    final ClientApi client;

    /** Client reference extracted from {@link #client}. **/
    final OkHttpClient httpClient;

    /** Current active session state */
    final UserSession session;

    /** Subscription of the running login */
    private Subscription subscription;

    public LoginFlow(
            StreamingApplication application,
            Activity activity,
            ClientApi client,
            UserSession session) {
        this.application = application;
        this.activity = activity;
        this.client = client;
        // Read once here; steps one and three reuse this HTTP client for their web requests.
        this.httpClient = client.getHttpClient();
        this.session = session;
    }

    /**
     * Login by account username + password
     * @param broker the broker id
     * @param encodeStrUserName the encoded user name
     * @param listener the progress listener
     */
    public void login(final String broker, final String encodeStrUserName, final LoginListener listener) {

        // Drops the previous login's chain so its remaining steps and listener callbacks stop
        // before the new chain is built.
        if (this.subscription != null && !this.subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }

        // One store instance travels through all three steps; step one adds the gold-only and
        // sub-broker flags that step two reads.
        final LoginDataStore store = new LoginDataStore();
        store.setBrokerId(broker);
        store.setUserRef(session.marketIndex.userref);
        store.setEncodeStrUserName(encodeStrUserName);

        // Step 1: fetch the after-login data and configure the connection
        Observable<LoginDataStore> loginObs = Observable.from(new ComputedFuture<LoginDataStore>() {
            @Override
            public LoginDataStore compute() throws ExecutionException, InterruptedException {
                // Runs on an io thread because of the subscribeOn below; Observable.from calls
                // get(), and so this compute, only when the chain subscribes.
                AfterLoginResponse response = AfterLoginRequests.fetchAfterLogin(activity, httpClient, session.marketSelection.resolveHost());
                // An error reply ends the login, with the server's message as the LoginException
                // text.
                if (response.error) {
                    throw new LoginException(response.errorInfo.message);
                }

                AfterLoginMessage data = response.data.message;
                // Session state is loaded from the message before the connection config is built
                // from the same message.
                session.load(data);

                ConnectionConfig connectionConfig = new ConnectionConfig();
                // The config's host and token come from the broker id and user reference set on
                // the store.
                connectionConfig.host = store.getBrokerId();
                connectionConfig.token = store.getUserRef();

                ForceTierModel forceTierModel = application.forceTierModel;

                // With forced tier enabled the primary host is replaced. For example, a forced
                // value of " tier1 " becomes tier1.market.example, and every primary URL below
                // then uses that host.
                if (forceTierModel.isEnableForceTierMm()) {
                    String forceMMValue = forceTierModel.getForceTierMm();
                    data.setFvPrimaryHost(forceMMValue.trim() + ".market.example");
                }

                String primHost = "https://" + data.getFvPrimaryHost();
                String fallHost = "https://" + data.getFvSecondaryHost();

                // MM_HOST stores the bare host, while the other five entries are full URLs.
                connectionConfig.primaryValues.put(ServiceType.MM_HOST, data.getFvPrimaryHost());
                connectionConfig.primaryValues.put(ServiceType.GEN_KEY, primHost + data.getFvGenerateKeyURL());
                connectionConfig.primaryValues.put(ServiceType.USER_CHECK, primHost + data.getFvUserCheckURL());
                connectionConfig.primaryValues.put(ServiceType.BINARY_DATA_PROVIDER, primHost + data.getFvDataProviderBinURL());
                connectionConfig.primaryValues.put(ServiceType.STRING_DATA_PROVIDER, primHost + data.getFvDataProviderStrURL());
                connectionConfig.primaryValues.put(ServiceType.ORDER_PUSH_PROVIDER, primHost + data.getFvOrderPushRegisterURL());

                // The fallback map has the same six keys, built from the secondary host.
                connectionConfig.fallbackValues.put(ServiceType.MM_HOST, data.getFvSecondaryHost());
                connectionConfig.fallbackValues.put(ServiceType.GEN_KEY, fallHost + data.getFvGenerateKeyURL());
                connectionConfig.fallbackValues.put(ServiceType.USER_CHECK, fallHost + data.getFvUserCheckURL());
                connectionConfig.fallbackValues.put(ServiceType.BINARY_DATA_PROVIDER, fallHost + data.getFvDataProviderBinURL());
                connectionConfig.fallbackValues.put(ServiceType.STRING_DATA_PROVIDER, fallHost + data.getFvDataProviderStrURL());
                connectionConfig.fallbackValues.put(ServiceType.ORDER_PUSH_PROVIDER, fallHost + data.getFvOrderPushRegisterURL());

                connectionConfig.timeout = 180;

                // The config must be set before step two, which sends its request through this
                // same session.
                client.getSession().setConfig(connectionConfig);

                UserSession.clearCookies();

                store.setFvGoldOnly(data.getFvGoldOnly());
                store.setFvSubBroker(data.getFvSubBroker());
                return store;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());

        // Step 2: send the login service request
        Observable<LoginDataStore> sessionObs = Observable.from(new ComputedFuture<LoginDataStore>() {
            @Override
            public LoginDataStore compute() throws ExecutionException, InterruptedException {
                try {
                    String marketIndex;
                    // The system market character selects the index symbol of the request: 'D' and
                    // 'E' each have their own, and any other value falls back to .A.
                    if (session.systemMarket == 'D') {
                        marketIndex = ".a deriv index";
                    } else if (session.systemMarket == 'E') {
                        marketIndex = ".a equity index";
                    } else  {
                        marketIndex = ".A";
                    }

                    // The gold-only and sub-broker flags from step one become "T" or "F" in the
                    // last two request fields.
                    Iterable<ServiceMessage> responses = client
                            .getSession()
                            .fetchMessages(ServiceRequest12.create(marketIndex, "", "", "", store.getFvGoldOnly() ? "T" : "F", store.getFvSubBroker() ? "T" : "F"));

                    // A rejected reply aborts the login.
                    for (ServiceMessage resp : responses) {
                        // Only PipeMessage replies are checked; other message types, or an empty
                        // reply list, let the step return the store.
                        if (resp instanceof PipeMessage) {
                            PipeMessage trade = (PipeMessage) resp;
                            // A trade reply loads the catalog; any non-trade reply counts as a
                            // rejection and stops the login with its reject reason.
                            if (trade.isTrade) {
                                try {

                                    session.loadCatalog(trade);
                                } catch (Exception parseEx) {
                                    // a failed load does not abort the login
                                }
                            } else {
                                throw new LoginException(trade.rejectReason);
                            }
                        }
                    }

                } catch (IOException e) {
                    // A network failure while fetching becomes a LoginException with a connection
                    // message; other exceptions reach handleError's generic text.
                    throw new LoginException("Cannot connect to server. Please check your internet connection.");
                }

                return store;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(rx.schedulers.Schedulers.io());

        // Step 3: load the broker customization and the local settings
        Observable<LoginDataStore> customizeObs = Observable.from(new ComputedFuture<LoginDataStore>() {
            @Override
            public LoginDataStore compute() throws ExecutionException, InterruptedException {

                // Customize
                CustomizeManager customizeManager =
                        LoginRequests.loadCustomize(activity, httpClient, session.marketSelection.serverName, broker);
                // The manager is stored on the session before settingManager.loadFrom is given
                // that session.
                customizeManager.setBrokerId(broker);
                session.customizeManager = customizeManager;
                SettingManager settingManager = session.settingManager;
                settingManager.loadFrom(session);
                // Chart and order entry settings are both keyed by the broker key of the market
                // index.
                settingManager.localSettingValue = AppStorage.getChartSettings(activity, session.marketIndex.brokerKey());
                AppStorage.loadOrderEntrySettings(activity, settingManager, session.marketIndex.brokerKey());

                // The theme depends on the chart settings loaded just above, so it must follow
                // them. The session is marked active only after all loading has succeeded.
                ThemeManager.getInstance().applyThemeType(settingManager.localSettingValue.volumeMode);
                session.sessionActive = true;

                return store;
            }
        }).observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(rx.schedulers.Schedulers.io());

        // Step two is subscribed only after step one emits, and step three only after step two, so
        // a failure skips the later steps and their progress calls. onLoginSuccess receives the
        // store after step three, then onComplete fires.
        this.subscription = loginObs.flatMap((loginDataStore) -> this.ensureSession(sessionObs, loginDataStore))
                .doOnNext((loginDataStore) -> notifyAuthenticated(listener, loginDataStore))
                .flatMap((loginDataStore) -> this.continueWith(customizeObs, loginDataStore))
                .doOnNext((loginDataStore) -> notifySessionReady(listener, loginDataStore))
                .doOnCompleted(listener::onComplete)
                .subscribe((loginDataStore) -> this.onLoginSuccess(loginDataStore), (error) -> this.handleError(listener, error));
    }

    /**
     * Returns step two unchanged; the emitted store is ignored because the step already holds the
     * same instance.
     */
    private static Observable<LoginDataStore> ensureSession(Observable<LoginDataStore> source, LoginDataStore token) {
        return source;
    }

    /**
     * Reports progress 3 once step two has emitted.
     */
    private static void notifyAuthenticated(LoginListener listener, LoginDataStore token) {
        listener.onProgress(3);
    }

    /**
     * Returns step three unchanged, ignoring the emitted store just as ensureSession does.
     */
    private static Observable<LoginDataStore> continueWith(Observable<LoginDataStore> source, LoginDataStore token) {
        return source;
    }

    /**
     * Reports progress 4 once step three has emitted.
     */
    private static void notifySessionReady(LoginListener listener, LoginDataStore token) {
        listener.onProgress(4);
    }

    /**
     * Receives the final store; completion itself is reported by doOnCompleted.
     */
    private static void onLoginSuccess(LoginDataStore token) {
    }

    /**
     * Passes a LoginException through as it is; anything else, such as a runtime error in a step,
     * becomes a generic LoginException, so the listener only ever sees that type.
     */
    private void handleError(LoginListener listener, Throwable error) {
        if (error instanceof LoginException) {
            listener.onError((LoginException) error);
        } else {
            listener.onError(new LoginException("System error, Please try again"));
        }
    }
}
