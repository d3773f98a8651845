/*
 * Declares the builders that turn an account and an order or query model into a WebRequest ready
 * to send. Most builders take the account's AccountEquityInfo first and a request model or plain
 * value second. createDcaInitialDataRequest takes only its model, and createDcaUserDetailRequest
 * takes only an account number. In RequestFactoryImpl, every builder except
 * createUnsupportedRequest throws IllegalStateException when no login is detected.
 */
package com.brabetix.streaming.util;

import com.brabetix.r2d2.message.OrderStatusMessage;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.mymenu.condidgw.model.CondiDGWPlaceStopOrderRequest;
import com.brabetix.streaming.mymenu.condidgw.model.CondiDGWPlaceTrailingStopRequest;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosCancelOrderRequest;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosPlaceOrderRequest;
import com.brabetix.streaming.mymenu.dca.model.BackTestRequest;
import com.brabetix.streaming.mymenu.dca.model.DCACancelOrderRequest;
import com.brabetix.streaming.mymenu.dca.model.DcaInitialDataRequest;
import com.brabetix.streaming.mymenu.dca.model.DcaPlaceOrderRequest;
import com.brabetix.streaming.mymenu.dca.model.PlaceOrderCountRequest;
import com.brabetix.streaming.request.value.ChangeOrderRequest;
import com.brabetix.streaming.request.value.PlaceOrderRequest;

import java.util.ArrayList;

public interface RequestFactory {

    WebRequest createPortfolioRequest(AccountEquityInfo accountEquity);

    /**
     * Stop and trailing-stop builders serialize the whole model as the JSON body; the
     * implementation reads nothing from the account argument for them.
     */
    WebRequest createPlaceStopOrderRequest(AccountEquityInfo accountEquityInfo, CondiDGWPlaceStopOrderRequest condiDGWPlaceStopOrderRequest);

    WebRequest createPlaceTrailingStopRequest(AccountEquityInfo accountEquityInfo, CondiDGWPlaceTrailingStopRequest condiDGWPlaceTrailingStopRequest);

    WebRequest createCondiSeosCancelRequest(AccountEquityInfo accountInfo, CondiSeosCancelOrderRequest condiSeosCancelOrderRequest);

    WebRequest createCondiSeosPlaceRequest(AccountEquityInfo accountInfo, CondiSeosPlaceOrderRequest condiSeosPlaceOrderRequest);

    WebRequest createBackTestRequest(AccountEquityInfo accountInfo, BackTestRequest backTestRequest);

    WebRequest createDcaCancelRequest(AccountEquityInfo accountInfo, DCACancelOrderRequest dcaCancelOrderRequest);

    WebRequest createDcaPlaceRequest(AccountEquityInfo accountInfo, DcaPlaceOrderRequest dcaPlaceOrderRequest);

    WebRequest createPlaceOrderCountRequest(AccountEquityInfo accountInfo, PlaceOrderCountRequest placeOrderCountRequest);

    WebRequest createChangeOrderRequest(AccountEquityInfo accountEquity, ChangeOrderRequest changeOrderRequest);

    /**
     * Takes only the inner Data of a place-order request; the account supplies the account number
     * and client type.
     */
    WebRequest createPlaceOrderRequest(AccountEquityInfo accountEquity, PlaceOrderRequest.Data placeOrderData);

    WebRequest createDcaPolicyDetailRequest(AccountEquityInfo accountInfo, String policyId);

    /**
     * The pin is sent as given; each order's symbol and its order numbers are joined into
     * comma-separated fields.
     */
    WebRequest createCancelMultiOrderRequest(AccountEquityInfo accountEquity,ArrayList<OrderStatusMessage> orderStatusList, String pin);

    /**
     * Takes no account, so anything account-specific must already be inside the model.
     */
    WebRequest createDcaInitialDataRequest(DcaInitialDataRequest request);

    WebRequest createDcaUserDetailRequest(String accountNumber);

    WebRequest createDealSummaryRequest(AccountEquityInfo accountEquity);

    //jsp is unsupported, always throws UnsupportedOperationException
    WebRequest createUnsupportedRequest(AccountEquityInfo accountEquityInfo, String policyId);

    WebRequest createAccountInfoRequest(AccountEquityInfo accountEquity);

    WebRequest createOrderStatusRequest(AccountEquityInfo accountEquity);

    WebRequest createCondiSeosOrderStatusRequest(AccountEquityInfo accountInfo);
}
