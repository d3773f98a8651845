/*
 * Receives the result of startLogin, which the fragment calls once a ticket login is accepted. A
 * selected verification method goes to the fragment's login flow in the same way as in
 * DisclaimerListener and createLoginCallback, carrying the callId given here. No migration, a
 * cancelled migration, a required migration and an error each hide progress and show an alert,
 * which also clears the password.
 */
package com.brabetix.streaming.twofa.view;

import com.brabetix.streaming.twofa.data.LoginData;
import com.brabetix.streaming.twofa.enums.MigrationAction;
import com.brabetix.streaming.twofa.enums.StartVerificationMethod;
import com.brabetix.streaming.twofa.login.TwoFaLoginFlow;

final class MigrationHandler implements TwoFaLoginFlow.MigrationListener {

    final LoginPcVerifyPasswordFragment fragment;
    final LoginData loginData;

    MigrationHandler(LoginPcVerifyPasswordFragment fragment, LoginData loginData) {
        this.fragment = fragment;
        this.loginData = loginData;
    }

    @Override
    public void onMethodSelected(StartVerificationMethod method, String action, long callId) {
        // The callId given here replaces the 0L that submit passes to its own createLoginCallback,
        // and it is passed on to the PASSWORD and PDPA listeners.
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
    public void onMigrationNone() {
        // The alert needs an activity, so the UI calls are skipped when the fragment has none.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.hideProgress();
        fragment.showLoginError("Broker or user is not ready for this two factor authentication");
    }

    @Override
    public void onMigrationCancelled() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.hideProgress();
        fragment.showLoginError("Phone no. is not in the proper stage. Please re-login.");
    }

    @Override
    public void onMigrationRequired(MigrationAction action) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.hideProgress();
        fragment.showLoginError("Phone no. is not in the proper stage. Please re-login.");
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
