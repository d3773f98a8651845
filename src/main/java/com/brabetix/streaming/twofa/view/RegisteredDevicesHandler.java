/*
 * Handles the registered-device list fetched after a device OTP became available. It builds the
 * same REGISTER_DEVICE TwoFaData as OtpMethodsHandler, but its AddDeviceData carries the
 * registered devices, the OTP message and the expiry day received. It then opens TwoFaActivity
 * with request code 13, so the fragment's onActivityResult finishes the login, and an error hides
 * progress and shows an alert.
 */
package com.brabetix.streaming.twofa.view;

import android.content.Intent;

import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.prelogin.LoginBroker;
import com.brabetix.streaming.prelogin.TwoFaCountryCode;
import com.brabetix.streaming.twofa.data.AddDeviceData;
import com.brabetix.streaming.twofa.data.DeviceData;
import com.brabetix.streaming.twofa.data.LoginData;
import com.brabetix.streaming.twofa.data.TwoFaData;
import com.brabetix.streaming.twofa.enums.ChangeTelNoFlag;
import com.brabetix.streaming.twofa.enums.TwoFaAction;
import com.brabetix.streaming.twofa.login.TwoFaLoginFlow;
import com.brabetix.streaming.twofa.util.TwoFaUtils;

import java.util.List;

final class RegisteredDevicesHandler implements TwoFaLoginFlow.RegisteredDevicesListener {

    final LoginPcVerifyPasswordFragment fragment;
    /**
     * token is the verification step's action string and otp is the message from
     * onDeviceOtpAvailable, both passed through unchanged.
     */
    final String token, otp;
    final LoginData loginData;

    RegisteredDevicesHandler(LoginPcVerifyPasswordFragment fragment, String token, String otp, LoginData loginData) {
        this.fragment = fragment;
        this.token = token;
        this.otp = otp;
        this.loginData = loginData;
    }

    @Override
    public void onRegisteredDevices(int expiryDay, List<DeviceData> registeredDevices) {
        // The list can arrive after the fragment is detached. Without an activity, nothing is
        // shown or started.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.hideProgress();
        AddDeviceData addDeviceData = new AddDeviceData(token, registeredDevices, otp, expiryDay);

        final StreamingApplication app = ((StreamingApplication) fragment.getActivity().getApplication());
        List<TwoFaCountryCode> twoFaCountryCodes = TwoFaUtils
            .selectCountryCodes(app.initData.getTwoFa(), loginData.getBrokerId());

        // A broker id with no matching broker leaves every contact field null, and TwoFaActivity
        // receives them as they are.
        LoginBroker broker = fragment.findBroker(loginData.getBrokerId());
        String telNo = broker != null ? broker.getBrokerTelNo() : null;
        String email = broker != null ? broker.getBrokerEmail() : null;
        String brokerUrl = broker != null ? broker.getBrokerUrl() : null;
        String brokerTwoFaEditPhoneNoMessage = broker != null ? broker.getBrokerTwoFaEditPhoneNoMessage() : null;
        String brokerTwoFaEditPhoneNoUrl = broker != null ? broker.getBrokerTwoFaEditPhoneNoUrl() : null;
        Intent intent = new Intent(fragment.getActivity(), TwoFaActivity.class);
        intent.putExtra("TWO_FA_DATA", new TwoFaData(
            TwoFaAction.REGISTER_DEVICE,
            loginData,
            twoFaCountryCodes,
            false,
            ChangeTelNoFlag.HIDE,
            telNo,
            email,
            brokerUrl,
            brokerTwoFaEditPhoneNoMessage,
            brokerTwoFaEditPhoneNoUrl,
            null,
            addDeviceData
        ));
        // Starting the activity from the fragment, not from the activity, sends the result to the
        // fragment's onActivityResult, where only RESULT_OK with action 3 continues the login.
        fragment.startActivityForResult(intent, 13);
    }

    @Override
    public void showError(String message) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.hideProgress();
        fragment.showLoginError(message);
    }
}
