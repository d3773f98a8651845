/*
 * Builds one summary text from an API gateway place-order reply that holds a result for each
 * symbol. The text is shown with showSuccessMessage whether each order succeeded or failed. Server
 * errors go to onInvalidFormat with the parsed gateway message or a generic fallback.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.streaming.mymenu.dca.model.DcaPlaceOrderDetailApiGw;
import com.brabetix.streaming.mymenu.dca.model.DcaPlaceOrderResponseApiGw;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.tns.R;

import java.util.List;

public final class DcaPlaceOrderPresenter$2 extends JsonCallback<DcaPlaceOrderResponseApiGw> {
   final DcaPlaceOrderPresenter presenter;

   public DcaPlaceOrderPresenter$2(DcaPlaceOrderPresenter presenter, Activity activity, ResponseListener responseListener) {
      super(activity, responseListener);
      this.presenter = presenter;
   }

   @Override
   public final void onSuccess(DcaPlaceOrderResponseApiGw response) {
      DcaPlaceOrderResponseApiGw data = (DcaPlaceOrderResponseApiGw)response;
      // A null result list skips the summary and falls through to show the generic
      // invalid-response string.
      if(data.getOrderResponses() != null) {
         DcaPlaceOrderPresenter.DcaPlaceOrderView view = this.presenter.view;
         List<DcaPlaceOrderDetailApiGw> orderResponses = data.getOrderResponses();
         StringBuilder stringBuilder = new StringBuilder();

         // One line per symbol: submitted, or the error message
         for (DcaPlaceOrderDetailApiGw dcaPlaceOrderDetailApiGw : orderResponses) {
            // A newline goes only between entries. For example, AAA succeeding and BBB failing
            // with "Low balance" give "AAA : Submitted\nBBB : Low balance". Null entries are
            // skipped and add no line.
            String separator = stringBuilder.length() > 0 ? "\n" : "";
            if(dcaPlaceOrderDetailApiGw != null && dcaPlaceOrderDetailApiGw.isSuccess()) {
               stringBuilder.append(String.format("%s%s : Submitted", new Object[]{separator, dcaPlaceOrderDetailApiGw.getSymbol()}));
            } else if(dcaPlaceOrderDetailApiGw != null) {
               // A failed entry without an error response keeps an empty reason, giving "SYM : ".
               String btmText = "";
               ApiGwErrorResponse errorResponse = dcaPlaceOrderDetailApiGw.getErrorResponse();
               if(errorResponse != null) {
                  btmText = errorResponse.getMessage();
               }

               stringBuilder.append(String.format("%s%s : %s", new Object[]{separator, dcaPlaceOrderDetailApiGw.getSymbol(), btmText}));
            }
         }

         // Mixed results are still shown through showSuccessMessage, and an empty list gives an
         // empty string.
         view.showSuccessMessage(stringBuilder.toString());
         return;
      }
      this.presenter.view.showSuccessMessage(this.presenter.activity.getString(R.string.msg_invalid_response));
   }

   @Override
   public final void onServerError(int code, String response) {
      ApiGwErrorResponse error = ApiGwErrorResponse.parse(response);
      this.presenter.view.onInvalidFormat(error != null?error.getMessage():this.presenter.activity.getString(R.string.msg_invalid_response));
   }
}
