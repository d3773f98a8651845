package com.brabetix.streaming.login.flow;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.login.model.SSOInPrepareResponse;
import com.brabetix.streaming.login.model.SSOInPrepareResult;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.request.whitelist.WhiteListResponse;
import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.util.OAuthErrorMapper;

/**
 * SSO login requests: SSO prepare and the intent whitelist.
 */
public final class SsoLogin {

    /** Activity the requests report to */
    public final Activity activity;

    public final ClientApi client;

    private final LoginRequests requests;

    public SsoLogin(Activity activity, ClientApi client, LoginRequests requests) {
        this.activity = activity;
        this.client = client;
        this.requests = requests;
    }

    /**
     * Prepares an SSO login.
     *
     * @param brokerId the broker id
     * @param sessionId query string of the prepare request
     * @param callback receives the prepare result
     */
    public void startSsoPrepare(String brokerId, String sessionId, final SsoPrepareCallback callback) {
        WebRequest request = LoginRequests.buildSsoPrepareRequest(activity, brokerId, sessionId);
        // Prepare is sent as a GET. The callback also serves as the ErrorHandler handed to
        // ResponseCallback.
        client.getSession().publishAsync(request, new ResponseCallback<SSOInPrepareResponse>(activity, callback) {
            @Override
            public void onResult(int code, SSOInPrepareResponse o) {
                // This throws ClassCastException if the result is not an SSOInPrepareResponse.
                SSOInPrepareResponse response = (SSOInPrepareResponse) o;
                SSOInPrepareResult result = response.getResult();
                // The result's username is passed as the userRef argument of onPrepareSuccess.
                callback.onPrepareSuccess(result.getUsername(), result.getAuthorizationUrl());
            }

            // Error responses come here. The raw error code is mapped by OAuthErrorMapper and sent
            // to onPrepareError together with the response's message.
            @Override public void showResponseError(int code, SSOInPrepareResponse o) {
                SSOInPrepareResponse response = (SSOInPrepareResponse) o;
                String errorCode = getErrorCode(response);
                callback.onPrepareError(OAuthErrorMapper.mapErrorCode(errorCode), getErrorMessage(response));
            }
        });
    }

    /**
     * Carries both prepare outcomes and extends ErrorHandler, because the same object is the
     * request's error handler.
     */
    public interface SsoPrepareCallback extends ErrorHandler {

        void onPrepareSuccess(String userRef, String authorizationURL);

        /**
         * Invoked when the prepare request fails.
         * @param code mapped error code
         * @param message error message of the response
         */
        void onPrepareError(String code, String message);
    }

    /**
     * Fetches the intent whitelist of a broker.
     *
     * @param broker brokerId
     * @param appName value of the platform field
     * @param applicationName value of the clientVersion field
     * @param whitelistListener receives the loaded whitelist
     */
    public void fetchWhitelist(String broker, String appName, String applicationName, final WhitelistListener whitelistListener) {
        WebRequest request = LoginRequests.buildWhitelistRequest(activity, broker, appName, applicationName);
        // The whitelist is posted as form fields. Failures go to WhitelistErrorHandler, which
        // turns them into listener.showError calls.
        client.getSession().queryAsync(request, new JsonCallback<WhiteListResponse>(activity, new WhitelistErrorHandler(whitelistListener)) {
            @Override
            public void onSuccess(WhiteListResponse o) {
                WhiteListResponse response = (WhiteListResponse) o;
                whitelistListener.onWhitelistLoaded(response);
            }
        });
    }

    /**
     * Adapts JsonCallback failures to ErrorHandler.showError. Network and server failures share
     * one generic message, and only an invalid format passes its own message through.
     */
    final static class WhitelistErrorHandler implements ResponseListener {

        ErrorHandler listener;

        WhitelistErrorHandler(ErrorHandler listener) {
            this.listener = listener;
        }

        @Override public void onNetworkFailure() {
            listener.showError("System error, Please try again");
        }

        @Override public void onServerFailure() {
            listener.showError("System error, Please try again");
        }

        @Override public void onInvalidFormat(String message) {
            listener.showError(message);
        }
    }

    /**
     * Listener for the loaded whitelist.
     */
    public interface WhitelistListener extends ErrorHandler {

        void onWhitelistLoaded(WhiteListResponse response);
    }

    /**
     * Listener for an SSO session.
     */
    public interface SsoLoginListener extends ErrorHandler {

        /**
         * Receives the user reference and session id of the SSO session.
         *
         * @param username user reference
         * @param sessionId sessionId
         */
        void onSsoPrepared(String username, String sessionId);
    }
}
