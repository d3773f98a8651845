/*
 * Delivers a typed order count reply to the presenter's view. A non-empty error message goes to
 * onInvalidFormat; otherwise the whole response goes to showOrderCount.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.streaming.mymenu.dca.model.PlaceOrderCountResponse;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;

public final class DcaPlaceOrderCountPresenter$1 extends JsonCallback<PlaceOrderCountResponse> {
   final DcaPlaceOrderCountPresenter presenter;

   public DcaPlaceOrderCountPresenter$1(DcaPlaceOrderCountPresenter presenter, Activity activity, ResponseListener responseListener) {
      super(activity, responseListener);
      this.presenter = presenter;
   }

   @Override
   public final void onSuccess(PlaceOrderCountResponse response) {
      PlaceOrderCountResponse data = (PlaceOrderCountResponse)response;
      // A null error message also takes this branch, because "".equals(null) is false.
      if(!"".equals(data.getErrorMsg())) {
         this.presenter.view.onInvalidFormat(data.getErrorMsg());
      } else {
         this.presenter.view.showOrderCount(data);
      }
   }
}
