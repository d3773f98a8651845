/*
 * Builds each WebRequest as a fresh ApiRequest aimed at the server of the market selected in
 * UserSession, so a login is needed first: every builder except createUnsupportedRequest checks
 * isLoggedIn and otherwise throws IllegalStateException. The portfolio, deal summary, account
 * info, order status, place, cancel and change builders send form fields to order-equity paths
 * taken from the session's after-login message. The condition-order and DCA builders instead post
 * a Gson-serialized model, or send one form field, to a fixed or string-resource path. Each
 * request is tagged with a per-kind prefix plus the current time in milliseconds. The class has no
 * fields; all shared state comes from the UserSession and ApiClient singletons.
 */
package com.brabetix.streaming.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brabetix.r2d2.http.RequestMethod;
import com.brabetix.r2d2.firmware.ApiClient;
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
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so any instance behaves the same as any other.
 */
public final class RequestFactoryImpl implements RequestFactory {

    /**
     * Only the ApiClient connection config is checked. UserSession fields read afterwards, such
     * as marketSelection and afterLoginMessage, are not null-checked.
     */
    private static boolean isLoggedIn() {
        // ApiClient.instance and its dispatcher must themselves be non-null, or this throws
        // NullPointerException instead of reporting logged out.
        return ApiClient.instance.dispatcher.getConfig() != null;
    }

    @Override
    public final WebRequest createPortfolioRequest(AccountEquityInfo accountEquity) {
        // The check runs before any session field is read; == false is the same test the later
        // builders write as !isLoggedIn().
        if (isLoggedIn() == false) {
            throw new IllegalStateException("Pls login!");
        }
        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.serverName + UserSession.getInstance().afterLoginMessage.getFvOrderEquityURL();
        request.method = RequestMethod.POST;
        request.formParams.put("Service", "Portfolio");
        request.formParams.put("txtAccountNo", accountEquity.accountNo);
        request.formParams.put("txtAccountType", accountEquity.accountType);
        // APIVersion 7 is sent only by the portfolio, deal summary and account info builders.
        request.formParams.put("APIVersion", "7");
        // The tag is the prefix plus the millisecond clock, e.g. portfolio.eq.1000 at millisecond
        // 1000. Two portfolio requests built in the same millisecond get equal tags.
        request.tag = "portfolio.eq." + System.currentTimeMillis();
        return request;
    }

    @Override
    public final WebRequest createDealSummaryRequest(AccountEquityInfo accountEquity) {
        if (isLoggedIn() == false) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.serverName + UserSession.getInstance().afterLoginMessage.getFvOrderEquityURL();
        request.method = RequestMethod.POST;
        request.formParams.put("Service", "DealSummary");
        // Unlike portfolio and account info, deal summary sends no account type.
        request.formParams.put("txtAccountNo", accountEquity.accountNo);
        request.formParams.put("APIVersion", "7");
        request.tag = "dealsum.eq." + System.currentTimeMillis();
        return request;
    }

    @Override
    public final WebRequest createAccountInfoRequest(AccountEquityInfo accountEquity) {
        if (isLoggedIn() == false) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.serverName + UserSession.getInstance().afterLoginMessage.getFvOrderEquityURL();
        request.method = RequestMethod.POST;
        request.formParams.put("Service", "AccountInfo");
        request.formParams.put("txtAccountNo", accountEquity.accountNo);
        request.formParams.put("txtAccountType", accountEquity.accountType);
        request.formParams.put("APIVersion", "7");
        request.tag = "account.eq." + System.currentTimeMillis();
        return request;
    }

    @Override
    public final WebRequest createOrderStatusRequest(AccountEquityInfo accountEquity) {
        if (isLoggedIn() == false) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.serverName + UserSession.getInstance().afterLoginMessage.getFvOrderEquityURL();
        request.method = RequestMethod.POST;
        request.formParams.put("Service", "OrderStatus");
        request.formParams.put("txtAccountNo", accountEquity.accountNo);
        // Order status sends only the service and account number, without APIVersion or account
        // type.
        request.tag = "order.status.eq." + System.currentTimeMillis();
        return request;
    }

    @Override
    public final WebRequest createPlaceOrderRequest(AccountEquityInfo accountEquity, PlaceOrderRequest.Data data) {
        if (isLoggedIn() == false) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest placeOrderRequest = new ApiRequest();
        placeOrderRequest.url = "https://" + UserSession.getInstance().marketSelection.serverName + UserSession.getInstance().afterLoginMessage.getFvOrderEquityURL();
        placeOrderRequest.method = RequestMethod.POST;

        placeOrderRequest.formParams.put("apiService", "Android");
        // The account number is taken from accountEquity.
        placeOrderRequest.formParams.put("txtAccountNo", accountEquity.accountNo);
        // Service PlaceOrder with type place; the cancel builder uses the same Service with type
        // cancel.
        placeOrderRequest.formParams.put("Service", "PlaceOrder");
        placeOrderRequest.formParams.put("type", "place");
        placeOrderRequest.formParams.put("txtBorS", data.getTxtBorS());
        placeOrderRequest.formParams.put("txtSymbol", data.getTxtSymbol());
        placeOrderRequest.formParams.put("txtQty", data.getTxtQty());
        placeOrderRequest.formParams.put("txtPrice", data.getTxtPrice());
        placeOrderRequest.formParams.put("txtPIN_new", data.getTxtPIN_new());
        // Always empty for a new order; the cancel builder fills txtOrderNo from its order list.
        placeOrderRequest.formParams.put("txtOrderNo", "");
        // The code field of the price type is sent. A null price type, or a null condition two
        // lines below, throws NullPointerException here.
        placeOrderRequest.formParams.put("txtPriceType", data.getTxtPriceType().code);
        // A true flag is sent as 2 and false as 0.
        placeOrderRequest.formParams.put("txtNvdr", data.getTxtNdvr() ? "2" : "0");
        placeOrderRequest.formParams.put("txtCondition", data.getTxtCondition().code);
        placeOrderRequest.formParams.put("txtPublishVol", data.getTxtPublishVol());
        placeOrderRequest.formParams.put("confirmedWarn", data.getConfirmedWarn());
        // The client type comes from the account, not from the order data.
        placeOrderRequest.formParams.put("txtClientType", accountEquity.clientType);
        placeOrderRequest.formParams.put("txtTerminalType", "android");
        // Omitted only when the position type equals the empty string; any other value, null
        // included, is put.
        if (!"".equals(data.getPositionType())) {
            placeOrderRequest.formParams.put("positionType", data.getPositionType());
        }
        placeOrderRequest.tag = "place.order.eq." + System.currentTimeMillis();
        return placeOrderRequest;
    }

    @Override
    public final WebRequest createCancelMultiOrderRequest(AccountEquityInfo accountEquity, ArrayList<OrderStatusMessage> orderStatusList, String pin) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        // The three lists are filled in one pass over the orders and later joined into
        // comma-separated form fields.
        List<String> allSymbolList = new ArrayList<>();
        List<String> allOrderNoList = new ArrayList<>();
        List<String> allOrderNoFisList = new ArrayList<>();

        // An empty order list yields empty strings for all three joined fields. Duplicate orders
        // are not merged, so each one appears again.
        for (OrderStatusMessage orderStatus : orderStatusList) {
            // Symbols are trimmed so padded values do not carry spaces into txtCancelSymbol.
            allSymbolList.add(orderStatus.symbol.trim());
            if (accountEquity.isDgw()) {
                // For a DGW account each entry packs three values with pipes, e.g. order A1,
                // sequence 3 and trade date T give A1|3|T. The external-number list stays empty in
                // this branch.
                allOrderNoList.add(orderStatus.orderNo + "|"
                        + orderStatus.sequenceNumber + "|"
                        + orderStatus.tradeDate);
            } else {
                // Outside DGW, the SEOS number is preferred and the plain order number is used
                // when it is null or empty. Each order adds exactly one entry to each list, so
                // positions in the two lists match.
                if (orderStatus.orderNoSeos != null && orderStatus.orderNoSeos.length() != 0) {
                    allOrderNoList.add(orderStatus.orderNoSeos);
                } else {
                    allOrderNoList.add(orderStatus.orderNo);
                }
                // The FIS number falls back to the plain order number in the same way, giving
                // extOrderNo one entry per order.
                if (orderStatus.orderNoFis != null && orderStatus.orderNoFis.length() != 0) {
                    allOrderNoFisList.add(orderStatus.orderNoFis);
                } else {
                    allOrderNoFisList.add(orderStatus.orderNo);
                }
            }
        }

        // The session is read once here and reused for both URL parts.
        UserSession session = UserSession.getInstance();

        WebRequest request = new ApiRequest();
        request.url = "https://" + session.marketSelection.serverName + session.afterLoginMessage.getFvOrderEquityURL();
        request.method = RequestMethod.POST;
        request.formParams.put("txtAccountNo", accountEquity.accountNo);
        request.formParams.put("Service", "PlaceOrder");
        request.formParams.put("type", "cancel");
        // Two DGW orders give A1|3|T,B2|4|T; two SEOS orders give their numbers joined by a comma.
        request.formParams.put("txtOrderNo", TextUtils.join(",", allOrderNoList));
        // For a DGW account the list is empty, so TextUtils.join yields an empty extOrderNo.
        request.formParams.put("extOrderNo", TextUtils.join(",", allOrderNoFisList));
        request.formParams.put("txtPIN_new", pin);
        request.formParams.put("apiService", "Android");
        request.formParams.put("txtCancelSymbol", TextUtils.join(",", allSymbolList));
        request.formParams.put("txtTerminalType", "android");
        request.tag = "cancel.multi.order.eq." + System.currentTimeMillis();
        return request;
    }

    @Override
    public final WebRequest createChangeOrderRequest(AccountEquityInfo accountEquity, ChangeOrderRequest changeOrderRequest) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        // bypassWarning true sends YES; false sends NO.
        String confirmedWarn = "NO";
        if (changeOrderRequest.isBypassWarning()) {
            confirmedWarn = "YES";
        }

        // Must not be null, since contains is called on it directly.
        String tradeDate = changeOrderRequest.getTradeDate();
        // Only values with a slash are converted, from dd/MM/yyyy to yyyy-MM-dd. Values without a
        // slash are sent unchanged.
        if (tradeDate.contains("/")) {
            // New formatter instances are created on each call, so no SimpleDateFormat is shared
            // between threads.
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                tradeDate = sdf2.format(sdf1.parse(tradeDate));
            } catch (ParseException e) {
                // When parsing fails, the error is logged and tradeDate keeps its original slash
                // form.
                Log.e("changeOrderTradeDate", e.getMessage());
            }
        }

        WebRequest request = new ApiRequest();
        // Changes go to the separate ajax change path from the after-login message, not to the
        // order-equity URL.
        request.url = "https://" + UserSession.getInstance().marketSelection.serverName + UserSession.getInstance().afterLoginMessage.getFvOrderEquityAjaxChangeURL();
        request.method = RequestMethod.POST;

        request.formParams.put("txtAccountNo", accountEquity.accountNo);
        request.formParams.put("txtPIN", changeOrderRequest.getPin());
        request.formParams.put("txtTerminalType", "Android");
        request.formParams.put("orderNo", changeOrderRequest.getOrderNo());
        request.formParams.put("extOrderNo", changeOrderRequest.getExtOrderNo());
        request.formParams.put("confirmedWarn", confirmedWarn);
        request.formParams.put("tradeDate", tradeDate);
        request.formParams.put("price", String.valueOf(changeOrderRequest.getNewPrice()));
        request.formParams.put("volume", String.valueOf(changeOrderRequest.getNewVolume()));
        request.tag = "change.order.eq." + System.currentTimeMillis();
        return request;
    }

    @Override
    public final WebRequest createCondiSeosOrderStatusRequest(AccountEquityInfo accountInfo) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        // The path is fixed on the market's server rather than read from the after-login message;
        // the request is a GET carrying accountNo as a form field.
        request.url = "https://" + UserSession.getInstance().marketSelection.serverName + "/ConditionOrder/api/getConditionOrderStatus.jsp";
        request.method = RequestMethod.GET;
        request.formParams.put("accountNo", accountInfo.accountNo);
        request.tag = "condiseos.order.status." + System.currentTimeMillis();
        return request;
    }

    @Override
    public final WebRequest createCondiSeosPlaceRequest(AccountEquityInfo accountInfo, CondiSeosPlaceOrderRequest condiSeosPlaceOrderRequest) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.serverName + "/ConditionOrder/api/placeConditionOrder.jsp";
        request.method = RequestMethod.POST;
        request.tag = "condiseos.place.order." + System.currentTimeMillis();
        // The body is the whole model serialized by a new Gson with its default field naming.
        // Nothing from accountInfo is added to it.
        request.setJsonBody(new Gson().toJson(condiSeosPlaceOrderRequest));
        return request;
    }

    @Override
    public final WebRequest createCondiSeosCancelRequest(AccountEquityInfo accountInfo, CondiSeosCancelOrderRequest cancelOrderRequest) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.serverName + "/ConditionOrder/api/cancelConditionOrder.jsp";
        request.method = RequestMethod.POST;
        request.tag = "condiseos.cancel.orders." + System.currentTimeMillis();
        request.setJsonBody(new Gson().toJson(cancelOrderRequest));
        return request;
    }

    @Override
    public final WebRequest createPlaceStopOrderRequest(AccountEquityInfo accountEquityInfo, CondiDGWPlaceStopOrderRequest condiDGWPlaceStopOrderRequest) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.serverName + "/ConditionOrderDGW/placeStopOrder.jsp";
        request.method = RequestMethod.POST;
        // The millisecond count follows stop directly, e.g. condidgw.place.order.stop1000.
        request.tag = "condidgw.place.order.stop" + System.currentTimeMillis();
        request.setJsonBody(new Gson().toJson(condiDGWPlaceStopOrderRequest));
        return request;
    }

    @Override
    public final WebRequest createPlaceTrailingStopRequest(AccountEquityInfo accountEquityInfo, CondiDGWPlaceTrailingStopRequest condiDGWPlaceTrailingStopRequest) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        WebRequest request = new ApiRequest();
        // Trailing stops use their own fixed path beside placeStopOrder.jsp on the same server.
        request.url = "https://" + UserSession.getInstance().marketSelection.serverName + "/ConditionOrderDGW/placeTrailingOrder.jsp";
        request.method = RequestMethod.POST;
        request.tag = "condidgw.place.order.trailing" + System.currentTimeMillis();
        request.setJsonBody(new Gson().toJson(condiDGWPlaceTrailingStopRequest));
        return request;
    }

    @Override
    public final WebRequest createDcaInitialDataRequest(DcaInitialDataRequest request) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest webRequest = new ApiRequest();
        webRequest.url = "https://" + UserSession.getInstance().marketSelection.serverName + AppContextHolder.getString(R.string.url_dca_initial_data);
        webRequest.method = RequestMethod.POST;
        webRequest.setJsonBody(new Gson().toJson(request));
        webRequest.tag = "dca.init.data." + System.currentTimeMillis();
        return webRequest;
    }

    @Override
    public final WebRequest createDcaUserDetailRequest(String accountNumber) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest webRequest = new ApiRequest();
        // The URL is three parts: the resource prefix, the server name, and the resource path for
        // user detail.
        webRequest.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.serverName + AppContextHolder.getString(R.string.url_dca_user_detail);
        webRequest.method = RequestMethod.GET;
        // The account number is passed as given, with no AccountEquityInfo involved.
        webRequest.formParams.put("accountNumber", accountNumber);
        webRequest.tag = "dca.user.detail." + System.currentTimeMillis();
        return webRequest;
    }

    @Override
    public final WebRequest createPlaceOrderCountRequest(AccountEquityInfo accountInfo, PlaceOrderCountRequest placeOrderCountRequest) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest webRequest = new ApiRequest();
        // The transaction-count model is posted as JSON to its own resource path.
        webRequest.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.serverName + AppContextHolder.getString(R.string.url_dca_count_transaction);
        webRequest.method = RequestMethod.POST;
        webRequest.setJsonBody(new Gson().toJson(placeOrderCountRequest));
        webRequest.tag = "dca.count.transaction." + System.currentTimeMillis();
        return webRequest;
    }

    @Override
    public final WebRequest createDcaPlaceRequest(AccountEquityInfo accountInfo, DcaPlaceOrderRequest dcaPlaceOrderRequest) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest webRequest = new ApiRequest();
        webRequest.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.serverName + AppContextHolder.getString(R.string.url_dca_place_order);
        webRequest.method = RequestMethod.POST;
        webRequest.setJsonBody(new Gson().toJson(dcaPlaceOrderRequest));
        webRequest.tag = "dca.place.order." + System.currentTimeMillis();
        return webRequest;
    }

    @Override
    public final WebRequest createDcaCancelRequest(AccountEquityInfo accountInfo, DCACancelOrderRequest dcaCancelOrderRequest) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest webRequest = new ApiRequest();
        // Cancellation posts to the path held in R.string.url_dca_cancel_order_status.
        webRequest.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.serverName + AppContextHolder.getString(R.string.url_dca_cancel_order_status);
        webRequest.method = RequestMethod.POST;
        webRequest.setJsonBody(new Gson().toJson(dcaCancelOrderRequest));
        webRequest.tag = "dca.cancel.order." + System.currentTimeMillis();
        return webRequest;
    }

    @Override
    public final WebRequest createDcaPolicyDetailRequest(AccountEquityInfo accountInfo, String policyId) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest webRequest = new ApiRequest();
        webRequest.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.serverName + AppContextHolder.getString(R.string.url_dca_order_status_detail_status);
        webRequest.method = RequestMethod.GET;
        // The policy id is sent as given; a GET with this single form field.
        webRequest.formParams.put("policyId", policyId);
        webRequest.tag = "dca.status.detail." + System.currentTimeMillis();
        return webRequest;
    }

    @Override
    public final WebRequest createUnsupportedRequest(AccountEquityInfo accountEquityInfo, String policyId) {
        // Throws before any login check, so it fails the same way whether or not a session exists.
        throw new UnsupportedOperationException("Unsupported jsp");
    }

    @Override
    public final WebRequest createBackTestRequest(AccountEquityInfo accountInfo, BackTestRequest backTestRequest) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest webRequest = new ApiRequest();
        // The back-test model is posted as JSON to R.string.url_dca_back_test on the selected
        // server.
        webRequest.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.serverName + AppContextHolder.getString(R.string.url_dca_back_test);
        webRequest.method = RequestMethod.POST;
        webRequest.setJsonBody(new Gson().toJson(backTestRequest));
        webRequest.tag = "dca.back.test." + System.currentTimeMillis();
        return webRequest;
    }
}
