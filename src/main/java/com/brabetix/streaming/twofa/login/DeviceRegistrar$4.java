/*
 * Finishes device registration by encrypting the device token returned by the server, saving it
 * under the registrar's tag plus the account and channel, and then telling the
 * RegisterDeviceCallback it succeeded. A 401 reply is treated as an expired session, and other
 * failures use the base class handling.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.model.CipherEncryptResult;
import com.brabetix.streaming.twofa.model.RegisterDeviceResponse;
import com.brabetix.streaming.twofa.model.RegisterDeviceResult;
import com.brabetix.streaming.twofa.util.TwoFaCipher;

/**
 * Package-private, unlike its sibling callbacks; it is created by DeviceRegistrar$3 in the same
 * package.
 */
final class DeviceRegistrar$4 extends ResponseCallback<RegisterDeviceResponse> {

    final DeviceRegistrar registrar;
    final String account;
    final String channel;
    final DeviceRegistrar.RegisterDeviceCallback callback;

    DeviceRegistrar$4(DeviceRegistrar registrar, Activity activity,
            String errorCodeFormat, ErrorHandler errorHandler, String account, String channel,
            DeviceRegistrar.RegisterDeviceCallback callback) {
        super(activity, errorCodeFormat, errorHandler);
        this.registrar = registrar;
        this.account = account;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public final void onResult(int resultCode, RegisterDeviceResponse response) {
        RegisterDeviceResponse registerResponse = (RegisterDeviceResponse) response;
        RegisterDeviceResult result = registerResponse.getResult();
        // The device token is only stored when it could be encrypted
        CipherEncryptResult cipherResult = TwoFaCipher.encrypt(this.registrar.activity, result.getDeviceToken());
        if (cipherResult != null) {
            AppStorage.saveDeviceToken(this.registrar.activity, this.registrar.tag, this.account, this.channel, cipherResult);
        }

        // Runs even when encryption returned null and nothing was saved, so onSuccess does not
        // guarantee a stored token.
        this.callback.onSuccess();
    }

    @Override
    public final void showResponseError(int code, RegisterDeviceResponse response) {
        RegisterDeviceResponse registerResponse = (RegisterDeviceResponse) response;
        // Only the status is checked here, unlike the OTP step, which also needs an error code;
        // any 401 counts as expired.
        if (code == 401) {
            this.callback.onSessionExpired();
        }
        else {
            super.showResponseError(code, registerResponse);
        }
    }
}
