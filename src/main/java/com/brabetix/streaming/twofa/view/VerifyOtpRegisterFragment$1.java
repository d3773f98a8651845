/*
 * Handles the result of the OTP preparation started from VerifyOtpRegisterFragment.onCreateView.
 * When it is ready, it stores the phone number and reference code on the fragment and shows them
 * in textInfo, with the number masked and the code in bold. On expiry it hides progress and hands
 * over to the navigator. Both paths return at once if the fragment no longer has an activity.
 */
package com.brabetix.streaming.twofa.view;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.login.DeviceRegistrar;
import com.brabetix.streaming.twofa.model.TelNoInter;
import com.brabetix.streaming.twofa.util.TwoFaUtils;

import java.util.List;

final class VerifyOtpRegisterFragment$1 implements DeviceRegistrar.OtpPrepareCallback
{
	final VerifyOtpRegisterFragment this$0;
	/**
	 * Country codes captured when the request started; they are used to split telNo into its parts
	 * before masking.
	 */
	final List val$countryCodes;

	VerifyOtpRegisterFragment$1(final VerifyOtpRegisterFragment this$0, final List val$countryCodes) {
		this.this$0 = this$0;
		this.val$countryCodes = val$countryCodes;
	}

	@Override
	public void onPrepared(final String telNo, final String refCode) {
		// The result can arrive after the fragment has detached, when getString and the views can
		// no longer be used.
		if (this.this$0.getActivity() == null) {
			return;
		}
		this.this$0.hideProgress();
		this.this$0.telNo = telNo;
		// refCode is sent later with the OTP in clickConfirm, so it must be stored before any
		// confirm.
		this.this$0.refCode = refCode;
		final TelNoInter fullTelNo = TwoFaUtils.parseTelNo(this.val$countryCodes, telNo);
		final String maskCellTelNo = TwoFaUtils.maskTelNo(fullTelNo);
		final String message = this.this$0.getString(R.string.info_verify_otp, new Object[] { this.this$0.refCode, maskCellTelNo });
		// boldRefCode looks for refCode inside the formatted message, so the string resource must
		// include it.
		this.this$0.textInfo.setText(VerifyOtpRegisterFragment.boldRefCode(message, this.this$0.refCode));
	}

	@Override
	public void onExpired() {
		if (this.this$0.getActivity() == null) {
			return;
		}
		this.this$0.hideProgress();
		this.this$0.navigator.onSessionExpired();
	}
}
