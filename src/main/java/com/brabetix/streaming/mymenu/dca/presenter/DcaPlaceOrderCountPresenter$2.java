/*
 * Passes an API gateway order count reply straight to the view without checking any error message.
 * A server error body is turned into a message for onInvalidFormat.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.streaming.mymenu.dca.model.PlaceOrderCountResponse;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.tns.R;

public final class DcaPlaceOrderCountPresenter$2 extends JsonCallback<PlaceOrderCountResponse> {
   final DcaPlaceOrderCountPresenter presenter;

   public DcaPlaceOrderCountPresenter$2(DcaPlaceOrderCountPresenter presenter, Activity activity, ResponseListener responseListener) {
      super(activity, responseListener);
      this.presenter = presenter;
   }

   @Override
   public final void onSuccess(PlaceOrderCountResponse response) {
      PlaceOrderCountResponse data = (PlaceOrderCountResponse)response;
      this.presenter.view.showOrderCount(data);
   }

   @Override
   public final void onServerError(int code, String response) {
      // Uses the parsed gateway message when ApiGwErrorResponse.parse returns an object. When it
      // returns null, the activity's msg_invalid_response string is shown instead.
      ApiGwErrorResponse error = ApiGwErrorResponse.parse(response);
      this.presenter.view.onInvalidFormat(error != null?error.getMessage():this.presenter.activity.getString(R.string.msg_invalid_response));
   }
}
