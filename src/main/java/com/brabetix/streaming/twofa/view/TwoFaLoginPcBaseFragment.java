/*
 * Base for the PC-login 2FA screens. It creates a LoginVerifier in onCreate and gives subclasses
 * broker lookups and two login flows. The OTP flow chains three asynchronous steps, each started
 * from the previous step's success callback: open a 2FA session, fetch the server time with that
 * session id, then build a time-based code from the locally stored device token and send it for
 * verification. An error at any step goes straight to the caller's OtpCallback.onFailure and ends
 * the chain. Both flows read twoFaService, which is set only in onCreate, so onCreate must have
 * run first.
 */
package com.brabetix.streaming.twofa.view;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.common.util.Strings;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.prelogin.LoginBroker;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.storage.DeviceTokenData;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.login.LoginVerifier$4;
import com.brabetix.streaming.twofa.login.LoginVerifier$5;
import com.brabetix.streaming.twofa.login.LoginVerifier;
import com.brabetix.streaming.twofa.model.VerifyDeviceTokenRequest;
import com.brabetix.streaming.twofa.util.TwoFaCipher;
import com.brabetix.streaming.twofa.util.TwoFaUtils;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.PlaceholderUtil;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.util.ArrayList;
import java.util.List;

public class TwoFaLoginPcBaseFragment extends TwoFaBaseFragment {
	LoginVerifier twoFaService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final PlaceholderUtil placeholderUtil = new PlaceholderUtil();
		// A new verifier is made for each fragment instance from the hosting activity; the OTP
		// steps below read its activity and client fields directly.
		twoFaService = new LoginVerifier(getActivity(), ApiClient.instance, placeholderUtil);
	}

	protected static void updateNavigationIcon(int viewLevel, final View view) {
		// For example, level 1 hides the back icon (GONE), and level 2 or higher shows it.
		final boolean allowsBackNavigation = 1 < viewLevel;
		view.findViewById(R.id.img_navigation_icon).setVisibility(allowsBackNavigation ? View.VISIBLE : View.GONE);
	}

	/**
	 * Defaults to true; TwoFaResultLoginPcFragment overrides it to return false.
	 */
	public boolean allowsBackNavigation() {
		return true;
	}

	/**
	 * Returns false instead of throwing when the activity, init data or broker list is missing or
	 * the cast fails, because every exception is caught here and only printed.
	 */
	protected final boolean isBrokerEnabled(final String brokerId) {
		boolean enabled = false;
		try {
			final StreamingApplication streamingApplication = (StreamingApplication) getActivity().getApplication();
			final List<String> brokerIds = streamingApplication.initData.getTwoFa().getEnabledBrokers();
			enabled = brokerIds.contains(brokerId);
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
		return enabled;
	}

	/**
	 * Returns an empty string, never null, when no broker matches the id.
	 */
	protected final String getBrokerName(String brokerId) {
		final LoginBroker broker = findBroker(brokerId);
		if (broker != null) {
			return broker.getBrokerName();
		}
		return "";
	}

	/**
	 * Scans the init data's broker list in order and returns the first broker whose id equals
	 * brokerId; returns null when the list or the id is null or nothing matches.
	 */
	protected final LoginBroker findBroker(final String brokerId) {
		final StreamingApplication streamingApplication = (StreamingApplication) getActivity().getApplication();
		final ArrayList<LoginBroker> brokers = streamingApplication.initData.getBrokerList();
		if (brokers != null && brokerId != null) {
			for (final LoginBroker broker : brokers) {
				if (brokerId.equals(broker.getBrokerId())) {
					return broker;
				}
			}
		}
		return null;
	}

	protected final String getBrokerLogoPath(String brokerId) {
		// Builds a path under the app's files directory, e.g. id "abc" gives
		// <filesDir>/brokerlogo/logos/logo-abc.png; the file's existence is not checked.
		return String.format("%s/brokerlogo/logos/logo-%s.png", getActivity().getFilesDir().getPath(), brokerId);
	}

	protected final void startOtpLogin(
			String stt161Username,
			String brokerId,
			String accountNumber,
			String stt161Password,
			OtpCallback callback
	) {
		// The password is used only by the session request in step one; the later steps need the
		// session id instead.
		sendOtpRequest(stt161Username, brokerId, accountNumber, stt161Password, callback);
	}

	private void sendOtpRequest(
			final String stt161Username,
			final String brokerId,
			final String accountNumber,
			final String stt161Password,
			final OtpCallback callback
	) {
		// Step one: the session id delivered here is what the server-time and verify requests are
		// built with.
		this.twoFaService.requestTwoFaSession(stt161Username, accountNumber, stt161Password, new LoginVerifier.SessionIdCallback() {
			@Override
			public void onSessionId(String sessionId) {
				requestServerTime(stt161Username, brokerId, sessionId, callback);
			}

			@Override
			public void showError(String err) {
				callback.onFailure(err);
			}
		});
	}

	private void requestServerTime(
			final String stt161Username,
			final String brokerId,
			final String sessionId,
			final OtpCallback callback
	) {
		// Step two sends a request built from the username and session id and answers through
		// serverTimeCallback, which LoginVerifier$4 receives in both callback positions.
		final LoginVerifier service = this.twoFaService;
		final LoginVerifier.ServerTimeCallback serverTimeCallback = new LoginVerifier.ServerTimeCallback() {
			@Override
			public void onServerTime(long serverTime) {
				verifyDeviceToken(stt161Username, brokerId, sessionId, serverTime, callback);
			}

			@Override
			public void showError(String err) {
				callback.onFailure(err);
			}
		};
		final WebRequest request = StreamingRequestFactory.listDeviceRequest(stt161Username, sessionId);
		service.client.getSession().publishAsync(request,
				new LoginVerifier$4(service, service.activity, "LOGIN-%cF010", serverTimeCallback, serverTimeCallback));
	}

	// Builds a one-time password from the stored device token and the server time, then sends it for verification
	private void verifyDeviceToken(
			final String stt161Username,
			final String brokerId,
			final String sessionId,
			final long serverTime,
			final OtpCallback callback
	) {
		final LoginVerifier service = this.twoFaService;
		final LoginVerifier.DeviceRegisterCallback deviceCallback = new LoginVerifier.DeviceRegisterCallback() {
			@Override
			public void onSuccess() {
				callback.onSuccess();
			}

			@Override
			public void showError(String err) {
				callback.onFailure(err);
			}
		};
		// The device id is sent with the OTP so the server can match the code to this
		// installation.
		final String deviceId = AppInfo.getUid2Fa(service.activity);
		final DeviceTokenData tokenData = AppStorage.getDeviceToken(service.activity, stt161Username, brokerId);
		// When no token is stored for this username and broker, null key material goes to decrypt,
		// and the blank check below stops the flow before any request is sent.
		final String deviceToken = TwoFaCipher.decrypt(
				tokenData != null ? tokenData.encryptedToken : null,
				tokenData != null ? tokenData.iv : null);
		if (Strings.isEmptyOrWhitespace(deviceToken)) {
			deviceCallback.showError("Device token not found!");
			return;
		}
		// The code is derived from the server's time rather than the device clock, which is why
		// step two fetches it first.
		final String otp = TwoFaUtils.generateTotp(deviceToken, serverTime);
		final VerifyDeviceTokenRequest verifyRequest = new VerifyDeviceTokenRequest();
		verifyRequest.setMethodType("DEVICE_OTP");
		verifyRequest.setDeviceId(deviceId);
		verifyRequest.setOtp(otp);
		verifyRequest.setAppKey("streaming");
		// The request carries the username and session id from step one; LoginVerifier$5 reports
		// through deviceCallback, which forwards to the caller's OtpCallback.
		final WebRequest request = StreamingRequestFactory.verifyDeviceTokenRequest(true, stt161Username, sessionId, verifyRequest);
		service.client.getSession().queryAsync(request,
				new LoginVerifier$5(service, service.activity, "LOGIN-%cF011", deviceCallback, deviceCallback));
	}

	protected final void startTokenLogin(
			String stt161Username,
			String brokerId,
			String accountNumber,
			ResultCallback callback
	) {
		// Single-step alternative to the OTP flow: no session or server time is fetched, and
		// verifyPassword's result is forwarded to ResultCallback.
		this.twoFaService.verifyPassword(stt161Username, brokerId, accountNumber, new LoginVerifier.PasswordCallback() {
			@Override
			public void onPasswordVerified() {
				callback.onSuccess();
			}

			@Override
			public void showError(String err) {
				callback.onFailure(err);
			}
		});
	}

	/**
	 * The three callback interfaces share one shape, success or failure with a message, and each
	 * flow takes its own type.
	 */
	public interface OtpCallback {
		void onSuccess();

		void onFailure(String err);
	}

	public interface ActionCallback {
		void onSuccess();

		void onFailure(String err);
	}

	public interface ResultCallback {
		void onSuccess();

		void onFailure(String err);
	}
}
