/*
 * Receives the outcome of the two-factor login submitted once the OTP is verified. An SSO redirect
 * shows an alert with the site URL. Success, or a forced PIN change that completes, shows
 * TwoFaResultFragment with argument 1. Cancelling the PIN change or closing the error alert
 * reports failure to the navigator. Most paths first check that the fragment still has an activity
 * and hide progress.
 */
package com.brabetix.streaming.twofa.view;

import android.content.DialogInterface;

import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.prelogin.NewChangePINDialogFragment;
import com.brabetix.streaming.twofa.data.LoginData;
import com.brabetix.streaming.twofa.login.TwoFaLoginFlow;

final class VerifyOtpRegisterFragment$3 implements TwoFaLoginFlow.SsoRedirectListener
{
	final VerifyOtpRegisterFragment this$0;
	/**
	 * Login data captured at submit time; it supplies the broker id for the PIN-change dialog.
	 */
	final LoginData val$loginData;

	VerifyOtpRegisterFragment$3(final VerifyOtpRegisterFragment this$0, final LoginData val$loginData) {
		this.this$0 = this$0;
		this.val$loginData = val$loginData;
	}

	@Override
	public void onSsoRedirect(final String message, final String websiteUrl) {
		if (this.this$0.getActivity() == null) {
			return;
		}
		this.this$0.hideProgress();
		VerifyOtpRegisterFragment.showSsoRedirectAlert(this.this$0, message, websiteUrl);
	}

	@Override
	public void onLoginSuccess() {
		// Goes through showSuccessResult, which holds the activity check.
		this.showSuccessResult();
	}

	@Override
	public void onForceChangePin(final String maskTelNo) {
		if (this.this$0.getActivity() == null) {
			return;
		}
		this.this$0.hideProgress();
		final NewChangePINDialogFragment pinDialog = NewChangePINDialogFragment.newInstance(this.val$loginData.getBrokerId(), maskTelNo);
		pinDialog.show(this.this$0.getFragmentManager(), "ForceChangePINDialogFragment");
		// Success of the new PIN leads to the same result screen as a direct login success, while
		// cancel ends the flow with failure.
		pinDialog.setCallback(new NewChangePINDialogFragment.ForceChangePinCallback() {
			@Override
			public void success(final String newPin) {
				showSuccessResult();
			}

			@Override
			public void cancel() {
				VerifyOtpRegisterFragment$3.this.this$0.navigator.onFailure();
			}
		});
	}

	@Override
	public void showError(final String message) {
		if (this.this$0.getActivity() == null) {
			return;
		}
		this.this$0.hideProgress();
		// The listener passed here reports failure to the navigator, so this error ends the flow
		// instead of allowing a retry.
		AlertHelper.showErrorAlert(this.this$0.getActivity(), message, (di, which) -> onCancelClicked(di, which), false);
	}

	private void onCancelClicked(final DialogInterface dialog, final int i) {
		this.this$0.navigator.onFailure();
	}

	/**
	 * Shared by login success and by a completed forced PIN change.
	 */
	private void showSuccessResult() {
		if (this.this$0.getActivity() == null) {
			return;
		}
		this.this$0.hideProgress();
		this.this$0.navigator.showFragment(TwoFaResultFragment.newInstance(1));
	}
}
