/*
 * Adapts the reply to a request with a BaseResponse body for a
 * TwoFaLoginFlow.DeviceSelectionListener. Any successful reply calls onNoDevices. A response error
 * calls onDevicesFailed with the device limit, device list and selected id given to the
 * constructor, so the listener gets back what the caller passed in.
 */
package com.brabetix.streaming.twofa.login;

import android.app.Activity;

import com.brabetix.streaming.twofa.callback.ErrorHandler;
import com.brabetix.streaming.twofa.callback.ResponseCallback;
import com.brabetix.streaming.twofa.model.BaseResponse;

import java.util.List;

public final class DeviceSelectionCallback extends ResponseCallback<BaseResponse> {
    final TwoFaLoginFlow flow;
    final TwoFaLoginFlow.DeviceSelectionListener listener;
    final int maxDevices;
    final List devices;
    final String selectedDevice;

    public DeviceSelectionCallback(TwoFaLoginFlow flow, Activity activity, String apiNo, ErrorHandler errorHandler,
            TwoFaLoginFlow.DeviceSelectionListener listener, int maxDevices, List devices, String selectedDevice) {
        super(activity, apiNo, errorHandler);
        this.flow = flow;
        this.listener = listener;
        this.maxDevices = maxDevices;
        this.devices = devices;
        this.selectedDevice = selectedDevice;
    }

    @Override
    public final void onResult(int code, BaseResponse _obj) {
        listener.onNoDevices();
    }

    @Override
    public final void showResponseError(int code, BaseResponse _obj) {
        BaseResponse result = (BaseResponse) _obj;
        String errorCode = getErrorCode(result);
        String.format("%s (%s)", getErrorMessage(result), errorCode);
        // Overrides the base error display without calling it, so the listener alone decides what
        // the user sees.
        listener.onDevicesFailed(maxDevices, devices, selectedDevice);
    }
}
