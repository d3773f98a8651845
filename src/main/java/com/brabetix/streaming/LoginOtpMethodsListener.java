/*
 * Handles the OTP-method lookup in the two-factor login flow. When methods are available, the
 * register-device screen opens. When a device OTP exists, the flow is asked for registered devices
 * and the answer goes to a LoginRegisteredDevicesListener, chaining the two steps. Errors reset
 * the login.
 */
package com.brabetix.streaming;

import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.twofa.login.TwoFaLoginFlow;
import com.brabetix.streaming.twofa.data.AddDeviceData;
import com.brabetix.streaming.twofa.enums.TwoFaAction;
import com.brabetix.streaming.twofa.data.DeviceData;
import com.brabetix.streaming.twofa.data.LoginData;

import java.util.List;

final class LoginOtpMethodsListener implements TwoFaLoginFlow.OtpMethodsListener {
  final LoginActivity activity;

  final String sessionRef;

  final LoginData loginData;

  LoginOtpMethodsListener(LoginActivity activity, String sessionRef, LoginData loginData) {
    this.activity = activity;
    this.sessionRef = sessionRef;
    this.loginData = loginData;
  }

  @Override
  public final void onOtpMethodsAvailable(List<DeviceData> list, String scenario) {
    AddDeviceData addDeviceData = new AddDeviceData(sessionRef, list, scenario,
        10);
    activity.openTwoFaActivity(loginData, TwoFaAction.REGISTER_DEVICE, null, addDeviceData);
  }

  @Override
  public final void onDeviceOtpAvailable(String sessionRefForWebview) {
    // The webview session reference becomes the next listener's OTP reference, while the original
    // sessionRef is still used for the lookup.
    activity.twoFaFlow.listRegisteredDevices(loginData, sessionRef, new LoginRegisteredDevicesListener(activity, loginData, sessionRef, sessionRefForWebview));
  }

  @Override
  public final void showError(String message) {
    activity.resetLoginState();
    AlertHelper.showErrorAlert(activity, message, null, true);
    activity.userSession.reset();
  }
}
