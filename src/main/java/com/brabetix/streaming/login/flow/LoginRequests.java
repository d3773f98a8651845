package com.brabetix.streaming.login.flow;

import android.app.Activity;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.StreamingApplication;

/**
 * Builds the web requests of the login API.
 */
public final class LoginRequests {

    /**
     * Build the SSO prepare request.
     *
     * @param activity    Android activity (for application config)
     * @param broker      broker ID
     * @param loginState  query string appended to the URL
     * @return configured WebRequest
     */
    static WebRequest buildSsoPrepareRequest(Activity activity, String broker, String loginState) {
        // The cast throws ClassCastException unless the activity's application is a
        // StreamingApplication.
        StreamingApplication app = (StreamingApplication) activity.getApplication();
        WebRequest req = new WebRequest();
        // loginState goes after '?' as is, with no encoding, so it must already be a valid query
        // string. Example: broker "b1" and loginState "x=1" give the path
        // /api/um/v1/b1/sso/in/prepare?x=1 on host app.username.
        req.url = String.format("https://%s/api/um/v1/%s/sso/in/prepare?%s",
                app.username, broker, loginState);
        return req;
    }

    /**
     * Build the intent whitelist request.
     *
     * @param activity   Android activity (for application config)
     * @param brokerId   broker ID
     * @param appName    value of the platform field
     * @param broker     value of the clientVersion field
     * @return configured WebRequest
     */
    static WebRequest buildWhitelistRequest(Activity activity, String brokerId, String appName, String broker) {
        StreamingApplication app = (StreamingApplication) activity.getApplication();
        WebRequest req = new WebRequest();
        // These are sent as form fields with a fixed apiVersion of "2". The host comes from
        // app.tierName.
        req.formParams.put("txtBrokerId", brokerId);
        req.formParams.put("platform", appName);
        req.formParams.put("clientVersion", broker);
        req.formParams.put("apiVersion", "2");
        req.url = String.format("https://%s/realtime/android/getIntentWhitelist.jsp", app.tierName);
        return req;
    }
}
