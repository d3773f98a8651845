/*
 * Reports the outcome of a typed place-order reply. A non-empty error message goes to
 * onInvalidFormat; otherwise the response's own message is shown through showSuccessMessage.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.streaming.mymenu.dca.model.CommonResponse;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;

public final class DcaPlaceOrderPresenter$1 extends JsonCallback<CommonResponse> {
   final DcaPlaceOrderPresenter presenter;

   public DcaPlaceOrderPresenter$1(DcaPlaceOrderPresenter presenter, Activity activity, ResponseListener responseListener) {
      super(activity, responseListener);
      this.presenter = presenter;
   }

   @Override
   public final void onSuccess(CommonResponse response) {
      CommonResponse data = (CommonResponse)response;
      // A null error message also counts as an error here, since "".equals(null) is false, and it
      // is passed on as null.
      if(!"".equals(data.getErrorMsg())) {
         this.presenter.view.onInvalidFormat(data.getErrorMsg());
      } else {
         this.presenter.view.showSuccessMessage(data.getMessage());
      }
   }
}
