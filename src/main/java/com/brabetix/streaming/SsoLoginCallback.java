/*
 * Continues a login request once the whitelist has loaded: the request is checked against the
 * whitelist, the session's auto-login flag and, when auto-login is on, the current username, and
 * the activity then processes it. If loading fails, the request is processed anyway, without the
 * check.
 */
package com.brabetix.streaming;

import com.brabetix.streaming.data.auth.LoginRequest;
import com.brabetix.streaming.login.flow.SsoLogin;
import com.brabetix.streaming.request.whitelist.WhiteListResponse;
import com.brabetix.streaming.session.UserSession;

final class SsoLoginCallback implements SsoLogin.WhitelistListener {
    final MainActivity activity;
    final LoginRequest loginRequest;

    SsoLoginCallback(MainActivity activity, LoginRequest request) {
        this.activity = activity;
        this.loginRequest = request;
    }

    @Override
    public final void onWhitelistLoaded(WhiteListResponse whitelist) {
        UserSession instance = UserSession.getInstance();
        // Null unless auto-login is on and the session holds a market index to read the username
        // from.
        String currentAccountNo =instance.autoLogin && instance.marketIndex != null ? instance.marketIndex.username : null;
        loginRequest.checkWhitelist(whitelist, instance.autoLogin,
                currentAccountNo);
        activity.processLoginRequest(loginRequest);
    }

    @Override
    public final void showError(String errorMessage) {
        activity.processLoginRequest(loginRequest);
    }
}
