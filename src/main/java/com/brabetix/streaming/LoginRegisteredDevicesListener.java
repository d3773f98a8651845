/*
 * Passes the registered-device list from the two-factor login flow to
 * LoginActivity.verifyDeviceToken, together with the login data, session reference and OTP
 * reference it was built with. On error it resets the login screen, shows the message and clears
 * the user session.
 */
package com.brabetix.streaming;

import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.twofa.login.TwoFaLoginFlow;
import com.brabetix.streaming.twofa.data.DeviceData;
import com.brabetix.streaming.twofa.data.LoginData;

import java.util.List;

final class LoginRegisteredDevicesListener implements TwoFaLoginFlow.RegisteredDevicesListener {
  final LoginActivity activity;

  final LoginData loginData;

  final String sessionRef;

  final String otpRef;

  LoginRegisteredDevicesListener(LoginActivity activity, LoginData loginData, String sessionRef, String otpRef) {
    this.activity = activity;
    this.loginData = loginData;
    this.sessionRef = sessionRef;
    this.otpRef = otpRef;
  }

  @Override
  public final void onRegisteredDevices(int deviceCount, List<DeviceData> deviceList) {
    activity.verifyDeviceToken(loginData, sessionRef, deviceCount, deviceList, otpRef);
  }

  @Override
  public final void showError(String message) {
    activity.resetLoginState();
    AlertHelper.showErrorAlert(activity, message, null, true);
    activity.userSession.reset();
  }
}
