/*
 * Receives the result of a device lookup in the two-factor login flow and forwards it to
 * LoginActivity, with the login data, session reference and OTP reference captured at
 * construction. No devices sends the user to device login, and a loaded list opens the
 * register-device screen. A failure shows an alert that retries with the same list, and errors
 * reset the login.
 */
package com.brabetix.streaming;

import android.content.DialogInterface;

import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.twofa.login.TwoFaLoginFlow;
import com.brabetix.streaming.twofa.data.AddDeviceData;
import com.brabetix.streaming.twofa.enums.TwoFaAction;
import com.brabetix.streaming.twofa.data.DeviceData;
import com.brabetix.streaming.twofa.data.LoginData;

import java.util.List;

final class LoginDeviceSelectionListener implements TwoFaLoginFlow.DeviceSelectionListener {
  final LoginActivity activity;

  final LoginData loginData;

  final String sessionRef;

  final String otpRef;

  LoginDeviceSelectionListener(LoginActivity activity, LoginData loginData, String sessionRef, String otpRef) {
    this.activity = activity;
    this.loginData = loginData;
    this.sessionRef = sessionRef;
    this.otpRef = otpRef;
  }

  @Override
  public final void onNoDevices() {
    activity.requestDeviceLogin(loginData, sessionRef, otpRef);
  }

  @Override
  public final void onDevicesLoaded(int limit, List<DeviceData> deviceList, String scenario) {
    // The limit from the flow is passed along with the list and scenario for the register screen.
    AddDeviceData addDeviceData = new AddDeviceData(sessionRef, deviceList, scenario, limit);
    activity.openTwoFaActivity(loginData, TwoFaAction.REGISTER_DEVICE, null, addDeviceData);
  }

  private void retryDevicesLoaded(int limit, List deviceList, String scenario, DialogInterface dialogInterface, int which) {
    onDevicesLoaded(limit, deviceList, scenario);
  }

  @Override
  public final void onDevicesFailed(int limit, List<DeviceData> deviceList, String scenario) {
    // The alert's button reopens the register screen with the same limit, list and scenario rather
    // than asking the flow again.
    AlertHelper.showErrorAlert(activity, "Unexpected Error. Please try again.", (dialogInterface, which) -> {
      retryDevicesLoaded(limit, deviceList, scenario, dialogInterface, which);
    }, false);
  }

  @Override
  public final void showError(String message) {
    // Resets the login screen, shows the message, then clears the user session.
    activity.resetLoginState();
    AlertHelper.showErrorAlert(activity, message, null, true);
    activity.userSession.reset();
  }
}
