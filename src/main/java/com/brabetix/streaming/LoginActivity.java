/*
 * Runs the pre-login screen: it restores the remembered account, lets the user choose a broker,
 * and signs the user in by one of two paths. The direct path (authenticate) runs an AsyncTask that
 * resolves the service hosts, posts the credentials, fetches after-login data, builds the
 * ClientApi connection config and loads the symbol catalog, reporting four progress steps along
 * the way. When two-factor login is enabled for the broker and the login type is ACCESS,
 * loginWithTwoFa instead chains TwoFaLoginFlow callbacks through ticket, password, PDPA, device
 * and migration steps. Several of those steps open sub-activities whose results return through
 * onActivityResult, which also sets skip flags so that the following onResume does not redo its
 * start-up checks. Successful logins end in completeLogin followed by navigateToBeforePostLogin.
 * State shared across these steps lives in the UserSession singleton, in
 * MainActivityAccess.current and in the progressDialog field.
 */
package com.brabetix.streaming;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.util.Strings;
import com.google.gson.Gson;
import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.ConnectionConfig;
import com.brabetix.r2d2.Topic;
import com.brabetix.r2d2.model.ServiceType;
import com.brabetix.r2d2.firmware.PersistentCookieManager;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.PipeMessage;
import com.brabetix.r2d2.message.ServiceMessage;
import com.brabetix.r2d2.request.ServiceRequest12;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.analytics.AnalyticsTracker;
import com.brabetix.streaming.analytics.EventLogger;
import com.brabetix.streaming.analytics.HashUtil;
import com.brabetix.streaming.analytics.SenseEventTracker;
import com.brabetix.streaming.tracking.constants.TrackingFeatures;
import com.brabetix.streaming.customize.CustomizeManager;
import com.brabetix.streaming.customize.MainActivityAccess;
import com.brabetix.streaming.data.auth.LoginRequest;
import com.brabetix.streaming.data.auth.LoginType;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.data.responsemessage.AfterLoginResponse;
import com.brabetix.streaming.data.responsemessage.LoginResponse;
import com.brabetix.streaming.data.responsemessage.StreamResponse;
import com.brabetix.streaming.fingerprint.FingerprintProvider;
import com.brabetix.streaming.fingerprint.FingerprintProviderFactory;
import com.brabetix.streaming.fingerprint.impl.AuthCallback;
import com.brabetix.streaming.login.DetailBuildDialogFragment;
import com.brabetix.streaming.login.DetailDialogFragment;
import com.brabetix.streaming.login.OptionDialogFragment;
import com.brabetix.streaming.login.WhatNewDialogFragment;
import com.brabetix.streaming.login.exception.LoginException;
import com.brabetix.streaming.login.model.ForceTierModel;
import com.brabetix.streaming.login.model.SSOInGetSessionRequest;
import com.brabetix.streaming.login.model.SSOInParams;
import com.brabetix.streaming.login.flow.LoginFlow;
import com.brabetix.streaming.login.flow.SsoLogin;
import com.brabetix.streaming.login.flow.SsoLogin$1;
import com.brabetix.streaming.manageaccountlist.ManageAccountListActivity;
import com.brabetix.streaming.mymenu.disclaimer.view.DisclaimerActivity;
import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker;
import com.brabetix.streaming.mymenu.stockscreener.preferences.CriteriaPreferences;
import com.brabetix.streaming.mymenu.stockscreener.request.ScreenerRequester;
import com.brabetix.streaming.prelogin.ForceChangePINDialogFragment;
import com.brabetix.streaming.prelogin.ForceChangePasswordDialogFragment;
import com.brabetix.streaming.prelogin.InitData;
import com.brabetix.streaming.prelogin.LoginBroker;
import com.brabetix.streaming.prelogin.NewChangePINDialogFragment;
import com.brabetix.streaming.prelogin.NewForceChangePasswordDialogFragment;
import com.brabetix.streaming.prelogin.TwoFa;
import com.brabetix.streaming.prelogin.TwoFaCountryCode;
import com.brabetix.streaming.request.AfterLoginRequests;
import com.brabetix.streaming.request.LoginRequests;
import com.brabetix.streaming.selectbrokerdialog.BrokerListItem;
import com.brabetix.streaming.selectbrokerdialog.SelectBrokerNameAdapter;
import com.brabetix.streaming.selectbrokerdialog.SelectBrokerNameDialogFragment;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.HostConfig;
import com.brabetix.streaming.account.UserLoginInfo;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.storage.DeviceTokenData;
import com.brabetix.streaming.storage.SubscriptionKey;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.data.AddDeviceData;
import com.brabetix.streaming.twofa.data.LoginData;
import com.brabetix.streaming.twofa.data.MigrationData;
import com.brabetix.streaming.twofa.data.TwoFaData;
import com.brabetix.streaming.twofa.data.TwoFaDisclaimerData;
import com.brabetix.streaming.twofa.enums.ChangeTelNoFlag;
import com.brabetix.streaming.twofa.enums.MigrationAction;
import com.brabetix.streaming.twofa.enums.StartVerificationMethod;
import com.brabetix.streaming.twofa.enums.TwoFaAction;
import com.brabetix.streaming.twofa.login.TwoFaLoginFlow;
import com.brabetix.streaming.twofa.model.AuthRequest;
import com.brabetix.streaming.twofa.model.GenerateSessionRefRequest;
import com.brabetix.streaming.twofa.model.VerifyDeviceTokenRequest;
import com.brabetix.streaming.twofa.util.TwoFaCipher;
import com.brabetix.streaming.twofa.util.TwoFaUtils;
import com.brabetix.streaming.twofa.view.TwoFaActivity;
import com.brabetix.streaming.twofa.view.TwoFaLoginPcActivity;
import com.brabetix.streaming.util.ActivityNavigator;
import com.brabetix.streaming.util.AppContextHolder;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.ExternalLinks;
import com.brabetix.streaming.util.PlaceholderUtil;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.view.text.ClearableEditTextView;
import com.brabetix.streaming.widget.StreamingWidget;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * As a Topic it identifies itself through getName. As a PendingActions.ActionHandler it shows the
 * queued start-up dialogs. It also receives results from the force-change PIN and password dialogs
 * and from the broker picker.
 */
public class LoginActivity extends Activity implements Topic, PendingActions.ActionHandler,
        ForceChangePINDialogFragment.ForceChangePINDialogFragmentListener,
        ForceChangePasswordDialogFragment.ForceChangePasswordDialogListener,
        SelectBrokerNameAdapter.BrokerSelectionListener {

    /**
     * Used only by onProgressUpdate to log the bar's progress value.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(LoginActivity.class);
    @BindView(R.id.pre_login_et_username)
    EditText username;
    @BindView(R.id.pre_login_et_password)
    EditText password;
    @BindView(R.id.pre_login_btn_login)
    View btnLogin;
    @BindView(R.id.pre_login_btn_manage_account)
    Button btnManageAccount;
    @BindView(R.id.pre_login_btn_forgot_password)
    TextView btnForgotPassword;
    @BindView(R.id.pre_login_btn_option)
    Button btnOption;
    @BindView(R.id.pre_login_ic_remember)
    CheckBox rememberIcon;
    @BindView(R.id.pre_login_spinner_c_broker)
    LinearLayout brokerList;
    @BindView(R.id.pre_login_tv_copyright)
    TextView versionString;
    @BindView(R.id.image_broker_logo)
    ImageView ivBrokerLogo;
    @BindView(R.id.text_broker_name)
    TextView tvBrokerName;
    /**
     * Assigned first in onCreate. If its initData is null, the activity returns to the splash
     * screen before any view is bound.
     */
    private StreamingApplication app;
    /**
     * This single client supplies the HTTP client, the session whose config and heartbeat are
     * replaced on each login, and the cookie transport.
     */
    ClientApi clientApi = ApiClient.instance;
    /**
     * Shared by the direct and two-factor paths. showProgress dismisses any existing dialog before
     * creating a new one. authenticate called with showLoading false keeps whichever dialog the
     * two-factor path already opened, so its progress steps land on that dialog.
     */
    ProgressDialog progressDialog;
    /**
     * The first entry is the select-broker prompt; broker names follow in the order of the
     * application's broker list.
     */
    ArrayList<String> brokerNames = new ArrayList<>();

    UserSession userSession = UserSession.getInstance();
    /**
     * Written by the login task's background thread when the login request fails, and read in
     * onPostExecute on the main thread to choose between the PIN and password change dialogs.
     */
    LoginResponse.PinInfo pinInfo = null;
    /**
     * When non-null after a failed login, the error alert carries a link to its state value
     * instead of being a plain alert.
     */
    LoginResponse.ForceChangeInfo forceChangeInfo = null;
    /**
     * Held so that onPause can cancel the login while it is still running in the background.
     */
    AsyncTask<Void, Integer, String> loginTask = null;
    private AlertDialog messageDialog;
    private AlertDialog announcementDialog;
    /**
     * Static, so the flag and message outlive this activity instance. onResume shows the
     * open-account success alert once when arriving from the splash screen, then clears both; a
     * null message falls back to the default string resource.
     */
    private static String openAccountMessage;
    private static boolean openAccountSuccess;
    PendingActions pendingActions;
    /**
     * Both maps are filled from the broker list in onCreate. brokerIdByName turns the text shown
     * in tvBrokerName back into an id, so that text has to match a broker name exactly. If two
     * brokers share a name, the later one wins.
     */
    private HashMap<String, String> brokerIdByName = new HashMap<>();
    private HashMap<String, String> brokerNameById = new HashMap<>();
    /**
     * When true after a failed login, onPostExecute resets the pending state of the saved login,
     * so fingerprint login is no longer offered for that account.
     */
    private boolean wrongPassword = false;
    FingerprintProvider fingerprintProvider = null;
    /**
     * doLogin sets this to false so that the focus change caused by clearing input focus does not
     * open the fingerprint prompt. The focus listener then swallows one change and sets it back to
     * true.
     */
    private boolean allowFingerprint = true;
    /**
     * Carries the login method ("password" or "biometric") and whether a fingerprint provider
     * exists. trackLogin sends these with the login tracking event.
     */
    Map<String, String> loginParams = new HashMap<>();

    private SelectBrokerNameDialogFragment brokerDialog;
    private LoginFlow loginFlow;
    TwoFaLoginFlow twoFaFlow;
    /**
     * Each flag is set in onActivityResult for one request code and consumed by the next onResume,
     * which returns early. Because of that early return, the splash check and pendingActions.flush
     * do not run again when a sub-activity returns.
     */
    private boolean skipResumeAfterDisclaimer = false;
    private boolean skipResumeAfterSso = false;
    private boolean skipResumeAfterTwoFa = false;
    private boolean skipResumeAfterPcAuth = false;
    private boolean skipResumeAfterDisclaimerTwoFa = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that its inflation interceptors apply to every
        // view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (StreamingApplication) getApplicationContext();
        // Without init data there is no broker list or configuration to show, so the session is
        // reset and the user goes back to the splash screen before the layout is set.
        if (app.initData == null) {
            userSession.reset();
            gotoSplash();
            return;
        }
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        ((ClearableEditTextView) username).showClearIcon = true;
        ((ClearableEditTextView) password).showClearIcon = true;

        ArrayList<LoginBroker> brokers = app.getBrokerList();
        // The picker dialog is built once from the broker list and reused on every tap, with the
        // current username and broker id set just before it is shown.
        brokerDialog = SelectBrokerNameDialogFragment.newInstance(brokers);
        brokerDialog.setCancelable(true);

        brokerNames.add(getString(R.string.selectBroker));

        // For each broker, the name is added to the display list and the name-to-id and id-to-name
        // maps are filled. A null list sends the user back to the splash screen.
        if (brokers != null) {
            for (LoginBroker broker : brokers) {
                brokerNames.add(broker.getBrokerName());
                brokerIdByName.put(broker.getBrokerName(), broker.getBrokerId());
                brokerNameById.put(broker.getBrokerId(), broker.getBrokerName());
            }

            versionString.setText(AppInfo.getCopyright(this));

            // The option button shows only once app.optionUnlocked has been set, which
            // authenticate and loginWithTwoFa do for one special input.
            if (app.optionUnlocked) {
                btnOption.setVisibility(View.VISIBLE);
            } else {
                btnOption.setVisibility(View.INVISIBLE);
            }
        } else {
            gotoSplash();
        }

        // A remembered login restores the username, broker label and logo, and checks "remember".
        // The password is always left empty so it has to be typed again or supplied by
        // fingerprint.
        SubscriptionKey lastLogin = AppStorage.getLastLogin(getApplicationContext());
        if (lastLogin != null && lastLogin.name != null && lastLogin.name.length() > 0) {
            username.setText(lastLogin.name);
            tvBrokerName.setText(app.getBrokerName(lastLogin.group));
            ivBrokerLogo.setVisibility(View.VISIBLE);
            // Logos are read from files unpacked under the app's files directory, named by broker
            // id: for example, group "016" loads ".../brokerlogo/logos/logo-016.png".
            Glide.with(this).load(getFilesDir().getPath() + "/brokerlogo/logos/logo-" + lastLogin.group + ".png").into(ivBrokerLogo);
            password.setText("");
            rememberIcon.setChecked(true);
        } else {
            username.setText("");
            password.setText("");
            tvBrokerName.setText(getString(R.string.selectBroker));
            rememberIcon.setChecked(false);
            ivBrokerLogo.setVisibility(View.GONE);
        }

        // An announcement is queued only while init data reports it unread. showAnnouncement marks
        // it read when the user taps OK.
        boolean showAnnouncement = !app.initData.isReadAnnouncement();

        boolean showLogoutMessage = getIntent().getBooleanExtra("SHOW_LOGOUT_MSG", false);
        // True when the stored what's-new version differs from the given one. In that case the
        // what's-new list is queued for PendingActions.
        boolean isAppUpgraded = AppStorage.isWhatNewVersionChanged(AppContextHolder.getInstance().context, "6.2.4");

        String forceUpdateMessage = app.initData.getForceUpdateMessage();
        String forceUpdateType = app.initData.getForceUpdateType();
        // Only fills the queue here; nothing is shown until onResume calls flush, and each
        // dialog's dismissal calls flush again to continue.
        pendingActions = new PendingActions(this);
        pendingActions.forceUpdateMessage = forceUpdateMessage;
        pendingActions.forceUpdateType = forceUpdateType;

        if (showAnnouncement) {
            String announcement = app.initData.getAnnouncementMessage();
            // A blank or whitespace-only announcement is stored as null, the same as having no
            // announcement.
            if (announcement == null || announcement.trim().isEmpty()) {
                announcement = null;
            }
            pendingActions.announcementMessage = announcement;
        }

        if (showLogoutMessage) {
            pendingActions.logoutMessage = "Thank you for using our service.";
        }

        if (isAppUpgraded) {
            ArrayList<String> whatNew = app.initData.getWhatsNewArrayList();
            pendingActions.whatsNewList = whatNew;
        }

        // The two-factor flow and the plain LoginFlow share the same client and session. Both are
        // needed because a two-factor login ends by calling LoginFlow through
        // loginWithCredentials.
        twoFaFlow = new TwoFaLoginFlow(this, clientApi,
                new PlaceholderUtil(),
                userSession, new ScreenerRequester(clientApi));
        loginFlow = new LoginFlow(app, this, clientApi, userSession);

        brokerList.setVisibility(View.GONE);
        // Opens the broker picker with the typed username and the id of the broker currently
        // shown. The isAdded check stops a second tap from showing the same fragment twice.
        brokerList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = getUsername();
                String brokerName = tvBrokerName.getText().toString();
                String brokerId = brokerIdByName.get(brokerName);

                brokerDialog.username = username;
                brokerDialog.brokerId = brokerId;
                brokerDialog.listener = LoginActivity.this;
                if (!brokerDialog.isAdded()) {
                    brokerDialog.show(getFragmentManager(), "BrokerList");
                }
            }
        });

        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the keyboard triggers the login button's click, which
                // ButterKnife routes to doLogin, so both entry points behave the same.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    LoginActivity.this.btnLogin.performClick();
                    return true;
                }
                return false;
            }
        });

        // Loads the broker names and logos off the main thread, passing the logo zip checksum from
        // init data. onListChanged posts its UI work to the main thread, so it works when called
        // from here.
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                LoginRequests.loadBrokerNames(LoginActivity.this, LoginActivity.this, app.tierName, app.initData.getBrokerLogoZipFileMD5());
                return null;
            }
        };
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        // A null provider means fingerprint login is unavailable, and the focus listener is not
        // installed at all. When it is installed, focusing the password field offers the
        // fingerprint prompt.
        fingerprintProvider = FingerprintProviderFactory.create(this);
        if (fingerprintProvider != null) {
            password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (allowFingerprint) {
                        if (hasFocus) {
                            showFingerprintLogin();
                        }
                    } else {
                        allowFingerprint = true;
                    }
                }
            });
        }
    }

    /**
     * Picking a new broker clears both credentials and unchecks "remember", since the remembered
     * account belongs to another broker. Both Glide caches are bypassed so that a logo file
     * rewritten at the same path is read again.
     */
    @Override
    public void onBrokerSelected(BrokerListItem item) {
        tvBrokerName.setText(item.name);
        ivBrokerLogo.setVisibility(View.VISIBLE);
        username.setText("");
        password.setText("");
        rememberIcon.setChecked(false);

        Glide.with(this).load(item.logoPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ivBrokerLogo);
    }

    /**
     * A remembered account fills the username and checks "remember", then offers fingerprint login
     * at once if that account has a pending saved login.
     */
    @Override
    public void onRememberedAccountSelected(BrokerListItem item) {
        tvBrokerName.setText(item.name);
        username.setText(item.username);
        ivBrokerLogo.setVisibility(View.VISIBLE);
        password.setText("");
        rememberIcon.setChecked(true);

        Glide.with(this).load(item.logoPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ivBrokerLogo);
        showFingerprintLogin();
    }

    /**
     * Reloads the logo of the broker currently shown after the broker list changes. If the label
     * text is not a known broker name (for example, the select prompt), the lookup returns null
     * and nothing happens.
     */
    @Override
    public void onListChanged() {
        String brokerId = brokerIdByName.get(tvBrokerName.getText().toString());
        if (brokerId != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ivBrokerLogo.setVisibility(View.VISIBLE);
                        // Caches are skipped so that a logo replaced by the refreshed list is
                        // shown rather than a stale copy.
                        Glide.with(LoginActivity.this).load(getFilesDir().getPath() + "/brokerlogo/logos/logo-" + brokerId + ".png").diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ivBrokerLogo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * CLEAR_TOP removes activities stacked above the splash screen, and finish removes this one.
     */
    private void gotoSplash() {
        Intent intent = new Intent(LoginActivity.this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, including the ones the skip flags cut short below.
        StreamingWidget.sendResetBroadcast(this);

        // At most one flag is consumed per resume, in this order. If two were set, the second one
        // would cut short the following resume instead.
        if (skipResumeAfterDisclaimer) {
            skipResumeAfterDisclaimer = false;
            return;
        }

        if (skipResumeAfterSso) {
            skipResumeAfterSso = false;
            return;
        }

        if (skipResumeAfterDisclaimerTwoFa) {
            skipResumeAfterDisclaimerTwoFa = false;
            return;
        }

        if (skipResumeAfterTwoFa) {
            skipResumeAfterTwoFa = false;
            return;
        }

        if (skipResumeAfterPcAuth) {
            skipResumeAfterPcAuth = false;
            return;
        }

        // onStop writes FROM_SPLASH as false and onNewIntent copies it from each new intent. So a
        // resume after the activity was stopped, without a fresh intent from the splash screen,
        // sends the user back to the splash screen.
        boolean fromSplash = getIntent().getBooleanExtra("FROM_SPLASH", false);
        CriteriaPreferences preferences = new CriteriaPreferences(this);
        // Clears the page stored in the screener criteria preferences each time the login screen
        // really resumes.
        preferences.clearCurrentPage();
        new StringBuilder("Check from Splash: ").append(fromSplash).append(", ").append(getIntent().getExtras() != null ? getIntent().getExtras().get("FROM_SPLASH") : null);
        if (fromSplash) {
            if (openAccountSuccess) {
                String message = getString(R.string.openac_success_message);
                if (openAccountMessage != null) {
                    message = openAccountMessage;
                }
                AlertHelper.showAlert(this, getString(R.string.openac_success_title), message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                openAccountSuccess = false;
                openAccountMessage = null;
            }
            // Starts or continues the queued start-up dialogs. Once the queue is empty,
            // onPendingActionsDone is called through the handler interface.
            pendingActions.flush();
        } else {
            gotoSplash();
        }

        if (AppInfo.isDebuggable(this)) {
            new StringBuilder("SCREEN: ").append(AppInfo.getScreenSizeName(this)).append(", DENSITY: ").append(AppInfo.getDensityName(this));
        }
    }

    /**
     * Fingerprint login is offered only when a provider exists, the username is non-empty, and a
     * saved login for it exists and is pending. On success the provider returns the stored
     * password, which is written into the field before the login starts.
     */
    public void showFingerprintLogin() {
        String user = getUsername();
        SubscriptionKey login = "".equals(user) ? null : AppStorage.getSavedLogin(this, user, "016");
        if (fingerprintProvider != null && login != null && login.pending) {
            fingerprintProvider.authenticate(this, getFragmentManager(), login, "THANACHART", new AuthCallback() {
                @Override
                public void onSuccess(String password) {
                    // Marks this login as biometric for trackLogin. It does not go through
                    // doLogin, so the method here is not overwritten by the password values.
                    loginParams.put("method", "biometric");
                    loginParams.put("isBiometricAvailable", String.valueOf(fingerprintProvider != null));
                    LoginActivity.this.password.setText(password);
                    loginWithCustomize();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onUnavailable() {
                    AlertHelper.showAlertWithOptions(LoginActivity.this, getResources().getString(R.string.fingerprint_unavailable_title), LoginActivity.this.getResources().getString(R.string.fingerprint_unavailable_detail), null, true, false);
                }

                @Override
                public void onError(String error) {
                    AlertHelper.showAlertWithOptions(LoginActivity.this, getString(R.string.alert_error), error, null, true, false);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel(true) interrupts the background work. onCancelled then resets the session and
        // clears the password, so a half-finished login never reaches onPostExecute.
        if (loginTask != null && loginTask.getStatus() == AsyncTask.Status.RUNNING) {
            loginTask.cancel(true);
        }
    }

    @OnClick(R.id.pre_login_btn_login)
    public void doLogin(View view) {
        // Suppresses the fingerprint prompt that clearing the input focus would otherwise trigger.
        allowFingerprint = false;
        putPasswordLoginParams();
        startLogin(LoginType.ACCESS, null);
    }

    private void putPasswordLoginParams() {
        loginParams.put("method", "password");
        loginParams.put("isBiometricAvailable", String.valueOf(fingerprintProvider != null));
    }

    /**
     * Reuses the pending login request when there is one, keeping its type and SSO parameter.
     * Without one it falls back to a plain ACCESS login and leaves loginParams as they are, for
     * example the biometric values set by fingerprint login.
     */
    public void loginWithCustomize() {
        LoginRequest loginRequest = MainActivityAccess.getInstance().current;
        if (loginRequest == null) {
            startLogin(LoginType.ACCESS, null);
        } else {
            putPasswordLoginParams();
            startLogin(loginRequest.loginType, loginRequest.ssoParam);
        }
    }

    /**
     * Any exception, such as missing two-factor settings in init data, is treated as "not
     * enabled".
     */
    private boolean isTwoFaEnabled() {
        try {
            return app.initData.getTwoFa().getEnabledBrokers().contains("016");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Only ACCESS logins go through two-factor. For example, a SESSION_STT login goes straight to
     * authenticate even when two-factor is enabled, while an ACCESS login with two-factor enabled
     * goes to loginWithTwoFa.
     */
    public void startLogin(LoginType loginType, String param) {
        clearInputFocus();
        boolean isAccess = loginType == LoginType.ACCESS;
        if (!isTwoFaEnabled() || !isAccess) {
            authenticate(loginType, param, true);
        } else {
            loginWithTwoFa(LoginType.ACCESS, param);
        }
    }

    @OnLongClick(R.id.pre_login_btn_login)
    public boolean doLoginDetail(View view) {
        if (btnOption.getVisibility() == View.VISIBLE) {
            if (AppInfo.isDebuggable(this)) {
                DialogFragment fragment = new DetailBuildDialogFragment();
                fragment.show(getFragmentManager(), getString(R.string.build_detail));
            }
        }
        return true;
    }

    @OnClick(R.id.pre_login_btn_option)
    public void doOption(View view) {
        DialogFragment fragment = new OptionDialogFragment();
        fragment.show(getFragmentManager(), getString(R.string.login_option));
    }

    @OnClick(R.id.pre_login_btn_manage_account)
    public void doManageAccountList(View view) {
        Intent intent = new Intent(LoginActivity.this, ManageAccountListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @OnLongClick(R.id.pre_login_btn_option)
    public boolean doOpenDetail(View view) {
        DialogFragment fragment = new DetailDialogFragment();
        fragment.show(getFragmentManager(), getString(R.string.data_detail));

        return true;
    }

    @OnTouch(R.id.pre_login_layout_container)
    public boolean pageTouch() {
        clearInputFocus();
        return true;
    }

    @OnClick(R.id.pre_login_btn_open_account)
    public void doOpenAccount(View view) {
        EventLogger.logEvent(this, "PRE_LOGIN_OPEN_NEW_ACCOUNT", null);
        InitData initData = app.initData;
        // When online account opening is enabled, the configured URL opens in the browser with the
        // broker id as a query parameter. Otherwise the in-app open-account route opens with a
        // slide-up animation.
        if (initData.iseOpenAccountEnable()) {
            ExternalLinks.openInBrowser(this, initData.geteOpenAccountUrl() + "?brokerId=016");
        } else {
            ActivityNavigator.getInstance().navigate(this, ActivityNavigator.openAccountKey);
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.nothing);
        }

    }

    /**
     * Passes the id of the broker shown in the label (null if the label is not a known name). When
     * the route defines a request code, the screen starts for a result; otherwise it starts
     * plainly.
     */
    public void doForgotPassword(View view) {
        EventLogger.logEvent(this, "PRE_LOGIN_FORGOT_PASSWORD", null);
        String brokerName = tvBrokerName.getText().toString();
        String brokerId = brokerIdByName.get(brokerName);
        ActivityNavigator navigator = ActivityNavigator.getInstance();
        Byte key = ActivityNavigator.forgotPasswordKey;
        Intent intent = navigator.createIntent(this, key);
        intent.putExtra("brokerId", brokerId);
        if (navigator.routes.get(key) != null) {
            ActivityNavigator.startActivityForResult(this, intent, navigator.routes.get(key).requestCode.intValue());
        } else {
            ActivityNavigator.startActivity(this, intent);
        }

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.nothing);
    }

    /**
     * Runs the direct login. It validates the input, prepares the progress dialog, and runs the
     * request chain on a background thread. onPostExecute routes the result to success, the
     * disclaimer, a forced PIN or password change, or an error alert.
     */
    void authenticate(LoginType loginType, String param, boolean showLoading) {
        long startTimeAll = System.currentTimeMillis();

        // Both values are trimmed, so input made only of spaces counts as empty.
        final String username = getUsername();
        final String password = getPassword();

        // An empty username with this password unlocks the option button
        if (username.length() <= 0 && password.equals("1111111111")) {
            LoginActivity.this.btnOption.setVisibility(View.VISIBLE);
            LoginActivity.this.app.optionUnlocked = true;
            LoginActivity.this.password.setText("");
            return;
        } else {
            String fieldEmpty = "";
            // Builds one message for all missing fields. For example, both empty gives "Please
            // enter your username and password.". The password is required only for ACCESS logins,
            // because SSO-based types do not post one.
            if (username.length() <= 0) {
                fieldEmpty = "username";
            }
            if (loginType == LoginType.ACCESS && password.length() <= 0) {
                if (fieldEmpty.length() <= 0) {
                    fieldEmpty = "password";
                } else {
                    fieldEmpty += " and password";
                }
            }
            if (fieldEmpty.length() > 0) {
                AlertHelper.showErrorAlert(LoginActivity.this, "Please enter your " + fieldEmpty + ".", null, true);
                return;
            }

            LoginRequest current = MainActivityAccess.getInstance().current;
            // When a pending login request exists but this username has no saved login, "remember"
            // is unchecked, so completeLogin does not store the account as remembered.
            if (current != null) {
                if (AppStorage.getSavedLogin(this, username, "016") == null) {
                    rememberIcon.setChecked(false);
                }
            }
            final boolean rememberAccount = rememberIcon.isChecked();
            // The stored session id and user ref are reused only when the requested type and the
            // pending request's type are both SESSION_STT, or both OAUTH_SESSION_STT. A mismatch
            // falls back to the password request.
            boolean isSameSTT = current != null && loginType == LoginType.SESSION_STT && current.loginType == LoginType.SESSION_STT;
            isSameSTT = isSameSTT || (current != null && loginType == LoginType.OAUTH_SESSION_STT && current.loginType == LoginType.OAUTH_SESSION_STT);
            final boolean isSTT = isSameSTT;
            // A pending ACCESS request for another broker or username is dropped, so its stored
            // session data is not reused.
            if (isCredentialChanged(current, "016", username)) {
                MainActivityAccess.getInstance().clear();
            }

            if (showLoading) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgress(0);
                progressDialog.setTitle(getString(R.string.login));
                progressDialog.setMessage(getProgressMessage(0));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                // The maximum is 4 to match the four publishProgress steps below. Each step moves
                // the bar by one.
                progressDialog.setMax(4);
                progressDialog.show();
            }

            // Stops the heartbeat of any earlier session before the config is replaced during
            // login.
            if (clientApi.getSession().getConfig() != null) {
                clientApi.getSession().stopHeartbeat();
            }

            loginTask = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    return performLogin();
                }

                private String performLogin() {
                    try {
                        long startTime = 0;
                        startTime = System.currentTimeMillis();

                        // Runs on the background thread, so state from an earlier login is cleared
                        // before any new data is loaded.
                        userSession.reset();

                        new StringBuilder("Step1[").append(System.currentTimeMillis()-startTime).append("]");

                        startTime = System.currentTimeMillis();
                        OkHttpClient httpClient = clientApi.getHttpClient();
                        String serverName = app.tierName;
                        // The first request returns the hosts and environment data that every
                        // later request depends on. If it fails, its error message becomes the
                        // task result.
                        StreamResponse streamResponse = LoginRequests.loginSystem(getApplicationContext(), httpClient, serverName, app.getTierLabel(), username, "016");

                        publishProgress(new Integer[]{1});

                        if (!streamResponse.error) {
                            // Each enabled force-tier switch replaces the host from the response
                            // with the configured label plus a fixed domain suffix. Disabled
                            // switches keep the host sent by the server.
                            final ForceTierModel forceTierModel = app.forceTierModel;
                            String itpHost = forceTierModel.getForceTierItp()+".marketline.example";
                            String itpdHost = forceTierModel.getForceTierItpd().trim()+".marketline.example";
                            String mmHost = forceTierModel.getForceTierMm().trim()+".marketline.example";

                            String itpHostSys = forceTierModel.isEnableForceTierItp() ? itpHost : streamResponse.data.code;
                            String itpdHostSys = forceTierModel.isEnableForceTierItpd() ? itpdHost : streamResponse.data.name;
                            String mmHostSys = forceTierModel.isEnableForceTierMm() ? mmHost : streamResponse.data.mode;

                            String envName = streamResponse.data.time;
                            String webUrl = streamResponse.data.value;
                            String fallbackHost = streamResponse.data.tag;

                            userSession.setHandler(new HostConfig(itpHostSys, itpdHostSys, mmHostSys, envName, webUrl, fallbackHost));

                            new StringBuilder("Step2[").append(System.currentTimeMillis()-startTime).append("]");

                            startTime = System.currentTimeMillis();
                            LoginResponse loginResponse;
                            // A session login sends the stored session id and user ref of the
                            // pending request. Other logins send the password together with the
                            // login type and parameter. Missing auth or device tokens are sent as
                            // empty strings.
                            if (isSTT) {
                                loginResponse = LoginRequests.loginWithSession(getApplicationContext(), httpClient, userSession.marketSelection.serverName, streamResponse.data.detail, streamResponse.data.extra, "016", username, password, current.sessionId, current.userRef, app.authToken != null ? app.authToken.trim() : "", app.deviceToken != null && app.deviceToken.length() > 0? app.deviceToken.trim() : "");
                            } else {
                                loginResponse = LoginRequests.loginWithPassword(getApplicationContext(), httpClient, userSession.marketSelection.serverName, streamResponse.data.detail, streamResponse.data.extra, "016", username, password, loginType, param, app.authToken != null ? app.authToken.trim() : "", app.deviceToken != null && app.deviceToken.length() > 0? app.deviceToken.trim() : "");
                            }

                            publishProgress(new Integer[]{2});

                            // Records the account for the rest of the session. brokerKey on this
                            // object is later used to load chart and order-entry settings.
                            if (!loginResponse.error) {
                                userSession.marketIndex = new UserLoginInfo(loginType, loginResponse.successData.accountNumber, username, loginResponse.successData.accountName, loginResponse.successData.accountType, "THANACHART", loginResponse.successData.extra);

                                new StringBuilder("Step3[").append(System.currentTimeMillis()-startTime).append("]");

                                startTime = System.currentTimeMillis();

                                // Fetches the after-login data from the host named by the first
                                // response's mode field. This data holds the service paths and
                                // flags used below.
                                AfterLoginResponse afterLoginResponse = AfterLoginRequests.fetchAfterLogin(getApplicationContext(), httpClient, streamResponse.data.mode);
                                new StringBuilder("Step3.1[").append(System.currentTimeMillis()-startTime).append("]");
                                startTime = System.currentTimeMillis();
                                if (!afterLoginResponse.error) {
                                    AfterLoginMessage afe = afterLoginResponse.data.message;
                                    new StringBuilder("Step3.2[").append(System.currentTimeMillis()-startTime).append("]");

                                    startTime = System.currentTimeMillis();

                                    userSession.load(afe);

                                    new StringBuilder("Step3.3[").append(System.currentTimeMillis()-startTime).append("]");

                                    startTime = System.currentTimeMillis();

                                    new StringBuilder("Step4[").append(System.currentTimeMillis()-startTime).append("]");

                                    startTime = System.currentTimeMillis();

                                    // The connection takes its host and token from the account
                                    // type and account number of the login response, as those
                                    // fields are named.
                                    ConnectionConfig config = new ConnectionConfig();
                                    config.host = loginResponse.successData.accountType;
                                    config.token = loginResponse.successData.accountNumber;

                                    // The forced host is set before the URLs are built, so both
                                    // the MM_HOST entry and every primary URL use it.
                                    if (forceTierModel.isEnableForceTierMm()) {
                                        afe.setFvPrimaryHost(mmHost);
                                    }

                                    // Each service URL is the https prefix resource, then the
                                    // host, then the path. A path that starts with "/" therefore
                                    // gives prefix + host + "/path". The fallback set repeats this
                                    // with the secondary host.
                                    String primaryURLWithHost = getString(R.string.url_https)+afe.getFvPrimaryHost();
                                    String fallbackURLWithHost = getString(R.string.url_https)+afe.getFvSecondaryHost();

                                    config.primaryValues.put(ServiceType.MM_HOST,afe.getFvPrimaryHost());
                                    config.primaryValues.put(ServiceType.GEN_KEY,primaryURLWithHost+afe.getFvGenerateKeyURL());
                                    config.primaryValues.put(ServiceType.USER_CHECK,primaryURLWithHost+afe.getFvUserCheckURL());
                                    config.primaryValues.put(ServiceType.BINARY_DATA_PROVIDER,primaryURLWithHost+afe.getFvDataProviderBinURL());
                                    config.primaryValues.put(ServiceType.STRING_DATA_PROVIDER,primaryURLWithHost+afe.getFvDataProviderStrURL());
                                    config.primaryValues.put(ServiceType.ORDER_PUSH_PROVIDER,primaryURLWithHost+afe.getFvOrderPushRegisterURL());

                                    config.fallbackValues.put(ServiceType.MM_HOST,afe.getFvSecondaryHost());
                                    config.fallbackValues.put(ServiceType.GEN_KEY,fallbackURLWithHost+afe.getFvGenerateKeyURL());
                                    config.fallbackValues.put(ServiceType.USER_CHECK,fallbackURLWithHost+afe.getFvUserCheckURL());
                                    config.fallbackValues.put(ServiceType.BINARY_DATA_PROVIDER,fallbackURLWithHost+afe.getFvDataProviderBinURL());
                                    config.fallbackValues.put(ServiceType.STRING_DATA_PROVIDER,fallbackURLWithHost+afe.getFvDataProviderStrURL());
                                    config.fallbackValues.put(ServiceType.ORDER_PUSH_PROVIDER,fallbackURLWithHost+afe.getFvOrderPushRegisterURL());

                                    config.timeout = 180;

                                    // The new config takes effect before the catalog request
                                    // below. Clearing cookies afterwards means that request does
                                    // not carry cookies from an earlier session.
                                    clientApi.getSession().setConfig(config);
                                    UserSession.clearCookies();

                                    new StringBuilder("Step5[").append(System.currentTimeMillis()-startTime).append("]");

                                    startTime = System.currentTimeMillis();

                                    try {
                                        List<ServiceMessage> list;
                                        String symbolGroup;
                                        // Chooses the symbol group from the market flag: 'D' and
                                        // 'E' have their own groups, and any other value uses
                                        // ".A".
                                        if (userSession.systemMarket == 'D') {
                                            symbolGroup = ".a deriv index";
                                        } else if (userSession.systemMarket == 'E') {
                                            symbolGroup = ".a equity index";
                                        } else {
                                            symbolGroup = ".A";
                                        }
                                        // The two trailing arguments are "T" or "F", taken from
                                        // the gold-only and sub-broker flags of the after-login
                                        // data.
                                        list = clientApi.getSession().fetchMessages(ServiceRequest12.create(symbolGroup, "", "", "", afe.getFvGoldOnly() ? "T" : "F", afe.getFvSubBroker() ? "T" : "F"));

                                        // Trade pipe messages are loaded into the catalog, and a
                                        // failure on one is skipped. The first pipe message that
                                        // is not a trade ends the login, and its reject reason
                                        // becomes the error shown. Other message types are
                                        // ignored.
                                        for (ServiceMessage serviceMessage : list) {
                                            if (serviceMessage instanceof PipeMessage) {
                                                PipeMessage pipeMessage = (PipeMessage) serviceMessage;
                                                if (pipeMessage.isTrade) {
                                                    try {
                                                        userSession.loadCatalog(pipeMessage);
                                                    } catch (Exception e2) {
                                                    }
                                                } else {
                                                    return pipeMessage.rejectReason;
                                                }
                                            }
                                        }
                                    } catch (IOException io) {
                                        return getString(R.string.msg_connection_error_try_again);
                                    }

                                    new StringBuilder("Step6[").append(System.currentTimeMillis()-startTime).append("]");

                                    startTime = System.currentTimeMillis();

                                    publishProgress(new Integer[]{3});

                                    // The customize data is loaded for broker "016", and that id
                                    // is set on the manager before it is stored on the session.
                                    CustomizeManager customizeManager = LoginRequests.loadCustomize(getApplicationContext(), httpClient, userSession.marketSelection.serverName, "016");
                                    customizeManager.setBrokerId("016");
                                    userSession.customizeManager = customizeManager;

                                    new StringBuilder("Step8[").append(System.currentTimeMillis()-startTime).append("]");

                                    startTime = System.currentTimeMillis();

                                    // loggedIn is set to true only when the display rotation is 0
                                    // or 180 and the configuration is portrait. A landscape
                                    // configuration, or a sideways rotation, gives false.
                                    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                    Configuration configuration = getResources().getConfiguration();
                                    int rotation = windowManager.getDefaultDisplay().getRotation();
                                    boolean phoneOrientationPortrait = ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
                                    userSession.loggedIn = phoneOrientationPortrait;

                                    new StringBuilder("Step9[").append(System.currentTimeMillis()-startTime).append("]");

                                    startTime = System.currentTimeMillis();

                                    new StringBuilder("Step10[").append(System.currentTimeMillis()-startTime).append("]");

                                    startTime = System.currentTimeMillis();

                                    // Settings are loaded from the session, then the chart and
                                    // order-entry settings stored for this account. The theme is
                                    // chosen from the volume mode in the chart settings.
                                    SettingManager settingManager = userSession.settingManager;
                                    settingManager.loadFrom(userSession);
                                    settingManager.localSettingValue = AppStorage.getChartSettings(getApplicationContext(), userSession.marketIndex.brokerKey());
                                    AppStorage.loadOrderEntrySettings(getApplicationContext(), settingManager, userSession.marketIndex.brokerKey());
                                    ThemeManager.getInstance().applyThemeType(settingManager.localSettingValue.volumeMode);

                                    userSession.sessionActive = true;

                                    new StringBuilder("Step11[").append(System.currentTimeMillis()-startTime).append("]");

                                    publishProgress(new Integer[]{4});

                                    new StringBuilder("LoginActivity.authentic[").append(System.currentTimeMillis() - startTimeAll).append("]");

                                    // A null result tells onPostExecute that the login succeeded.
                                    return null;
                                }

                                return afterLoginResponse.errorInfo.message;
                            } else {
                                // The PIN state, force-change info and wrong-password flag are
                                // kept in fields so that onPostExecute can pick the follow-up
                                // dialog. The error type string is returned as the message.
                                new StringBuilder("Error [").append(loginResponse.type.type).append("]");
                                pinInfo = loginResponse.pinState;
                                forceChangeInfo = loginResponse.forceChange;
                                wrongPassword = loginResponse.wrongPassword;
                                return loginResponse.type.type;
                            }
                        }

                        return streamResponse.errorInfo.message;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "System error, Please try again";
                    }
                }

                @Override
                protected void onProgressUpdate(Object[] value) {
                    Integer[] val = (Integer[]) value;
                    if (progressDialog != null) {
                        progressDialog.incrementProgressBy(1);
                        String message = getProgressMessage(val[0]);
                        if (message != null) {
                            progressDialog.setMessage(message);
                        }
                    }

                    LOGGER.info("progress track = " + progressDialog.getProgress());
                }

                @Override
                protected void onCancelled(Object o) {
                    userSession.reset();
                    if (clientApi.getSession().getConfig() != null) clientApi.getSession().stopHeartbeat();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog.cancel();
                    }

                    LoginActivity.this.password.setText("");
                }

                @Override
                protected void onPostExecute(Object object) {
                    long startTime = System.currentTimeMillis();
                    String message = (String) object;
                    // A null or empty message means success. If the streaming disclaimer has not
                    // been accepted, it opens first (request 7), and onActivityResult completes
                    // the login once it is accepted.
                    if (message == null || message.length() == 0) {
                        MainActivityAccess.getInstance().backupCurrent();

                        OkHttpClient httpClient = clientApi.getHttpClient();
                        saveCookies(clientApi);
                        trackLogin();

                        if (!userSession.afterLoginMessage.getFvIsAcceptedStreamingDisclaimer()) {
                            openStreamingDisclaimer();
                        } else {
                            userSession.autoLogin = true;
                            completeLogin(httpClient, "016", username, "THANACHART", rememberAccount);
                            navigateToBeforePostLogin();
                        }
                    } else {
                        new StringBuilder("Login fail [").append(message).append("]");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog.cancel();
                        }
                        // The password is read before the field is cleared, because the PIN change
                        // dialog needs the value that was just used.
                        String currentPassword = getPassword();
                        LoginActivity.this.password.setText("");

                        // This error code shows the disable popup with the reason held on
                        // StreamResponse, and skips the usual error alert.
                        if ("DISABLE_STREAMING".equals(message)) {
                            MainActivityAccess.getInstance().backupCurrent();
                            InitData.disableLoginPopup(LoginActivity.this, StreamResponse.disableReason);
                            return;
                        }
                        // A required password change is checked before a required PIN change. Each
                        // opens its dialog and returns; the dialog's positive-click callback
                        // retries the login.
                        if (pinInfo != null) {
                            if (pinInfo.isPassword) {
                                MainActivityAccess.getInstance().backupCurrent();
                                DialogFragment fragment = new ForceChangePasswordDialogFragment();
                                Bundle args = new Bundle();
                                String account = getUsername();
                                args.putString("0", account);
                                String brokerId = "016";
                                args.putString("1", brokerId);
                                fragment.setArguments(args);
                                ((ForceChangePasswordDialogFragment) fragment).setChangePasswordDialogListener(LoginActivity.this);
                                String TAG = "ChangePasswordDialogFragment";
                                fragment.show(getFragmentManager(), TAG);
                                return;
                            }
                            if (pinInfo.isPin) {
                                DialogFragment fragment = new ForceChangePINDialogFragment();
                                Bundle args = new Bundle();
                                // The dialog reads its arguments by the keys "0" (PIN value), "1"
                                // (decrypt flag) and "2" (the password used for this login).
                                args.putBoolean("1", pinInfo.isDecrypt);
                                args.putString("0", pinInfo.value);
                                args.putString("2", currentPassword);
                                fragment.setArguments(args);
                                ((ForceChangePINDialogFragment) fragment).setChangePINDialogListener(LoginActivity.this);
                                String TAG = "ChangePINDialogFragment";
                                fragment.show(getFragmentManager(), TAG);
                                return;
                            }
                        }
                        MainActivityAccess.getInstance().backupCurrent();
                        userSession.reset();

                        if (forceChangeInfo != null) {
                            showErrorWithLink(message, forceChangeInfo.state);
                        } else {
                            AlertHelper.showErrorAlert(LoginActivity.this, message, null, true);
                        }

                        // After a wrong password, a pending saved login is reset and saved again,
                        // so fingerprint login stops replaying the old stored password.
                        if (wrongPassword) {
                            SubscriptionKey login = AppStorage.getSavedLogin(AppContextHolder.getInstance().context, username, "016");
                            if (login != null && login.pending) {
                                login.resetState();
                                AppStorage.saveSavedLogin(LoginActivity.this, login, true);
                            }
                        }
                    }
                    new StringBuilder("LoginActivity.authentic.post[").append(System.currentTimeMillis() - startTime).append("]");
                }
            };
            loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            return;
        }
    }

    /**
     * Starts the two-factor login. It repeats authenticate's checks, except that the password is
     * always required. It then gets a login ticket and continues through requestTwoFa.
     */
    private void loginWithTwoFa(LoginType loginType, String param) {
        String username = getUsername();
        String password = getPassword();

        // An empty username with this password unlocks the option button
        if (username.length() <= 0 && password.equals("1111111111")) {
            btnOption.setVisibility(View.VISIBLE);
            app.optionUnlocked = true;
            this.password.setText("");
            return;
        }

        String fieldEmpty = "";
        if (username.length() <= 0) {
            fieldEmpty = "username";
        }
        if (password.length() <= 0) {
            if (fieldEmpty.length() <= 0) {
                fieldEmpty = "password";
            } else {
                fieldEmpty += " and password";
            }
        }
        if (fieldEmpty.length() > 0) {
            AlertHelper.showErrorAlert(LoginActivity.this, "Please enter your " + fieldEmpty + ".", null, true);
            return;
        }

        LoginRequest current = MainActivityAccess.getInstance().current;
        if (current != null && AppStorage.getSavedLogin(this, username, "016") == null) {
            rememberIcon.setChecked(false);
        }

        if (isCredentialChanged(current, "016", username)) {
            MainActivityAccess.getInstance().clear();
        }

        // The session is reset and the heartbeat stopped here rather than in a background task,
        // because the two-factor steps run through asynchronous callbacks.
        userSession.reset();
        if (clientApi.getSession().getConfig() != null) {
            clientApi.getSession().stopHeartbeat();
        }

        showProgress(0);

        String maintenanceTest = getString(R.string.login_option_maintenance_test);
        boolean isMaintenanceTest = false;
        // Maintenance-test mode is on when the auth token set in the options equals the given
        // string resource.
        if (maintenanceTest.equals(app.authToken)) {
            isMaintenanceTest = true;
        }

        String deviceToken = app.deviceToken;

        final LoginData loginData = new LoginData(loginType, "016", "THANACHART", username, password, isMaintenanceTest, deviceToken, param);

        final String serverName = app.tierName;
        final String serverOfficial = app.getTierLabel();

        // The first ticket request uses the username and the tier name. If it is rejected, one
        // retry uses the broker name and the official tier label. A second rejection shows the
        // generic error with the code "LOGIN-NJ001".
        twoFaFlow.loginWithTicket("016", username, serverName, new TwoFaLoginFlow.AcceptanceListener() {
            @Override
            public void onAccepted() {
                updateProgress(1);
                requestTwoFa(loginData);
            }

            @Override
            public void onRejected() {
                twoFaFlow.loginWithTicket("016", "THANACHART", serverOfficial, new TwoFaLoginFlow.AcceptanceListener() {
                    @Override
                    public void onAccepted() {
                        updateProgress(1);
                        requestTwoFa(loginData);
                    }

                    @Override
                    public void onRejected() {
                        String message = "System error, Please try again";
                        String messageCode = String.format("LOGIN-%cJ001", 'N');
                        String errorMessage = String.format("%s (%s)", message, messageCode);

                        showTwoFaError(errorMessage);
                    }

                    @Override
                    public void showError(String message) {
                        showTwoFaError(message);
                    }
                });
            }

            @Override
            public void showError(String message) {
                showTwoFaError(message);
            }
        });
    }

    /**
     * The required flag is true when the broker is in the two-factor required list. The listener
     * from twoFaVerificationListener starts with user ref 0, because no ref is known yet.
     */
    private void requestTwoFa(LoginData loginData) {
        InitData initData = app.initData;
        boolean isTwoFaRequired = initData.getTwoFa().getRequiredBrokers().contains(loginData.getBrokerId());
        twoFaFlow.startLogin(loginData, new TwoFaLoginFlow.StartLoginListener() {
            @Override
            public void onAuthenticated(boolean shouldCheckMigration, MigrationAction migrationAction) {
                startAuthFlow(loginData, shouldCheckMigration, migrationAction);
            }

            @Override
            public void onRegisterDevice(AddDeviceData addDeviceData) {
                openTwoFaActivity(loginData, TwoFaAction.REGISTER_DEVICE, null, addDeviceData);
            }

            @Override
            public void showError(String message) {
                showTwoFaError(message);
            }
        }, twoFaVerificationListener(loginData, 0L), isTwoFaRequired);
    }

    /**
     * Checks the PDPA consent for the session. Either a verification method is ready, or a session
     * ref is requested and the PDPA disclaimer page opens.
     */
    private void startVerification(LoginData loginData, String twoFaSessionId, long userRef) {
        twoFaFlow.verifyPdpa(loginData, twoFaSessionId,
                new TwoFaLoginFlow.PdpaListener() {
                    @Override
                    public void onMethodReady(StartVerificationMethod method, String message) {
                        startVerificationMethod(loginData, method, message, userRef);
                    }

                    @Override
                    public void onPdpaRequired() {
                        requestPdpaSessionRef(loginData, twoFaSessionId, userRef);
                    }

                    @Override
                    public void showError(String message) {
                        resetLoginState();
                        AlertHelper.showErrorAlert(LoginActivity.this, message, null, true);
                        userSession.reset();
                    }
                });
    }

    /**
     * Sends the final auth request and handles every result of it. A forced password change
     * restarts this same step with the new password. A forced PIN change, or a finished result,
     * goes to finishLogin.
     */
    void startAuthFlow(LoginData loginData, boolean shouldCheckMigration, MigrationAction migrationAction) {
        TwoFaLoginFlow.AuthListener listener = new TwoFaLoginFlow.AuthListener() {
            @Override
            public void onProceedLogin() {
                // The server asked for the direct login path. showLoading is false, so the
                // two-factor progress dialog stays on screen and receives the step updates.
                LoginActivity.this.authenticate(LoginType.ACCESS, loginData.getSsoParam(), false);
            }

            @Override
            public void onLoginError(String message) {
                // Calls this listener's own showError, which resets the screen and session and
                // shows the alert. A pending saved login is then reset so that fingerprint stops
                // using it.
                showError(message);
                Context applicationContext = AppContextHolder.getInstance().context;
                SubscriptionKey login = AppStorage.getSavedLogin(applicationContext, loginData.getUsername(), loginData.getBrokerId());
                if (login != null && login.pending) {
                    login.resetState();
                    AppStorage.saveSavedLogin(LoginActivity.this, login, true);
                }
            }

            @Override
            public void onForceChangePin(String loginTicket) {
                String brokerId = loginData.getBrokerId();
                NewChangePINDialogFragment dialogFragment = NewChangePINDialogFragment.newInstance(brokerId, loginTicket);
                dialogFragment.show(getFragmentManager(), "ForceChangePINDialogFragment");
                dialogFragment.setCallback(new NewChangePINDialogFragment.ForceChangePinCallback() {
                    @Override
                    public void success(String ticket) {
                        finishLogin();
                    }

                    @Override
                    public void cancel() {
                        resetLoginState();
                    }
                });
            }

            @Override
            public void onCredentialsNeedUpdate(String message, String url) {
                LoginActivity.this.resetLoginState();
                showErrorWithLink(message, url);
            }

            @Override
            public void onForceChangePassword() {
                NewForceChangePasswordDialogFragment dialogFragment = NewForceChangePasswordDialogFragment.newInstance(loginData.getBrokerId(), loginData.getUsername());
                dialogFragment.show(LoginActivity.this.getFragmentManager(), "ChangePasswordDialogFragment");
                dialogFragment.setCallback(new NewForceChangePasswordDialogFragment.ForceChangePasswordCallback() {
                    @Override
                    public void success(String newPassword) {
                        LoginActivity.this.password.setText(newPassword);
                        loginData.setPassword(newPassword);
                        LoginActivity.this.startAuthFlow(loginData, shouldCheckMigration, migrationAction);
                    }

                    @Override
                    public void cancel() {
                        resetLoginState();
                    }
                });
            }

            @Override
            public void onLoginFailed(String message, String url) {
                LoginActivity.this.resetLoginState();
                showErrorWithLink(message, url);
            }

            @Override
            public void onFinished() {
                finishLogin();
            }

            @Override
            public void showError(String message) {
                resetLoginState();
                MainActivityAccess.getInstance().backupCurrent();
                userSession.reset();
                AlertHelper.showErrorAlert(LoginActivity.this, message, null, true);
            }

            // Moves the bar to step 2. If migration has to be checked, the migration disclaimer
            // step runs first; otherwise LoginFlow finishes the login with the broker and username
            // from loginData.
            void finishLogin() {
                updateProgress(2);
                if (shouldCheckMigration) {
                    checkMigrationDisclaimer(loginData, migrationAction);
                    return;
                }
                String brokerId = loginData.getBrokerId();
                String brokerName = loginData.getBrokerName();
                String username = loginData.getUsername();
                LoginActivity.this.loginWithCredentials(brokerId, brokerName, username);
            }
        };
        AuthRequest request = TwoFaLoginFlow.buildAuthRequest(loginData);
        WebRequest webRequest = StreamingRequestFactory.authLoginRequest(loginData.getBrokerId(), request);
        // The format string passed to the callback builds error codes in the "LOGIN-?U001"
        // pattern.
        twoFaFlow.apiClient.getSession().sendAsync(webRequest, twoFaFlow.authCallback("LOGIN-%cU001", listener, loginData));
    }

    /**
     * The same listener is used by the first password request and by later password verification
     * steps. userRef is carried through to the PDPA and device steps.
     */
    private TwoFaLoginFlow.PasswordVerificationListener twoFaVerificationListener(LoginData loginData, long userRef) {
        return new TwoFaLoginFlow.PasswordVerificationListener() {
            @Override
            public void onVerificationReady(StartVerificationMethod method, String twoFaSessionId) {
                startVerificationMethod(loginData, method, twoFaSessionId, userRef);
            }

            @Override
            public void onLoginFailed(String message) {
                showError(message);
                Context applicationContext = AppContextHolder.getInstance().context;
                SubscriptionKey login = AppStorage.getSavedLogin(applicationContext, loginData.getUsername(), loginData.getBrokerId());
                if (login != null && login.pending) {
                    login.resetState();
                    AppStorage.saveSavedLogin(LoginActivity.this, login, true);
                }
            }

            @Override
            public void onForceChangePassword() {
                NewForceChangePasswordDialogFragment dialogFragment = NewForceChangePasswordDialogFragment.newInstance(loginData.getBrokerId(), loginData.getUsername());
                dialogFragment.show(LoginActivity.this.getFragmentManager(), "ChangePasswordDialogFragment");
                dialogFragment.setCallback(new NewForceChangePasswordDialogFragment.ForceChangePasswordCallback() {
                    @Override
                    public void success(String password) {
                        // After a forced password change, the whole two-factor request restarts
                        // from requestTwoFa with the new password, not from the step that asked
                        // for the change.
                        LoginActivity.this.password.setText(password);
                        loginData.setPassword(password);
                        LoginActivity.this.requestTwoFa(loginData);
                    }

                    @Override
                    public void cancel() {
                        resetLoginState();
                    }
                });
            }

            @Override
            public void onCredentialsNeedUpdate(String message, String url) {
                LoginActivity.this.resetLoginState();
                showErrorWithLink(message, url);
            }

            @Override
            public void showError(String message) {
                resetLoginState();
                AlertHelper.showErrorAlert(LoginActivity.this, message, null, true);
                userSession.reset();
            }
        };
    }

    /**
     * PASSWORD verifies the password again, PDPA checks consent, and DEVICE loads the registered
     * devices before checking the device token. Other values do nothing here.
     */
    void startVerificationMethod(LoginData loginData, StartVerificationMethod method, String twoFaSessionId, long userRef) {
        switch (method) {
            case PASSWORD:
                twoFaFlow.verifyPassword(loginData, twoFaSessionId, twoFaVerificationListener(loginData, userRef));
                return;
            case PDPA:
                startVerification(loginData, twoFaSessionId, userRef);
                return;
            case DEVICE:
                twoFaFlow.listRegisteredDevices(loginData, twoFaSessionId, new TwoFaLoginFlow.DeviceListListener() {
                    @Override
                    public void onDevicesLoaded(int deviceLimit, List devices, String deviceId) {
                        verifyDeviceToken(loginData, twoFaSessionId, deviceLimit, devices, deviceId);
                    }

                    @Override
                    public void showError(String message) {
                        showTwoFaError(message);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The session ref is requested for the STT username. The PDPA disclaimer page then opens with
     * that ref.
     */
    private void requestPdpaSessionRef(LoginData loginData, String twoFaSessionId, long userRef) {
        TwoFaLoginFlow.SessionRefListener listener = new TwoFaLoginFlow.SessionRefListener() {
            @Override
            public void onSessionRef(String sessionRef) {
                openPdpaDisclaimer(loginData, twoFaSessionId, sessionRef, userRef);
            }

            @Override
            public void showError(String message) {
                showTwoFaError(message);
            }
        };
        GenerateSessionRefRequest request = new GenerateSessionRefRequest();
        request.setUsername(loginData.getSttUsername());
        WebRequest webRequest = StreamingRequestFactory.generateSessionRefRequest(loginData.getBrokerId(), twoFaSessionId, request);
        twoFaFlow.apiClient.getSession().sendAsync(webRequest, twoFaFlow.sessionRefCallback("LOGIN-%cF006", listener));
    }

    void openPdpaDisclaimer(LoginData loginData, String twoFaSessionId, String sessionRef, long userRef) {
        // With protocol "x.example", broker "016", sessionRef "abc" and userRef 42, the URL ends
        // in
        // "x.example/disclaimer/pdpa?brokerId=016&systemId=MULTI&sessionRef=abc&userref=42&action=LOGIN".
        // Locale.US keeps the %d digits in ASCII form.
        String baseUrl = userSession.marketSelection != null ? getString(R.string.url_https) + userSession.marketSelection.protocol : null;
        String url = String.format(Locale.US,
                "%s/disclaimer/pdpa?brokerId=%s&systemId=MULTI&sessionRef=%s&userref=%d&action=LOGIN", baseUrl,
                loginData.getBrokerId(), sessionRef, userRef);
        MyMenuViewValue disclaimerValue = new MyMenuViewValue("Streaming", url, true);
        TwoFaDisclaimerData disclaimerData = new TwoFaDisclaimerData(loginData, twoFaSessionId, userRef);
        Intent intent = new Intent(AppContextHolder.getInstance().context, DisclaimerActivity.class);
        intent.putExtra("WEBVIEW_URL_DISCLAIMER", disclaimerValue);
        intent.putExtra("TWO_FA_DISCLAIMER_DATA", disclaimerData);
        // Request code 9 brings the result back to onActivityResult, which restarts verification
        // with the data stored in the intent.
        startActivityForResult(intent, 9);
    }

    /**
     * Uses the stored device secret when there is one. If the decrypted secret is non-blank and
     * the device id is in the returned list, a TOTP code is made from the server time and sent as
     * a DEVICE_OTP check. In any other case, device registration opens through
     * onDeviceOtpRequired.
     */
    void verifyDeviceToken(LoginData loginData, String twoFaSessionId, int deviceLimit, List devices, String deviceId) {
        TwoFaLoginFlow flow = twoFaFlow;
        TwoFaLoginFlow.DeviceTokenListener listener = new TwoFaLoginFlow.DeviceTokenListener() {
            @Override
            public void onVerified() {
                requestDeviceLogin(loginData, twoFaSessionId, deviceId);
            }

            @Override
            public void onDeviceOtpRequired(int limit, List deviceList, String selectedDeviceId) {
                openTwoFaActivity(loginData, TwoFaAction.REGISTER_DEVICE, null, new AddDeviceData(twoFaSessionId, deviceList, selectedDeviceId, limit));
            }

            @Override
            public void showError(String message) {
                showTwoFaError(message);
            }
        };
        String brokerId = loginData.getBrokerId();
        String username = loginData.getUsername();
        // When no token is stored, nulls are passed to decrypt, and a blank result leads to device
        // registration.
        DeviceTokenData tokenData = AppStorage.getDeviceToken(flow.activity, brokerId, username);
        String secret = TwoFaCipher.decrypt(tokenData != null ? tokenData.encryptedToken : null, tokenData != null ? tokenData.iv : null);
        if (!Strings.isEmptyOrWhitespace(secret) && TwoFaUtils.containsDevice(devices, deviceId)) {
            String otp = TwoFaUtils.generateTotp(secret, loginData.getServerTime());
            VerifyDeviceTokenRequest request = new VerifyDeviceTokenRequest();
            request.setMethodType("DEVICE_OTP");
            request.setDeviceId(deviceId);
            request.setOtp(otp);
            request.setAppKey("streaming");
            WebRequest webRequest = StreamingRequestFactory.verifyDeviceTokenRequest(false, loginData.getBrokerId(), twoFaSessionId, request);
            flow.apiClient.getSession().sendAsync(webRequest, flow.deviceTokenCallback("LOGIN-%cF011", listener, deviceLimit, devices, deviceId));
            return;
        }
        listener.onDeviceOtpRequired(deviceLimit, devices, deviceId);
    }

    /**
     * After the device token is verified, a device login is requested. Once it is approved, the
     * device is confirmed, and confirmation leads into startAuthFlow.
     */
    void requestDeviceLogin(LoginData loginData, String twoFaSessionId, String deviceId) {
        twoFaFlow.requestDeviceLogin(loginData, twoFaSessionId, new TwoFaLoginFlow.DeviceLoginListener() {
            @Override
            public void onApproved() {
                confirmDevice(loginData, twoFaSessionId, deviceId);
            }

            @Override
            public void showError(String message) {
                showTwoFaError(message);
            }
        });
    }

    private void confirmDevice(LoginData loginData, String twoFaSessionId, String deviceId) {
        twoFaFlow.confirmDevice(loginData, twoFaSessionId, deviceId, null, false, new TwoFaLoginFlow.ConfirmDeviceListener() {
            @Override
            public void onAuthenticated(boolean shouldCheckMigration, MigrationAction migrationAction) {
                startAuthFlow(loginData, shouldCheckMigration, migrationAction);
            }

            @Override
            public void showError(String message) {
                showTwoFaError(message);
            }
        });
    }

    /**
     * If the migration disclaimer was accepted earlier, migration starts at once. Otherwise the
     * disclaimer page opens, and onActivityResult (request 10) starts migration when it is
     * accepted.
     */
    private void checkMigrationDisclaimer(LoginData loginData, MigrationAction migrationAction) {
        TwoFaLoginFlow.DisclaimerStatusListener listener = new TwoFaLoginFlow.DisclaimerStatusListener() {
            @Override
            public void onAccepted() {
                startMigration(loginData, migrationAction);
            }

            @Override
            public void onNotAccepted() {
                openMigrationDisclaimer(loginData, migrationAction);
            }

            @Override
            public void showError(String message) {
                showTwoFaError(message);
            }
        };
        WebRequest webRequest = StreamingRequestFactory.streamingDisclaimerStatusRequest(loginData.getBrokerId());
        twoFaFlow.apiClient.getSession().publishAsync(webRequest, twoFaFlow.disclaimerStatusCallback(listener));
    }

    void openMigrationDisclaimer(LoginData loginData, MigrationAction migrationAction) {
        // Cookies are cleared before the disclaimer web page loads.
        UserSession.clearCookies();
        MyMenuViewValue disclaimerValue = new MyMenuViewValue("Streaming", StreamingRequestFactory.streamingDisclaimerRequest().toUrl(), true);
        TwoFaDisclaimerData disclaimerData = new TwoFaDisclaimerData(loginData, migrationAction);
        Intent intent = new Intent(AppContextHolder.getInstance().context, DisclaimerActivity.class);
        intent.putExtra("WEBVIEW_URL_DISCLAIMER", disclaimerValue);
        intent.putExtra("TWO_FA_DISCLAIMER_DATA", disclaimerData);
        startActivityForResult(intent, 10);
    }

    void startMigration(LoginData loginData, MigrationAction migrationAction) {
        MigrationData migrationData = new MigrationData(migrationAction);
        openTwoFaActivity(loginData, TwoFaAction.MIGRATION, migrationData, null);
    }

    /**
     * A linear search of the init-data broker list. It returns null when the list is null or no id
     * matches; brokerId must be non-null because equals is called on it.
     */
    private LoginBroker findBroker(String brokerId) {
        InitData initData = app.initData;
        List<LoginBroker> brokerList = initData.getBrokerList();
        if (brokerList != null) {
            for (LoginBroker loginBroker : brokerList) {
                if (brokerId.equals(loginBroker.getBrokerId())) {
                    return loginBroker;
                }
            }
        }
        return null;
    }

    /**
     * Collects the broker's two-factor settings and contact details into TwoFaData. Missing broker
     * details are passed as nulls. onActivityResult reads the result under request code 13.
     */
    void openTwoFaActivity(LoginData loginData, TwoFaAction action, MigrationData migrationData, AddDeviceData addDeviceData) {
        InitData initData = app.initData;
        TwoFa twoFa = initData.getTwoFa();
        // Two-factor is optional for this broker unless the broker is in the required list.
        boolean optional = !twoFa.getRequiredBrokers().contains(loginData.getBrokerId());
        ChangeTelNoFlag changeTelNoFlag = twoFa.getCanEditPhoneNumberBrokers().contains(loginData.getBrokerId()) ? ChangeTelNoFlag.ENABLE : ChangeTelNoFlag.DISABLE;
        List<TwoFaCountryCode> countryCodes = TwoFaUtils.selectCountryCodes(twoFa, loginData.getBrokerId());
        LoginBroker broker = findBroker(loginData.getBrokerId());
        String brokerTelNo = broker != null ? broker.getBrokerTelNo() : null;
        String brokerEmail = broker != null ? broker.getBrokerEmail() : null;
        String brokerUrl = broker != null ? broker.getBrokerUrl() : null;
        String brokerTwoFaEditPhoneNoMessage = broker != null ? broker.getBrokerTwoFaEditPhoneNoMessage() : null;
        String brokerTwoFaEditPhoneNoUrl = broker != null ? broker.getBrokerTwoFaEditPhoneNoUrl() : null;
        Intent intent = new Intent(this, TwoFaActivity.class);
        TwoFaData twoFaData = new TwoFaData(action, loginData, countryCodes, optional, changeTelNoFlag, brokerTelNo, brokerEmail, brokerUrl, brokerTwoFaEditPhoneNoMessage, brokerTwoFaEditPhoneNoUrl, migrationData, addDeviceData);
        String key = "TWO_FA_DATA";

        intent.putExtra(key, twoFaData);
        startActivityForResult(intent, 13);
    }

    /**
     * Ends a two-factor login through LoginFlow. On completion it does the same work as the direct
     * path's success branch: it backs up the request, saves cookies, tracks the login, stores the
     * account and moves on.
     */
    void loginWithCredentials(String brokerId, String brokerName, String username) {
        loginFlow.login(brokerId, username, new LoginFlow.LoginListener() {
            @Override
            public void onComplete() {
                try {
                    // Same orientation rule as the direct path. When no window manager is
                    // available, or reading the display fails, loggedIn falls back to true.
                    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    Configuration configuration = getResources().getConfiguration();
                    if (windowManager != null) {
                        int rotation = windowManager.getDefaultDisplay().getRotation();
                        boolean phoneOrientationPortrait = ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
                        userSession.loggedIn = phoneOrientationPortrait;
                    } else {
                        userSession.loggedIn = true;
                    }
                } catch (Exception e) {
                    userSession.loggedIn = true;
                }

                MainActivityAccess.getInstance().backupCurrent();

                OkHttpClient httpClient = clientApi.getHttpClient();
                saveCookies(clientApi);
                trackLogin();

                userSession.autoLogin = true;
                boolean rememberAccount = rememberIcon.isChecked();
                completeLogin(httpClient, brokerId, username, brokerName, rememberAccount);
                navigateToBeforePostLogin();
            }

            @Override
            public void onProgress(int progress) {
                updateProgress(progress);
            }

            @Override
            public void onError(LoginException exception) {
                resetLoginState();
                MainActivityAccess.getInstance().backupCurrent();
                userSession.reset();
                AlertHelper.showErrorAlert(LoginActivity.this, exception.getMessage(), null, true);
            }
        });
    }

    /**
     * Steps 0 to 4 map to the five progress strings. Any other value, or null, gives null, and
     * callers then keep the message they already show.
     */
    private String getProgressMessage(Integer progress) {
        if (progress != null) {
            switch (progress) {
                case 0:
                    return getString(R.string.prepare_for_login);
                case 1:
                    return getString(R.string.login_processing);
                case 2:
                    return getString(R.string.loading_system_data);
                case 3:
                    return getString(R.string.loading_themes_and_resources);
                case 4:
                    return getString(R.string.login_complete);
            }
        }
        return null;
    }

    /**
     * Only a pending ACCESS request with both broker id and username set can count as changed. For
     * example, a stored ("016", "userA") and a typed "userB" gives true, while an SSO request
     * always gives false.
     */
    private static boolean isCredentialChanged(LoginRequest loginRequest, String currentBroker, String currentUsername) {
        if (loginRequest != null && loginRequest.loginType == LoginType.ACCESS) {
            if (loginRequest.brokerId != null && loginRequest.username != null &&
                    (!loginRequest.brokerId.equals(currentBroker) ||
                    !loginRequest.username.equals(currentUsername))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs the login to analytics using an MD5 of username + broker id as the user id. In the
     * background it fetches the whitelist and sector codes and stores the saved login. Any
     * exception there is logged and the rest of that work is skipped.
     */
    private void completeLogin(OkHttpClient httpClient, String brokerId, String accountId, String brokerName, boolean rememberAccount) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        UserLoginInfo loginInfo = UserSession.getInstance().marketIndex;
        if (loginInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString("brokerid", loginInfo.brokerId);
            AppEventsLogger.setUserID(HashUtil.md5(String.format("%s%s", loginInfo.username, loginInfo.brokerId)));
            AppEventsLogger.updateUserProperties(bundle, tracker.userPropertiesCallback());
            tracker.eventsLogger.logEvent("LOGIN", bundle);
            AppEventsLogger.onContextStop();
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> whiteList = LoginRequests.fetchBrokerList(LoginActivity.this.getApplicationContext(), httpClient, userSession.marketSelection.serverName, brokerId, userSession.afterLoginMessage.getFvWhiteListURL());
                    UserSession.getInstance().equityCodes = whiteList;
                    List<String> sectorCodes = LoginRequests.fetchWhitelist(LoginActivity.this.getApplicationContext(), httpClient, userSession.marketSelection.serverName, brokerId);
                    UserSession.getInstance().sectorCodes = sectorCodes;

                    // An existing saved login only has its timestamp refreshed. Otherwise a new
                    // one is made. The broker id comes from looking up the broker name in
                    // brokerIdByName, so an unknown name gives a null id.
                    SubscriptionKey login = AppStorage.getSavedLogin(LoginActivity.this, accountId, brokerIdByName.get(brokerName));
                    if (login != null) {
                        login.timestamp = new Date().getTime();
                    } else {
                        login = new SubscriptionKey(accountId, brokerIdByName.get(brokerName), new Date().getTime());
                    }

                    // The last-login input is kept for the next start when "remember" is checked,
                    // and cleared when it is not. The same flag is passed when the saved login is
                    // stored.
                    if (rememberAccount) {
                        AppStorage.saveLastLoginInput(LoginActivity.this.getApplicationContext(), login.buildKey());
                    } else {
                        AppStorage.clearLastLoginInput(LoginActivity.this.getApplicationContext());
                    }

                    AppStorage.saveSavedLogin(LoginActivity.this.getApplicationContext(), login, rememberAccount);

                } catch (Exception e) {
                    Log.e("SplashMove Login", "Error in startTimeAll", e);
                    e.printStackTrace();
                }
            }
        });
    }

    private void navigateToBeforePostLogin() {
        // Marks the announcement as shown so that it is not queued again. finish makes sure the
        // login screen does not stay under the post-login screen.
        AppInfo.enableLogging = true;

        AppStorage.markAnnouncementShown(this);

        Intent intent = new Intent(this, BeforePostLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LoginActivity.this.startActivity(intent);
        finish();
    }

    private static void saveCookies(ClientApi clientApi) {
        PersistentCookieManager transport = clientApi.getTransport();
        // The exported cookies are stored as text in the session's lastError field, as the code
        // names it.
        UserSession.getInstance().lastError = transport.exportCookies().toString();
    }

    private void trackLogin() {
        // Sends the login event with the method and biometric values collected in loginParams.
        SenseTracker.getInstance().track(SenseEventTracker.getSenseAPI("LOGIN", "LOGIN", loginParams, TrackingFeatures.BIOMETRIC_TAG));
    }

    private void openStreamingDisclaimer() {
        MyMenuViewValue disclaimerValue = new MyMenuViewValue("Streaming", StreamingRequestFactory.streamingDisclaimerRequest().toUrl(), true);
        Intent intent = new Intent(AppContextHolder.getInstance().context, DisclaimerActivity.class);
        intent.putExtra("WEBVIEW_URL_DISCLAIMER", disclaimerValue);
        // Request code 7 makes onActivityResult complete the login when the disclaimer is
        // accepted, and reset it when it is not.
        startActivityForResult(intent, 7);
    }

    /**
     * OK opens the given URL in the browser. The dismiss button only closes the dialog.
     */
    void showErrorWithLink(String message, String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alert_error);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExternalLinks.openInBrowser(LoginActivity.this, url);
            }
        });
        builder.setNegativeButton(R.string.alert_dismiss, null);
        builder.show();
    }

    /**
     * Common error ending for the two-factor steps: the progress dialog closes, the password
     * clears, the alert shows and the session resets.
     */
    private void showTwoFaError(String message) {
        resetLoginState();
        AlertHelper.showErrorAlert(this, message, null, true);
        userSession.reset();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the intent as not coming from the splash screen, so the next resume without a new
        // intent returns to the splash screen. The progress dialog is closed so it does not
        // outlive the visible activity.
        getIntent().putExtra("FROM_SPLASH", false);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    @Override
    public void onForceChangePINDialogPositiveClick(String newPIN, String newPassword, byte state, String message) {
        userSession.reset();
        if (state == 0) {
            if (newPassword != null) {
                this.password.setText(newPassword);
            }
            loginWithCustomize();
        } else {
            this.password.setText("");
            AlertHelper.showErrorAlert(LoginActivity.this, message, null, true);
        }
    }

    @Override
    public void onForceChangePasswordDialogPositiveClick(String newPassword, byte state, String message) {
        if (state == 0) {
            this.password.setText(newPassword);
            userSession.reset();
            loginWithCustomize();
        } else {
            this.password.setText("");
            AlertHelper.showErrorAlert(LoginActivity.this, message, null, true);
        }
    }

    @Override
    public String getName() {
        return "activity.login";
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    private void hideKeyboardFrom(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    /**
     * Hides the keyboard for both fields and removes their focus. Because the focus changes, the
     * password focus listener also runs.
     */
    private void clearInputFocus() {
        hideKeyboardFrom(username);
        username.clearFocus();

        hideKeyboardFrom(password);
        password.clearFocus();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        resetLoginState();
        if (newIntent != null) {
            getIntent().putExtra("FROM_SPLASH", newIntent.getBooleanExtra("FROM_SPLASH", false));
            getIntent().putExtra("SHOW_LOGOUT_MSG", newIntent.getBooleanExtra("SHOW_LOGOUT_MSG", false));
        }
    }

    /**
     * Handles each sub-activity started here, by request code: 7 streaming disclaimer, 12 SSO
     * session token, 10 migration disclaimer, 9 PDPA disclaimer, 13 two-factor screen and 14 PC
     * authorization. Most branches set a skip flag so that the next onResume does not redo its
     * checks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 7) {
            skipResumeAfterDisclaimer = true;
            if (resultCode == Activity.RESULT_OK) {
                String accountId = getUsername();
                boolean rememberAccount = rememberIcon.isChecked();
                userSession.autoLogin = true;
                completeLogin(clientApi.getHttpClient(), "016", accountId, "THANACHART", rememberAccount);
                navigateToBeforePostLogin();
            } else {
                resetLoginState();
                userSession.reset();
            }
        } else if (requestCode == 12) {
            skipResumeAfterSso = true;
            if (resultCode == Activity.RESULT_OK) {
                LoginRequest current = MainActivityAccess.getInstance().current;
                SsoLogin ssoLogin = new SsoLogin(this, clientApi, new com.brabetix.streaming.login.flow.LoginRequests());

                // An error description in the returned parameters ends SSO and drops the pending
                // request. Otherwise the SSO session token is posted, and when it succeeds the
                // pending request gets the user ref and session id, with forced auth turned off,
                // before the login restarts.
                SSOInParams ssoInParams = (SSOInParams) data.getSerializableExtra("SSOInParams");
                String message = ssoInParams.getErrorDescription();

                if (message != null) {
                    AlertHelper.showErrorAlert(LoginActivity.this, message, null, true);
                    MainActivityAccess.getInstance().clear();
                } else {
                    SSOInGetSessionRequest request = new SSOInGetSessionRequest();
                    request.setSsoSessionToken(ssoInParams.getSsoSessionToken());
                    String brokerId = current.brokerId;
                    String sttService = ssoInParams.getSttService();
                    SsoLogin.SsoLoginListener ssoListener = new SsoLogin.SsoLoginListener() {
                        @Override
                        public void onSsoPrepared(String userRef, String sessionId) {
                            current.userRef = userRef;
                            current.sessionId = sessionId;
                            current.forceAuth = false;
                            startLogin(current.loginType, null);
                        }

                        @Override
                        public void showError(String message) {
                            MainActivityAccess.getInstance().clear();
                            AlertHelper.showErrorAlert(LoginActivity.this, message, null, true);
                        }
                    };
                    StreamingApplication application = (StreamingApplication) ssoLogin.activity.getApplication();
                    Gson gson = new Gson();
                    WebRequest webRequest = new WebRequest();
                    // The host part of this URL comes from the application's username field, as
                    // the code names it, followed by the broker id and the STT service.
                    webRequest.url = String.format("https://%s/api/um/v1/%s/sso/in/auth/%s", application.username, brokerId, sttService);
                    webRequest.setJsonBody(gson.toJson(request));
                    ssoLogin.client.getSession().sendAsync(webRequest, new SsoLogin$1(ssoLogin, ssoLogin.activity, ssoListener, ssoListener));
                }
            } else {
                MainActivityAccess.getInstance().clear();
            }
        } else if (requestCode == 10) {
            skipResumeAfterDisclaimerTwoFa = true;
            if (resultCode == Activity.RESULT_OK) {
                TwoFaDisclaimerData disclaimerData = (TwoFaDisclaimerData) data.getSerializableExtra("TWO_FA_DISCLAIMER_DATA");
                if (disclaimerData != null) {
                    startMigration(disclaimerData.getLoginData(), disclaimerData.getMigrationAction());
                }
            } else {
                resetLoginState();
                userSession.reset();
            }
        } else if (requestCode == 9) {
            skipResumeAfterDisclaimerTwoFa = true;
            if (resultCode == Activity.RESULT_OK) {
                TwoFaDisclaimerData disclaimerData = (TwoFaDisclaimerData) data.getSerializableExtra("TWO_FA_DISCLAIMER_DATA");
                if (disclaimerData != null) {
                    showProgress(1);
                    startVerification(disclaimerData.getLoginData(), disclaimerData.getTwoFaSessionId(), disclaimerData.getUserRef());
                }
            } else {
                resetLoginState();
                userSession.reset();
            }
        }

        else if (requestCode == 13) {
            // The result action defaults to 1. Action 3 finishes through LoginFlow, 1 reruns the
            // auth step, and 4 resets the screen and opens the returned URL. A cancelled screen,
            // or any other action, sets no skip flag, so the next resume does its usual checks.
            int action;
            if (resultCode == Activity.RESULT_OK) {
                action = data.getIntExtra("RESULT_ACTION", 1);
                TwoFaData twoFaData = (TwoFaData) data.getSerializableExtra("TWO_FA_DATA");
                if (twoFaData != null && action == 3) {
                    skipResumeAfterTwoFa = true;
                    showProgress(2);
                    LoginData loginData = twoFaData.getLoginData();
                    loginWithCredentials(loginData.getBrokerId(), loginData.getBrokerName(), loginData.getUsername());
                } else if (twoFaData != null && action == 1) {
                    skipResumeAfterTwoFa = true;
                    showProgress(1);
                    startAuthFlow(twoFaData.getLoginData(), false, null);
                } else if (twoFaData != null && action == 4) {
                    skipResumeAfterTwoFa = true;
                    userSession.reset();
                    resetLoginState();
                    String resultUrl = data.getStringExtra("RESULT_URL");
                    ExternalLinks.openInBrowser(this, resultUrl);
                }
            }
        } else if (requestCode == 14) {
            skipResumeAfterPcAuth = true;
            resetLoginState();
        }
    }

    /**
     * Request code 14 brings the result back, and onActivityResult then sets a skip flag and
     * resets the screen.
     */
    @OnClick(R.id.pre_login_authorize_pc_button)
    public void gotoAuthorizePc() {
        Intent intent = new Intent(this, TwoFaLoginPcActivity.class);
        startActivityForResult(intent, 14);
    }

    @Override
    public void showForceUpdate(String message, String type) {
        AlertHelper.showCancelableAlert(this, "Announcement", message,
                (dialog, which) -> LoginActivity.this.onForceUpdateClick(type, dialog, which), false);
    }

    private void onForceUpdateClick(String type, DialogInterface dialog, int which) {
        if ("APP".equalsIgnoreCase(type)) {
            InitData.updateApp(getApplicationContext());
        } else {
            InitData.gotoDisableVersion(getApplicationContext());
        }
    }

    @Override
    public void showAnnouncement(String message) {
        announcementDialog = AlertHelper.buildAlert(this, "Announcement", message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InitData initData = app.initData;
                        initData.readAnnoucement();
                        pendingActions.flush();
                    }
                }, false).create();

        announcementDialog.setCanceledOnTouchOutside(false);
        announcementDialog.show();
    }

    @Override
    public void showWhatsNew(ArrayList<String> list) {
        WhatNewDialogFragment fragment = WhatNewDialogFragment.newInstance("6.2.4", list);
        // Dismissing the what's-new dialog continues the queue by calling flush.
        fragment.listener = new WhatNewDialogFragment.DismissListener() {
            @Override
            public void onDismiss() {
                pendingActions.flush();
            }
        };
        fragment.show(getFragmentManager(), "WhatNewDialogFragment");
    }

    @Override
    public void showMessage(String message) {
        messageDialog = AlertHelper.buildAlert(this, "Marketline", message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, true).create();

        messageDialog.setCanceledOnTouchOutside(true);
        messageDialog.show();
    }

    @Override
    public void onPendingActionsDone() {
        boolean showFingerprintOption = true;

        if (MainActivityAccess.getInstance().hasCurrent()) {
            LoginRequest loginRequest = MainActivityAccess.getInstance().current;
            if (loginRequest != null) {
                if (!loginRequest.isAuthorized()) {
                    AlertHelper.showErrorAlert(LoginActivity.this, "Unauthorized Access Application", null, true);
                    MainActivityAccess.getInstance().clear();
                    showFingerprintOption = false;
                } else if (loginRequest.hasCredentials()) {
                    LoginActivity.this.username.setText(loginRequest.username);
                    LoginActivity.this.password.setText("");
                    tvBrokerName.setText(app.getBrokerName(loginRequest.brokerId));
                    String brokerId = brokerIdByName.get(tvBrokerName.getText().toString());
                    Glide.with(LoginActivity.this).load(getFilesDir().getPath() + "/brokerlogo/logos/logo-" + brokerId + ".png").into(ivBrokerLogo);
                    ivBrokerLogo.setVisibility(View.VISIBLE);
                    LoginActivity.this.password.performClick();
                    if (loginRequest.loginType != LoginType.ACCESS) {
                        if (loginRequest.requiresSsoToken()) {
                            Intent intent = new Intent(this, SSOSessionTokenActivity.class);
                            intent.putExtra("EXTRA_URL", loginRequest.key);
                            startActivityForResult(intent, 12);
                        } else {
                            LoginActivity.this.startLogin(loginRequest.loginType, loginRequest.ssoParam);
                        }
                        showFingerprintOption = false;
                    }
                } else if (loginRequest.token != null) {
                    String sessionRef = loginRequest.token;
                    Intent intent = new Intent(this, TwoFaLoginPcActivity.class);
                    intent.putExtra("TWO_FA_LOGIN_PC_SESSION_REF", sessionRef);
                    startActivityForResult(intent, 14);
                    MainActivityAccess.getInstance().clear();
                    showFingerprintOption = false;
                }
            }
        }

        // Fingerprint login is offered only on API 23 and above, and only when none of the
        // branches above started another flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && showFingerprintOption) {
            showFingerprintLogin();
        }
    }

    /**
     * Replaces any open dialog with a new one at the given step. The value is set after show, and
     * any exception while building it is only printed.
     */
    private void showProgress(int value) {
        dismissProgress();
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.login));
            progressDialog.setMessage(getProgressMessage(value));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMax(4);
            progressDialog.show();
            progressDialog.setProgress(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the step directly, unlike onProgressUpdate, which adds one per call. Steps without a
     * message keep the current text.
     */
    void updateProgress(int step) {
        if (progressDialog != null) {
            progressDialog.setProgress(step);
            String message = getProgressMessage(step);
            if (message != null) {
                progressDialog.setMessage(message);
            }
        }
    }

    /**
     * Closes the progress dialog and clears the password. It leaves the username and the session
     * unchanged.
     */
    void resetLoginState() {
        dismissProgress();
        password.setText("");
    }

    String getUsername() {
        return username.getText().toString().trim();
    }

    private String getPassword() {
        return password.getText().toString().trim();
    }

    /**
     * Called from outside this class to queue the open-account success alert, which onResume shows
     * on the next arrival from the splash screen.
     */
    public static void markOpenAccountSuccess() {
        openAccountSuccess = true;
        openAccountMessage = null;
    }

    public static void clearOpenAccountState() {
        openAccountSuccess = false;
        openAccountMessage = null;
    }
}
