/*
 * Handles a successful order status reply that is already typed as DCAOrderStatusDetailResponse.
 * It sends the reply to the presenter's view either as an error message or as the status to
 * display.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.streaming.mymenu.dca.model.DCAOrderStatusDetailResponse;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;

public final class DcaOrderStatusPresenter$1 extends JsonCallback<DCAOrderStatusDetailResponse> {
   final DcaOrderStatusPresenter presenter;

   public DcaOrderStatusPresenter$1(DcaOrderStatusPresenter presenter, Activity activity, ResponseListener responseListener) {
      super(activity, responseListener);
      this.presenter = presenter;
   }

   @Override
   public final void onSuccess(DCAOrderStatusDetailResponse response) {
      DCAOrderStatusDetailResponse data = (DCAOrderStatusDetailResponse)response;
      // Any message other than the empty string goes to onInvalidFormat instead of
      // showOrderStatus. A null message takes this branch too, since "".equals(null) is false.
      if(!"".equals(data.getErrorMsg())) {
         this.presenter.view.onInvalidFormat(data.getErrorMsg());
      } else {
         this.presenter.view.showOrderStatus(data);
      }
   }
}
