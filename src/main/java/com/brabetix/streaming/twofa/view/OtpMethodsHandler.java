/*
 * Handles the OTP method listing requested on a DEVICE verification step. When methods come back,
 * it packs them, the country codes for the login's broker and that broker's contact details into
 * TwoFaData, then opens TwoFaActivity for device registration with request code 13, whose result
 * the fragment's onActivityResult reads. When a device OTP is available, it instead starts a
 * registered-devices lookup through RegisteredDevicesHandler.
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

final class OtpMethodsHandler implements TwoFaLoginFlow.OtpMethodsListener {

    final LoginPcVerifyPasswordFragment fragment;
    /**
     * The action string of the verification step, reused as the token for the device listing and
     * for AddDeviceData.
     */
    final String token;
    final LoginData loginData;

    OtpMethodsHandler(LoginPcVerifyPasswordFragment fragment, String token, LoginData loginData) {
        this.fragment = fragment;
        this.token = token;
        this.loginData = loginData;
    }

    @Override
    public void onOtpMethodsAvailable(List<DeviceData> otpMethods, String telNoCountryCode) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.hideProgress();
        // The fourth argument is the fixed value 10 here, where RegisteredDevicesHandler passes
        // the expiryDay it receives. The third argument is the phone country code rather than an
        // OTP message.
        AddDeviceData addDeviceData = new AddDeviceData(token, otpMethods, telNoCountryCode, 10);

        final StreamingApplication app = ((StreamingApplication) fragment.getActivity().getApplication());
        List<TwoFaCountryCode> twoFaCountryCodes = TwoFaUtils
            .selectCountryCodes(app.initData.getTwoFa(), loginData.getBrokerId());

        // findBroker may return null, and then every broker field becomes null instead of failing.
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
        fragment.startActivityForResult(intent, 13);
    }

    @Override
    public void onDeviceOtpAvailable(String message) {
        // Progress stays shown because the lookup continues. The OTP message becomes the otp field
        // of RegisteredDevicesHandler.
        fragment.loginManager.listRegisteredDevices(
            loginData,
            token,
            new RegisteredDevicesHandler(fragment, token, message, loginData)
        );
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
