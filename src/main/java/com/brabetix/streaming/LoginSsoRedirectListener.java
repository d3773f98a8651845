/*
 * Handles the SSO step of the two-factor login for LoginActivity. Success finishes the login
 * directly. A forced PIN change first shows a change-PIN dialog and finishes only after it
 * succeeds. A redirect shows an error with a link, and errors reset the login.
 */
package com.brabetix.streaming;

import android.app.FragmentManager;

import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.prelogin.NewChangePINDialogFragment;
import com.brabetix.streaming.twofa.login.TwoFaLoginFlow;
import com.brabetix.streaming.twofa.data.LoginData;

final class LoginSsoRedirectListener implements TwoFaLoginFlow.SsoRedirectListener {
  final LoginActivity activity;

  final LoginData loginData;

  LoginSsoRedirectListener(LoginActivity activity, LoginData loginData) {
    this.activity = activity;
    this.loginData = loginData;
  }

  @Override
  public final void onLoginSuccess() {
    completeLogin();
  }

  @Override
  public final void onForceChangePin(String newRef) {
    String brokerId = loginData.getBrokerId();
    NewChangePINDialogFragment fragment = NewChangePINDialogFragment.newInstance(brokerId, newRef);
    FragmentManager fragmentManager = activity.getFragmentManager();
    fragment.show(fragmentManager, "ForceChangePINDialogFragment");
    // The callback is set after show(). A cancel only resets the login screen and, unlike
    // showError, keeps the user session.
    fragment.setCallback(new NewChangePINDialogFragment.ForceChangePinCallback() {
          @Override
          public final void success(String pin) {
            completeLogin();
          }

          @Override
          public final void cancel() {
            activity.resetLoginState();
          }
        });
  }

  @Override
  public final void onSsoRedirect(String redirectUrl, String redirectParam) {
    // The login screen is reset before the error with the redirect link is shown, and the session
    // is left as it is.
    activity.resetLoginState();
    activity.showErrorWithLink(redirectUrl, redirectParam);
  }

  @Override
  public final void showError(String message) {
    activity.resetLoginState();
    AlertHelper.showErrorAlert(activity, message, null, true);
    activity.userSession.reset();
  }

  /**
   * Moves progress to step 2, then logs in with the broker id, broker name and username from the
   * login data.
   */
  final void completeLogin() {
    activity.updateProgress(2);
    activity.loginWithCredentials(loginData.getBrokerId(), loginData.getBrokerName(), loginData.getUsername());
  }
}
