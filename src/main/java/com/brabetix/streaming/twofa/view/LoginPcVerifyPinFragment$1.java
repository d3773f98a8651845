package com.brabetix.streaming.twofa.view;

import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.twofa.data.TwoFaLoginPcData;

/**
 * Receives the result of the PIN check. On success with a session reference, it chains the OTP
 * login and hands that result to LoginPcVerifyPinFragment$2. On success without one, it opens the
 * login-type screen. On failure, it clears the PIN and shows the error. The UI branches return
 * early when the fragment is no longer attached to an activity.
 */
final class LoginPcVerifyPinFragment$1 implements TwoFaLoginPcBaseFragment.ActionCallback {
    /**
     * These values are captured from the fragment's login data when continue is tapped, so they
     * hold the values current at that moment.
     */
    final LoginPcVerifyPinFragment fragment;
    final String sessionRef;
    final String brokerId;
    final String username;
    final String sttUsername;

    LoginPcVerifyPinFragment$1(LoginPcVerifyPinFragment fragment, String sessionRef, String brokerId, String username, String sttUsername) {
        this.fragment = fragment;
        this.sessionRef = sessionRef;
        this.brokerId = brokerId;
        this.username = username;
        this.sttUsername = sttUsername;
    }

    @Override
    public final void onSuccess() {
        // A non-null session reference means login continues straight into OTP; the progress
        // indicator stays visible until the chained callback hides it.
        if (this.sessionRef != null) {
            this.fragment.startOtpLogin(this.brokerId, this.username, this.sttUsername, this.sessionRef, new LoginPcVerifyPinFragment$2(this.fragment));
        } else if (this.fragment.getActivity() == null) {
            return;
        } else {
            this.fragment.hideProgress();
            // The session reference is null on this branch, so the new data passes null for it.
            TwoFaLoginPcData loginPcData = new TwoFaLoginPcData(this.brokerId, this.username, this.sttUsername, null);
            this.fragment.navigator.showFragment(SelectLoginTypeFragment.newInstance(loginPcData));
        }

    }

    @Override
    public final void onFailure(String errorMessage) {
        if (this.fragment.getActivity() == null) {
            return;
        } else {
            this.fragment.hideProgress();
            // Clearing the field makes the user retype the whole PIN after a rejected attempt.
            this.fragment.pinEditText.setText("");
            AlertHelper.showErrorAlert(this.fragment.getActivity(), errorMessage, null, true);
        }
    }
}
