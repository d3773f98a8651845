/*
 * Handles a typed user detail reply by storing it on the presenter and passing it to the
 * DCAUserDetailDao. It then either reports the reply's error message or tells the view the detail
 * is loaded. On server errors or failed requests it first runs JsonCallback's own handling, then
 * calls clearUserDetail on the DAO.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.model.DCAUserDetail;

import java.io.IOException;

import okhttp3.Request;

public final class DcaUserDetailPresenter$1 extends JsonCallback<DCAUserDetail> {
   final DcaUserDetailPresenter presenter;

   public DcaUserDetailPresenter$1(DcaUserDetailPresenter presenter, Activity activity, ResponseListener responseListener) {
      super(activity, responseListener);
      this.presenter = presenter;
   }

   @Override
   public final void onSuccess(DCAUserDetail response) {
      DCAUserDetail detail = (DCAUserDetail)response;
      // The reply is stored before the error check, so even a reply carrying an error message is
      // kept on the presenter and passed to saveUserDetail.
      this.presenter.userDetail = detail;
      this.presenter.progressHelper.saveUserDetail(detail);
      if(this.presenter.userDetail != null) {
         if(!"".equals(this.presenter.userDetail.getErrorMsg())) {
            this.presenter.view.onInvalidFormat(this.presenter.userDetail.getErrorMsg());
         } else {
            DcaUserDetailPresenter.DcaUserDetailView view = this.presenter.view;
            this.presenter.userDetail.getCurrentAccActivePolicies();
            this.presenter.userDetail.getOtherAccActivePolicies();
            view.onDetailLoaded();
         }
      }

   }

   @Override
   public final void onServerError(int code, String response) {
      super.onServerError(code, response);
      this.presenter.progressHelper.clearUserDetail();
   }

   @Override
   public final void onRequestFailed(Request request, IOException e) {
      super.onRequestFailed(request, e);
      this.presenter.progressHelper.clearUserDetail();
   }
}
