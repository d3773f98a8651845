/*
 * Handles the migration disclaimer check in the two-factor login flow for LoginActivity.
 * Acceptance starts migration with the stored login data and action. Network, server and format
 * failures all undo the login the same way.
 */
package com.brabetix.streaming;

import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.customize.MainActivityAccess;
import com.brabetix.streaming.twofa.login.TwoFaLoginFlow;
import com.brabetix.streaming.twofa.data.LoginData;
import com.brabetix.streaming.twofa.enums.MigrationAction;

final class LoginDisclaimerListener implements TwoFaLoginFlow.DisclaimerListener {
  final LoginActivity activity;

  final LoginData loginData;

  final MigrationAction migrationAction;

  LoginDisclaimerListener(LoginActivity activity, LoginData loginData, MigrationAction migrationAction) {
    this.activity = activity;
    this.loginData = loginData;
    this.migrationAction = migrationAction;
  }

  @Override
  public final void onDisclaimerChecked(boolean isAccepted) {
    if (isAccepted) {
      activity.startMigration(loginData, migrationAction);
    } else {
      // A refusal reopens the disclaimer with the same data and action, so the flow only moves on
      // once it is accepted.
      activity.openMigrationDisclaimer(loginData, migrationAction);
    }
  }

  @Override
  public final void onNetworkFailure() {
    // Each failure resets the login screen, backs up the current main-activity state, clears the
    // user session and then shows an alert; only the message differs.
    activity.resetLoginState();
    MainActivityAccess.getInstance().backupCurrent();
    activity.userSession.reset();
    AlertHelper.showErrorAlert(activity, "System error, Please try again", null, true);
  }

  @Override
  public final void onServerFailure() {
    activity.resetLoginState();
    MainActivityAccess.getInstance().backupCurrent();
    activity.userSession.reset();
    AlertHelper.showErrorAlert(activity, "System error, Please try again", null, true);
  }

  @Override
  public final void onInvalidFormat(String errorMessage) {
    activity.resetLoginState();
    MainActivityAccess.getInstance().backupCurrent();
    activity.userSession.reset();
    AlertHelper.showErrorAlert(activity, errorMessage, null, true);
  }
}
