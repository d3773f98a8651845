/*
 * Builds the WebRequest objects the app sends to a REST API for account, portfolio, order,
 * conditional-order and DCA endpoints. Each method takes the same path: check that ApiClient holds
 * a connection config (every method except createChangeOrderRequest does this), build the URL from
 * the https host in SessionHelper plus a path template whose brace tokens are filled from the
 * account and session, then set the HTTP method, form parameters, an optional Gson-serialized JSON
 * body and a tag. No state is kept between calls; everything comes from the arguments and
 * SessionHelper's current values, so SessionHelper must already be set up when any method runs.
 */
package com.brabetix.streaming.util;

import com.google.android.gms.common.util.Strings;
import com.google.gson.Gson;
import com.brabetix.r2d2.message.OrderStatusMessage;
import com.brabetix.r2d2.http.RequestMethod;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.mymenu.condidgw.model.CondiDGWPlaceStopOrderRequest;
import com.brabetix.streaming.mymenu.condidgw.model.CondiDGWPlaceTrailingStopRequest;
import com.brabetix.streaming.mymenu.condidgw.model.api.request.CondiDgwStopPlaceOrderRequestApiGw;
import com.brabetix.streaming.mymenu.condidgw.model.api.request.CondiDgwTrailingPlaceOrderRequestApiGw;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosCancelOrderRequest;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosPlaceOrderRequest;
import com.brabetix.streaming.mymenu.condiseos.model.api.request.CondiSeosCancelOrderRequestApiGw;
import com.brabetix.streaming.mymenu.condiseos.model.api.request.CondiSeosPlaceOrderRequestApiGw;
import com.brabetix.streaming.mymenu.dca.model.BackTestRequest;
import com.brabetix.streaming.mymenu.dca.model.DCACancelOrderPolicy;
import com.brabetix.streaming.mymenu.dca.model.DCACancelOrderRequest;
import com.brabetix.streaming.mymenu.dca.model.DCACancelOrderRequestApiGw;
import com.brabetix.streaming.mymenu.dca.model.DcaInitialDataRequest;
import com.brabetix.streaming.mymenu.dca.model.DcaPlaceOrderRequest;
import com.brabetix.streaming.mymenu.dca.model.DcaPlaceOrderRequestApiGw;
import com.brabetix.streaming.mymenu.dca.model.PlaceOrderCountRequest;
import com.brabetix.streaming.mymenu.dca.model.PolicyId;
import com.brabetix.streaming.mymenu.dca.util.DcaTextUtils;
import com.brabetix.streaming.request.value.CancelMultiOrderDgwRequest;
import com.brabetix.streaming.request.value.CancelMultiOrderFisRequest;
import com.brabetix.streaming.request.value.CancelMultiOrderSeosRequest;
import com.brabetix.streaming.request.value.CancelOrderDgw;
import com.brabetix.streaming.request.value.CancelOrderFis;
import com.brabetix.streaming.request.value.ChangeOrderRequest;
import com.brabetix.streaming.request.value.ChangeOrderRequestApiGw;
import com.brabetix.streaming.request.value.PlaceOrderRequest;
import com.brabetix.streaming.request.value.PlaceOrderRequestApiGw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stateless RequestFactory implementation: methods can be called in any order, and each call
 * returns a fresh ApiRequest with no link to earlier ones.
 */
public final class RestRequestFactory implements RequestFactory {

    /**
     * A connection config set on the client's session counts as logged in. Methods that check
     * this throw IllegalStateException before reading SessionHelper or any argument.
     */
    private static boolean isLoggedIn() {
        return com.brabetix.r2d2.firmware.ApiClient.instance.dispatcher.getConfig() != null;
    }

    private static String baseUrl() {
        return "https://" + SessionHelper.getUrlOrAppVersion();
    }

    @Override
    public WebRequest createPortfolioRequest(AccountEquityInfo account) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        // The double-brace map is an anonymous HashMap subclass whose initializer runs at once, so
        // account must be non-null here. The keys keep their braces, so replacePlaceholders gets
        // the literal tokens that appear in the template.
        final String url = baseUrl() + SessionHelper.replacePlaceholders("/api/{frontType}/v1/{brokerId}/accounts/{accountNo}/portfolios", new HashMap<String, String>() {
            {
                // frontType is lowercased so the path segment is lower case whatever case the
                // account holds, e.g. "ABC" becomes "abc"; a null frontType throws
                // NullPointerException.
                put("{frontType}", account.frontType.toLowerCase());
                // The {brokerId} segment is filled from SessionHelper.getSessionKey(), the same
                // source every method in this class uses for it.
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
            }
        });
        final WebRequest request = new ApiRequest();
        request.url = url;
        // Every method in this factory sets the request method before returning.
        request.method = RequestMethod.GET;
        // accountType travels as a form parameter alongside the path, not in a body; a GET here
        // carries no JSON.
        request.formParams.put("accountType", account.accountType);
        // Tag is a fixed prefix plus System.currentTimeMillis(), so two portfolio requests built
        // in different milliseconds get different tags, while two in the same millisecond share
        // one.
        request.tag = "portfolio.eq." + System.currentTimeMillis();
        return request;
    }

    @Override
    public WebRequest createDealSummaryRequest(AccountEquityInfo account) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        // Same account path as the portfolio request with "/deal-summary/by-symbol" appended; no
        // form parameters are added.
        final String url = baseUrl() + SessionHelper.replacePlaceholders("/api/{frontType}/v1/{brokerId}/accounts/{accountNo}/deal-summary/by-symbol", new HashMap<String, String>() {
            {
                put("{frontType}", account.frontType.toLowerCase());
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
            }
        });
        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.tag = "dealsum.eq." + System.currentTimeMillis();
        return request;
    }

    @Override
    public WebRequest createAccountInfoRequest(AccountEquityInfo account) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        // Bare account path with no suffix and no parameters, so the response is decided by the
        // path alone.
        final String url = baseUrl() + SessionHelper.replacePlaceholders("/api/{frontType}/v1/{brokerId}/accounts/{accountNo}", new HashMap<String, String>() {
            {
                put("{frontType}", account.frontType.toLowerCase());
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
            }
        });
        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.tag = "account.eq." + System.currentTimeMillis();
        return request;
    }

    @Override
    public WebRequest createOrderStatusRequest(AccountEquityInfo account) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        // The same "/orders" path serves both this GET and the POST in createPlaceOrderRequest;
        // only the HTTP method tells them apart.
        final String url = baseUrl() + SessionHelper.replacePlaceholders("/api/{frontType}/v1/{brokerId}/accounts/{accountNo}/orders", new HashMap<String, String>() {
            {
                put("{frontType}", account.frontType.toLowerCase());
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
            }
        });
        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        // Asks for newest orders first through the "time:desc" sort value.
        request.formParams.put("sort", "time:desc");
        request.tag = "order.status.eq." + System.currentTimeMillis();
        return request;
    }

    @Override
    public WebRequest createPlaceOrderRequest(AccountEquityInfo account, PlaceOrderRequest.Data data) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        String url = baseUrl() + SessionHelper.replacePlaceholders("/api/{frontType}/v1/{brokerId}/accounts/{accountNo}/orders", new HashMap<String, String>() {
            {
                put("{frontType}", account.frontType.toLowerCase());
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
            }
        });

        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        // The gateway body is built from both the account and the order data, so the account
        // appears in the URL and again inside the JSON.
        PlaceOrderRequestApiGw requestApiGw = new PlaceOrderRequestApiGw(account, data);
        // A new Gson instance is created per call; the JSON follows Gson's default field mapping
        // of PlaceOrderRequestApiGw.
        String jsonString = new Gson().toJson(requestApiGw);
        request.setJsonBody(jsonString);
        request.tag = "place.order.eq." + System.currentTimeMillis();

        return request;
    }

    @Override
    public WebRequest createCancelMultiOrderRequest(AccountEquityInfo account, ArrayList<OrderStatusMessage> orders, String pin) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        // One PUT to ".../cancel" carries every order in the list; an empty list still yields a
        // request with an empty orders array in whichever body shape applies.
        String url = baseUrl() + SessionHelper.replacePlaceholders("/api/{frontType}/v1/{brokerId}/accounts/{accountNo}/cancel", new HashMap<String, String>() {
            {
                put("{frontType}", account.frontType.toLowerCase());
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
            }
        });

        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.PUT;
        // Body shape depends on the account type, checked in the order seos, fis, dgw. If none of
        // the three matches, no JSON body is set and the request keeps only URL, method and tag.
        if (account.isSeos()) {
            CancelMultiOrderSeosRequest seosRequest = new CancelMultiOrderSeosRequest();
            seosRequest.setPin(pin);
            List<String> orderNos = new ArrayList<>();
            for (OrderStatusMessage order : orders) {
                // Prefers the SEOS order number and falls back to orderNo when it is null or
                // empty, e.g. orderNoSeos "" and orderNo "A1" sends "A1".
                orderNos.add(!TextUtil.isNullOrEmpty(order.orderNoSeos) ? order.orderNoSeos : order.orderNo);
            }
            seosRequest.setOrders(orderNos);
            String jsonString = new Gson().toJson(seosRequest);
            request.setJsonBody(jsonString);
        } else if (account.isFis()) {
            CancelMultiOrderFisRequest fisRequest = new CancelMultiOrderFisRequest();
            fisRequest.setPin(pin);
            List<CancelOrderFis> orderNos = new ArrayList<>();
            for (OrderStatusMessage order : orders) {
                // Two numbers per order: orderNo prefers orderNoSeos, extOrderNo prefers
                // orderNoFis, each falling back to orderNo. With orderNoSeos "", orderNoFis "F9"
                // and orderNo "A1", this sends orderNo "A1" and extOrderNo "F9".
                String orderNo = !TextUtil.isNullOrEmpty(order.orderNoSeos) ? order.orderNoSeos : order.orderNo;
                String extOrderNo = !TextUtil.isNullOrEmpty(order.orderNoFis) ? order.orderNoFis : order.orderNo;
                CancelOrderFis orderFis = new CancelOrderFis();
                // trim() removes padding around the symbol and requires symbol to be non-null, or
                // the whole build throws.
                orderFis.setSymbol(order.symbol.trim());
                orderFis.setOrderNo(orderNo);
                orderFis.setExtOrderNo(extOrderNo);
                orderNos.add(orderFis);
            }
            fisRequest.setOrders(orderNos);
            String jsonString = new Gson().toJson(fisRequest);
            request.setJsonBody(jsonString);
        } else if (account.isDgw()) {
            CancelMultiOrderDgwRequest dgwRequest = new CancelMultiOrderDgwRequest();
            dgwRequest.setPin(pin);
            List<CancelOrderDgw> orderNos = new ArrayList<>();
            for (OrderStatusMessage order : orders) {
                CancelOrderDgw orderDgw = new CancelOrderDgw();
                // DGW cancels use orderNo directly, with no SEOS or FIS fallback, together with
                // trade date and sequence number.
                orderDgw.setOrderNo(order.orderNo);
                orderDgw.setSymbol(order.symbol.trim());
                orderDgw.setTradeDate(order.tradeDate);
                // sequenceNumber is turned into its decimal string, so 12 is sent as "12".
                orderDgw.setSequenceNo(String.valueOf(order.sequenceNumber));
                orderNos.add(orderDgw);
            }
            dgwRequest.setOrders(orderNos);
            String jsonString = new Gson().toJson(dgwRequest);
            request.setJsonBody(jsonString);
        }
        request.tag = "cancel.multi.order.eq." + System.currentTimeMillis();
        return request;
    }

    @Override
    public WebRequest createChangeOrderRequest(AccountEquityInfo account, ChangeOrderRequest data) {
        // Builds the URL without the isLoggedIn() check used elsewhere, so it goes straight to
        // SessionHelper. The order number in the path comes from data.getOrderNo() rather than
        // from the account.
        String url = baseUrl() + SessionHelper.replacePlaceholders("/api/{frontType}/v1/{brokerId}/accounts/{accountNo}/orders/{orderNo}/change", new HashMap<String, String>() {
            {
                put("{frontType}", account.frontType.toLowerCase());
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
                put("{orderNo}", data.getOrderNo());
            }
        });
        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.PUT;
        // The change body is built from data alone; the account only shapes the URL.
        ChangeOrderRequestApiGw changeOrderApiGwRequest = new ChangeOrderRequestApiGw(data);
        String jsonString = new Gson().toJson(changeOrderApiGwRequest);
        request.setJsonBody(jsonString);
        request.tag = "change.order.eq." + System.currentTimeMillis();
        return request;
    }

    @Override
    public WebRequest createCondiSeosOrderStatusRequest(AccountEquityInfo account) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        // Conditional SEOS paths are fixed under "/api/cond/v1/" and use no {frontType}, so the
        // account's front type has no effect on these three requests.
        String url = baseUrl() + SessionHelper.replacePlaceholders("/api/cond/v1/{brokerId}/accounts/{accountNo}/orders", new HashMap<String, String>() {
            {
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
            }
        });
        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.tag = "condiseos.order.status." + System.currentTimeMillis();
        return request;
    }

    @Override
    public WebRequest createCondiSeosPlaceRequest(AccountEquityInfo account, CondiSeosPlaceOrderRequest data) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        String url = baseUrl() + SessionHelper.replacePlaceholders("/api/cond/v1/{brokerId}/accounts/{accountNo}/orders", new HashMap<String, String>() {
            {
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
            }
        });
        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.tag = "condiseos.place.order." + System.currentTimeMillis();
        // Setting the tag before the body has no effect on the result; request fields are
        // independent.
        CondiSeosPlaceOrderRequestApiGw placeOrderRequest = new CondiSeosPlaceOrderRequestApiGw(data);
        String jsonString = new Gson().toJson(placeOrderRequest);
        request.setJsonBody(jsonString);
        return request;
    }

    @Override
    public WebRequest createCondiSeosCancelRequest(AccountEquityInfo account, CondiSeosCancelOrderRequest data) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        // Cancel goes to ".../orders/cancel" as a PUT, beside the GET and POST on ".../orders"
        // above.
        String url = baseUrl() + SessionHelper.replacePlaceholders("/api/cond/v1/{brokerId}/accounts/{accountNo}/orders/cancel", new HashMap<String, String>() {
            {
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
            }
        });
        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.PUT;
        request.tag = "condiseos.cancel.orders." + System.currentTimeMillis();
        CondiSeosCancelOrderRequestApiGw cancelOrderRequest = new CondiSeosCancelOrderRequestApiGw(data);
        String jsonString = new Gson().toJson(cancelOrderRequest);
        request.setJsonBody(jsonString);
        return request;
    }

    @Override
    public WebRequest createPlaceStopOrderRequest(AccountEquityInfo account, CondiDGWPlaceStopOrderRequest data) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        // Conditional DGW orders live under "/api/dgw/v1/{brokerId}/cond/..." with "stop-order"
        // here and "trailing-order" in the next method; neither uses {frontType}.
        String url = baseUrl() + SessionHelper.replacePlaceholders("/api/dgw/v1/{brokerId}/cond/accounts/{accountNo}/stop-order", new HashMap<String, String>() {
            {
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
            }
        });
        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.tag = "condidgw.place.order.stop" + System.currentTimeMillis();
        // Each conditional DGW builder wraps its model in the matching gateway type before
        // serializing, so the JSON keys are those of the ApiGw class.
        CondiDgwStopPlaceOrderRequestApiGw placeOrderRequest = new CondiDgwStopPlaceOrderRequestApiGw(data);
        String jsonString = new Gson().toJson(placeOrderRequest);
        request.setJsonBody(jsonString);
        return request;
    }

    @Override
    public WebRequest createPlaceTrailingStopRequest(AccountEquityInfo account, CondiDGWPlaceTrailingStopRequest data) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        String url = baseUrl() + SessionHelper.replacePlaceholders("/api/dgw/v1/{brokerId}/cond/accounts/{accountNo}/trailing-order", new HashMap<String, String>() {
            {
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
            }
        });
        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.tag = "condidgw.place.order.trailing" + System.currentTimeMillis();
        CondiDgwTrailingPlaceOrderRequestApiGw placeOrderRequest = new CondiDgwTrailingPlaceOrderRequestApiGw(data);
        String jsonString = new Gson().toJson(placeOrderRequest);
        request.setJsonBody(jsonString);
        return request;
    }

    @Override
    public WebRequest createDcaInitialDataRequest(DcaInitialDataRequest data) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        // Only {brokerId} is filled; no account is involved, and the POST body alone describes the
        // lookup.
        String url = baseUrl() + SessionHelper.replacePlaceholders("/api/dca/v1/{brokerId}/init-data", new HashMap<String, String>() {
            {
                put("{brokerId}", SessionHelper.getSessionKey());
            }
        });
        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.tag = "dca.init.data." + System.currentTimeMillis();
        // data is serialized as given, with no gateway wrapper, so its own field names become the
        // JSON keys.
        String jsonString = new Gson().toJson(data);
        request.setJsonBody(jsonString);
        return request;
    }

    @Override
    public WebRequest createDcaUserDetailRequest(final String accountNo) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        // Takes a bare account number instead of an AccountEquityInfo; the same ".../policies"
        // path is used for the POST in createDcaPlaceRequest.
        String url = baseUrl() + SessionHelper.replacePlaceholders("/api/dca/v1/{brokerId}/accounts/{accountNo}/policies", new HashMap<String, String>() {
            {
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", accountNo);
            }
        });
        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        // Lists policies in descending order through the "sortDirection" parameter.
        request.formParams.put("sortDirection", "desc");
        request.tag = "dca.user.detail." + System.currentTimeMillis();
        return request;
    }

    @Override
    public WebRequest createPlaceOrderCountRequest(final AccountEquityInfo account, final PlaceOrderCountRequest requestData) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        String url = baseUrl() + SessionHelper.replacePlaceholders("/api/dca/v1/{brokerId}/accounts/{accountNo}/count-transaction", new HashMap<String, String>() {
            {
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
            }
        });
        // Both values are uppercased before use, so "monthly" and "Monthly" both become "MONTHLY";
        // a null DCA type or session throws NullPointerException here.
        final String dcaType = requestData.getDcaType().toUpperCase();
        final String session = requestData.getSession().toUpperCase();
        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        // The uppercased values are sent as they are, whatever they are; the place builder below
        // instead maps only known values.
        request.formParams.put("session", session);
        request.formParams.put("recursion", dcaType);
        request.formParams.put("duration", requestData.getDuration());
        // Only MONTHLY and WEEKLY add a day parameter; any other recursion value sends session,
        // recursion and duration only.
        switch (dcaType) {
            case "MONTHLY":
                // For monthly, the date string is passed through unchanged as dateOfMonth.
                request.formParams.put("dateOfMonth", requestData.getDate());
                break;
            case "WEEKLY":
                // For weekly, the date holds a weekday name that DcaTextUtils.weekdayToIndex turns
                // into a number, sent as its decimal string.
                request.formParams.put("dayOfWeek", String.valueOf(DcaTextUtils.weekdayToIndex(requestData.getDate())));
                break;
        }
        request.tag = "dca.count.transaction." + System.currentTimeMillis();
        return request;
    }

    @Override
    public WebRequest createDcaPlaceRequest(final AccountEquityInfo account, DcaPlaceOrderRequest requestData) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        String url = baseUrl() + SessionHelper.replacePlaceholders("/api/dca/v1/{brokerId}/accounts/{accountNo}/policies", new HashMap<String, String>() {
            {
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
            }
        });
        // Unlike the count request, the gateway body is filled field by field, and fields with no
        // matching input are left unset.
        DcaPlaceOrderRequestApiGw requestApiGw = new DcaPlaceOrderRequestApiGw();

        // Matches are case-insensitive, but only "monthly" and "weekly" set a recursion; any other
        // DCA type leaves it unset and also skips both date fields below.
        if ("monthly".equalsIgnoreCase(requestData.getDcaType())) {
            requestApiGw.setRecursion("MONTHLY");

        } else if ("weekly".equalsIgnoreCase(requestData.getDcaType())) {
            requestApiGw.setRecursion("WEEKLY");
        }

        // Same rule for session: only "morning" and "afternoon" (any case) map to the uppercase
        // values.
        if ("morning".equalsIgnoreCase(requestData.getSession())) {
            requestApiGw.setSession("MORNING");

        } else if ("afternoon".equalsIgnoreCase(requestData.getSession())) {
            requestApiGw.setSession("AFTERNOON");
        }

        // Month day is parsed as an int, so "15" becomes 15, while "15th" or " 15" throws
        // NumberFormatException and no request is returned. An empty or all-whitespace date skips
        // both day fields.
        if ("monthly".equalsIgnoreCase(requestData.getDcaType()) && !Strings.isEmptyOrWhitespace(requestData.getDate())) {
            requestApiGw.setDateOfMonth(Integer.parseInt(requestData.getDate()));

        } else if ("weekly".equalsIgnoreCase(requestData.getDcaType()) && !Strings.isEmptyOrWhitespace(requestData.getDate())) {
            // For weekly plans the weekday name is stored as the index from weekdayToIndex rather
            // than as text.
            requestApiGw.setDayOfWeek(DcaTextUtils.weekdayToIndex(requestData.getDate()));
        }

        // PIN, NVDR flag and symbol list are copied as given; accountType comes from the account,
        // not from requestData.
        requestApiGw.setPin(requestData.getPin());
        requestApiGw.setNvdr(requestData.isNVDR());
        requestApiGw.setAccountType(account.accountType);
        requestApiGw.setSymbolList(requestData.getSymbolList());
        // Duration is parsed the same way as the month day, so an empty or all-whitespace value
        // leaves duration unset and non-numeric text throws.
        if (!Strings.isEmptyOrWhitespace(requestData.getDuration())) {
            requestApiGw.setDuration(Integer.parseInt(requestData.getDuration()));
        }

        // The body is serialized before the request object exists; either order gives the same
        // request.
        String jsonString = new Gson().toJson(requestApiGw);
        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.POST;
        request.tag = "dca.place.order." + System.currentTimeMillis();
        request.setJsonBody(jsonString);
        return request;
    }

    @Override
    public WebRequest createDcaCancelRequest(final AccountEquityInfo account, DCACancelOrderRequest requestData) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        String url = baseUrl() + SessionHelper.replacePlaceholders("/api/dca/v1/{brokerId}/accounts/{accountNo}/policies/cancel", new HashMap<String, String>() {
            {
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
            }
        });
        // Each PolicyId is copied into a DCACancelOrderPolicy holding only its id; an empty policy
        // list sends an empty cancelRequests array.
        List<DCACancelOrderPolicy> policies = new ArrayList<>();
        for (PolicyId policyId : requestData.getPolicies()) {
            DCACancelOrderPolicy policy = new DCACancelOrderPolicy();
            policy.setPolicyNo(policyId.getPolicyId());
            policies.add(policy);
        }

        DCACancelOrderRequestApiGw requestApiGw = new DCACancelOrderRequestApiGw();
        // One PIN covers every policy in the batch.
        requestApiGw.setPin(requestData.getPin());
        requestApiGw.setCancelRequests(policies);
        String jsonString = new Gson().toJson(requestApiGw);
        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.PUT;
        request.tag = "dca.cancel.order." + System.currentTimeMillis();
        request.setJsonBody(jsonString);
        return request;
    }

    @Override
    public WebRequest createDcaPolicyDetailRequest(final AccountEquityInfo account, final String policyNo) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        // Reads a single policy; policyNo goes into the path as given, so a null value is handed
        // straight to replacePlaceholders.
        String url = baseUrl() + SessionHelper.replacePlaceholders("/api/dca/v1/{brokerId}/accounts/{accountNo}/policies/{policyNo}", new HashMap<String, String>() {
            {
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
                put("{policyNo}", policyNo);
            }
        });
        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.tag = "dca.status.detail." + System.currentTimeMillis();
        return request;
    }

    @Override
    public WebRequest createUnsupportedRequest(final AccountEquityInfo account, final String policyNo) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        // GET on the orders under one policy, ".../policies/{policyNo}/orders", with no form
        // parameters.
        String url = baseUrl() + SessionHelper.replacePlaceholders("/api/dca/v1/{brokerId}/accounts/{accountNo}/policies/{policyNo}/orders", new HashMap<String, String>() {
            {
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
                put("{policyNo}", policyNo);
            }
        });
        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        request.tag = "dca.status.orders." + System.currentTimeMillis();
        return request;
    }

    @Override
    public WebRequest createBackTestRequest(final AccountEquityInfo account, final BackTestRequest requestData) {
        if (!isLoggedIn()) {
            throw new IllegalStateException("Pls login!");
        }
        String url = baseUrl() + SessionHelper.replacePlaceholders("/api/dca/v1/{brokerId}/accounts/{accountNo}/backtest", new HashMap<String, String>() {
            {
                put("{brokerId}", SessionHelper.getSessionKey());
                put("{accountNo}", account.accountNo);
            }
        });
        final WebRequest request = new ApiRequest();
        request.url = url;
        request.method = RequestMethod.GET;
        // Amount is sent as its String.valueOf text, and frequency is passed as the recursion
        // value without case mapping.
        request.formParams.put("symbol", requestData.getSymbol());
        request.formParams.put("amount", String.valueOf(requestData.getAmount()));
        request.formParams.put("recursion", requestData.getFrequency());
        // Duration labels map to the server's values, e.g. "1Y" to "_1Y", while "YTD" passes
        // unchanged. Matching is exact and case-sensitive, and a null duration throws
        // NullPointerException in the switch.
        switch (requestData.getDuration()) {
            case "YTD":
                request.formParams.put("duration", "YTD");
                break;
            case "1Y":
                request.formParams.put("duration", "_1Y");
                break;
            case "3Y":
                request.formParams.put("duration", "_3Y");
                break;
            case "5Y":
                request.formParams.put("duration", "_5Y");
                break;
            // Any other duration, such as "2Y" or "1y", adds no duration parameter, and the
            // request is still built and returned.
            default:
        }
        request.tag = "dca.back.test." + System.currentTimeMillis();
        return request;
    }
}
