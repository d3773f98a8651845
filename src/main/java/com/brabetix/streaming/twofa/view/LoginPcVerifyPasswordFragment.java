/*
 * Collects a username and password for a fixed broker and drives the two factor login to its end.
 * submit either takes the stored device token route or asks loginManager to accept a ticket, first
 * with the tier name and then with the tier label, before startLogin hands control to
 * MigrationHandler. Verification steps then pass between createLoginCallback, DisclaimerListener
 * and OtpMethodsHandler, which all read loginManager and call hideProgress and showLoginError
 * here. Device registration runs in TwoFaActivity and returns through onActivityResult, and a
 * finished login opens the result screen when a session reference was given, or the login type
 * screen otherwise.
 */
package com.brabetix.streaming.twofa.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.data.auth.LoginType;
import com.brabetix.streaming.mymenu.stockscreener.request.ScreenerRequester;
import com.brabetix.streaming.prelogin.LoginBroker;
import com.brabetix.streaming.selectbrokerdialog.BrokerListItem;
import com.brabetix.streaming.selectbrokerdialog.SelectBrokerNameAdapter;
import com.brabetix.streaming.selectbrokerdialog.SelectBrokerNameDialogFragment;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.storage.DeviceTokenData;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.callback.TwoFaLoginPcNavigator;
import com.brabetix.streaming.twofa.data.LoginData;
import com.brabetix.streaming.twofa.data.TwoFaData;
import com.brabetix.streaming.twofa.data.TwoFaLoginPcData;
import com.brabetix.streaming.twofa.enums.StartVerificationMethod;
import com.brabetix.streaming.twofa.login.TwoFaLoginFlow;
import com.brabetix.streaming.util.KeyboardUtil;
import com.brabetix.streaming.util.PlaceholderUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginPcVerifyPasswordFragment extends TwoFaLoginPcBaseFragment 
        implements SelectBrokerNameAdapter.BrokerSelectionListener {

    @BindView(R.id.txt_navigation_title)
    TextView txtNavigationTitle;

    @BindView(R.id.login_pc_username_edit_text)
    EditText usernameEditText;
    @BindView(R.id.login_pc_password_edit_text)
    EditText passwordEditText;

    @BindView(R.id.login_pc_broker_logo_image_view)
    ImageView brokerLogoImageView;

    /**
     * Created in onCreate and read directly by the handler classes in this package, so it must
     * exist before any login starts.
     */
    TwoFaLoginFlow loginManager;
    ClientApi client = ApiClient.instance;
    UserSession session = UserSession.getInstance();

    /**
     * Read from the arguments that newInstance sets. When it is null, a finished login opens the
     * login type screen instead of completing the session reference.
     */
    String sessionRef;
    /**
     * The host activity, cast in onCreate and used for every screen change.
     */
    private TwoFaLoginPcNavigator navigator;

    @BindView(R.id.login_pc_broker_name_text_view)
    TextView brokerNameTextView;

    @BindView(R.id.login_pc_broker_selector_layout)
    View groupBrokerSpinner;

    private SelectBrokerNameDialogFragment brokerDialog;
    /**
     * Maps broker name to broker id, so onListChanged can load the logo for the name shown on
     * screen.
     */
    private HashMap<String, String> brokerIdsByName = new HashMap<>();

    /**
     * Use this factory, because onCreate reads the session reference from these arguments and
     * fails on a fragment created without them.
     */
    public static LoginPcVerifyPasswordFragment newInstance(String sessionRef) {
        Bundle args = new Bundle();
        args.putString("TWO_FA_LOGIN_PC_SESSION_REF", sessionRef);
        LoginPcVerifyPasswordFragment fragment = new LoginPcVerifyPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement TwoFaLoginPcNavigator, or this cast throws.
        navigator = ((TwoFaLoginPcNavigator) getActivity());
        PlaceholderUtil placeholderUtil = new PlaceholderUtil();
        loginManager = new TwoFaLoginFlow(getActivity(), client, placeholderUtil, session, new ScreenerRequester(client));
        Bundle arguments = getArguments();
        sessionRef = arguments.getString("TWO_FA_LOGIN_PC_SESSION_REF");
        StreamingApplication app = (StreamingApplication) getActivity().getApplication();
        ArrayList<LoginBroker> mainBrokerList = app.getBrokerList();
        brokerDialog = SelectBrokerNameDialogFragment.newInstance(mainBrokerList);
        brokerDialog.setCancelable(true);
        brokerDialog.rememberAccount = false;
        brokerDialog.listener = this;

        // A repeated broker name keeps the id of its last entry, and a null list leaves the map
        // empty.
        if (mainBrokerList != null) {
            for (LoginBroker broker : mainBrokerList) {
                brokerIdsByName.put(broker.getBrokerName(), broker.getBrokerId());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the password whenever the screen stops, so it is not kept in the field.
        passwordEditText.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_pc_verify_password, container, false);
        ButterKnife.bind(this, view);
        updateNavigationIcon(navigator.getLoginState(), view);
        txtNavigationTitle.setText(R.string.login_pc);
        usernameEditText.setText("");
        // Each time the view is created, the username starts empty and the broker selector row
        // starts hidden.
        groupBrokerSpinner.setVisibility(View.GONE);
        return view;
    }

    @OnClick(R.id.login_pc_broker_selector_layout)
    public void showSelectBrokerDialogFragment() {
        // Stops the same dialog instance from being added twice on repeated taps.
        if (!brokerDialog.isAdded()) {
            brokerDialog.show(getFragmentManager(), "BrokerList");
        }
    }

    @Override
    public final void onBrokerSelected(BrokerListItem broker) {
        brokerNameTextView.setText(broker.name);
        brokerLogoImageView.setVisibility(View.VISIBLE);
        // Caching is turned off on both disk and memory, so the logo is fetched again each time.
        Glide.with(getActivity()).load(broker.logoPath).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(brokerLogoImageView);
    }

    @Override
    public void onRememberedAccountSelected(BrokerListItem item) {
    }

    @Override
    public final void onListChanged() {
        // Looks up the id for the broker name currently shown. A name not in the map gives null,
        // and nothing is loaded.
        final String brokerId = brokerIdsByName.get(brokerNameTextView.getText().toString());
        if (brokerId != null) {
            final Activity activity = getActivity();
            // Glide's into() has to run on the main thread, so the load is posted there.
            activity.runOnUiThread(() -> loadBrokerLogo(activity, brokerId));
        }
    }

    private void loadBrokerLogo(final Activity activity, String brokerID) {
        try {
            brokerLogoImageView.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(getBrokerLogoPath(brokerID))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(brokerLogoImageView);
        } catch (Exception e) {
            // A failing logo load is only logged, and the screen keeps working.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.login_pc_verify_password_submit_button)
    public void submit(View view) {
        KeyboardUtil.hideKeyboard(view);
        usernameEditText.clearFocus();
        passwordEditText.clearFocus();
        // The broker id is fixed here, and the broker chosen in the dialog does not change it.
        final String brokerId = "016";
        // The broker check comes before the fields are read, so a disabled broker stops the
        // attempt even when the fields are empty.
        if (!isBrokerEnabled(brokerId)) {
            showAlert("Broker is not ready for this two factor authentication");
            return;
        }

        String username = usernameEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        String errorMessage = "";
        // Both fields are trimmed, so whitespace-only input counts as empty. With both empty the
        // alert reads "Please enter your username and password."; with only the password empty it
        // reads "Please enter your password."
        if (username.isEmpty()) {
            errorMessage = "username";
        }
        if (password.isEmpty()) {
            if (errorMessage.isEmpty()) {
                errorMessage = "password";
            } else {
                errorMessage += " and password";
            }
        }
        if (!errorMessage.isEmpty()) {
            showAlert("Please enter your " + errorMessage + ".");
            return;
        }

        // A stored device token allows logging in without the full two factor flow
        DeviceTokenData deviceTokenData = AppStorage.getDeviceToken(getActivity(), brokerId, username);
        // The token's sttUsername becomes the pin for the later steps. Progress stays shown until
        // one of the callbacks below hides it.
        if (deviceTokenData != null) {
            final String pin = deviceTokenData.sttUsername;
            showProgress();
            final String finalUsername = username;
            startTokenLogin(brokerId, username, password, new ResultCallback() {
                @Override
                public void onSuccess() {
                    // With a session reference, progress stays shown until loginWithSessionRef's
                    // callbacks end it. Otherwise progress is hidden before the login type screen
                    // opens.
                    if (sessionRef != null) {
                        loginWithSessionRef(brokerId, finalUsername, pin, sessionRef);
                    } else {
                        hideProgress();
                        showLoginTypeScreen(brokerId, finalUsername, pin);
                    }
                }

                @Override
                public void onFailure(String message) {
                    // A detached fragment has no activity for the alert, so the failure is
                    // dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    hideProgress();
                    showLoginError(message);
                }
            });
            return;
        }

        final String brokerName = getBrokerName(brokerId);

        StreamingApplication app = (StreamingApplication) getActivity().getApplication();
        String tierName = app.tierName;
        String pin = app.getTierLabel();
        String ticket = app.authToken;
        LoginData loginData;

        // The two branches differ only in the sixth argument, which is true when the app's
        // authToken equals the maintenance test option string.
        if (getString(R.string.login_option_maintenance_test).equals(ticket)) {
            loginData = new LoginData(LoginType.ACCESS, brokerId, brokerName,
                username, password, true, app.deviceToken, null);
        } else {
            loginData = new LoginData(LoginType.ACCESS, brokerId, brokerName,
                username, password, false, app.deviceToken, null);
        }

        showProgress();

        // Final copies are needed because loginData is assigned in two branches and the anonymous
        // listeners below capture these values.
        final LoginData finalLoginData = loginData;
        final String finalUsername = username;
        // On acceptance, startLogin sends migration results to MigrationHandler and verification
        // results to createLoginCallback with callId 0.
        loginManager.loginWithTicket(brokerId, username, tierName, new TwoFaLoginFlow.AcceptanceListener() {

            @Override
            public void onAccepted() {
                loginManager.startLogin(
                    finalLoginData,
                    new MigrationHandler(LoginPcVerifyPasswordFragment.this, finalLoginData),
                    createLoginCallback(finalLoginData, 0L),
                    false
                );
            }

            @Override
            public void onRejected() {
                // Retry with the application's tier label
                loginManager.loginWithTicket(brokerId, finalUsername, pin, new TwoFaLoginFlow.AcceptanceListener() {
                    @Override
                    public void onAccepted() {
                        loginManager.startLogin(
                            finalLoginData,
                            new MigrationHandler(LoginPcVerifyPasswordFragment.this, finalLoginData),
                            createLoginCallback(finalLoginData, 0L),
                            false
                        );
                    }

                    @Override
                    public void onRejected() {
                        // Both ticket attempts were rejected, so the fixed system error text and
                        // its code are shown.
                        String error = String.format("%s (%s)", "System error, Please try again",
                            String.format("LOGIN-%cJ001", 'N'));
                        if (getActivity() == null) {
                            return;
                        }
                        hideProgress();
                        showLoginError(error);
                    }

                    @Override
                    public void showError(String message) {
                        if (getActivity() == null) {
                            return;
                        }
                        hideProgress();
                        showLoginError(message);
                    }
                });
            }

            @Override
            public void showError(String message) {
                // An error from the first ticket call ends the attempt without the tier label
                // retry.
                if (getActivity() == null) {
                    return;
                }
                hideProgress();
                showLoginError(message);
            }
        });
    }


    /**
     * Callers show progress before calling this. Both callbacks hide it, and success opens the
     * result screen through the navigator.
     */
    private void loginWithSessionRef(String brokerId, String username, String pin, String sessionRef) {
        OtpCallback otpCallback = new OtpCallback() {
            @Override
            public void onSuccess() {
                hideProgress();
                navigator.showFragment(TwoFaResultLoginPcFragment.newInstance());
            }

            @Override
            public void onFailure(String message) {
                if (getActivity() == null) {
                    return;
                }
                hideProgress();
                showLoginError(message);
            }
        };

        startOtpLogin(brokerId, username, pin, sessionRef, otpCallback);
    }

    final void showLoginTypeScreen(String brokerId, String username, String pin) {
        // Passes broker, username and pin to SelectLoginTypeFragment, with the fourth field left
        // null.
        TwoFaLoginPcData twoFaLoginPcData = new TwoFaLoginPcData(brokerId, username, pin, null);
        navigator.showFragment(SelectLoginTypeFragment.newInstance(twoFaLoginPcData));
    }

    @OnClick(R.id.btn_navigation_back)
    public void clickBack() {
        navigator.onNext();
    }

    @OnClick(R.id.btn_navigation_close)
    public void clickClose() {
        navigator.onBack();
    }

    @OnClick(R.id.ct_layout_login_pc)
    public void clickPageLoginPcVerifyPin(final View view) {
        // Tapping the page background hides the keyboard and removes focus from both fields.
        KeyboardUtil.hideKeyboard(view);
        usernameEditText.clearFocus();
        passwordEditText.clearFocus();
    }

    /**
     * Builds the listener for password verification and the steps after it. onVerificationReady
     * dispatches the next step, and each new step gets a fresh callback with the same loginData
     * and callId, so steps can follow one another in whatever order the flow asks for.
     */
    TwoFaLoginFlow.PasswordVerificationListener createLoginCallback(final LoginData loginData, final long callId) {

        return new TwoFaLoginFlow.PasswordVerificationListener() {
            @Override
            public void onVerificationReady(StartVerificationMethod method, String action) {
                switch (method) {
                    case PASSWORD:
                        loginManager.verifyPassword(
                            loginData,
                            action,
                            createLoginCallback(loginData, callId));
                        break;
                    case PDPA:
                        loginManager.verifyPdpa(
                            loginData,
                            action,
                            new DisclaimerListener(LoginPcVerifyPasswordFragment.this, loginData, callId));
                        break;
                    case DEVICE:
                        // The action string is handed to OtpMethodsHandler as its token.
                        loginManager.listOtpMethods(
                            loginData,
                            action,
                            new OtpMethodsHandler(LoginPcVerifyPasswordFragment.this, action, loginData));
                        break;
                }
            }

            @Override
            public void onLoginFailed(String message) {
                if (getActivity() == null) {
                    return;
                }
                hideProgress();
                // A fixed invalid-credentials text is shown in place of the message from the flow.
                showLoginError("Invalid User ID or Password. Please try again.");
            }

            @Override
            public void onForceChangePassword() {
                if (getActivity() == null) {
                    return;
                }
                hideProgress();
                showLoginError("Please login at PC/Mobile channel to change password.");
            }

            // A credentials update ends the attempt with the same text as a forced password
            // change.
            @Override
            public void onCredentialsNeedUpdate(String oldPin, String oldPassword) {
                if (getActivity() == null) {
                    return;
                }
                hideProgress();
                showLoginError("Please login at PC/Mobile channel to change password.");
            }

            @Override
            public void showError(String message) {
                if (getActivity() == null) {
                    return;
                }
                hideProgress();
                showLoginError(message);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // OtpMethodsHandler and RegisteredDevicesHandler start TwoFaActivity with request code 13.
        // Any result other than RESULT_OK ends here.
        if (requestCode == 13) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // A missing action extra defaults to 1, so only an explicit action 3 together with
            // TwoFaData continues the login.
            int resultAction = data.getIntExtra("RESULT_ACTION", 1);
            TwoFaData twoFaData = (TwoFaData) data.getSerializableExtra("TWO_FA_DATA");
            if (twoFaData != null && resultAction == 3) {
                LoginData loginData = twoFaData.getLoginData();
                String brokerId = loginData.getBrokerId();
                String username = loginData.getUsername();
                // The pin comes from the returned LoginData's sttUsername, as it does on the token
                // route in submit.
                String pin = loginData.getSttUsername();

                if (sessionRef != null) {
                    // Progress is shown again here because loginWithSessionRef's callbacks hide
                    // it.
                    showProgress();
                    loginWithSessionRef(brokerId, username, pin, sessionRef);
                } else {
                    showLoginTypeScreen(brokerId, username, pin);
                }
            }
        }
    }

    private void showAlert(String message) {
        AlertHelper.showErrorAlert(getActivity(), message, null, true);
    }

    final void showLoginError(String message) {
        // Every login failure clears the password, so the user has to type it again.
        passwordEditText.setText("");
        AlertHelper.showErrorAlert(getActivity(), message, null, true);
    }
}
