/*
 * Runs the two-factor log-in. A start request yields the first remaining verification method and a
 * 2FA session id, which the password, PDPA, OTP-method, device-list and 2FA-code requests then
 * carry. Requests go out through the ClientApi session, or through the task runner for
 * loginWithTicket, with ResponseCallback overrides that map HTTP status and server error codes
 * onto small listener interfaces. Public overloads wrap these with adapter listeners that narrow
 * the outcomes. The static handle helpers return true once they have reported an error, so callers
 * fall back to the base error display only on false.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.google.android.gms.common.util.Strings;
import com.google.gson.Gson;
import com.scottyab.rootbeer.R;
import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.data.responsemessage.StreamResponse;
import com.brabetix.streaming.login.model.DisclaimerStatus;
import com.brabetix.streaming.login.model.ForceTierModel;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.stockscreener.request.ScreenerRequester;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.HostConfig;
import com.brabetix.streaming.account.UserLoginInfo;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.data.AddDeviceData;
import com.brabetix.streaming.twofa.data.DeviceData;
import com.brabetix.streaming.twofa.data.DeviceDescription;
import com.brabetix.streaming.twofa.data.LoginData;
import com.brabetix.streaming.twofa.enums.DeviceVerificationMethod;
import com.brabetix.streaming.twofa.enums.MigrationAction;
import com.brabetix.streaming.twofa.enums.StartAction;
import com.brabetix.streaming.twofa.enums.StartErrorCode;
import com.brabetix.streaming.twofa.enums.StartVerificationMethod;
import com.brabetix.streaming.twofa.model.AuthAdditionalInfo;
import com.brabetix.streaming.twofa.model.AuthRequest;
import com.brabetix.streaming.twofa.model.AuthResponse;
import com.brabetix.streaming.twofa.model.CipherEncryptResult;
import com.brabetix.streaming.twofa.model.ErrorDetail;
import com.brabetix.streaming.twofa.model.ListDeviceInfo;
import com.brabetix.streaming.twofa.model.ListDeviceResponse;
import com.brabetix.streaming.twofa.model.LoginTwoFaRequest;
import com.brabetix.streaming.twofa.model.RegisteredDevice;
import com.brabetix.streaming.twofa.model.StartParameters;
import com.brabetix.streaming.twofa.model.StartRequest;
import com.brabetix.streaming.twofa.model.StartResponse;
import com.brabetix.streaming.twofa.model.StartResult;
import com.brabetix.streaming.twofa.model.StartVerifyParameters;
import com.brabetix.streaming.twofa.model.VerifyDeviceResponse;
import com.brabetix.streaming.twofa.model.VerifyPasswordRequest;
import com.brabetix.streaming.twofa.model.VerifyPdpaRequest;
import com.brabetix.streaming.twofa.util.TwoFaCipher;
import com.brabetix.streaming.twofa.util.TwoFaUtils;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.PlaceholderUtil;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The static error helpers below read the error code, failure code, failure reason, error detail
 * and message through methods inherited from ResponseHelper, since they call them unqualified from
 * static code.
 */
public final class TwoFaLoginFlow extends ResponseHelper {
    /**
     * Callbacks use it for string resources, the 2FA uid and device-token storage, and each
     * ResponseCallback is built with it.
     */
    public final Activity activity;
    public final ClientApi apiClient;
    private final PlaceholderUtil storage;
    /**
     * Session object that takes the HostConfig built by loginWithTicket and, through
     * completeLogin, the UserLoginInfo of the logged-in user.
     */
    protected final UserSession eventBus;
    /**
     * Only loginWithTicket sends through this runner; every other request sent by this class goes
     * through apiClient's session.
     */
    private ScreenerRequester taskRunner;

    /**
     * Receives null when the reply carries no result object.
     */
    public interface SessionRefListener extends ErrorHandler {
        void onSessionRef(String sessionRef);
    }

    /**
     * onPdpaRequired fires when the server answers with error U-613 (the PDPA consent is still to
     * be given); onMethodReady fires when a further verification step remains.
     */
    public interface PdpaListener extends ErrorHandler {
        void onPdpaRequired();

        void onMethodReady(StartVerificationMethod primaryMethod, String sessionId);
    }

    /**
     * listOtpMethods prefers onDeviceOtpAvailable when the server offers both methods, and always
     * passes an empty device list to onOtpMethodsAvailable.
     */
    public interface OtpMethodsListener extends ErrorHandler {
        void onDeviceOtpAvailable(String uid);

        void onOtpMethodsAvailable(List<DeviceData> knownDevices, String uid);
    }

    public interface RegisteredDevicesListener extends ErrorHandler {
        void onRegisteredDevices(int maxDevices, List<DeviceData> devices);
    }

    /**
     * Receives what DeviceSelectionCallback reports; the device arguments of onDevicesFailed are
     * the values given to that callback's constructor.
     */
    public interface DeviceSelectionListener extends ErrorHandler {
        void onNoDevices();

        void onDevicesLoaded(int maxDevices, List<DeviceData> devices, String selectedDeviceId);

        void onDevicesFailed(int maxDevices, List<DeviceData> knownDevices, String selectedDeviceId);
    }

    public TwoFaLoginFlow(Activity activity, ClientApi apiClient, PlaceholderUtil storage, UserSession eventBus,
            ScreenerRequester taskRunner) {
        this.activity = activity;
        this.apiClient = apiClient;
        this.storage = storage;
        this.eventBus = eventBus;
        this.taskRunner = taskRunner;
    }

    public final void loginWithTicket(String ticket, String username, String brokerId, AcceptanceListener listener) {
        // Read up front so the callback uses the application's username as it was when the request
        // was made; StreamResponse takes it together with the raw reply text.
        String responseKey = ((StreamingApplication) activity.getApplication()).username;
        WebRequest loginRequest = StreamingRequestFactory.loginSystemRequest(brokerId, ticket, username);
        // The supplier only hands back the request already built above, through passThrough.
        taskRunner.sendSecondType(3, () -> {
            return passThrough(loginRequest);
        }, new ResponseCallback<String>(activity, "LOGIN-%cJ001", listener) {
            @Override
            public final void onResult(int what, String obj) {
                StreamResponse response = new StreamResponse((String) obj, responseKey);

                // An error flag in the parsed reply shows the base system error text instead of
                // the server's text, and onAccepted is not called, so no host config is set.
                if (response.error) {
                    errorHandler.showError(getSystemErrorMessage());
                } else {

                    StreamingApplication streamingApp = (StreamingApplication) TwoFaLoginFlow.this.activity
                            .getApplication();
                    ForceTierModel forceTierData = streamingApp.forceTierModel;
                    // Each forced host is the configured tier name plus a fixed domain suffix; the
                    // Itpd and Mm names are trimmed before the suffix is added, while the Itp name
                    // is used as given.
                    String forceTierItp = forceTierData.getForceTierItp() + ".brabetix.com";
                    String forceTierItpd = forceTierData.getForceTierItpd().trim() + ".brabetix.com";
                    String forceTierMM = forceTierData.getForceTierMm().trim() + ".brabetix.com";

                    // The six reply fields become the HostConfig constructor arguments in this
                    // order; moving a line or a forced value changes which constructor slot it
                    // fills.
                    String serverNameTmp = response.data.code;
                    String portTmp = response.data.name;
                    String protocolTmp = response.data.mode;
                    String path = response.data.time;
                    String env = response.data.value;
                    String fallbackHost = response.data.tag;
                    // Check is enabled force switch
                    if (forceTierData.isEnableForceTierItp()) {
                        // Each flag overrides one argument on its own; e.g. with only the Itpd
                        // flag on, the config keeps the reply's code and mode values but its
                        // second argument is the forced Itpd host.
                        serverNameTmp = forceTierItp;
                    }
                    if (forceTierData.isEnableForceTierItpd()) {
                        portTmp = forceTierItpd;
                    }
                    if (forceTierData.isEnableForceTierMm()) {
                        protocolTmp = forceTierMM;
                    }
                    // The host config is set before onAccepted, so the listener already finds it
                    // on the session.
                    TwoFaLoginFlow.this.eventBus
                            .setHandler(new HostConfig(serverNameTmp, portTmp, protocolTmp, path, env, fallbackHost));
                    listener.onAccepted();
                }
            }

            @Override
            public final void showFailure() {
                // A failed request reports onRejected in place of the base failure handling.
                listener.onRejected();
            }
        });
    }

    public final void startLogin(LoginData form, MigrationListener listener, LoginErrorListener failureListener,
            boolean showDialog) {
        // The password travels as the single verify parameter of a LOGIN start request.
        StartParameters parameters = new StartParameters();
        parameters.setPassword(form.getPassword());
        StartVerifyParameters verifyParameters = new StartVerifyParameters();
        verifyParameters.setParameters(parameters);
        StartRequest body = new StartRequest();
        body.setActionName(StartAction.LOGIN);
        body.setUsername(form.getUsername());
        body.setVerifyParameters(Collections.singletonList(verifyParameters));
        // Outside maintenance mode no maintenance username is set. Inside it, a blank or
        // whitespace maintenance user falls back to the login username; e.g. a maintenance user of
        // two spaces sends the username instead.
        if (form.isMaintenance()) {
            if (!Strings.isEmptyOrWhitespace(form.getMaintenanceUser())) {
                body.setMaintenanceUsername(form.getMaintenanceUser());
            } else {
                body.setMaintenanceUsername(form.getUsername());
            }
        }
        WebRequest request = StreamingRequestFactory.twoFaStartRequest(form.getBrokerId(), body);
        apiClient.getSession().sendAsync(request,
                new ResponseCallback<StartResponse>(activity, "LOGIN-%cF001", listener) {
                    @Override
                    public final void onResult(int code, StartResponse _obj) {
                        StartResponse response = (StartResponse) _obj;
                        StartResult result = response.getResult();
                        // Both the first remaining method and a non-blank 2FA session id must be
                        // present; if either is missing, the listener gets the generic system
                        // error instead of a method.
                        StartVerificationMethod method = selectVerificationMethod(result);
                        boolean hasSession = !Strings.isEmptyOrWhitespace(result.getTwoFASessionId());
                        if (method != null && hasSession) {
                            // The server's username is kept on the form because buildTwoFaRequest
                            // later sends it as the request username, and submitTwoFaCode uses it
                            // as a device-token storage key.
                            form.setSttUsername(result.getUsername());
                            listener.onMethodSelected(method, result.getTwoFASessionId(), result.getUserref());
                        } else {
                            listener.showError(getSystemErrorMessage());
                        }
                    }

                    @Override
                    public final void showResponseError(int code, StartResponse _obj) {
                        StartResponse result = (StartResponse) _obj;
                        String error = getErrorCode(result);
                        // Status 400 always goes to the base error display.
                        if (code == 400) {
                            super.showResponseError(code, result);
                        } else if (code == 403) {
                            // For 403 the migration cases are tried first. Because ||
                            // short-circuits, handleLoginError runs only when handleStartError
                            // returned false, and the base display runs only when neither
                            // recognised the reply.
                            boolean handled = handleStartError(result, listener, showDialog);
                            if ((handled || handleLoginError(result, failureListener)) == false) {
                                super.showResponseError(code, result);
                            }
                        } else if (code == 404) {
                            // For 404 only U-501 gets the fixed invalid-credentials text; any
                            // other code uses the base display.
                            if ("U-501".equals(error)) {
                                listener.showError("Invalid User ID or Password. Please try again.");
                            } else {
                                super.showResponseError(code, result);
                            }
                        } else if (code == 503) {
                            // For 503, U-591 shows a fixed maintenance text. Every other 503 code,
                            // like any status not listed above, depends on showDialog: true uses
                            // the base display, while false calls onMigrationCancelled with no
                            // message.
                            if ("U-591".equals(error)) {
                                listener.showError("Internet Trading Platform has been temporarily closed for maintenance.");
                            } else {
                                if (showDialog) {
                                    super.showResponseError(code, result);
                                } else {
                                    listener.onMigrationCancelled();
                                }
                            }
                        } else {
                            if (showDialog) {
                                super.showResponseError(code, result);
                            } else {
                                listener.onMigrationCancelled();
                            }
                        }
                    }
                });
    }

    public final void submitTwoFaCode(LoginData form, String sessionId, String deviceId, String removeDeviceId,
            boolean isRememberDevice, SsoRedirectListener listener) {
        // The caller's deviceId fills buildTwoFaRequest's deviceToken parameter and removeDeviceId
        // fills its deviceId parameter, so the request's deviceId and removeDeviceId end up as the
        // caller's values of the same names.
        LoginTwoFaRequest body = buildTwoFaRequest(form, deviceId, removeDeviceId, isRememberDevice);
        WebRequest request = StreamingRequestFactory.loginTwoFaRequest(form.getBrokerId(), sessionId, body);
        apiClient.getSession().sendAsync(request, new ResponseCallback<AuthResponse>(activity, "LOGIN-%cF009", listener) {
            @Override
            public final void onResult(int code, AuthResponse _obj) {
                AuthResponse result = (AuthResponse) _obj;
                // If additional info is absent, no token is saved; it is checked only when the
                // caller asked to remember this device.
                AuthAdditionalInfo info = result.getResult().getAdditionalInfo();
                // Save device token only if remember device is success
                if (isRememberDevice && info != null && info.isRememberDeviceSuccess() == true) {
                    String deviceToken = info.getDeviceToken();
                    // A token is saved only after encryption succeeds; a null cipher result skips
                    // saving without an error, and the log-in still completes below.
                    CipherEncryptResult cipherResult = TwoFaCipher.encrypt(TwoFaLoginFlow.this.activity, deviceToken);
                    if (cipherResult != null) {
                        // Stored per broker, login username and the server username that
                        // startLogin put on the form.
                        AppStorage.saveDeviceToken(TwoFaLoginFlow.this.activity, form.getBrokerId(),
                                form.getUsername(), form.getSttUsername(), cipherResult);
                    }
                }
                completeLogin(TwoFaLoginFlow.this, form, code, result, listener);
            }

            @Override
            public final void showResponseError(int code, AuthResponse _obj) {
                AuthResponse result = (AuthResponse) _obj;
                // Only U-342 carrying an SSO URL becomes a redirect; any other error code uses the
                // base display.
                if (handleSsoRedirect(result, listener) == false) {
                    super.showResponseError(code, result);
                }
            }
        });
    }

    public final void verifyPassword(LoginData form, String sessionId, PasswordVerificationListener listener) {
        // Sends the form's password again to an existing 2FA session.
        VerifyPasswordRequest body = new VerifyPasswordRequest();
        body.setPassword(form.getPassword());
        WebRequest request = StreamingRequestFactory.verifyPasswordRequest(form.getBrokerId(), sessionId, body);
        apiClient.getSession().sendAsync(request,
                new ResponseCallback<StartResponse>(activity, "LOGIN-%cF002", listener) {
                    @Override
                    public final void onResult(int code, StartResponse _obj) {
                        StartResponse response = (StartResponse) _obj;
                        StartResult result = response.getResult();
                        StartVerificationMethod method = selectVerificationMethod(result);
                        boolean hasSession = !Strings.isEmptyOrWhitespace(result.getTwoFASessionId());
                        // Same method and session checks as startLogin, but the reply's username
                        // is not stored on the form here.
                        if (method != null && hasSession) {
                            listener.onVerificationReady(method, result.getTwoFASessionId());
                        } else {
                            listener.showError(getSystemErrorMessage());
                        }
                    }

                    @Override
                    public final void showResponseError(int code, StartResponse _obj) {
                        StartResponse result = (StartResponse) _obj;
                        // Only 403 replies are matched against the password errors; every other
                        // status uses the base display.
                        if (code == 403) {
                            if (handleLoginError(result, listener) == false) {
                                super.showResponseError(code, result);
                            }
                        } else {
                            super.showResponseError(code, result);
                        }
                    }
                });
    }

    public final void verifyPdpa(LoginData form, String sessionId, PdpaListener listener) {
        VerifyPdpaRequest body = new VerifyPdpaRequest();
        // A fixed system id sent with every PDPA request.
        body.setSystemId("MULTI");
        WebRequest request = StreamingRequestFactory.verifyPdpaRequest(form.getBrokerId(), sessionId, body);
        apiClient.getSession().sendAsync(request,
                new ResponseCallback<StartResponse>(activity, "LOGIN-%cF003", listener) {
                    @Override
                    public final void onResult(int code, StartResponse _obj) {
                        StartResponse response = (StartResponse) _obj;
                        StartResult result = response.getResult();
                        StartVerificationMethod method = selectVerificationMethod(result);
                        boolean hasSession = !Strings.isEmptyOrWhitespace(result.getTwoFASessionId());
                        if (method != null && hasSession) {
                            listener.onMethodReady(method, result.getTwoFASessionId());
                        } else {
                            listener.showError(getSystemErrorMessage());
                        }
                    }

                    @Override
                    public final void showResponseError(int code, StartResponse _obj) {
                        StartResponse result = (StartResponse) _obj;
                        String error = getErrorCode(result);
                        // U-613 is matched whatever the HTTP status, unlike startLogin, which
                        // checks the status before the error code.
                        if ("U-613".equals(error)) {
                            listener.onPdpaRequired();
                        } else {
                            super.showResponseError(code, result);
                        }
                    }
                });
    }

    public final void listOtpMethods(LoginData form, String sessionId, OtpMethodsListener listener) {
        WebRequest request = StreamingRequestFactory.verifyDeviceRequest(form.getBrokerId(), sessionId);
        apiClient.getSession().sendAsync(request,
                new ResponseCallback<VerifyDeviceResponse>(activity, "LOGIN-%cF004", listener) {
                    @Override
                    public final void onResult(int code, VerifyDeviceResponse result) {
                        // The reply must hold a result with info. Only the method list itself may
                        // be null, and a null list shows the generic system error.
                        List<DeviceVerificationMethod> methods = ((VerifyDeviceResponse) result)
                                .getResult()
                                .getInfo()
                                .getAvailableMethodTypes();
                        boolean hasAutoOtp = methods != null && methods.contains(DeviceVerificationMethod.OTP);
                        boolean hasDeviceOtp = methods != null
                                && methods.contains(DeviceVerificationMethod.DEVICE_OTP);
                        // This device's 2FA uid, read once and passed on whichever available path
                        // is taken.
                        String uid = AppInfo.getUid2Fa(TwoFaLoginFlow.this.activity);
                        // DEVICE_OTP wins when both are offered; e.g. OTP and DEVICE_OTP together
                        // call onDeviceOtpAvailable. A list with neither shows the generic system
                        // error.
                        if (hasDeviceOtp) {
                            listener.onDeviceOtpAvailable(uid);
                        } else if (hasAutoOtp) {
                            // No device list is fetched here, so the listener always receives an
                            // empty list.
                            List<DeviceData> devices = new ArrayList<DeviceData>();
                            listener.onOtpMethodsAvailable(devices, uid);
                        } else {
                            listener.showError(getSystemErrorMessage());
                        }
                    }
                });
    }

    public final void listRegisteredDevices(LoginData form, String sessionId, RegisteredDevicesListener listener) {
        WebRequest request = StreamingRequestFactory.listDeviceRequest(form.getBrokerId(), sessionId);
        apiClient.getSession().sendAsync(request,
                new ResponseCallback<ListDeviceResponse>(activity, "LOGIN-%cF010", listener) {
                    @Override
                    public final void onResult(int code, ListDeviceResponse _obj) {
                        ListDeviceResponse response = (ListDeviceResponse) _obj;
                        ListDeviceInfo info = response.getResult().getInfo();
                        List<RegisteredDevice> responseDevices = info.getRegisteredDevices();
                        // Saving the server time on the form is a side effect of listing the
                        // devices, done before the list is built.
                        form.setServerTime(info.getServerTime());
                        List<DeviceData> devices = new ArrayList<DeviceData>();
                        // A null device list from the server gives an empty list, so
                        // onRegisteredDevices never receives null.
                        if (responseDevices != null) {
                            for (RegisteredDevice item : responseDevices) {
                                DeviceData data = new DeviceData();
                                data.setDeviceId(item.getDeviceId());
                                data.setLastUsageTime(item.getLastUsageTime());
                                String desc = item.getDeviceDescription();
                                // The description arrives as a JSON string. Gson returns null for
                                // a null string, leaving that device without a description, and
                                // throws JsonSyntaxException out of onResult for malformed JSON.
                                DeviceDescription descObj = new Gson().fromJson(desc, DeviceDescription.class);
                                data.setDescription(descObj);
                                devices.add(data);
                            }
                        }
                        listener.onRegisteredDevices(info.getMaxDevices(), devices);
                    }
                });
    }

    /**
     * startLogin for the log-in screen: no 2FA for the user (or a 2FA error that is not shown)
     * goes on to the password log-in, a pending migration to the password log-in followed by the
     * migration, and a verification step to the verification listener.
     */
    public final void startLogin(LoginData form, StartLoginListener listener,
            PasswordVerificationListener verificationListener, boolean showDialog) {
        // The password-verification listener is passed as the LoginErrorListener too, so password
        // errors from a 403 reach it directly rather than the start-login listener.
        startLogin(form, new MigrationListener() {
            @Override
            public void onMigrationNone() {
                // onMigrationNone and onMigrationCancelled map to the same call, so the caller
                // cannot tell them apart.
                listener.onAuthenticated(false, null);
            }

            @Override
            public void onMigrationRequired(MigrationAction action) {
                listener.onAuthenticated(true, action);
            }

            @Override
            public void onMethodSelected(StartVerificationMethod method, String sessionId, long userRef) {
                // The user reference from the start reply is dropped; only the method and the
                // session id go on.
                verificationListener.onVerificationReady(method, sessionId);
            }

            @Override
            public void onMigrationCancelled() {
                listener.onAuthenticated(false, null);
            }

            @Override
            public void showError(String errorMessage) {
                listener.showError(errorMessage);
            }
        }, verificationListener, showDialog);
    }

    /**
     * The registered devices together with this device's own id, so the caller can tell whether
     * this device is one of them.
     */
    public final void listRegisteredDevices(LoginData form, String sessionId, DeviceListListener listener) {
        listRegisteredDevices(form, sessionId, new RegisteredDevicesListener() {
            @Override
            public void onRegisteredDevices(int maxDevices, List<DeviceData> devices) {
                // The uid is read when the reply arrives and sent alongside the unchanged list.
                listener.onDevicesLoaded(maxDevices, devices, AppInfo.getUid2Fa(activity));
            }

            @Override
            public void showError(String errorMessage) {
                listener.showError(errorMessage);
            }
        });
    }

    /**
     * Asks whether the session may log in by this device's token: approved when the server offers
     * device OTP for it.
     */
    public final void requestDeviceLogin(LoginData form, String sessionId, DeviceLoginListener listener) {
        listOtpMethods(form, sessionId, new OtpMethodsListener() {
            @Override
            public void onDeviceOtpAvailable(String uid) {
                listener.onApproved();
            }

            @Override
            public void onOtpMethodsAvailable(List<DeviceData> knownDevices, String uid) {
                // Plain OTP without device OTP counts as not approved and gets a fixed
                // system-error text rather than the base one.
                listener.showError("System error, Please try again");
            }

            @Override
            public void showError(String errorMessage) {
                listener.showError(errorMessage);
            }
        });
    }

    /**
     * Completes the 2FA session with the verified device. The log-in itself then goes on through
     * the password log-in, which also handles a PIN change the server asks for.
     */
    public final void confirmDevice(LoginData form, String sessionId, String deviceId, String removeDeviceId,
            boolean isRememberDevice, ConfirmDeviceListener listener) {
        submitTwoFaCode(form, sessionId, deviceId, removeDeviceId, isRememberDevice, new SsoRedirectListener() {
            @Override
            public void onSsoRedirect(String message, String url) {
                // An SSO redirect only shows its message; the URL is dropped.
                listener.showError(message);
            }

            @Override
            public void onLoginSuccess() {
                listener.onAuthenticated(false, null);
            }

            @Override
            public void onForceChangePin(String oldPin) {
                // Treated like plain success; the old PIN is dropped.
                listener.onAuthenticated(false, null);
            }

            @Override
            public void showError(String errorMessage) {
                listener.showError(errorMessage);
            }
        });
    }

    /**
     * Sends a password log-in (auth request) built by the caller.
     */
    public final void sendAuthRequest(WebRequest request, LoginData form, LoginCallback2 listener) {
        // The listener serves both as the error handler and as the LoginCallback2, so base error
        // displays and log-in outcomes reach the same object.
        apiClient.getSession().sendAsync(request, new LoginCallback(this, activity, "LOGIN-%cU001", listener, form, listener));
    }

    /**
     * Callback of a password log-in (auth request) that reports to an AuthListener.
     */
    public final LoginCallback authCallback(String apiNo, AuthListener listener, LoginData form) {
        return new LoginCallback(this, activity, apiNo, listener, form, new LoginCallback2() {
            @Override
            public void onLoginSuccess() {
                // Success ends the AuthListener's flow with onFinished; this adapter never calls
                // onProceedLogin.
                listener.onFinished();
            }

            @Override
            public void onForceChangePin(String oldPin) {
                listener.onForceChangePin(oldPin);
            }

            @Override
            public void onSso(String message, String url) {
                // U-342 (onSso) becomes onCredentialsNeedUpdate, carrying the server's message and
                // SSO URL.
                listener.onCredentialsNeedUpdate(message, url);
            }

            @Override
            public void onAccountLocked() {
                // U-341, which handleSsoFailure reports as onAccountLocked, becomes a forced
                // password change here.
                listener.onForceChangePassword();
            }

            @Override
            public void onLoginError(String message) {
                listener.onLoginError(message);
            }

            @Override
            public void onSsoError(String message, String url) {
                // U-340 (onSsoError) becomes onLoginFailed with its SSO URL.
                listener.onLoginFailed(message, url);
            }

            @Override
            public void showError(String errorMessage) {
                listener.showError(errorMessage);
            }
        });
    }

    public final SessionRefCallback sessionRefCallback(String apiNo, SessionRefListener listener) {
        // The listener is both the error handler and the receiver of the reference.
        return new SessionRefCallback(this, activity, apiNo, listener, listener);
    }

    /**
     * Callback of a device-token check: accepted means verified; a rejected token sends the caller
     * to register the device again, with the device list it passed in.
     */
    public final DeviceSelectionCallback deviceTokenCallback(String apiNo, DeviceTokenListener listener, int deviceLimit,
            List<DeviceData> devices, String deviceId) {
        return new DeviceSelectionCallback(this, activity, apiNo, listener, new DeviceSelectionListener() {
            @Override
            public void onNoDevices() {
                // DeviceSelectionCallback calls onNoDevices on any successful reply, so success
                // always means the token is verified.
                listener.onVerified();
            }

            @Override
            public void onDevicesLoaded(int maxDevices, List<DeviceData> knownDevices, String selectedDeviceId) {
                listener.onDeviceOtpRequired(maxDevices, knownDevices, selectedDeviceId);
            }

            @Override
            public void onDevicesFailed(int maxDevices, List<DeviceData> knownDevices, String selectedDeviceId) {
                // Loaded and failed replies both lead to the device OTP step, with the same
                // argument order.
                listener.onDeviceOtpRequired(maxDevices, knownDevices, selectedDeviceId);
            }

            @Override
            public void showError(String errorMessage) {
                listener.showError(errorMessage);
            }
        }, deviceLimit, devices, deviceId);
    }

    public final DisclaimerCallback disclaimerStatusCallback(DisclaimerStatusListener listener) {
        DisclaimerListener disclaimerListener = new DisclaimerListener() {
            @Override
            public void onDisclaimerChecked(boolean accepted) {
                if (accepted) {
                    listener.onAccepted();
                } else {
                    listener.onNotAccepted();
                }
            }

            @Override
            public void onNetworkFailure() {
                // Network and server failures share one fixed system-error text, while a format
                // error shows its own message.
                listener.showError("System error, Please try again");
            }

            @Override
            public void onInvalidFormat(String error) {
                listener.showError(error);
            }

            @Override
            public void onServerFailure() {
                listener.showError("System error, Please try again");
            }
        };
        // The same adapter fills both the ResponseListener and the DisclaimerListener parameters,
        // so base failures and the result reach one object.
        return new DisclaimerCallback(this, activity, disclaimerListener, disclaimerListener);
    }

    /**
     * Identity function that lets loginWithTicket's supplier return the prepared request.
     */
    private static WebRequest passThrough(WebRequest request) {
        return request;
    }

    /**
     * Builds the password log-in body from the typed username, unlike buildTwoFaRequest, which
     * uses the server username. In maintenance mode the maintenance user is sent as given, with no
     * fallback to the username of the kind startLogin makes; outside maintenance mode null is
     * sent.
     */
    public static AuthRequest buildAuthRequest(LoginData form) {
        AuthRequest request = new AuthRequest();
        request.setLoginType("NORMAL");
        request.setBrokerId(form.getBrokerId());
        request.setUsername(form.getUsername());
        request.setPassword(form.getPassword());
        request.setPrivateIp(AppInfo.getLocalIpAddress());
        request.setMaintenanceLogin(form.isMaintenance());
        String maintenanceUser = form.isMaintenance()
                ? form.getMaintenanceUser()
                : null;
        request.setMaintenanceLoginSTTUsername(maintenanceUser);
        return request;
    }

    /**
     * Relies on startLogin having stored the server username on the form; the device description
     * comes from getAppName, and the remember flag is sent as given.
     */
    private LoginTwoFaRequest buildTwoFaRequest(LoginData form, String deviceToken, String deviceId,
            boolean isRememberDevice) {
        LoginTwoFaRequest request = new LoginTwoFaRequest();
        request.setBrokerId(form.getBrokerId());
        request.setUsername(form.getSttUsername());
        request.setPrivateIp(AppInfo.getLocalIpAddress());
        request.setMaintenanceLogin(form.isMaintenance());
        String maintenanceUser = form.isMaintenance()
                ? form.getMaintenanceUser()
                : null;
        request.setMaintenanceLoginSTTUsername(maintenanceUser);
        request.setAppKey("streaming");
        request.setRememberDevice(isRememberDevice);
        request.setDeviceDescription(getAppName());
        request.setDeviceId(deviceToken);
        request.setRemoveDeviceId(deviceId);
        return request;
    }

    static StartVerificationMethod selectVerificationMethod(StartResult result) {
        List<StartVerificationMethod> methods = result.getRemainedVerificationMethods();
        // The server's first remaining method is chosen. A null or empty list gives null, which
        // every caller here turns into the generic system error; the result itself must not be
        // null.
        if (methods != null && !methods.isEmpty()) {
            return methods.get(0);
        }
        return null;
    }

    private String getAppName() {
        // The app name resource is wrapped into device JSON by TwoFaUtils.
        return TwoFaUtils.toDeviceJson(activity.getString(R.string.app_name));
    }

    /**
     * Returns true once it has reported something. Only NO_METHOD_AVAILABLE with one of four
     * failure codes, or REACH_MAX_AUTH, is handled; e.g. NO_METHOD_AVAILABLE with UNAPPROVED_TELNO
     * calls onMigrationRequired(MIGRATION) and returns true, while NO_METHOD_AVAILABLE with any
     * other failure code returns false.
     */
    static boolean handleStartError(StartResponse response, MigrationListener listener, boolean showDialog) {
        String error = getErrorCode(response);
        String reason = getFailureCode(response);
        StartErrorCode code = StartErrorCode.lookup(error);
        if (StartErrorCode.NO_METHOD_AVAILABLE == code && "NO_TELNO".equals(reason)) {
            listener.onMigrationRequired(MigrationAction.ADD_TEL_NO);
        } else if (StartErrorCode.NO_METHOD_AVAILABLE == code && "UNAPPROVED_TELNO".equals(reason)) {
            listener.onMigrationRequired(MigrationAction.MIGRATION);
        } else if (StartErrorCode.NO_METHOD_AVAILABLE == code && "NOT_ENABLED".equals(reason)) {
            listener.onMigrationNone();
        } else if (StartErrorCode.NO_METHOD_AVAILABLE == code && "WAIT_FOR_APPROVAL_TELNO".equals(reason)) {
            // Waiting for approval follows showDialog: true shows the server's failure reason,
            // false cancels without a message.
            if (showDialog) {
                listener.showError(getFailureReason(response));
            } else {
                listener.onMigrationCancelled();
            }
        } else if (StartErrorCode.REACH_MAX_AUTH == code) {
            // The same fixed bilingual locked-account text is used by handleLoginError and
            // handleSsoFailure.
            listener.showError(
                    "บัญชีของท่านถูกล๊อคจากการใส่รหัสผิดเกินจำนวนครั้งที่กำหนด กรุณาติดต่อโบรกเกอร์ที่ท่านใช้บริการ หรือคลิกที่ “Forgot Password” เพื่อทำการปลดล๊อค / Your account is temporarily locked due to the exceed of login attempt quota, please contact your broker or click on “Forgot Password” and follow the instruction to unlock.");
        } else {
            return false;
        }
        return true;
    }

    /**
     * Handles only error U-613, with the failure code choosing the outcome; it returns false for
     * anything else so the caller can use the base display.
     */
    static boolean handleLoginError(StartResponse response, LoginErrorListener listener) {
        String error = getErrorCode(response);
        String reason = getFailureCode(response);
        String message = getFailureReason(response);
        if ("U-613".equals(error) && "INVALID_PASSWORD".equals(reason)) {
            listener.onLoginFailed("Invalid User ID or Password. Please try again.");
        } else if ("U-613".equals(error) && "LOCKED".equals(reason)) {
            listener.showError(
                    "บัญชีของท่านถูกล๊อคจากการใส่รหัสผิดเกินจำนวนครั้งที่กำหนด กรุณาติดต่อโบรกเกอร์ที่ท่านใช้บริการ หรือคลิกที่ “Forgot Password” เพื่อทำการปลดล๊อค / Your account is temporarily locked due to the exceed of login attempt quota, please contact your broker or click on “Forgot Password” and follow the instruction to unlock.");
        } else if ("U-613".equals(error) && "LOCKED_BY_ADMIN".equals(reason)) {
            listener.showError(message);
        } else if ("U-613".equals(error) && "FORCE_CHANGE_PWD".equals(reason)) {
            listener.onForceChangePassword();
        } else if ("U-613".equals(error) && "FORCE_CHANGE_PWD_ON_PC".equals(reason)) {
            // The message holds two parts joined by a pipe; split needs the escaped pattern
            // because it takes a regex, in which a bare pipe means alternation. For example, "A|B"
            // calls onCredentialsNeedUpdate("A", "B"). A message without a pipe is shown as an
            // error, and a null message returns false.
            if (message != null && message.contains("|")) {
                String[] parts = message.split("\\|");
                listener.onCredentialsNeedUpdate(parts[0], parts[1]);
            } else if (message != null) {
                listener.showError(message);
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Records the logged-in user on the session before any listener call. Status 242 sends the old
     * PIN from additional info to onForceChangePin, so that info must be present; any other success
     * status calls onLoginSuccess.
     */
    static void completeLogin(TwoFaLoginFlow flow, LoginData form, int code, AuthResponse response,
            LoginResultListener listener) {
        form.setSttUsername(response.getResult().getUsername());
        // The numeric user reference is stored as text.
        String userRef = String.valueOf(response.getResult().getUserref());
        String sessionId = response.getResult().getSessionId();
        // Replaces the session's login info with the server's username, reference and session id,
        // plus the form's login type and broker.
        flow.eventBus.marketIndex = new UserLoginInfo(form.getLoginType(), userRef, form.getUsername(),
                form.getSttUsername(), form.getBrokerId(), form.getBrokerName(), sessionId);
        if (code == 242) {
            listener.onForceChangePin(response.getResult().getAdditionalInfo().getOldPin());
        } else {
            listener.onLoginSuccess();
        }
    }

    /**
     * Matches the error code alone, whatever the status. U-501 and U-102 carry the same
     * invalid-credentials text but go to showError and onLoginError respectively. U-340 and U-342
     * are handled only when the error detail has an SSO URL; otherwise false is returned and the
     * base display runs.
     */
    static boolean handleSsoFailure(AuthResponse response, LoginCallback2 listener) {
        String error = getErrorCode(response);
        ErrorDetail detail = getErrorDetail(response);
        String url = detail != null ? detail.getSsoUrl() : null;
        if ("U-501".equals(error)) {
            listener.showError("Invalid User ID or Password. Please try again.");
        } else if ("U-102".equals(error)) {
            listener.onLoginError("Invalid User ID or Password. Please try again.");
        } else if ("U-106".equals(error)) {
            listener.showError(
                    "บัญชีของท่านถูกล๊อคจากการใส่รหัสผิดเกินจำนวนครั้งที่กำหนด กรุณาติดต่อโบรกเกอร์ที่ท่านใช้บริการ หรือคลิกที่ “Forgot Password” เพื่อทำการปลดล๊อค / Your account is temporarily locked due to the exceed of login attempt quota, please contact your broker or click on “Forgot Password” and follow the instruction to unlock.");
        } else if ("U-341".equals(error)) {
            listener.onAccountLocked();
        } else if ("U-340".equals(error) && url != null) {
            listener.onSsoError(getErrorMessage(response), url);
        } else if ("U-342".equals(error) && url != null) {
            listener.onSso(getErrorMessage(response), url);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Narrower than handleSsoFailure: only U-342 with a URL is handled, so the credential and lock
     * codes reach the base display.
     */
    static boolean handleSsoRedirect(AuthResponse response, SsoRedirectListener listener) {
        String error = getErrorCode(response);
        ErrorDetail detail = getErrorDetail(response);
        String url = detail != null ? detail.getSsoUrl() : null;
        if ("U-342".equals(error) && url != null) {
            listener.onSsoRedirect(getErrorMessage(response), url);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Outcomes of submitTwoFaCode, where a U-342 reply with an SSO URL adds the redirect.
     */
    public interface SsoRedirectListener extends LoginResultListener {
        void onSsoRedirect(String message, String url);
    }

    /**
     * Extends ResponseListener rather than ErrorHandler, so failures arrive as onNetworkFailure,
     * onInvalidFormat and onServerFailure, as implemented in disclaimerStatusCallback.
     */
    public interface DisclaimerListener extends ResponseListener {
        void onDisclaimerChecked(boolean accepted);
    }

    public interface AcceptanceListener extends ErrorHandler {
        void onAccepted();

        void onRejected();
    }

    /**
     * Called by completeLogin only after the session has been updated.
     */
    public interface LoginResultListener extends ErrorHandler {
        void onLoginSuccess();

        void onForceChangePin(String oldPin);
    }

    /**
     * The further outcomes handleSsoFailure reports for a password log-in.
     */
    public interface LoginCallback2 extends LoginResultListener {
        void onSso(String message, String url);

        void onAccountLocked();

        void onLoginError(String message);

        void onSsoError(String message, String url);
    }

    /**
     * Adds the cancel outcome that LoginCancelCallback reports when a request fails.
     */
    public interface LoginCancelListener extends LoginCallback2 {
        void onLoginCancelled();
    }

    /**
     * Outcomes of the lower-level startLogin; handleStartError reports migration cases and fixed
     * error texts through it.
     */
    public interface MigrationListener extends ErrorHandler {
        void onMigrationNone();

        void onMigrationRequired(MigrationAction action);

        void onMethodSelected(StartVerificationMethod method, String sessionId, long userRef);

        void onMigrationCancelled();
    }

    public interface PasswordVerificationListener extends LoginErrorListener {
        void onVerificationReady(StartVerificationMethod method, String sessionId);
    }

    /**
     * Filled by handleLoginError; onCredentialsNeedUpdate receives the two halves of the server's
     * pipe-separated failure reason.
     */
    public interface LoginErrorListener extends ErrorHandler {
        void onForceChangePassword();

        void onLoginFailed(String message);

        void onCredentialsNeedUpdate(String username, String password);
    }

    /**
     * In the startLogin adapter, onAuthenticated's flag is true only for onMigrationRequired.
     */
    public interface StartLoginListener extends ErrorHandler {
        void onAuthenticated(boolean shouldCheckMigration, MigrationAction migrationAction);

        void onRegisterDevice(AddDeviceData addDeviceData);
    }

    /**
     * Filled by the adapter in authCallback.
     */
    public interface AuthListener extends ErrorHandler {
        void onProceedLogin();

        void onLoginError(String message);

        void onForceChangePin(String loginTicket);

        void onCredentialsNeedUpdate(String message, String url);

        void onForceChangePassword();

        void onLoginFailed(String message, String url);

        void onFinished();
    }

    /**
     * In the adapter of listRegisteredDevices, the third argument is this device's own 2FA uid.
     */
    public interface DeviceListListener extends ErrorHandler {
        void onDevicesLoaded(int deviceLimit, List<DeviceData> devices, String deviceId);
    }

    /**
     * Filled by the adapter in deviceTokenCallback.
     */
    public interface DeviceTokenListener extends ErrorHandler {
        void onVerified();

        void onDeviceOtpRequired(int deviceLimit, List<DeviceData> devices, String deviceId);
    }

    public interface DeviceLoginListener extends ErrorHandler {
        void onApproved();
    }

    /**
     * confirmDevice always passes false and null on success.
     */
    public interface ConfirmDeviceListener extends ErrorHandler {
        void onAuthenticated(boolean shouldCheckMigration, MigrationAction migrationAction);
    }

    /**
     * Filled by disclaimerStatusCallback; each failure arrives as showError.
     */
    public interface DisclaimerStatusListener extends ErrorHandler {
        void onAccepted();

        void onNotAccepted();
    }
}
