/*
 * Loads and cancels conditional orders for the session's default account and reports each outcome
 * through a CondiSeosOrderView. Each call builds a WebRequest with StreamingRequestFactory and
 * sends it asynchronously on the ClientApi session. ApiFeatureChecker.isCondiApiEnabled() chooses
 * between a gateway format and a wrapped response. The gateway format is a raw JSON list or
 * per-order cancel results, with error text in the server error body; the wrapped response carries
 * a result flag and a message. Progress is shown before each send, and each handler here hides it
 * first.
 */
package com.brabetix.streaming.mymenu.condiseos.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.r2d2.message.api.CancelMultiCondiOrderResponse;
import com.brabetix.r2d2.message.api.CancelMultiOrderResult;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosCancelOrder;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosCancelOrderRequest;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosCancelOrderResponse;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosOrderStatus;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosOrderStatusResponse;
import com.brabetix.streaming.mymenu.condiseos.model.api.response.CondiSeosOrderStatusApiGw;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.mymenu.dca.callback.ResponseListener;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.HttpStatusUtil;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.util.ArrayList;
import java.util.List;

public final class CondiSeosOrderController {
  /**
   * Receives progress, order lists, messages and errors.
   */
  CondiSeosOrderView listener;

  Activity activity;

  private ClientApi apiClient;

  public CondiSeosOrderController(Activity activity, CondiSeosOrderView listener, ClientApi apiClient) {
    this.activity = activity;
    this.listener = listener;
    this.apiClient = apiClient;
  }

  /**
   * True only when the default account is an equity-market account. When it is false, both public
   * operations return silently without notifying the view.
   */
  private static boolean isLoggedIn() {
    AccountInfo info = UserSession.getInstance().getDefaultAccountKey();
    return info.isEquityMarket();
  }

  public final void loadOrderStatus() {
    if (!isLoggedIn()) {
      return;
    }
    final AccountInfo info = UserSession.getInstance().getDefaultAccountKey();
    final AccountEquityInfo equityInfo = UserSession.getInstance().findMarket(info.accountNo);
    final WebRequest request = StreamingRequestFactory.condiSeosDetailRequest(equityInfo);
    if (ApiFeatureChecker.isCondiApiEnabled()) {
      listener.showProgress();
      apiClient.getSession().sendAsync(request, new JsonCallback<String>(activity, listener) {
        @Override
        public void onSuccess(String body) {
          CondiSeosOrderController.this.listener.hideProgress();
          // Parse the API gateway payload and skip null entries
          List<CondiSeosOrderStatusApiGw> apiList = new Gson().fromJson(body,
              new TypeToken<ArrayList<CondiSeosOrderStatusApiGw>>() {}.getType());
          List<CondiSeosOrderStatus> list = new ArrayList<>();
          // Gson gives null for a body such as "null". That result and any null elements are
          // skipped, so [{...}, null] yields one status and the view always gets a list.
          if (apiList != null) {
            for (CondiSeosOrderStatusApiGw item : apiList) {
              if (item != null) {
                list.add(new CondiSeosOrderStatus(item));
              }
            }
          }
          CondiSeosOrderController.this.listener.showOrders(list);
        }

        @Override
        public void onServerError(int statusCode, String errorBody) {
          CondiSeosOrderController.this.listener.hideProgress();
          // When parse returns null, the generic invalid-response string is shown instead.
          ApiGwErrorResponse response = ApiGwErrorResponse.parse(errorBody);
          String errorMessage = response != null ? response.getMessage() : activity.getString(R.string.msg_invalid_response);
          CondiSeosOrderController.this.listener.onInvalidFormat(errorMessage);
        }
      });
    } else {
      listener.showProgress();
      apiClient.getSession().sendAsync(request, new JsonCallback<CondiSeosOrderStatusResponse>(activity, listener) {
        @Override
        public void onSuccess(CondiSeosOrderStatusResponse response) {
          CondiSeosOrderController.this.listener.hideProgress();
          // A false result flag sends the server message to onInvalidFormat. A true flag with no
          // order list shows an empty list.
          if (response.isResult()) {
            List<CondiSeosOrderStatus> list = response.getOrders();
            if (list == null) {
              list = new ArrayList<>();
            }
            CondiSeosOrderController.this.listener.showOrders(list);
          } else {
            CondiSeosOrderController.this.listener.onInvalidFormat(response.getStrMsg());
          }
        }
      });
    }
  }

  public final void cancelOrders(String pin, List<CondiSeosOrderStatus> statusList) {
    if (!isLoggedIn()) {
      return;
    }
    // PIN checks run before any request. A null or empty PIN asks for one, and "123" fails the
    // four-character minimum while "1234" passes.
    if (pin == null || pin.isEmpty()) {
      listener.onInvalidFormat("Please enter your PIN.");
      return;
    } else if (pin.length() < 4) {
      listener.onInvalidFormat("The PIN's length must be at least 4 Characters.");
      return;
    }

    final String accountNo = UserSession.getInstance().getDefaultAccountKey().accountNo;
    final AccountEquityInfo equityInfo = UserSession.getInstance().findMarket(accountNo);
    List<CondiSeosCancelOrder> list = new ArrayList<>();
    for (CondiSeosOrderStatus status : statusList) {
      // Only rows that are both ticked in the view and marked cancellable are sent. If none
      // qualify, the request still goes out with an empty order list.
      if (status.isViewChecked() && status.isCanCancel()) {
        CondiSeosCancelOrder cancel = new CondiSeosCancelOrder();
        cancel.setOrderNo(status.getCondOrderNo());
        cancel.setSymbol(status.getSymbol());
        list.add(cancel);
      }
    }

    CondiSeosCancelOrderRequest cancelOrderRequest = new CondiSeosCancelOrderRequest();
    cancelOrderRequest.setAccountNo(accountNo);
    cancelOrderRequest.setOrders(list);
    cancelOrderRequest.setPin(pin);

    WebRequest request = StreamingRequestFactory.condiSeosCancelOrderRequest(equityInfo, cancelOrderRequest);
    if (ApiFeatureChecker.isCondiApiEnabled()) {
      listener.showProgress();
      apiClient.getSession().sendAsync(request, new JsonCallback<CancelMultiCondiOrderResponse>(activity, listener) {
        @Override
        public void onSuccess(CancelMultiCondiOrderResponse response) {
          CondiSeosOrderController.this.listener.hideProgress();
          // A missing result list counts as an invalid response. Otherwise the fixed message is
          // shown only when every order succeeded, and an error text built from the results is
          // shown in every other case.
          List<CancelMultiOrderResult> cancelResults = response.getCancelResults();
          if (cancelResults != null) {
            if (HttpStatusUtil.CancelResultMessages.allSucceeded(cancelResults)) {
              CondiSeosOrderController.this.listener.showMessage("Cancel Order Submitted");
            } else {
              String errorMessage = HttpStatusUtil.CancelResultMessages.buildErrorMessage(cancelResults);
              CondiSeosOrderController.this.listener.onInvalidFormat(errorMessage);
            }
          } else {
            CondiSeosOrderController.this.listener.onInvalidFormat(activity.getString(R.string.msg_invalid_response));
          }
          // Reloads after any gateway cancel reply, whether every order succeeded or not, so the
          // list shows the new states.
          loadOrderStatus();
        }

        @Override
        public void onServerError(int statusCode, String errorBody) {
          CondiSeosOrderController.this.listener.hideProgress();
          ApiGwErrorResponse response = ApiGwErrorResponse.parse(errorBody);
          String errorMessage = response != null ? response.getMessage() : activity.getString(R.string.msg_invalid_response);
          CondiSeosOrderController.this.listener.onInvalidFormat(errorMessage);
        }
      });
    } else {
      listener.showProgress();
      apiClient.getSession().sendAsync(request, new JsonCallback<CondiSeosCancelOrderResponse>(activity, listener) {
        @Override
        public void onSuccess(CondiSeosCancelOrderResponse cancelOrderResponse) {
          CondiSeosOrderController.this.listener.hideProgress();
          // In the wrapped format, the list is reloaded only when the result flag is true.
          if (cancelOrderResponse.isResult()) {
            CondiSeosOrderController.this.listener.showMessage(cancelOrderResponse.getStrMsg());
            loadOrderStatus();
          } else {
            CondiSeosOrderController.this.listener.onInvalidFormat(cancelOrderResponse.getStrMsg());
          }
        }
      });
    }
  }

  /**
   * Implemented by the screen. onInvalidFormat, used for every error here, is inherited through
   * ResponseListener, and JsonCallback also receives this view.
   */
  public interface CondiSeosOrderView extends ResponseListener {
    void showOrders(List<CondiSeosOrderStatus> list);

    void showMessage(String message);

    void showProgress();

    void hideProgress();
  }
}
