/*
 * Waits for the session reference from the two-factor login flow, then opens the PDPA disclaimer,
 * carrying along the ticket and millisecond timeout given at construction. An error resets the
 * login screen, shows an alert and clears the user session.
 */
package com.brabetix.streaming;

import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.twofa.login.TwoFaLoginFlow;
import com.brabetix.streaming.twofa.data.LoginData;

final class LoginSessionRefListener implements TwoFaLoginFlow.SessionRefListener {
  final LoginActivity activity;

  final LoginData loginData;

  final String ticket;

  final long timeoutMs;

  LoginSessionRefListener(LoginActivity activity, LoginData loginData, String ticket, long timeoutMs) {
    this.activity = activity;
    this.loginData = loginData;
    this.ticket = ticket;
    this.timeoutMs = timeoutMs;
  }

  @Override
  public final void onSessionRef(String sessionRef) {
    activity.openPdpaDisclaimer(loginData, ticket, sessionRef, this.timeoutMs);
  }

  @Override
  public final void showError(String message) {
    activity.resetLoginState();
    AlertHelper.showErrorAlert(activity, message, null, true);
    activity.userSession.reset();
  }
}
