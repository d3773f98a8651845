/*
 * Holds the activity, client, tag and error handler that the registrar's response callbacks read
 * through public fields, and starts the OTP preparation step of the 2FA flow. prepareOtp picks the
 * request by action, sends it, and hands the phone number and reference code from the reply to an
 * OtpPrepareCallback. The nested interfaces are the result sinks used by prepareOtp and by
 * DeviceRegistrar$1, $3, $4 and $5.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.scottyab.rootbeer.R;
import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.enums.TwoFaAction;
import com.brabetix.streaming.twofa.model.PrepareOtpInfo;
import com.brabetix.streaming.twofa.model.PrepareOtpResponse;
import com.brabetix.streaming.twofa.util.TwoFaUtils;
import com.brabetix.streaming.util.PlaceholderUtil;
import com.brabetix.streaming.util.StreamingRequestFactory;

public final class DeviceRegistrar {

    public final Activity activity;
    public final ClientApi client;
    private final PlaceholderUtil tokenStore;
    public final String tag;
    /**
     * Despite its name, this is the ErrorHandler given to each ResponseCallback as the fallback
     * for unmapped failures.
     */
    public final ErrorHandler callback;

    public DeviceRegistrar(Activity activity, ClientApi client, PlaceholderUtil tokenStore, ErrorHandler callback,
            String tag) {

        this.activity = activity;
        this.client = client;
        this.tokenStore = tokenStore;
        this.tag = tag;
        this.callback = callback;
    }

    public final void prepareOtp(TwoFaAction action, String twofaSessionId, final OtpPrepareCallback prepareCallback) {
        // REGISTER_DEVICE uses the device-specific prepare request; every other action uses the
        // plain one with the same tag and session id.
        WebRequest request = action == TwoFaAction.REGISTER_DEVICE
                ? StreamingRequestFactory.prepareOtpForDeviceRequest(tag, twofaSessionId)
                : StreamingRequestFactory.prepareOtpRequest(tag, twofaSessionId);
        client.getSession().publishAsync(request, new ResponseCallback<PrepareOtpResponse>(activity, "LOGIN-%cF007", callback) {

            @Override
            public final void onResult(int resultCode, PrepareOtpResponse response) {
                PrepareOtpResponse prepareOtpResponse = (PrepareOtpResponse) response;
                PrepareOtpInfo result = prepareOtpResponse.getResult().getInfo();
                String telNo = result.getTelNo();
                // A null reference code becomes "" and a present one is trimmed, so " AB12 "
                // reaches onPrepared as "AB12"; telNo is passed as sent, even if null.
                String refCode = result.getRefCode() != null ? result.getRefCode().trim() : "";
                prepareCallback.onPrepared(telNo, refCode);
            }

            @Override
            public final void showResponseError(int code, PrepareOtpResponse response) {
                PrepareOtpResponse prepareOtpResponse = (PrepareOtpResponse) response;
                String errorCode = getErrorCode(prepareOtpResponse);
                // Only 403 with U-603 is routed to onExpired; other failures go to the base class.
                if (code == 403 && "U-603".equals(errorCode)) {
                    prepareCallback.onExpired();
                } else {
                    super.showResponseError(code, prepareOtpResponse);
                }
            }
        });
    }

    public interface OtpVerifyCallback {

        void onSuccess();

        void onError(String message);

        void onSessionExpired();
    }

    public interface OtpPrepareCallback {
        void onPrepared(String telNo, String refCode);

        void onExpired();
    }

    public interface RegisterDeviceCallback {

        void onSuccess();

        void onError(String message);

        void onSessionExpired();
    }

    public interface SessionCallback {
        void success(String sessionId);
    }

    /**
     * Wraps the app_name string resource into the device JSON sent with registration.
     */
    public final String getDeviceDescription() {
        return TwoFaUtils.toDeviceJson(activity.getString(R.string.app_name));
    }
}
