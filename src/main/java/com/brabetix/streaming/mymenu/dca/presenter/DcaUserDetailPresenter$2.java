/*
 * Builds a DCAUserDetail for one account from a raw JSON array of gateway policy symbols, stores
 * it on the presenter and in the DAO, and tells the view it is loaded. The single DCAUserPolicies
 * entry holds every symbol for accountNo. Only cancellable symbols go into the current account's
 * active list, and the other-account list stays empty. Server errors are shown from the parsed
 * gateway body and, like request failures, end with clearUserDetail.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.model.DCAUserDetail;
import com.brabetix.streaming.mymenu.model.DCAUserPolicies;
import com.brabetix.streaming.mymenu.model.UserDetailSymbol;
import com.brabetix.streaming.mymenu.model.UserDetailSymbolApiGw;
import com.brabetix.streaming.tns.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

public final class DcaUserDetailPresenter$2 extends JsonCallback<String> {
   final DcaUserDetailPresenter presenter;
   /**
    * Account number written into the one DCAUserPolicies entry built for each reply.
    */
   final String accountNo;

   public DcaUserDetailPresenter$2(DcaUserDetailPresenter presenter, Activity activity, ResponseListener responseListener, String accountNo) {
      super(activity, responseListener);
      this.presenter = presenter;
      this.accountNo = accountNo;
   }

   @Override
   public final void onSuccess(String json) {
      List results = (List)(new Gson()).fromJson(json, (new TypeToken<List<UserDetailSymbolApiGw>>() {
      }).getType());
      DCAUserDetail data = new DCAUserDetail();
      // All three lists start empty and are filled in place, so an empty JSON array yields one
      // policy group with no policies and no active symbols.
      data.setCurrentAccActivePolicies(new ArrayList());
      data.setOtherAccActivePolicies(new ArrayList());
      data.setUserPolicies(new ArrayList());
      DCAUserPolicies userPolicies = new DCAUserPolicies();
      userPolicies.setAccountNumber(this.accountNo);
      userPolicies.setPolicies(new ArrayList());
      data.getUserPolicies().add(userPolicies);
      Iterator iterator = results.iterator();

      while(iterator.hasNext()) {
         UserDetailSymbolApiGw item = (UserDetailSymbolApiGw)iterator.next();
         userPolicies.getPolicies().add(new UserDetailSymbol(item));
         // For example, items A (cancellable) and B (not cancellable) give policies [A, B] but
         // current active symbols [A].
         if(item.isCanCancel()) {
            data.getCurrentAccActivePolicies().add(item.getSymbol());
         }
      }

      this.presenter.userDetail = data;
      this.presenter.progressHelper.saveUserDetail(data);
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
      // The message is shown here directly rather than through JsonCallback's default server-error
      // handling, and the stored detail is cleared afterwards.
      ApiGwErrorResponse error = ApiGwErrorResponse.parse(response);
      this.presenter.view.onInvalidFormat(error != null?error.getMessage():this.presenter.activity.getString(R.string.msg_invalid_response));
      this.presenter.progressHelper.clearUserDetail();
   }

   @Override
   public final void onRequestFailed(Request request, IOException e) {
      super.onRequestFailed(request, e);
      this.presenter.progressHelper.clearUserDetail();
   }
}
