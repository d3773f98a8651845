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

  /**
   * A required PIN change shows a dialog first. Login completes only on success, and cancel just
   * hides progress.
   */
  @Override
  public final void onPinChangeRequired(String newRef) {
    String brokerId = loginData.getBrokerId();
    NewChangePINDialogFragment fragment = NewChangePINDialogFragment.newInstance(brokerId, newRef);
    FragmentManager fragmentManager = activity.getFragmentManager();
    fragment.show(fragmentManager, "ForceChangePINDialogFragment");
    fragment.setCallback(new NewChangePINDialogFragment.ForceChangePinCallback() {
          @Override
          public final void success(String pin) {
            completeLogin();
          }

          @Override
          public final void cancel() {
            activity.hideProgress();
          }
        });
  }

  @Override
  public final void onSsoRedirect(String redirectUrl, String redirectParam) {
    // Progress is hidden before the redirect opens, so it is not left showing.
    activity.hideProgress();
    activity.openSsoRedirect(redirectUrl, redirectParam);
  }

  @Override
  public final void showError(String message) {
    activity.hideProgress();
    AlertHelper.showErrorAlert(activity, message, null, true);
    activity.loader.stop();
  }

  /**
   * Shared by plain success and a successful PIN change. It sets login state 2 before completing
   * broker login with this attempt's ids.
   */
  final void completeLogin() {
    activity.updateLoginState(2);
    activity.completeBrokerLogin(loginData.getBrokerId(), loginData.getBrokerName(), loginData.getUsername());
  }
}
