/*
 * Routes the result of the migration check in the two-factor login flow back to LoginActivity. A
 * chosen verification method starts verification, and no migration or a cancellation falls back to
 * a plain ACCESS login with the SSO parameter. A required migration restarts the auth flow with
 * its action, and errors reset the login.
 */
package com.brabetix.streaming;

import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.data.auth.LoginType;
import com.brabetix.streaming.twofa.login.TwoFaLoginFlow;
import com.brabetix.streaming.twofa.data.LoginData;
import com.brabetix.streaming.twofa.enums.MigrationAction;
import com.brabetix.streaming.twofa.enums.StartVerificationMethod;

final class LoginMigrationListener implements TwoFaLoginFlow.MigrationListener {
  final LoginActivity activity;

  final LoginData loginData;

  LoginMigrationListener(LoginActivity activity, LoginData loginData) {
    this.activity = activity;
    this.loginData = loginData;
  }

  @Override
  public final void onMethodSelected(
      StartVerificationMethod smtpVerificationMethod, String reference, long timeout) {
    activity.startVerificationMethod(loginData, smtpVerificationMethod, reference, timeout);
  }

  @Override
  public final void onMigrationNone() {
    // A "no migration needed" result is handled exactly like a cancelled migration.
    onMigrationCancelled();
  }

  @Override
  public final void onMigrationCancelled() {
    activity.authenticate(LoginType.ACCESS, loginData.getSsoParam(), false);
  }

  @Override
  public final void onMigrationRequired(MigrationAction migrationAction) {
    // Passes true along with the required action to startAuthFlow.
    activity.startAuthFlow(loginData, true, migrationAction);
  }

  @Override
  public final void showError(String message) {
    activity.resetLoginState();
    AlertHelper.showErrorAlert(activity, message, null, true);
    activity.userSession.reset();
  }
}
