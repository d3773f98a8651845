/*
 * Converts an API gateway order status reply into the display model DCAOrderStatusDetailResponse,
 * turning recursion, session, dates and numbers into text or defaults. It then chains a second
 * request for the policy's order transactions. The partly filled model goes to the next callback,
 * which adds the transaction lists and shows the result, so on success the view gets nothing from
 * this step directly. Server errors are reported through the view's onInvalidFormat.
 */
package com.brabetix.streaming.mymenu.dca.presenter;

import android.app.Activity;

import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.mymenu.dca.model.DCAOrderStatusDetailResponse;
import com.brabetix.streaming.mymenu.dca.model.DCAOrderStatusDetailResponseApiGw;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.mymenu.dca.util.DcaTextUtils;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.StreamingRequestFactory;

public final class DcaOrderStatusPresenter$2 extends JsonCallback<DCAOrderStatusDetailResponseApiGw> {
   final DcaOrderStatusPresenter presenter;
   /**
    * Account and policy number are kept only to build the follow-up transactions request.
    */
   final AccountEquityInfo accountInfo;
   final String policyNo;

   public DcaOrderStatusPresenter$2(DcaOrderStatusPresenter presenter, Activity activity, ResponseListener responseListener, AccountEquityInfo accountInfo, String policyNo) {
      super(activity, responseListener);
      this.presenter = presenter;
      this.accountInfo = accountInfo;
      this.policyNo = policyNo;
   }

   @Override
   public final void onSuccess(DCAOrderStatusDetailResponseApiGw response) {
      DCAOrderStatusDetailResponseApiGw data = (DCAOrderStatusDetailResponseApiGw)response;
      final DCAOrderStatusDetailResponse response2 = new DCAOrderStatusDetailResponse();
      String recursion = "";
      // Builds the schedule text. For example, recursion "monthly" with dateOfMonth 5 gives
      // "Monthly (Every " plus DcaTextUtils.toOrdinal("5") plus ")". Any other recursion leaves
      // the text empty.
      if("MONTHLY".equalsIgnoreCase(data.getRecursion())) {
         recursion = String.format("Monthly (Every %s)", new Object[]{DcaTextUtils.toOrdinal(String.valueOf(data.getDateOfMonth()))});
      } else if("WEEKLY".equalsIgnoreCase(data.getRecursion())) {
         String day = "";
         // Only the values 1 to 5 map to Mon to Fri; any other value leaves day empty, so the text
         // becomes "Weekly (Every )".
         switch(data.getDayOfWeek()) {
         case 1:
            day = "Mon";
            break;
         case 2:
            day = "Tue";
            break;
         case 3:
            day = "Wed";
            break;
         case 4:
            day = "Thu";
            break;
         case 5:
            day = "Fri";
         }

         recursion = String.format("Weekly (Every %s)", new Object[]{day});
      }

      String session = "";
      if("MORNING".equalsIgnoreCase(data.getSession())) {
         session = "Morning";
      } else if("AFTERNOON".equalsIgnoreCase(data.getSession())) {
         session = "Afternoon";
      }

      response2.setPolicyId(data.getPolicyNo());
      response2.setDcaType(recursion);
      response2.setSession(session);
      response2.setAccountNo(data.getAccountNo());
      response2.setSymbol(data.getSymbol());
      response2.setAmount(data.getAmount());
      response2.setEntryId(data.getEntryId());
      // Timestamps use the presenter's shared dd/MM/yyyy HH:mm:ss format, and a missing time shows
      // "-".
      response2.setEntryDate(data.getEntryTime() != null?this.presenter.dateTimeFormat.format(data.getEntryTime()):"-");
      // Joins start and end as given with a hyphen; for example, start "01/01/2024" and end
      // "31/12/2024" give "01/01/2024-31/12/2024".
      response2.setDurationDate(data.getStartDate() + "-" + data.getEndDate());
      response2.setStatus(data.getShowStatus());
      response2.setMeaning(data.getShowStatusMeaning());
      response2.setCancelId(data.getCancelId());
      response2.setCancelDate(data.getCancelTime() != null?this.presenter.dateTimeFormat.format(data.getCancelTime()):"-");
      // A null price or quantity becomes 0.
      response2.setMatchedAvgPrice(data.getMatchedPx() != null?data.getMatchedPx().doubleValue():0.0D);
      response2.setMatchedVolume(data.getMatchedQty() != null?data.getMatchedQty().longValue():0L);
      response2.setNVDR(data.isNvdr());
      DcaOrderStatusPresenter owner = this.presenter;
      // Load the policy's order transactions next
      WebRequest request = StreamingRequestFactory.dcaOrderDetailRequest(this.accountInfo, this.policyNo);
      // The next callback receives the half-built response2 and completes it. Because owner.view
      // is passed as its listener, its failures reach the same view.
      owner.apiClient.getSession().sendAsync(request, new DcaOrderStatusPresenter$3(owner, owner.activity, owner.view, response2));
   }

   @Override
   public final void onServerError(int code, String response) {
      ApiGwErrorResponse error = ApiGwErrorResponse.parse(response);
      this.presenter.view.onInvalidFormat(error != null?error.getMessage():this.presenter.activity.getString(R.string.msg_invalid_response));
   }
}
