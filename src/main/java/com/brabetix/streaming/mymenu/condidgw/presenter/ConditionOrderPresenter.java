/*
 * Sends conditional stop and trailing-stop orders for an account and turns each reply into a
 * CondiDGWPlaceOrderResponse with status "T", "F" or "W", which goes to an OrderListener. Each
 * placement method handles one of two reply formats. When ApiFeatureChecker enables the API for
 * the account, a string body means success and the HTTP error code chooses between failure and
 * warning. Otherwise the server returns the response object with its own status. A successful
 * submission also moves MainActivity to the portfolio tab.
 */
package com.brabetix.streaming.mymenu.condidgw.presenter;

import android.app.Activity;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.message.api.ApiGwErrorResponse;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.buysell.pricing.PriceLoader;
import com.brabetix.streaming.mymenu.condidgw.model.CondiDGWPlaceOrderResponse;
import com.brabetix.streaming.mymenu.condidgw.model.CondiDGWPlaceStopOrderRequest;
import com.brabetix.streaming.mymenu.condidgw.model.CondiDGWPlaceTrailingStopRequest;
import com.brabetix.streaming.mymenu.dca.callback.JsonCallback;
import com.brabetix.streaming.session.SymbolCatalog;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.ApiFeatureChecker;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.util.ArrayList;
import java.util.List;

public final class ConditionOrderPresenter {

	Activity activity;
	OrderListener listener;
	private PriceLoader buySellHandler;
	public List<String> allowedTypes;
	private ClientApi apiClient;

	public ConditionOrderPresenter(Activity activity, OrderListener listener,
			ClientApi apiClient) {
		super();
		this.activity = activity;
		this.listener = listener;
		this.apiClient = apiClient;
		SymbolCatalog catalog = UserSession.getInstance().underlyingCatalog;
		// After construction this is never null: it falls back to an empty list, and isAllowedType
		// then returns false for every input.
		this.allowedTypes = catalog.baseSymbols != null ? catalog.baseSymbols : new ArrayList<>();
		this.buySellHandler = new PriceLoader(activity);
	}

	/**
	 * Passes the PIN to PriceLoader.loadPrice; the result arrives through the callback, not as a
	 * return value.
	 */
	public void verifyPin(String pin, PriceLoader.PriceCallback callback) {
		buySellHandler.loadPrice(pin, callback);
	}

	public void placeStopOrder(final CondiDGWPlaceStopOrderRequest request) {
		// The account is looked up by the request's account number, and it decides both how the
		// request is built and which reply format is expected.
		final AccountEquityInfo account = UserSession.getInstance().findMarket(request.getAccountNo());
		WebRequest req = StreamingRequestFactory.condiDGWStopOrderRequest(account, request);
		if (ApiFeatureChecker.isApiEnabled(account)) {
			// On the API-enabled path the reply body is taken as a plain string, so the success
			// status and message are built here.
			apiClient.getSession().sendAsync(req, new JsonCallback<String>(activity, listener) {
				@Override
				public void onSuccess(String data) {
					CondiDGWPlaceOrderResponse response = new CondiDGWPlaceOrderResponse();
					response.setStatus("T");
					response.setMessage(activity.getString(R.string.msg_cond_dgw_order_submitted));
					ConditionOrderPresenter.this.listener.onOrderSubmitted(response);
					openPortfolio();
				}

				@Override
				public void onServerError(int errorCode, String message) {
					CondiDGWPlaceOrderResponse response = new CondiDGWPlaceOrderResponse();
					String errorMessage;
					// The error body is parsed as an API gateway error; if parsing gives null, the
					// generic invalid-response string is used.
					ApiGwErrorResponse error = ApiGwErrorResponse.parse(message);
					if (error != null) {
						errorMessage = error.getMessage();
					} else {
						errorMessage = activity.getString(R.string.msg_invalid_response);
					}
					response.setMessage(errorMessage);
					// HTTP 422 becomes a warning ("W") and the original request is handed back to
					// onStopWarning; any other error code is a failure ("F").
					if (422 == errorCode) {
						response.setStatus("W");
						ConditionOrderPresenter.this.listener.onStopWarning(request, response);
					} else {
						response.setStatus("F");
						ConditionOrderPresenter.this.listener.onOrderFailed(response);
					}
				}

			});
		} else {
			apiClient.getSession().sendAsync(req, new JsonCallback<CondiDGWPlaceOrderResponse>(activity, listener) {

				@Override
				public void onSuccess(CondiDGWPlaceOrderResponse response) {

					// On this path the server's own status is matched case-insensitively; a status
					// other than T, F or W calls no listener method.
					if (response.getStatus().equalsIgnoreCase("T")) {
						ConditionOrderPresenter.this.listener.onOrderSubmitted(response);
						openPortfolio();
					} else if (response.getStatus().equalsIgnoreCase("F")) {
						ConditionOrderPresenter.this.listener.onOrderFailed(response);
					} else if (response.getStatus().equalsIgnoreCase("W")) {
						ConditionOrderPresenter.this.listener.onStopWarning(request, response);
					}

				}
			});
		}
	}

	/**
	 * Follows the same flow as placeStopOrder but builds a trailing-stop request and reports
	 * warnings through onTrailingWarning.
	 */
	public void placeTrailingOrder(final CondiDGWPlaceTrailingStopRequest request) {
		final AccountEquityInfo account = UserSession.getInstance().findMarket(request.getAccountNo());
		WebRequest req = StreamingRequestFactory.condiDGWTrailingStopRequest(account, request);
		if (ApiFeatureChecker.isApiEnabled(account)) {
			apiClient.getSession().sendAsync(req, new JsonCallback<String>(activity, listener) {
				@Override
				public void onSuccess(String data) {
					CondiDGWPlaceOrderResponse response = new CondiDGWPlaceOrderResponse();
					response.setStatus("T");
					response.setMessage(activity.getString(R.string.msg_cond_dgw_order_submitted));
					ConditionOrderPresenter.this.listener.onOrderSubmitted(response);
					openPortfolio();
				}

				@Override
				public void onServerError(int errorCode, String message) {
					CondiDGWPlaceOrderResponse response = new CondiDGWPlaceOrderResponse();
					String errorMessage;
					ApiGwErrorResponse error = ApiGwErrorResponse.parse(message);
					if (error != null) {
						errorMessage = error.getMessage();
					} else {
						errorMessage = activity.getString(R.string.msg_invalid_response);
					}
					response.setMessage(errorMessage);
					if (422 == errorCode) {
						response.setStatus("W");
						ConditionOrderPresenter.this.listener.onTrailingWarning(request, response);
					} else {
						response.setStatus("F");
						ConditionOrderPresenter.this.listener.onOrderFailed(response);
					}
				}
			});
		} else {
			apiClient.getSession().sendAsync(req, new JsonCallback<CondiDGWPlaceOrderResponse>(activity, listener) {
				@Override
				public void onSuccess(CondiDGWPlaceOrderResponse response) {

					if (response.getStatus().equalsIgnoreCase("T")) {
						ConditionOrderPresenter.this.listener.onOrderSubmitted(response);
						openPortfolio();
					} else if (response.getStatus().equalsIgnoreCase("F")) {
						ConditionOrderPresenter.this.listener.onOrderFailed(response);
					} else if (response.getStatus().equalsIgnoreCase("W")) {
						ConditionOrderPresenter.this.listener.onTrailingWarning(request, response);
					}

				}
			});
		}
	}

	/**
	 * Casts the activity to MainActivity, so the presenter must be built with that activity type;
	 * it opens the customize manager's portfolio position at sub-tab index 1.
	 */
	public void openPortfolio() {
		((MainActivity) activity).navigateToSubTab(UserSession.getInstance().customizeManager.getPortfolioPosition(), 1, false);
	}

	/**
	 * Extends PriceCallback, so the same listener can also be passed as the verifyPin callback.
	 */
	public interface OrderListener extends PriceLoader.PriceCallback {

		void onOrderSubmitted(CondiDGWPlaceOrderResponse response);

		void onTrailingWarning(CondiDGWPlaceTrailingStopRequest request, CondiDGWPlaceOrderResponse response);

		void onStopWarning(CondiDGWPlaceStopOrderRequest request, CondiDGWPlaceOrderResponse response);

		void onOrderFailed(CondiDGWPlaceOrderResponse response);
	}

	/**
	 * Linear scan with a case-insensitive match; for example, an allowed list ["SET"] accepts
	 * "set". A null type returns false.
	 */
	public boolean isAllowedType(String type) {
		for (String allowed : allowedTypes) {
			if (allowed.equalsIgnoreCase(type)) {
				return true;
			}
		}
		return false;
	}
}
