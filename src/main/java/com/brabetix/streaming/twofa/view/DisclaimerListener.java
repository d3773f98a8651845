/*
 * Handles the reply to a PDPA check that verifyPdpa starts on the fragment's login flow. When the
 * flow asks for another verification step, the step goes back into the same flow with the same
 * LoginData and callId. A required disclaimer or an error ends the attempt with an alert.
 */
package com.brabetix.streaming.twofa.view;

import com.brabetix.streaming.twofa.data.LoginData;
import com.brabetix.streaming.twofa.enums.StartVerificationMethod;
import com.brabetix.streaming.twofa.login.TwoFaLoginFlow;

final class DisclaimerListener implements TwoFaLoginFlow.PdpaListener {

    final LoginPcVerifyPasswordFragment fragment;
    final LoginData loginData;
    final long callId;

    DisclaimerListener(LoginPcVerifyPasswordFragment fragment, LoginData loginData, long callId) {
        this.fragment = fragment;
        this.loginData = loginData;
        this.callId = callId;
    }

    @Override
    public void onMethodReady(StartVerificationMethod method, String action) {
        // PDPA registers a new DisclaimerListener, so a repeated PDPA step keeps the same callId.
        // DEVICE passes action on as the token for the OTP method listing. Any other value makes
        // no call.
        switch (method) {
            case PASSWORD:
                fragment.loginManager.verifyPassword(
                    loginData,
                    action,
                    fragment.createLoginCallback(loginData, callId)
                );
                break;
            case PDPA:
                fragment.loginManager.verifyPdpa(
                    loginData,
                    action,
                    new DisclaimerListener(fragment, loginData, callId)
                );
                break;
            case DEVICE:
                fragment.loginManager.listOtpMethods(
                    loginData,
                    action,
                    new OtpMethodsHandler(fragment, action, loginData)
                );
                break;
        }
    }

    @Override
    public void onPdpaRequired() {
        // The reply can arrive after the fragment is detached. Without an activity, the progress
        // and alert calls are skipped.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.hideProgress();
        fragment.showLoginError("Please login at PC/Mobile channel to accept disclaimer.");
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
