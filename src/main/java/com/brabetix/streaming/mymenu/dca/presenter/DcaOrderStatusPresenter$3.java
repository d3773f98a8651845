/*
 * Completes an order status model by parsing the policy's transactions from raw JSON and splitting
 * them into pending and activated lists, then shows the model. It runs after the order detail
 * callback, which built the model it receives. Activation times use the presenter's shared short
 * date format. Server errors go to onInvalidFormat in the same way as in the detail step.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.streaming.mymenu.dca.model.ActivatedTransaction;
import com.brabetix.streaming.mymenu.dca.model.DCAOrderStatusDetailResponse;
import com.brabetix.streaming.mymenu.dca.model.DCAPolicyOrderTransaction;
import com.brabetix.streaming.mymenu.dca.model.PendingTransaction;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.tns.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class DcaOrderStatusPresenter$3 extends JsonCallback<String> {
   final DcaOrderStatusPresenter presenter;
   /**
    * This model was filled by the detail step; this callback adds the two transaction lists and
    * passes it to showOrderStatus.
    */
   final DCAOrderStatusDetailResponse orderDetail;

   DcaOrderStatusPresenter$3(DcaOrderStatusPresenter presenter, Activity activity, ResponseListener responseListener, DCAOrderStatusDetailResponse orderDetail) {
      super(activity, responseListener);
      this.presenter = presenter;
      this.orderDetail = orderDetail;
   }

   @Override
   public final void onSuccess(String json) {
      // Gson needs the TypeToken to keep the element type, so a JSON array becomes a list of
      // DCAPolicyOrderTransaction.
      List orderTransactions = (List)(new Gson()).fromJson(json, (new TypeToken<ArrayList<DCAPolicyOrderTransaction>>() {
      }).getType());
      // Fresh lists are set on the model before the loop and filled in place, so an empty array
      // leaves both lists empty but not null.
      ArrayList aTransactions = new ArrayList();
      this.orderDetail.setActivatedTransactions(aTransactions);
      ArrayList pTransactions = new ArrayList();
      this.orderDetail.setPendingTransactions(pTransactions);
      Iterator iterator = orderTransactions.iterator();

      while(iterator.hasNext()) {
         DCAPolicyOrderTransaction orderTransaction = (DCAPolicyOrderTransaction)iterator.next();
         // Only a show status of exactly "Waiting" (case-sensitive) makes a pending entry. Every
         // other status, null included, becomes an activated entry that also carries matched
         // price, volume and reject reason.
         if("Waiting".equals(orderTransaction.getShowStatus())) {
            PendingTransaction pendingTransaction = new PendingTransaction();
            pendingTransaction.setOrderNo(orderTransaction.getOrderNo());
            pendingTransaction.setActiveDate(orderTransaction.getActivationTime() != null?this.presenter.shortDateTimeFormat.format(orderTransaction.getActivationTime()):"-");
            pendingTransaction.setStatus(orderTransaction.getShowStatus());
            pendingTransaction.setEffectiveDate(orderTransaction.getEffectiveDate() != null?orderTransaction.getEffectiveDate():"-");
            pTransactions.add(pendingTransaction);
         } else {
            ActivatedTransaction activatedTransaction = new ActivatedTransaction();
            activatedTransaction.setOrderNo(orderTransaction.getOrderNo());
            activatedTransaction.setActiveDate(orderTransaction.getActivationTime() != null?this.presenter.shortDateTimeFormat.format(orderTransaction.getActivationTime()):"-");
            activatedTransaction.setStatus(orderTransaction.getShowStatus());
            activatedTransaction.setEffectiveDate(orderTransaction.getEffectiveDate() != null?orderTransaction.getEffectiveDate():"-");
            // A null matched price or quantity is stored as 0.
            activatedTransaction.setMatchedPrice(orderTransaction.getMatchedPx() != null?orderTransaction.getMatchedPx().doubleValue():0.0D);
            activatedTransaction.setMatchedVolume(orderTransaction.getMatchedQty() != null?orderTransaction.getMatchedQty().longValue():0L);
            activatedTransaction.setReason(orderTransaction.getRejectReason());
            aTransactions.add(activatedTransaction);
         }
      }

      // The view is called only after every transaction is sorted, so it receives the complete
      // model in one call.
      this.presenter.view.showOrderStatus(this.orderDetail);
   }

   @Override
   public final void onServerError(int code, String response) {
      ApiGwErrorResponse error = ApiGwErrorResponse.parse(response);
      this.presenter.view.onInvalidFormat(error != null?error.getMessage():this.presenter.activity.getString(R.string.msg_invalid_response));
   }
}
