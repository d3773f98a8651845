package com.brabetix.streaming.twofa.view;

import com.brabetix.streaming.alert.AlertHelper;

/**
 * Receives the OTP login result for the PIN screen. Success hides the progress indicator and shows
 * the login result screen; failure clears the PIN and shows the error message. Both do nothing
 * once the fragment has lost its activity.
 */
final class LoginPcVerifyPinFragment$2 implements TwoFaLoginPcBaseFragment.OtpCallback {
    final LoginPcVerifyPinFragment fragment;

    LoginPcVerifyPinFragment$2(LoginPcVerifyPinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
        // A detached fragment has no activity to show a screen or an alert on, so the result is
        // dropped.
        if (this.fragment.getActivity() == null) {
            return;
        } else {
            this.fragment.hideProgress();
            this.fragment.navigator.showFragment(TwoFaResultLoginPcFragment.newInstance());
        }
    }

    @Override
    public final void onFailure(String errorMessage) {
        if (this.fragment.getActivity() == null) {
            return;
        } else {
            this.fragment.hideProgress();
            this.fragment.pinEditText.setText("");
            AlertHelper.showErrorAlert(this.fragment.getActivity(), errorMessage, null, true);
        }
    }
}
