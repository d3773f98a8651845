/*
 * Handles the gateway reply to a place-order request for the view of
 * CondiSeosPlaceOrderController. Any success body is ignored and the fixed submitted message is
 * shown. A server error shows the message parsed from its body, or the generic invalid-response
 * string when parsing gives null. Both paths hide progress first.
 */
package com.brabetix.streaming.mymenu.condiseos.controller;

import android.app.Activity;

import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.tns.R;

public final class PlaceOrderCallback extends JsonCallback<String> {
  final CondiSeosPlaceOrderController controller;

  public PlaceOrderCallback(CondiSeosPlaceOrderController controller, Activity activity, ResponseListener listener) {
    super(activity, listener);
    this.controller = controller;
  }

  @Override
  public void onSuccess(String data) {
    controller.listener.hideProgress();
    controller.listener.onSuccess(controller.activity.getString(R.string.msg_cond_seos_order_submitted));
  }

  @Override
  public void onServerError(int statusCode, String errorBody) {
    controller.listener.hideProgress();
    ApiGwErrorResponse response = ApiGwErrorResponse.parse(errorBody);
    String errorMessage = response != null ? response.getMessage() : controller.activity.getString(R.string.msg_invalid_response);
    controller.listener.onError(errorMessage);
  }
}
