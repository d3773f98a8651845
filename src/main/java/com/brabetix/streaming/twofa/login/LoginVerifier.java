/*
 * Runs the login checks that open a 2FA flow: requestTwoFaSession looks up a 2FA session id for a
 * broker, token and user, and verifyPassword checks a user's password under a session. Each method
 * sends one request through the client session with an anonymous ResponseCallback. That callback
 * maps known error codes to user-facing messages and leaves the rest to the base class. Every
 * callback interface here extends ErrorHandler, and LoginVerifier$2, $4 and $5 use the remaining
 * interfaces.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.google.android.gms.common.util.Strings;
import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.model.AuthVerifyPasswordRequest;
import com.brabetix.streaming.twofa.model.AuthVerifyPasswordResponse;
import com.brabetix.streaming.twofa.model.FindTwoFaSessionIdResponse;
import com.brabetix.streaming.twofa.model.FindTwoFaSessionIdResult;
import com.brabetix.streaming.util.PlaceholderUtil;
import com.brabetix.streaming.util.StreamingRequestFactory;

public final class LoginVerifier {

    public final Activity activity;
    public final ClientApi client;
    private final PlaceholderUtil tokenStore;

    public LoginVerifier(Activity activity, ClientApi client, PlaceholderUtil tokenStore) {

        this.activity = activity;
        this.client = client;
        this.tokenStore = tokenStore;
    }

    public final void requestTwoFaSession(String brokerId, String token, String userId, SessionIdCallback callback) {
        WebRequest request = StreamingRequestFactory.findTwoFaSessionRequest(brokerId, token, userId);
        // The callback doubles as the base class's ErrorHandler, so both mapped messages and
        // fallback errors arrive at callback.showError.
        client.getSession().publishAsync(request, new ResponseCallback<FindTwoFaSessionIdResponse>(activity, "LOGIN-%cF012", callback) {
            @Override
            public final void onResult(int resultCode, FindTwoFaSessionIdResponse response) {
                FindTwoFaSessionIdResponse twoFaResponse = (FindTwoFaSessionIdResponse) response;
                FindTwoFaSessionIdResult result = twoFaResponse.getResult();
                // A null, empty or whitespace-only session id in a successful reply is treated as
                // a system error rather than passed on.
                if (!Strings.isEmptyOrWhitespace(result.getTwoFASessionId())) {
                    callback.onSessionId(result.getTwoFASessionId());
                } else {
                    callback.showError(getSystemErrorMessage());
                }
            }

            @Override
            public final void showResponseError(int code, FindTwoFaSessionIdResponse response) {
                FindTwoFaSessionIdResponse findTwoFaSessionIdResponse = (FindTwoFaSessionIdResponse) response;
                String errorCode = getErrorCode(findTwoFaSessionIdResponse);
                // U-602 and U-603 are matched on error code alone, whatever the status code.
                if ("U-602".equals(errorCode)) {
                    callback.showError("Invalid token or user mismatch");
                } else if ("U-603".equals(errorCode)) {
                    callback.showError("Your session has been expired or terminated. Please re-login.");
                } else {
                    super.showResponseError(code, findTwoFaSessionIdResponse);
                }
            }
        });
    }

    /**
     * Takes a 2FA session id such as the one delivered by requestTwoFaSession, and wraps the user
     * id and password into an AuthVerifyPasswordRequest.
     */
    public final void verifyPassword(String twofaSessionId, String userId, String password, PasswordCallback callback) {
        AuthVerifyPasswordRequest passwordRequest = new AuthVerifyPasswordRequest(userId, password);
        WebRequest request = StreamingRequestFactory.authVerifyPasswordRequest(twofaSessionId, passwordRequest);
        client.getSession().queryAsync(request, new ResponseCallback<AuthVerifyPasswordResponse>(activity, "UN-%c000", callback) {
            @Override
            public final void onResult(int resultCode, AuthVerifyPasswordResponse response) {
                callback.onPasswordVerified();
            }

            @Override
            public final void showResponseError(int code, AuthVerifyPasswordResponse response) {
                AuthVerifyPasswordResponse passwordResponse = (AuthVerifyPasswordResponse) response;
                // Checks run in order, and only U-501 also depends on the status: U-501 under 404
                // shows the same text as U-302, while U-501 with any other status goes to the base
                // class. U-340 and U-341 share one message.
                String errorCode = getErrorCode(passwordResponse);
                if ("U-302".equals(errorCode)) {
                    callback.showError("Invalid User ID or Password. Please try again.");
                } else if ("U-340".equals(errorCode)) {
                    callback.showError("Please login at PC/Mobile channel to change password.");
                } else if ("U-341".equals(errorCode)) {
                    callback.showError("Please login at PC/Mobile channel to change password.");
                } else if ("U-106".equals(errorCode)) {
                    callback.showError(
                            "บัญชีของท่านถูกล๊อคจากการใส่รหัสผิดเกินจำนวนครั้งที่กำหนด กรุณาติดต่อโบรกเกอร์ที่ท่านใช้บริการ หรือคลิกที่ “Forgot Password” เพื่อทำการปลดล๊อค / Your account is temporarily locked due to the exceed of login attempt quota, please contact your broker or click on “Forgot Password” and follow the instruction to unlock.");
                } else if (code == 404 && "U-501".equals(errorCode)) {
                    callback.showError("Invalid User ID or Password. Please try again.");
                } else {
                    super.showResponseError(code, passwordResponse);
                }
            }
        });
    }

    /**
     * Extending ErrorHandler is what lets verifyPassword pass this callback as the
     * ResponseCallback's error handler.
     */
    public interface PasswordCallback extends ErrorHandler {
        void onPasswordVerified();
    }

    /**
     * Result sink for LoginVerifier$2, whose U-304 message goes to showError.
     */
    public interface PinChangeCallback extends ErrorHandler {
        void onPinChanged();
    }

    /**
     * Used by requestTwoFaSession, which passes it as the error handler as well.
     */
    public interface SessionIdCallback extends ErrorHandler {
        void onSessionId(String sessionId);
    }

    /**
     * Receives the server time read by LoginVerifier$4, as a long.
     */
    public interface ServerTimeCallback extends ErrorHandler {
        void onServerTime(long result);
    }

    /**
     * Completion sink for LoginVerifier$5; its showError also receives the NO_DEVICE message.
     */
    public interface DeviceRegisterCallback extends ErrorHandler {
        void onSuccess();
    }
}
