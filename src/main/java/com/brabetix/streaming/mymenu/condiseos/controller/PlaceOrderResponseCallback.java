/*
 * Handles the wrapped place-order response by hiding progress and then passing the server message
 * to onSuccess when the result flag is true, or to onError otherwise. onServerError is not
 * overridden, so server errors are left to JsonCallback's own handling.
 */
package com.brabetix.streaming.mymenu.condiseos.controller;

import android.app.Activity;

import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosPlaceOrderResponse;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;

public final class PlaceOrderResponseCallback extends JsonCallback<CondiSeosPlaceOrderResponse> {
  final CondiSeosPlaceOrderController controller;

  public PlaceOrderResponseCallback(CondiSeosPlaceOrderController controller, Activity activity, ResponseListener listener) {
    super(activity, listener);
    this.controller = controller;
  }

  @Override
  public void onSuccess(CondiSeosPlaceOrderResponse response) {
    controller.listener.hideProgress();
    if (response.isResult()) {
      controller.listener.onSuccess(response.getStrMsg());
    } else {
      controller.listener.onError(response.getStrMsg());
    }
  }
}
