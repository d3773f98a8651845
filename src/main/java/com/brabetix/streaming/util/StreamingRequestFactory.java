/*
 * Assembles WebRequest objects for the broker back end, the sense service, the stock screener
 * service and the user-management endpoints, and returns them without sending anything. Many
 * builders first require ApiClient's dispatcher config to be non-null and throw
 * IllegalStateException otherwise. They then join a scheme, a host read from UserSession's
 * marketSelection and a path taken from the after-login message or a string resource. Several
 * equity order and portfolio builders, and the DCA, DGW stop and Seos builders, hand off to one of
 * two shared RequestFactory instances chosen on each call by a feature switch. Payloads are built
 * with org.json or Gson and attached either as a jsonData form field or as a JSON body, and most
 * requests get a tag. UserSession's market selection and after-login message must be populated
 * before calling any builder that reads them, or a NullPointerException is thrown while the URL is
 * assembled.
 */
package com.brabetix.streaming.util;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.http.RequestMethod;
import com.brabetix.r2d2.message.OrderStatusMessage;
import com.brabetix.r2d2.message.PortfolioMessage;
import com.brabetix.r2d2.message.StockInfo;
import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.data.message.FvNotificationMobileSetting;
import com.brabetix.streaming.data.message.FvSenseAnalyticsConfig;
import com.brabetix.streaming.data.message.FvSenseConfig;
import com.brabetix.streaming.data.message.NewsList;
import com.brabetix.streaming.data.message.PriceVolConditionList;
import com.brabetix.streaming.data.message.StockSummaryAlert;
import com.brabetix.streaming.mymenu.condidgw.model.CondiDGWPlaceStopOrderRequest;
import com.brabetix.streaming.mymenu.condidgw.model.CondiDGWPlaceTrailingStopRequest;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosCancelOrderRequest;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosPlaceOrderRequest;
import com.brabetix.streaming.mymenu.dca.model.AttributeRequest;
import com.brabetix.streaming.mymenu.dca.model.BackTestRequest;
import com.brabetix.streaming.mymenu.dca.model.DCACancelOrderRequest;
import com.brabetix.streaming.mymenu.dca.model.DcaInitialDataRequest;
import com.brabetix.streaming.mymenu.dca.model.DcaPlaceOrderRequest;
import com.brabetix.streaming.mymenu.dca.model.PlaceOrderCountRequest;
import com.brabetix.streaming.mymenu.sense.model.SenseActionRequest;
import com.brabetix.streaming.mymenu.stockscreener.model.AddScreenerRequest;
import com.brabetix.streaming.mymenu.stockscreener.model.FollowScreenerRequest;
import com.brabetix.streaming.mymenu.stockscreener.utils.ScreenerState;
import com.brabetix.streaming.portfolio.PortfolioData;
import com.brabetix.streaming.request.value.ChangeOrderRequest;
import com.brabetix.streaming.request.value.PlaceOrderRequest;
import com.brabetix.streaming.sense.model.SenseRequest;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountDerivativesInfo;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.account.UserLoginInfo;
import com.brabetix.streaming.share.favorite.model.FavInstrumentInfoRequest;
import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.model.AuthRequest;
import com.brabetix.streaming.twofa.model.AuthVerifyPasswordRequest;
import com.brabetix.streaming.twofa.model.AuthVerifyPinRequest;
import com.brabetix.streaming.twofa.model.ChangePinRequest;
import com.brabetix.streaming.twofa.model.ChangeTelNoRequest;
import com.brabetix.streaming.twofa.model.ConfirmMobileNoRequest;
import com.brabetix.streaming.twofa.model.ForceChangePasswordRequest;
import com.brabetix.streaming.twofa.model.GenerateSessionRefRequest;
import com.brabetix.streaming.twofa.model.LoginTwoFaRequest;
import com.brabetix.streaming.twofa.model.RegisterDeviceRequest;
import com.brabetix.streaming.twofa.model.StartRequest;
import com.brabetix.streaming.twofa.model.VerifyDeviceTokenRequest;
import com.brabetix.streaming.twofa.model.VerifyOtpRequest;
import com.brabetix.streaming.twofa.model.VerifyPasswordRequest;
import com.brabetix.streaming.twofa.model.VerifyPdpaRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the web requests the app sends to the broker and related services.
 */
public final class StreamingRequestFactory {

    /**
     * Stays null until getJsonParser is first called, which creates it and keeps it for every
     * later call; read it only through that getter.
     */
    private static JsonParser jsonParser;
    /**
     * Both builders are created once when the class loads and are shared by all delegating
     * methods; the three selectors below only choose between these two instances and never create
     * new ones.
     */
    private static RequestFactory liveBuilder = new RestRequestFactory();
    private static RequestFactory delayedBuilder = new RequestFactoryImpl();

    public static JsonParser getJsonParser() {
        if (jsonParser == null) {
            jsonParser = new JsonParser();
        }
        return jsonParser;
    }

    // Each selector picks the builder by the matching feature switch.
    private static RequestFactory selectBuilderForAccount(AccountEquityInfo account) {
        // Decides per account, because isApiEnabled receives the account, so two accounts in one
        // session can be routed to different builders; true selects liveBuilder and false selects
        // delayedBuilder.
        return ApiFeatureChecker.isApiEnabled(account) ? liveBuilder : delayedBuilder;
    }
    /**
     * Takes no account and consults isCondiApiEnabled; only the three Seos builders call it, so
     * all Seos requests go to the same builder for as long as that switch keeps its value.
     */
    private static RequestFactory selectBuilderForConnection() {
        return ApiFeatureChecker.isCondiApiEnabled() ? liveBuilder : delayedBuilder;
    }

    /**
     * Consults isDcaApiEnabled with no argument; all eight DCA builders that delegate go through
     * here, including market data, back-test and order-count requests.
     */
    private static RequestFactory selectBuilderForRealtime() {
        return ApiFeatureChecker.isDcaApiEnabled() ? liveBuilder : delayedBuilder;
    }

    /**
     * The host comes from the caller and nothing is read from UserSession's market selection. The
     * form carries the platform and version from AppInfo, the caller's user name and broker id, a
     * fixed appBrokerId and the customize flag from AppInfo.
     */
    public static WebRequest loginSystemRequest(String host, String brokerId, String userName) {
        WebRequest request = new ApiRequest();
        Context appContext = AppContextHolder.getInstance().context;
        request.url = "https://" + host + appContext.getString(R.string.url_login_system);
        request.formParams.put("platform", AppInfo.getPlatformName(appContext));
        request.formParams.put("clientVersion", AppInfo.getVersionName());
        request.formParams.put("txtUserName", userName);
        request.formParams.put("txtBrokerId", brokerId);
        request.formParams.put("appBrokerId", "016");
        request.formParams.put("isCustomize", AppInfo.getCustomizeFlag(appContext));
        // Timestamp tags differ between calls made in different milliseconds, so each login
        // attempt can be told apart.
        request.tag = "loginSystem." + System.currentTimeMillis();
        // Cookies are cleared while the request is built, not when it is sent, so merely creating
        // this request runs UserSession.clearAllCookies even if the request is never sent.
        UserSession.clearAllCookies();

        return request;
    }

    /**
     * Returns an OkHttp Request converted by WebRequest.toOkHttpRequest, so the caller cannot add
     * form fields or a tag afterwards. The URL is the https resource, then userRef unchanged, then
     * the after-login path resource.
     */
    public static Request afterLoginRequest(Context context, String userRef) {
        WebRequest request = new ApiRequest();
        request.url = context.getString(R.string.url_https) + userRef + context.getString(R.string.url_after_login_2014);
        return WebRequest.toOkHttpRequest(request);
    }

    /**
     * Also returns an OkHttp Request. The host comes from marketSelection.resolveHost() and the
     * path from afterLoginMessage, so both must already be set in UserSession or a
     * NullPointerException is thrown here.
     */
    public static Request accountDetailRequest() {
        UserSession session = UserSession.getInstance();
        WebRequest request = new ApiRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + session.marketSelection.resolveHost() + session.afterLoginMessage
                .getFvGetAccountDetailURL();
        return WebRequest.toOkHttpRequest(request);
    }

    /**
     * Uses the long timeout and sends a fixed market value of E with the caller's symbol; the tag
     * starts with spread followed by the time in milliseconds.
     */
    public static WebRequest staticDataRequest(String symbol) {
        UserSession session = UserSession.getInstance();
        WebRequest request = new ApiRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + session.marketSelection.resolveHost() + session.afterLoginMessage
                .getFvGetStaticDataURL();
        request.timeout = RequestMethod.LONG;
        request.formParams.put("market", "E");
        request.formParams.put("symbol", symbol);
        request.tag = "spread." + System.currentTimeMillis();
        return request;
    }

    public static WebRequest badgeRequest() {
        final WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.resolveHost() +
                AppContextHolder.getString(R.string.url_badge_mymenu);
        request.tag = "badge." + System.currentTimeMillis();
        return request;
    }

    /**
     * Refuses to build before login: when the dispatcher has no config the IllegalStateException
     * reaches the caller in place of a request. Unlike the settings builders, the host comes from
     * marketSelection.serverName rather than resolveHost(), so keep that source if the URL is
     * changed.
     */
    public static WebRequest equityPortfolioRequest(AccountEquityInfo info) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.serverName + UserSession.getInstance().afterLoginMessage.getFvOrderEquityURL();

        request.timeout = RequestMethod.LONG;
        // Service names two parts joined by a comma; txtAccountNo and txtAccountType come straight
        // from the account passed in.
        request.formParams.put("Service", "AccountInfo,Portfolio");
        request.formParams.put("txtAccountNo", info.accountNo);
        request.formParams.put("txtAccountType", info.accountType);
        request.formParams.put("APIVersion", "7");
        // The tag uses the account number rather than a timestamp, so two portfolio requests for
        // the same account carry equal tags.
        request.tag = "portfolio.eq." + info.accountNo;
        return request;
    }

    /**
     * Same structure as the equity portfolio builder, with derivatives field names: accountNo
     * instead of txtAccountNo, Service OrderInfo, and OrderMode selecting AccountInfo,PortInfo.
     * NewMode Pull and APIVersion 7 are sent by all four derivatives OrderInfo builders here.
     */
    public static WebRequest derivativesPortfolioRequest(AccountDerivativesInfo info) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.userId + UserSession.getInstance().afterLoginMessage.getFvOrderDataDerivativesURL();

        request.timeout = RequestMethod.LONG;
        request.formParams.put("Service", "OrderInfo");
        request.formParams.put("OrderMode", "AccountInfo,PortInfo");
        request.formParams.put("accountNo", info.accountNo);
        request.formParams.put("NewMode", "Pull");
        request.formParams.put("APIVersion", "7");
        // Shares the portfolio.dv tag prefix with derivativesPortInfoRequest, so for one account
        // both builders produce the same tag.
        request.tag = "portfolio.dv." + info.accountNo;
        return request;
    }

    /**
     * The chosen RequestFactory, not this class, decides the URL, the fields and any login check
     * for the portfolio request.
     */
    public static WebRequest portfolioInfoRequest(AccountEquityInfo account) {
        return selectBuilderForAccount(account).createPortfolioRequest(account);
    }

    /**
     * Passes the account through to the chosen builder's deal summary request without adding
     * anything.
     */
    public static WebRequest dealSummaryRequest(AccountEquityInfo account) {
        return selectBuilderForAccount(account).createDealSummaryRequest(account);
    }

    /**
     * Account summary is built by the selected RequestFactory's account info method.
     */
    public static WebRequest accountSummaryRequest(AccountEquityInfo account) {
        return selectBuilderForAccount(account).createAccountInfoRequest(account);
    }

    /**
     * The order list comes from the chosen builder's order status request for the account.
     */
    public static WebRequest orderListRequest(AccountEquityInfo account) {
        return selectBuilderForAccount(account).createOrderStatusRequest(account);
    }

    /**
     * The order data object is passed through unchanged; the chosen builder turns it into fields.
     */
    public static WebRequest placeOrderRequest(AccountEquityInfo account, PlaceOrderRequest.Data data) {
        return selectBuilderForAccount(account).createPlaceOrderRequest(account, data);
    }

    /**
     * The order list and PIN are handed unchanged to the selected builder's multi-order method for
     * this account.
     */
    public static WebRequest placeMultiOrderRequest(AccountEquityInfo account, ArrayList<OrderStatusMessage> orderList, String pin) {
        return selectBuilderForAccount(account).createCancelMultiOrderRequest(account, orderList, pin);
    }

    /**
     * Differs from derivativesPortfolioRequest only in OrderMode, which is PortInfo alone; it
     * keeps the long timeout and the same tag.
     */
    public static WebRequest derivativesPortInfoRequest(AccountDerivativesInfo info) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.userId + UserSession.getInstance().afterLoginMessage.getFvOrderDataDerivativesURL();

        request.timeout = RequestMethod.LONG;
        request.formParams.put("Service", "OrderInfo");
        request.formParams.put("OrderMode", "PortInfo");
        request.formParams.put("accountNo", info.accountNo);
        request.formParams.put("NewMode", "Pull");
        request.formParams.put("APIVersion", "7");
        request.tag = "portfolio.dv." + info.accountNo;
        return request;
    }

    /**
     * OrderMode is DealSummary. No timeout is assigned, so the request keeps the default
     * ApiRequest carries, and the dealsum.dv tag prefix separates it from the portfolio tags.
     */
    public static WebRequest derivativesDealSummaryRequest(AccountDerivativesInfo info) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.userId + UserSession.getInstance().afterLoginMessage.getFvOrderDataDerivativesURL();

        request.formParams.put("Service", "OrderInfo");
        request.formParams.put("OrderMode", "DealSummary");
        request.formParams.put("accountNo", info.accountNo);
        request.formParams.put("NewMode", "Pull");
        request.formParams.put("APIVersion", "7");
        request.tag = "dealsum.dv." + info.accountNo;
        return request;
    }

    /**
     * OrderMode is AccountInfo alone, with the default timeout and an account.dv tag built from
     * the account number.
     */
    public static WebRequest derivativesAccountInfoRequest(AccountDerivativesInfo info) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.userId + UserSession.getInstance().afterLoginMessage.getFvOrderDataDerivativesURL();

        request.formParams.put("Service", "OrderInfo");
        request.formParams.put("OrderMode", "AccountInfo");
        request.formParams.put("accountNo", info.accountNo);
        request.formParams.put("NewMode", "Pull");
        request.formParams.put("APIVersion", "7");
        request.tag = "account.dv." + info.accountNo;
        return request;
    }

    /**
     * Stores the selected account through the settings-edit endpoint. The payload is a one-element
     * JSON array wrapping a service name and a data object, sent as the jsonData form field; for
     * account 123 in market E it is
     * [{"service":"iOSSetting","data":{"lastSelectedAccountNo":"123","lastSelectedAccountMarket":"E"}}],
     * key order aside.
     */
    public static WebRequest saveLastAccountRequest(String accountNo, String accountMarket) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }
        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.resolveHost() + UserSession.getInstance().afterLoginMessage.getFvSettingEditURL();

        String jsonData;
        try {
            JSONObject data = new JSONObject();
            data.put("lastSelectedAccountNo", accountNo);
            data.put("lastSelectedAccountMarket", accountMarket);

            JSONObject object = new JSONObject();
            object.put("service", "iOSSetting");
            object.put("data", data);

            JSONArray array = new JSONArray();
            array.put(object);
            jsonData = array.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }

        request.formParams.put("jsonData", jsonData);
        // The tag is built from account and market, not a timestamp, so saving the same pair twice
        // gives equal tags.
        request.tag = "setting." + accountNo + "." + accountMarket;
        return request;
    }

    /**
     * Same wrapper as saveLastAccountRequest with service saveLastSymbol and a single
     * lastSelectedSymbol field; the tag mixes time and symbol, for example setting.<millis>.ABC.
     */
    public static WebRequest saveLastSymbolRequest(String symbol) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }
        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.resolveHost() + UserSession.getInstance().afterLoginMessage.getFvSettingEditURL();

         String jsonData;
        try {
            JSONObject data = new JSONObject();
            data.put("lastSelectedSymbol", symbol);

            JSONObject object = new JSONObject();
            object.put("service", "saveLastSymbol");
            object.put("data", data);

            JSONArray array = new JSONArray();
            array.put(object);

            jsonData = array.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }

        request.formParams.put("jsonData", jsonData);
        request.tag = "setting." + System.currentTimeMillis() + "." + symbol;
        return request;
    }

    /**
     * Same wrapper again with service saveLastFavorite; the favorite name goes into the data
     * object and into the tag after the timestamp.
     */
    public static WebRequest saveLastFavoriteRequest(String favoriteName) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }
        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.resolveHost() + UserSession.getInstance().afterLoginMessage.getFvSettingEditURL();

        String jsonData;
        try {
            JSONObject data = new JSONObject();
            data.put("lastSelectedFavoriteName", favoriteName);

            JSONObject object = new JSONObject();
            object.put("service", "saveLastFavorite");
            object.put("data", data);

            JSONArray array = new JSONArray();
            array.put(object);

            jsonData = array.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }

        request.formParams.put("jsonData", jsonData);
        request.tag = "setting." + System.currentTimeMillis() + "." + favoriteName;
        return request;
    }

    /**
     * Sends the checkMaxUserNotification service with an empty data object, so jsonData is
     * [{"service":"checkMaxUserNotification","data":{}}].
     */
    public static WebRequest notificationStatusRequest(){
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.resolveHost() + UserSession.getInstance().afterLoginMessage.getFvSettingEditURL();

        String jsonData;
        try {
            JSONObject data = new JSONObject();
            JSONObject object = new JSONObject();
            object.put("service", "checkMaxUserNotification");
            object.put("data", data);

            JSONArray array = new JSONArray();
            array.put(object);

            jsonData = array.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        request.formParams.put("jsonData", jsonData);
        request.tag = "notiSetting." + System.currentTimeMillis();
        return request;
    }

    /**
     * The session's lastSelectedSymbol is URL-encoded with Uri.encode before it is placed in the
     * form; the host is serverName, not resolveHost().
     */
    public static WebRequest oddLotRequest() {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.serverName + UserSession.getInstance().afterLoginMessage.getFvOddLotURL();
        request.formParams.put("txtSymbol", Uri.encode(UserSession.getInstance().lastSelectedSymbol));
        request.tag = "oddlot." + System.currentTimeMillis();
        return request;
    }

    public static WebRequest conditionOrderRequest() {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }
        // A null symbol is replaced by an empty string before encoding, so the server receives an
        // empty txtSymbol.
        String symbol = UserSession.getInstance().lastSelectedSymbol;
        if (symbol == null) {
            symbol = "";
        }

        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.serverName + UserSession.getInstance().afterLoginMessage.getFvConditionOrderURL();
        // The account number comes from the session's default account key, not from an argument,
        // so that key must exist before calling.
        request.formParams.put("txtAccountNo", UserSession.getInstance().getDefaultAccountKey().accountNo);
        request.formParams.put("txtSymbol", Uri.encode(symbol));
        request.tag = "condOrder." + System.currentTimeMillis();
        return request;
    }

    /**
     * Equity order detail is keyed by order number, external order number, account and trade date;
     * the field names txtAccountNo and tradeDate differ from the derivatives builder below, so
     * keep each builder's names.
     */
    public static WebRequest orderDetailEquityRequest(String accountNo, String orderNo, String extOrderNo, String tradeDate) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }
        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.serverName
                + UserSession.getInstance().afterLoginMessage.getFvOrderDetailEquityURL();

        request.formParams.put("orderNo", orderNo);
        request.formParams.put("extOrderNo", extOrderNo);
        request.formParams.put("txtAccountNo", accountNo);
        request.formParams.put("tradeDate", tradeDate);
        request.tag = "orderDetailEquity." + System.currentTimeMillis();

        return request;
    }
    /**
     * Derivatives variant: it sends accountNo and sendDate where the equity builder sends
     * txtAccountNo and tradeDate.
     */
    public static WebRequest orderDetailDerivativeRequest(String accountNo, String orderNo, String extOrderNo, String sendDate) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }
        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.userId
            + UserSession.getInstance().afterLoginMessage.getFvOrderDetailDerivURL();

        request.formParams.put("orderNo", orderNo);
        request.formParams.put("extOrderNo", extOrderNo);
        request.formParams.put("sendDate", sendDate);
        request.formParams.put("accountNo", accountNo);
        request.tag = "orderDetailDeriv." + System.currentTimeMillis();

        return request;
    }

    /**
     * Copies each flag of the FvNotificationMobileSetting into a data object under the server's
     * key names, then wraps it in an iOSNotification entry inside a one-element array. Keys do not
     * always match getter names, for example priceVolAlert is read from
     * getIsPriceVolumeAlertPopup, so edit the pairs together.
     */
    public static WebRequest notificationSettingRequest(FvNotificationMobileSetting fv) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.resolveHost() + UserSession.getInstance().afterLoginMessage.getFvSettingEditURL();

        String jsonData;
        try {
            JSONObject data = new JSONObject();
            data.put("sense", fv.getIsSense());
            data.put("notification", fv.getIsNotification());
            data.put("brokerAPINotification", fv.getIsBrokerAPINotification());
            data.put("soundAlert", fv.getIsSoundAlert());
            data.put("priceVolAlert", fv.getIsPriceVolumeAlertPopup());
            data.put("priceVolumeShowInNotification", fv.getIsPriceVolumeShowInNotification());
            data.put("dcaOrderShowInNotification", fv.getIsDCAOrderShowInNotification());
            data.put("dcaOrderAlertPopup", fv.getIsDCAOrderAlertPopup());
            data.put("orderShowInNotification", fv.getIsOrderShowInNotification());
            data.put("orderAlertPopup", fv.getIsOrderAlertPopup());
            data.put("conditionOrderAlertPopup", fv.getIsConditionOrderAlertPopup());
            data.put("conditionOrderShowInNotification", fv.getIsConditionOrderShowInNotification());
            data.put("stockSummaryAlert", fv.getStockSummaryAlert());
            data.put("marketSummaryAlert", fv.getIsMarketSummaryAlert());
            data.put("mostActiveValueAlert", fv.getIsMostActiveValueAlert());
            data.put("mostActiveVolumeAlert", fv.getIsMostActiveVolumeAlert());
            data.put("investorTypeAlert", fv.getIsInvestorTypeAlert());
            data.put("annoucement",fv.getIsBrokerAnnouncement());

            JSONObject object = new JSONObject();
            object.put("service", "iOSNotification");
            object.put("data", data);

            JSONArray array = new JSONArray();
            array.put(object);
            jsonData = array.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }

        request.formParams.put("jsonData", jsonData);
        request.tag = "notiSetting." + System.currentTimeMillis();
        return request;
    }

    /**
     * Posts raw bytes to the host and path from FvSenseAnalyticsConfig. When afterLoginMessage,
     * that config, or any of host, path and token is null, a request is still returned but none of
     * url, body or tag is assigned, so callers must check the result before sending it.
     */
    public static WebRequest senseAnalyticsRequest(byte[] data) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        AfterLoginMessage message = UserSession.getInstance().afterLoginMessage;
        if (message != null) {
            if (message.getFvSenseAnalyticsConfig() != null) {
                FvSenseAnalyticsConfig config = message.getFvSenseAnalyticsConfig();
                if (config.getHost() != null && config.getPath() != null && config.getToken() != null) {
                    request.url = config.getHost() + config.getPath();
                    request.queryParams.put("Content-type", "application/x-protobuf");
                    request.queryParams.put("Authorization", config.getToken());
                    request.body = data;
                    request.tag = "sense" + System.currentTimeMillis();
                }
            }
        }

        return request;
    }

    /**
     * Builds arrayPriceVolCondition with type, condition, enable, symbol and value per entry, and
     * arrayNewsList with enable and symbol per entry. A null list gives an empty array rather than
     * a missing key, so both keys are always present; with no conditions and one news entry, data
     * holds an empty condition array and a news array of one object.
     */
    public static WebRequest notificationAlertCriteriaRequest(List<PriceVolConditionList> priceVolConditionLists,
                                                              List<NewsList> newsLists) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.resolveHost() + UserSession.getInstance().afterLoginMessage.getFvSettingEditURL();

        String jsonData;
        try {

            JSONObject data = new JSONObject();
            JSONArray array = new JSONArray();
            JSONArray array2 = new JSONArray();
            data.put("arrayPriceVolCondition", array);

            if (priceVolConditionLists != null) {
                for (PriceVolConditionList priceVolConditionList : priceVolConditionLists) {
                    JSONObject object = new JSONObject();
                    object.put("type", priceVolConditionList.getType());
                    object.put("condition", priceVolConditionList.getCondition());
                    object.put("enable", priceVolConditionList.getEnable());
                    object.put("symbol", priceVolConditionList.getSymbol());
                    object.put("value", priceVolConditionList.getValue());
                    array.put(object);
                }
            }

            data.put("arrayNewsList", array2);

            if (newsLists != null) {
                for (NewsList newsList : newsLists) {
                    JSONObject object2 = new JSONObject();
                    object2.put("enable", newsList.getEnable());
                    object2.put("symbol", newsList.getSymbol());
                    array2.put(object2);
                }
            }

            JSONObject object = new JSONObject();
            object.put("service", "iOSNotificationAlertCriteria");
            object.put("data", data);

            JSONArray array1 = new JSONArray();
            array1.put(object);
            jsonData = array1.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }

        request.formParams.put("jsonData", jsonData);
        request.tag = "notiAlertCriteriaSetting." + System.currentTimeMillis();
        return request;
    }

    /**
     * Reuses the iOSNotificationAlertCriteria service name but sends only arrayStockSummaryList,
     * one enable and symbol pair per alert; a null list yields an empty array. Its tag prefix
     * matches notificationAlertCriteriaRequest.
     */
    public static WebRequest stockSummaryAlertRequest(List<StockSummaryAlert> stockSummaryAlerts) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.resolveHost() + UserSession.getInstance().afterLoginMessage.getFvSettingEditURL();

        String jsonData;
        try {

            JSONObject data = new JSONObject();
            JSONArray array2 = new JSONArray();
            data.put("arrayStockSummaryList", array2);

            if (stockSummaryAlerts != null) {
                for (StockSummaryAlert stockSummaryAlert : stockSummaryAlerts) {
                    JSONObject object2 = new JSONObject();
                    object2.put("enable", stockSummaryAlert.isEnable());
                    object2.put("symbol", stockSummaryAlert.getSymbol());
                    array2.put(object2);
                }
            }

            JSONObject object = new JSONObject();
            object.put("service", "iOSNotificationAlertCriteria");
            object.put("data", data);

            JSONArray array1 = new JSONArray();
            array1.put(object);
            jsonData = array1.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }

        request.formParams.put("jsonData", jsonData);
        request.tag = "notiAlertCriteriaSetting." + System.currentTimeMillis();
        return request;
    }

    /**
     * Takes a complete URL from the caller, performs no login check and sets no tag; only the
     * service and APIVersion form fields are added.
     */
    public static WebRequest serviceRequest(String url) {
        WebRequest request = new ApiRequest();
        request.url = url;
        request.formParams.put("service", "33");
        request.formParams.put("APIVersion", "7");
        return request;
    }

    /**
     * Host from serverName and path from afterLoginMessage; the platform name is the only form
     * field.
     */
    public static WebRequest logoutRequest(Context context) {
        WebRequest request = new ApiRequest();
        request.url = context.getString(R.string.url_https) + UserSession.getInstance().marketSelection.serverName +
                UserSession.getInstance().afterLoginMessage.getFvLogoutURL();
        request.formParams.put("platform", AppInfo.getPlatformName(context));
        request.tag = "logout." + System.currentTimeMillis();
        return request;
    }

    /**
     * Long timeout; the platform name is sent twice, as platform and as clientType, together with
     * cmd PULL and APIVersion 7.
     */
    public static WebRequest userCheckRequest(Context context) {
        UserSession session = UserSession.getInstance();
        WebRequest request = new ApiRequest();
        request.url = context.getString(R.string.url_https) + session.marketSelection.resolveHost() +
                session.afterLoginMessage.getFvUserCheckURL();
        request.timeout = RequestMethod.LONG;
        request.formParams.put("platform", AppInfo.getPlatformName(context));
        request.formParams.put("clientType", AppInfo.getPlatformName(context));
        request.formParams.put("cmd", "PULL");
        request.formParams.put("APIVersion", "7");
        request.tag = "userCheck." + System.currentTimeMillis();
        return request;
    }

    /**
     * Registration and unregistration share notificationTokenRequest and differ only in mode.
     */
    public static WebRequest registerNotificationRequest(Context context, String registrationToken) {
        return notificationTokenRequest(context, registrationToken, "regist");
    }

    /**
     * Same request as registration with mode unregist.
     */
    public static WebRequest unregisterNotificationRequest(Context context, String registrationToken) {
        return notificationTokenRequest(context, registrationToken, "unregist");
    }

    /**
     * Posts the push registration token as apn. appBrokerNo is AppInfo.getBuildId() followed by
     * _firebase, so a build id of 42 gives 42_firebase. The login check uses a localized message
     * from resources instead of the fixed text used by most other builders.
     */
    private static WebRequest notificationTokenRequest(Context context, String registrationToken, String mode) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException(context.getString(R.string.warning_please_login));
        }
        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.resolveHost() +
                UserSession.getInstance().afterLoginMessage.getFvNotificationURL();
        request.formParams.put("apn", registrationToken);
        request.formParams.put("mode", mode);
        request.formParams.put("appBrokerNo", AppInfo.getBuildId() + "_firebase");
        request.formParams.put("platform", AppInfo.getPlatformName(context));
        request.tag = "noti." + System.currentTimeMillis();
        return request;
    }

    /**
     * Pull and read share URL and tag prefix; only the mode value, taken from a string resource
     * like the parameter name, differs.
     */
    public static WebRequest pullNotificationRequest(Context context) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException(context.getString(R.string.warning_please_login));
        }
        WebRequest request = new ApiRequest();
        request.url = context.getString(R.string.url_https) + UserSession.getInstance().marketSelection.resolveHost() +
                context.getString(R.string.url_pullNoti);
        request.formParams.put(context.getString(R.string.paramName_mode), context.getString(R.string.param_pullNoti_getData));
        request.tag = "noti." + System.currentTimeMillis();
        return request;
    }

    /**
     * Marks notifications as read with the read mode value from resources.
     */
    public static WebRequest readNotificationRequest(Context context) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException(context.getString(R.string.warning_please_login));
        }
        WebRequest request = new ApiRequest();
        request.url = context.getString(R.string.url_https) + UserSession.getInstance().marketSelection.resolveHost() +
                context.getString(R.string.url_pullNoti);
        request.formParams.put(context.getString(R.string.paramName_mode), context.getString(R.string.param_pullNoti_read));
        request.tag = "noti." + System.currentTimeMillis();
        return request;
    }

    /**
     * The change-order object is passed unchanged to the builder chosen for the account.
     */
    public static WebRequest changeOrderRequest(AccountEquityInfo account, ChangeOrderRequest changeOrderRequest) {
        return selectBuilderForAccount(account).createChangeOrderRequest(account, changeOrderRequest);
    }

    /**
     * Builds a derivatives order change by hand, without delegating. Price and volume arrive as
     * display text and are cleaned before sending; the previous values come from stockInfo.
     */
    public static WebRequest changeDerivativeOrderRequest(Context context,
                                                          String txtPin,
                                                          String orderNo,
                                                          String extOrderNo,
                                                          String sendDate,
                                                          String price,
                                                          String volume,
                                                          StockInfo stockInfo,
                                                          String accountNo,
                                                          boolean confirm) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException(context.getString(R.string.warning_please_login));
        }
        // confirm true sends YES and false sends NO in confirmedWarn.
        String confirmOrderWaring = confirm ? "YES" : "NO";
        // Commas are stripped, so 1,250.50 becomes 1250.50 and 10,000 becomes 10000; a null price
        // or volume throws NullPointerException inside removeCommas.
        price = removeCommas(price);
        volume = removeCommas(volume);
        WebRequest request = new ApiRequest();
        request.url = context.getString(R.string.url_https) + UserSession.getInstance().marketSelection.userId +
                UserSession.getInstance().afterLoginMessage.getFvOrderDerivativesAjaxChangeURL();
        request.formParams.put("txtPIN", txtPin);
        request.formParams.put("accountNo", accountNo);
        request.formParams.put("txtTerminalType", "Android");
        request.formParams.put("orderNo", orderNo);
        request.formParams.put("extOrderNo", extOrderNo);
        request.formParams.put("sendDate", sendDate);
        request.formParams.put("confirmedWarn", confirmOrderWaring);
        request.formParams.put("price", price);
        // The old values are turned into strings by concatenating with an empty string, so they
        // are sent in Java's default text form.
        request.formParams.put("old_price", "" + stockInfo.priceValue);
        request.formParams.put("volume", volume);
        request.formParams.put("old_volume", "" + stockInfo.listedShares);
        request.tag = "orderChangeDV." + System.currentTimeMillis();

        new StringBuilder("REQUEST: ").append(request.toString());

        return request;
    }

    /**
     * The login check here throws with the message Please Re-Login. Symbol, content and source
     * come from the SenseRequest fields.
     */
    public static WebRequest senseDetailRequest(Context context, SenseRequest senseRequest) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Please Re-Login");
        }

        WebRequest request = new ApiRequest();
        request.url = context.getString(R.string.url_https) + UserSession.getInstance().marketSelection.resolveHost() + context.getString(R.string.url_sense_detail);
        request.formParams.put("symbol", senseRequest.itemId);
        // Only contentID is URL-encoded; symbol and sourceID are sent as given.
        request.formParams.put("contentID", Uri.encode(senseRequest.content));
        request.formParams.put("sourceID", senseRequest.reference);
        // Four theme colors are read from ThemeManager by name and sent as form fields, one per
        // name.
        request.formParams.put("defaultText", ThemeManager.getInstance().getColorRgb("defaultText"));
        request.formParams.put("mainBg", ThemeManager.getInstance().getColorRgb("mainBg"));
        request.formParams.put("newsTitle", ThemeManager.getInstance().getColorRgb("newsTitle"));
        request.formParams.put("newsSubTitle", ThemeManager.getInstance().getColorRgb("newsSubTitle"));
        request.tag = "sense.data." + System.currentTimeMillis();
        return request;
    }
    /**
     * Turns each portfolio entry into a symbol label in list order, keeping duplicates.
     */
    private static ArrayList<String> portfolioSymbolLabels(List<PortfolioMessage> orders) {
        ArrayList<String> labels = new ArrayList<String>();
        for (PortfolioMessage order : orders) {
            String nvdr = order.nvdrFlag;
            // A non-blank nvdrFlag is trimmed and appended to the symbol: symbol ABC with flag "
            // -R " gives ABC-R, while a null or blank flag gives ABC.
            labels.add((nvdr != null && nvdr.trim().length() > 0) ? order.symbol + nvdr.trim() : order.symbol);
        }
        return labels;
    }
    /**
     * Wraps the single portfolio in a one-element list so the multi-score builder produces the
     * body.
     */
    public static WebRequest senseScoreRequest(PortfolioData portfolioData) {
        ArrayList<PortfolioData> portfolioDatas = new ArrayList<PortfolioData>();
        portfolioDatas.add(portfolioData);
        return senseMultiScoreRequest(portfolioDatas);
    }
    /**
     * Body: brokerId, userref and accountPortfolios, one entry per portfolio
     * with its accountNo, systemId, frontType and portSymbols.
     */
    public static WebRequest senseMultiScoreRequest(ArrayList<PortfolioData> portfolioDatas) {

        // Throws before reading anything else. Afterwards marketIndex and the sense config from
        // afterLoginMessage are read; a null config throws NullPointerException when the URL is
        // built.
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Please Re-Login");
        }
        final UserLoginInfo info = UserSession.getInstance().marketIndex;
        final WebRequest request = new ApiRequest();
        FvSenseConfig config = UserSession.getInstance().afterLoginMessage.getFvSenseConfig();
        // Sense host and score path are joined without adding a scheme, so the configured host
        // must include it.
        request.url = config.getSenseHost() + config.getScorePath();

        try {
            JSONObject senseObject = new JSONObject();
            senseObject.put("brokerId", info.brokerId);
            senseObject.put("userref", info.userref);

            JSONArray jsonArray  = new JSONArray();
            for (PortfolioData portfolioData : portfolioDatas) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("accountNo", portfolioData.account.accountNo);
                // systemId is the fixed value ITP in each portfolio entry.
                jsonObject.put("systemId", "ITP");
                jsonObject.put("frontType", portfolioData.account.frontType);

                // Two portfolios produce two accountPortfolios entries, each with its own list of
                // labels from portfolioSymbolLabels.
                JSONArray portSymbolsArray = new JSONArray(portfolioSymbolLabels(portfolioData.orders));
                jsonObject.put("portSymbols", portSymbolsArray);

                jsonArray.put(jsonObject);
            }
            senseObject.put("accountPortfolios", jsonArray);

            request.setJsonBody(senseObject.toString());
            // The token from the sense config goes into the Authorization header without any
            // prefix.
            request.setHeader("Authorization", config.getToken());

        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        request.tag = "sense." + System.currentTimeMillis();
        return request;
    }

    /***
     * Score request with an empty account list.
     */
    public static WebRequest senseEmptyScoreRequest() {

        // Body is brokerId, userref and an empty accountlist array, for example
        // {"brokerId":"B","userref":"U","accountlist":[]}, sent to the same score path as the
        // portfolio builders.
        final UserLoginInfo info = UserSession.getInstance().marketIndex;
        final WebRequest request = new ApiRequest();
        FvSenseConfig config = UserSession.getInstance().afterLoginMessage.getFvSenseConfig();
        request.url = config.getSenseHost() + config.getScorePath();

        try {
            JSONObject senseObject = new JSONObject();
            senseObject.put("brokerId", info.brokerId);
            senseObject.put("userref", info.userref);

            JSONArray jsonArray  = new JSONArray();
            senseObject.put("accountlist", jsonArray);

            request.setJsonBody(senseObject.toString());
            request.setHeader("Authorization", config.getToken());

        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        request.tag = "sense." + System.currentTimeMillis();
        return request;
    }

    /***
     * send only list of account (include portfolio empty)
     */
    public static WebRequest senseAccountScoreRequest() {

        // Lists the session's equity accounts without their holdings, so accounts with empty
        // portfolios are still included.
        final UserLoginInfo info = UserSession.getInstance().marketIndex;
        final WebRequest request = new ApiRequest();
        FvSenseConfig config = UserSession.getInstance().afterLoginMessage.getFvSenseConfig();
        request.url = config.getSenseHost() + config.getScorePath();

        try {
            JSONObject senseObject = new JSONObject();
            senseObject.put("brokerId", info.brokerId);
            senseObject.put("userref", info.userref);

            JSONArray jsonArray  = new JSONArray();
            List<AccountEquityInfo> accounts = UserSession.getInstance().marketEntries;
            // A null or empty marketEntries list leaves accountlist as an empty array; otherwise
            // each account adds accountNo with systemId ITP.
            if (accounts != null && accounts.size() > 0) {
                for (AccountEquityInfo accountEquityInfo : accounts) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("accountNo", accountEquityInfo.accountNo);
                    jsonObject.put("systemId", "ITP");
                    jsonArray.put(jsonObject);
                }
            }
            senseObject.put("accountlist", jsonArray);

            request.setJsonBody(senseObject.toString());
            request.setHeader("Authorization", config.getToken());

        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        request.tag = "sense." + System.currentTimeMillis();
        return request;
    }

    /**
     * Sends to the notification path rather than the score path. The body carries sense_type
     * greeting, a one-item hashtag array and the alert and detail texts from string resources.
     */
    public static WebRequest senseGreetingRequest(){
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Please Re-Login");
        }

        final UserLoginInfo info = UserSession.getInstance().marketIndex;
        final WebRequest request = new ApiRequest();

        FvSenseConfig config = UserSession.getInstance().afterLoginMessage.getFvSenseConfig();

        request.url = config.getSenseHost() + config.getNotiPath();

        try {
            JSONArray hashTagArray = new JSONArray();
            hashTagArray.put("Greeting");

            JSONObject senseObject = new JSONObject();
            senseObject.put("brokerId", info.brokerId);
            senseObject.put("userref", info.userref);
            senseObject.put("sense_type" , "greeting");
            senseObject.put("hashtag",hashTagArray);
            senseObject.put("alertMsg" , AppContextHolder.getString(R.string.sense_greeting_alert_msg));
            senseObject.put("detail" , AppContextHolder.getString(R.string.sense_greeting_detail));

            request.setJsonBody(senseObject.toString());
            request.setHeader("Authorization" , config.getToken());

        } catch (JSONException e){
            throw  new IllegalArgumentException(e);
        }
        request.tag = "sense." + System.currentTimeMillis();
        return request;
    }

    /**
     * Posts counts as an action object. With searchFrequency {ABC:3} and an empty clickFrequency,
     * action becomes {"searchFrequency":{"ABC":3}}; with both maps null or empty, action is {}.
     */
    public static WebRequest senseTrackRequest(HashMap<String, Integer> searchFrequency, HashMap<String, Integer> clickFrequency) {
        final UserLoginInfo info = UserSession.getInstance().marketIndex;
        final WebRequest request = new ApiRequest();
        FvSenseConfig config = UserSession.getInstance().afterLoginMessage.getFvSenseConfig();
        request.url = config.getSenseHost() + config.getTrackPath();

        try {
            JSONObject action = new JSONObject();
            JSONObject cf = new JSONObject();
            JSONObject sf = new JSONObject();

            JSONObject senseObject = new JSONObject();
            senseObject.put("brokerId", info.brokerId);
            senseObject.put("userref", info.userref);
            senseObject.put("action",action);

            if (searchFrequency != null) {
                for (String key : searchFrequency.keySet()) {
                    sf.put(key, searchFrequency.get(key));
                }
                 // A map is added only when it has at least one entry, so empty maps never produce
                 // an empty key inside action.
                 if (sf.length() > 0) {
                     action.put("searchFrequency",sf);
                 }
            }
            if (clickFrequency != null) {
                for (String key : clickFrequency.keySet()) {
                    cf.put(key, clickFrequency.get(key));
                }
                if (cf.length() > 0) {
                    action.put("clickFrequency",cf);
                }
            }
            // Put again after filling, so the body carries the completed action object.
            senseObject.put("action",action);
            request.setJsonBody(senseObject.toString());
            request.setHeader("Authorization", config.getToken());

        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        request.tag = "sense." + System.currentTimeMillis();
        return request;
    }

    /**
     * The pattern is a single comma with no special regex meaning, so every comma is removed and
     * all other characters are left as they are.
     */
    private static String removeCommas(String input) {
        return input.replaceAll(",", "");
    }

    /**
     * Host from marketSelection, path from the after-login message, and no form fields.
     */
    public static WebRequest tenderRequest() {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = "https://" + UserSession.getInstance().marketSelection.userId + UserSession.getInstance().afterLoginMessage.getFvTenderURL();
        request.tag = "tender." + System.currentTimeMillis();
        request.toUrl();
        return request;
    }

    /**
     * All screener builders join the screener host from afterLoginMessage with a path, mark the
     * request as a JSON body and add the bearer header from bearerAuthHeader.
     */
    public static WebRequest quickScreenerPreDefinedRequest() {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().afterLoginMessage.getFvStockScreenerHost() + "/screeners/pre-defined";
        request.tag = "quickscreener." + System.currentTimeMillis();
        request.isJsonBody = true;
        request.setHeader("Authorization", bearerAuthHeader());
        request.toUrl();
        return request;
    }

    /**
     * The id is appended to the path as given, without encoding, so it must already be a valid
     * path segment.
     */
    public static WebRequest quickScreenerRequest(String id) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().afterLoginMessage.getFvStockScreenerHost() + "/screeners/" + id;
        request.tag = "quickscreener." + System.currentTimeMillis();
        request.isJsonBody = true;
        request.setHeader("Authorization", bearerAuthHeader());
        request.toUrl();
        return request;
    }

    /**
     * Lists the user's own screeners at the myscreener path.
     */
    public static WebRequest myScreenerRequest() {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().afterLoginMessage.getFvStockScreenerHost() + "/screeners/myscreener";
        request.tag = "quickscreener." + System.currentTimeMillis();
        request.isJsonBody = true;
        request.setHeader("Authorization", bearerAuthHeader());
        request.toUrl();
        return request;
    }

    /**
     * Fetches one saved screener; the URL is the same as screenerDetailRequest builds.
     */
    public static WebRequest myScreenerDetailRequest(String id) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().afterLoginMessage.getFvStockScreenerHost() + "/screeners/myscreener/" + id;
        request.tag = "quickscreener." + System.currentTimeMillis();
        request.isJsonBody = true;
        request.setHeader("Authorization", bearerAuthHeader());
        request.toUrl();
        return request;
    }

    /**
     * The mode argument becomes the last path segment under pre-defined/template.
     */
    public static WebRequest preDefinedTemplateRequest(String mode) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }
        WebRequest request = new ApiRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().afterLoginMessage.getFvStockScreenerHost() + "/screeners/pre-defined/template/" + mode;
        request.tag = "quickscreener." + System.currentTimeMillis();
        request.isJsonBody = true;
        request.setHeader("Authorization", bearerAuthHeader());
        return request;
    }

    /**
     * Same as the pre-defined template builder but under myscreener/template.
     */
    public static WebRequest myScreenerTemplateRequest(String mode) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }
        WebRequest request = new ApiRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().afterLoginMessage.getFvStockScreenerHost() + "/screeners/myscreener/template/" + mode;
        request.tag = "quickscreener." + System.currentTimeMillis();
        request.isJsonBody = true;
        request.setHeader("Authorization", bearerAuthHeader());
        return request;
    }

    /**
     * Creates a screener: Gson serializes the AddScreenerRequest as the JSON body, and the URL
     * ends with a slash and no id.
     */
    public static WebRequest addScreenerRequest(AddScreenerRequest addScreenerRequest) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }
        WebRequest request = new ApiRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().afterLoginMessage.getFvStockScreenerHost() + "/screeners/myscreener/";
        request.tag = "quickscreener." + System.currentTimeMillis();
        request.isJsonBody = true;
        request.setHeader("Authorization", bearerAuthHeader());
        request.setJsonBody(new Gson().toJson(addScreenerRequest));
        return request;
    }

    /**
     * Same URL as addScreenerRequest plus the id, with the serialized AddScreenerRequest as the
     * body.
     */
    public static WebRequest updateScreenerRequest(AddScreenerRequest addScreenerRequest, String id) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }
        WebRequest request = new ApiRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().afterLoginMessage.getFvStockScreenerHost() + "/screeners/myscreener/" + id;
        request.tag = "quickscreener." + System.currentTimeMillis();
        request.isJsonBody = true;
        request.setHeader("Authorization", bearerAuthHeader());
        request.setJsonBody(new Gson().toJson(addScreenerRequest));
        return request;
    }

    /**
     * Shares its URL with updateScreenerRequest but sends no body.
     */
    public static WebRequest screenerDetailRequest(String id) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }
        WebRequest request = new ApiRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().afterLoginMessage.getFvStockScreenerHost() + "/screeners/myscreener/" + id;
        request.tag = "quickscreener." + System.currentTimeMillis();
        request.isJsonBody = true;
        request.setHeader("Authorization", bearerAuthHeader());
        return request;
    }

    /**
     * Posts the follow settings for screener id under the following path.
     */
    public static WebRequest followScreenerRequest(String id, FollowScreenerRequest followScreenerRequest) {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }
        WebRequest request = new ApiRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().afterLoginMessage.getFvStockScreenerHost() + "/screeners/following/" + id;
        request.tag = "quickscreener." + System.currentTimeMillis();
        request.isJsonBody = true;
        request.setHeader("Authorization", bearerAuthHeader());
        request.setJsonBody(new Gson().toJson(followScreenerRequest));
        return request;
    }

    /**
     * Returns Bearer followed by ScreenerState's selectedName; if that value is null the header
     * reads Bearer null.
     */
    private static String bearerAuthHeader() {
        return "Bearer " + ScreenerState.getInstance().selectedName;
    }

    /**
     * The token request goes to the market host, not the screener host, using the path from
     * afterLoginMessage.
     */
    public static WebRequest stockScreenerTokenRequest() {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }
        AfterLoginMessage msg = UserSession.getInstance().afterLoginMessage;
        WebRequest request = new ApiRequest();
        new StringBuilder("getStockScreenerToken: realtime=").append(UserSession.getInstance().marketSelection.resolveHost());
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.resolveHost()
                + msg.getFvGetTokenStockScreenerURL();
        request.tag = "stockscreener." + System.currentTimeMillis();
        return request;
    }

    /**
     * All DCA builders below go through selectBuilderForRealtime, so the DCA switch decides which
     * RequestFactory builds them.
     */
    public static WebRequest dcaMarketDataRequest(String id){
        return selectBuilderForRealtime().createDcaUserDetailRequest(id);
    }

    /**
     * The initial-data object is passed unchanged to the chosen builder.
     */
    public static WebRequest dcaInitialDataRequest(DcaInitialDataRequest dcaInitialDataRequest) {
        return selectBuilderForRealtime().createDcaInitialDataRequest(dcaInitialDataRequest);
    }

    /**
     * Account and count request go straight to the chosen builder.
     */
    public static WebRequest dcaPlaceOrderCountRequest(AccountEquityInfo accountEquityInfo, PlaceOrderCountRequest placeOrderCountRequest) {
        return selectBuilderForRealtime().createPlaceOrderCountRequest(accountEquityInfo, placeOrderCountRequest);
    }

    /**
     * Placing a DCA order is built entirely by the selected RequestFactory.
     */
    public static WebRequest dcaPlaceOrderRequest(AccountEquityInfo accountEquityInfo, DcaPlaceOrderRequest dcaPlaceOrderRequest) {
        return selectBuilderForRealtime().createDcaPlaceRequest(accountEquityInfo, dcaPlaceOrderRequest);
    }

    /**
     * Cancelling likewise passes account and cancel data through unchanged.
     */
    public static WebRequest dcaCancelOrderRequest(AccountEquityInfo accountEquityInfo, DCACancelOrderRequest dcaCancelOrderRequest) {
        return selectBuilderForRealtime().createDcaCancelRequest(accountEquityInfo, dcaCancelOrderRequest);
    }

    /**
     * The orderId is handed to the builder's policy detail method.
     */
    public static WebRequest dcaOrderListRequest(AccountEquityInfo accountEquityInfo, String orderId) {
        return selectBuilderForRealtime().createDcaPolicyDetailRequest(accountEquityInfo, orderId);
    }

    /**
     * Account and id are passed to the selected builder's createUnsupportedRequest method.
     */
    public static WebRequest dcaOrderDetailRequest(AccountEquityInfo accountEquityInfo, String id) {
        return selectBuilderForRealtime().createUnsupportedRequest(accountEquityInfo, id);
    }

    /**
     * The back-test parameters are passed to the chosen builder unchanged.
     */
    public static WebRequest dcaBackTestRequest(AccountEquityInfo accountEquityInfo, BackTestRequest backTestRequest) {
        return selectBuilderForRealtime().createBackTestRequest(accountEquityInfo, backTestRequest);
    }

    /**
     * The three disclaimer builders share the same serverName URL and the url_disclaimer resource
     * and differ only in the service field and the tag prefix; this one sends dcaOrder.
     */
    public static WebRequest dcaDisclaimerRequest(){
        WebRequest request = authenticatedRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.serverName +
                        AppContextHolder.getString(R.string.url_disclaimer);
        request.tag = "dca." + System.currentTimeMillis();
        request.formParams.put("service", "dcaOrder");
        return request;
    }
    /**
     * Same disclaimer URL with service conditionOrderDGW.
     */
    public static WebRequest condiDGWDisclaimerRequest(){
        WebRequest request = authenticatedRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.serverName +
                AppContextHolder.getString(R.string.url_disclaimer);
        request.tag = "condiDGW." + System.currentTimeMillis();
        request.formParams.put("service", "conditionOrderDGW");
        return request;
    }

    /**
     * Same disclaimer URL with service conditionOrder; the empty string in the concatenation adds
     * nothing.
     */
    public static WebRequest conditionOrderDisclaimerRequest() {
        WebRequest request = authenticatedRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.serverName + ""
                + AppContextHolder.getString(R.string.url_disclaimer);
        request.tag = "condi." + System.currentTimeMillis();
        request.formParams.put("service", "conditionOrder");
        return request;
    }

    /**
     * The local named exchange holds the resolved host; the symbol is sent as a form field.
     */
    public static WebRequest dcaSymbolDetailRequest(String symbol) {
        WebRequest request = authenticatedRequest();
        String exchange = UserSession.getInstance().marketSelection.resolveHost();
        request.url = AppContextHolder.getString(R.string.url_https) + exchange + ""
                + AppContextHolder.getString(R.string.url_symbol_detail);
        request.formParams.put("symbol", symbol);
        request.tag = "dca." + System.currentTimeMillis();
        return request;
    }

    /**
     * Stop-order placement is routed by the per-account switch, like the equity order builders.
     */
    public static  WebRequest condiDGWStopOrderRequest(AccountEquityInfo account, CondiDGWPlaceStopOrderRequest request) {
        return selectBuilderForAccount(account).createPlaceStopOrderRequest(account, request);
    }

    /**
     * Trailing-stop placement uses the same per-account routing.
     */
    public static WebRequest condiDGWTrailingStopRequest(AccountEquityInfo account, CondiDGWPlaceTrailingStopRequest request) {
        return selectBuilderForAccount(account).createPlaceTrailingStopRequest(account, request);
    }

    // New empty request; requires a logged-in user.
    private static WebRequest authenticatedRequest() {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        return new ApiRequest();
    }

    /**
     * Uses authenticatedRequest, so it throws before building when nobody is logged in; the path
     * is fixed rather than taken from a resource.
     */
    public static WebRequest popupAnnouncementSeenRequest() {
        WebRequest request = authenticatedRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.resolveHost() +
                "/popupAnnouncement/seenPopup.jsp";
        request.tag = "popupAnnouncement." + System.currentTimeMillis();
        return request;
    }

    /**
     * Same host and tag prefix as the seen-popup builder, with the list path.
     */
    public static WebRequest popupAnnouncementListRequest() {
        WebRequest request = authenticatedRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.resolveHost() +
                "/popupAnnouncement/popupList.jsp";
        request.tag = "popupAnnouncement." + System.currentTimeMillis();
        return request;
    }
    /**
     * Sends the caller's body string as JSON to the caller's URL after the login check; no tag is
     * set.
     */
    public static WebRequest rawPostRequest(String body, String url) {
        WebRequest request = authenticatedRequest();
        request.url = url;
        request.setJsonBody(body);
        return request;
    }
    public static WebRequest streamingDisclaimerStatusRequest(String exchange) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/disclaimer/v1/%s/%s/status",
                UserSession.getInstance().marketSelection.path,
                exchange, "STREAMING");
        request.tag = "checkStreamingDisclaimer." + System.currentTimeMillis();
        return request;
    }

    /**
     * Host from serverName with a fixed disclaimer page and service streaming.
     */
    public static WebRequest streamingDisclaimerRequest() {

        WebRequest request = new ApiRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.serverName +
                "/disclaimer/Disclaimer.jsp";
        request.formParams.put("service", "streaming");
        request.tag = "showStreamingDisclaimer." + System.currentTimeMillis();
        return request;
    }

    /**
     * The URL from afterLoginMessage is used as-is with nothing prepended, so it must already
     * contain scheme and host.
     */
    public static WebRequest technicalChartRequest(String key, String symbol) {
        WebRequest request = authenticatedRequest();
        request.url = UserSession.getInstance().afterLoginMessage.getFvStandardTechChartURL();
        request.formParams.put("Symbol", symbol);
        request.formParams.put("key", key);
        request.tag = "technicalchart." + System.currentTimeMillis();
        return request;
    }

    /**
     * The screen id is sent as the id form field to a fixed community page path.
     */
    public static WebRequest communityQrRequest(String screenId) {
        WebRequest request = authenticatedRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.resolveHost() +
                "/community/ContentCommunity.jsp";
        request.formParams.put("id", screenId);
        request.tag = "community.qrcode." + System.currentTimeMillis();
        return request;
    }

    /**
     * Gson serializes the request object into the JSON body; the tag is the fixed text joined
     * directly to the timestamp.
     */
    public static WebRequest favInstrumentInfoRequest(FavInstrumentInfoRequest favInstrumentInfo) {
        WebRequest request = authenticatedRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.resolveHost() +
                "/community/favInstrumentInfo.jsp";
        request.setJsonBody(new Gson().toJson(favInstrumentInfo));
        request.tag = "community.fav.instrument.info" + System.currentTimeMillis();
        return request;
    }

    /**
     * Path comes from afterLoginMessage and the body is the Gson form of the action object.
     */
    public static WebRequest senseActionRequest(SenseActionRequest senseActionRequest) {
        WebRequest request = authenticatedRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.resolveHost() +
                UserSession.getInstance().afterLoginMessage.getFvSenseActionAPIURL();
        
        request.setJsonBody(new Gson().toJson(senseActionRequest));
        request.tag = "sense.action.api." + System.currentTimeMillis();
        return request;
    }


    /**
     * The three Seos builders use the Condi switch, so their routing does not depend on the
     * account passed in.
     */
    public static WebRequest condiSeosPlaceOrderRequest(AccountEquityInfo account, CondiSeosPlaceOrderRequest request) {
        return selectBuilderForConnection().createCondiSeosPlaceRequest(account, request);
    }

    /**
     * Status lookup for the account, built by the selected builder.
     */
    public static WebRequest condiSeosDetailRequest(AccountEquityInfo account) {
        return selectBuilderForConnection().createCondiSeosOrderStatusRequest(account);
    }

    /**
     * The cancel data goes unchanged to the builder selected by the Condi switch.
     */
    public static WebRequest condiSeosCancelOrderRequest(AccountEquityInfo account, CondiSeosCancelOrderRequest request) {
        return selectBuilderForConnection().createCondiSeosCancelRequest(account, request);
    }

    /**
     * A null brokerId is replaced by the session's marketIndex brokerId when one exists; if both
     * are missing, string concatenation puts the text null into the path.
     */
    public static WebRequest ssoBrokerServiceInfoRequest(String ssoTokenId, String brokerId) {
        WebRequest request = new ApiRequest();
        if (brokerId == null && UserSession.getInstance().marketIndex != null) {
            brokerId = UserSession.getInstance().marketIndex.brokerId;
        }

        // With no market selection, the host falls back to the username field of the application
        // object.
        String host = UserSession.getInstance().marketSelection != null ?
                UserSession.getInstance().marketSelection.path :
                ((StreamingApplication) com.facebook.FacebookSdk.getApplicationContext()).username;
        request.url = AppContextHolder.getString(R.string.url_https) +
                host +
                "/api/um/v1/" + brokerId +
                "/sso/out/" + ssoTokenId;
        request.tag = "ssoOAuthGetBrokerServiceInfo." + System.currentTimeMillis();

        return request;
    }

    /**
     * Same URL as ssoBrokerServiceInfoRequest with /prepare appended, and the same brokerId and
     * host fallbacks.
     */
    public static WebRequest ssoBrokerServicePrepareRequest(String ssoTokenId, String brokerId) {
        WebRequest request = new ApiRequest();
        if (brokerId == null && UserSession.getInstance().marketIndex != null) {
            brokerId = UserSession.getInstance().marketIndex.brokerId;
        }

        String host = UserSession.getInstance().marketSelection != null ?
                UserSession.getInstance().marketSelection.path :
                ((StreamingApplication) com.facebook.FacebookSdk.getApplicationContext()).username;
        request.url = AppContextHolder.getString(R.string.url_https) +
                host +
                "/api/um/v1/" + brokerId +
                "/sso/out/" + ssoTokenId + "/prepare";
        request.tag = "ssoOAuthGetBrokerServiceInfoPrepare." + System.currentTimeMillis();

        return request;
    }

    public static WebRequest authLoginRequest(String brokerId, AuthRequest authRequest) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/auth/login",
                SessionHelper.getUrlOrAppVersion(), brokerId);
        request.setJsonBody(new Gson().toJson(authRequest));
        request.tag = "auth." + System.currentTimeMillis();

        return request;
    }

    /**
     * Starts a 2FA flow; the StartRequest is serialized by Gson as the body.
     */
    public static WebRequest twoFaStartRequest(String brokerId, StartRequest startRequest) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/2fa/start",
                SessionHelper.getUrlOrAppVersion(), brokerId);
        request.setJsonBody(new Gson().toJson(startRequest));
        request.tag = "twoFaStart." + System.currentTimeMillis();

        return request;
    }


    /**
     * Reads the user's phone number; only the broker id varies in the URL and there is no body.
     */
    public static WebRequest telNoRequest(String brokerId) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/user/tel-no",
                SessionHelper.getUrlOrAppVersion(), brokerId);
        request.tag = "getTelNo." + System.currentTimeMillis();

        return request;
    }

    /**
     * Sends the confirmation object as the JSON body to the confirm-tel-no path.
     */
    public static WebRequest confirmTelNoRequest(String brokerId, ConfirmMobileNoRequest confirmMobileNoRequest) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/user/confirm-tel-no",
                SessionHelper.getUrlOrAppVersion(), brokerId);
        request.setJsonBody(new Gson().toJson(confirmMobileNoRequest));
        request.tag = "confirmMobileNo." + System.currentTimeMillis();

        return request;
    }


    public static WebRequest prepareOtpRequest(String brokerId, String sessionId) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/2fa/%s/OTP",
                SessionHelper.getUrlOrAppVersion(), brokerId, sessionId);
        request.tag = "prepareOtp." + System.currentTimeMillis();

        return request;
    }

    /**
     * Same OTP URL as prepareOtpRequest with the verification object as the body.
     */
    public static WebRequest verifyOtpRequest(String brokerId, String sessionId, VerifyOtpRequest verifyOtpRequest) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/2fa/%s/OTP",
                SessionHelper.getUrlOrAppVersion(), brokerId, sessionId);
        request.setJsonBody(new Gson().toJson(verifyOtpRequest));
        request.tag = "verifyOtp." + System.currentTimeMillis();

        return request;
    }

    /**
     * Posts the change object to the change-tel-no path.
     */
    public static WebRequest changeTelNoRequest(String brokerId, ChangeTelNoRequest changeTelNoRequest) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/user/change-tel-no",
                SessionHelper.getUrlOrAppVersion(), brokerId);
        request.setJsonBody(new Gson().toJson(changeTelNoRequest));
        request.tag = "changeTelNo." + System.currentTimeMillis();

        return request;
    }

    /**
     * The session id is stored in queryParams under X-2FA-Session-Id, and the last path segment is
     * the fixed app key streaming.
     */
    public static WebRequest registerDeviceRequest(String brokerId, String sessionId, RegisterDeviceRequest registerDeviceRequest) {
        WebRequest request = new ApiRequest();
        request.queryParams.put("X-2FA-Session-Id", sessionId);
        request.url = String.format("https://%s/api/um/v1/%s/user/devices/%s",
                SessionHelper.getUrlOrAppVersion(), brokerId, "streaming");
        request.setJsonBody(new Gson().toJson(registerDeviceRequest));
        request.tag = "registerDevice." + System.currentTimeMillis();

        return request;
    }
    /**
     * The password step uses the PASSWORD segment after the session id.
     */
    public static WebRequest verifyPasswordRequest(String brokerId, String sessionId, VerifyPasswordRequest verifyPasswordRequest) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/2fa/%s/PASSWORD",
                SessionHelper.getUrlOrAppVersion(), brokerId, sessionId);
        request.setJsonBody(new Gson().toJson(verifyPasswordRequest));
        request.tag = "verifyPassword." + System.currentTimeMillis();

        return request;
    }

    /**
     * Same pattern with the PDPA segment and the Gson body.
     */
    public static WebRequest verifyPdpaRequest(String brokerId, String sessionId, VerifyPdpaRequest verifyPdpaRequest) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/2fa/%s/PDPA",
                SessionHelper.getUrlOrAppVersion(), brokerId, sessionId);
        request.setJsonBody(new Gson().toJson(verifyPdpaRequest));
        request.tag = "verifyPdpa." + System.currentTimeMillis();

        return request;
    }

    /**
     * The four DEVICE builders share one URL and differ by form fields or body; this one adds
     * neither.
     */
    public static WebRequest verifyDeviceRequest(String brokerId, String sessionId) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/2fa/%s/DEVICE",
                SessionHelper.getUrlOrAppVersion(), brokerId, sessionId);
        request.tag = "verifyDevice." + System.currentTimeMillis();

        return request;
    }

    /**
     * Adds methodType DEVICE_OTP and appKey streaming as form fields.
     */
    public static WebRequest listDeviceRequest(String brokerId, String sessionId) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/2fa/%s/DEVICE",
                SessionHelper.getUrlOrAppVersion(), brokerId, sessionId);
        request.formParams.put("methodType", "DEVICE_OTP");
        request.formParams.put("appKey", "streaming");
        request.tag = "listDevice." + System.currentTimeMillis();

        return request;
    }

    /**
     * Adds methodType OTP only.
     */
    public static WebRequest prepareOtpForDeviceRequest(String brokerId, String sessionId) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/2fa/%s/DEVICE",
                SessionHelper.getUrlOrAppVersion(), brokerId, sessionId);
        request.formParams.put("methodType", "OTP");
        request.tag = "prepareOtpForRegisterDevice." + System.currentTimeMillis();

        return request;
    }

    /**
     * useAppVersion true forces SessionHelper.getAppVersion() as the host; false uses
     * getUrlOrAppVersion() like the other 2FA builders.
     */
    public static WebRequest verifyDeviceTokenRequest(boolean useAppVersion, String brokerId, String sessionId, VerifyDeviceTokenRequest verifyDeviceTokenRequest) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/2fa/%s/DEVICE",
                useAppVersion ? SessionHelper.getAppVersion() :
                       SessionHelper.getUrlOrAppVersion(), brokerId, sessionId);
        request.setJsonBody(new Gson().toJson(verifyDeviceTokenRequest));
        request.tag = "verifyDeviceToken." + System.currentTimeMillis();

        return request;
    }

    /**
     * Like registerDeviceRequest, it puts the session id in queryParams under X-2FA-Session-Id
     * rather than in the path.
     */
    public static WebRequest loginTwoFaRequest(String brokerId, String sessionId, LoginTwoFaRequest loginTwoFaRequest) {
        WebRequest request = new ApiRequest();
        request.queryParams.put("X-2FA-Session-Id", sessionId);
        request.url = String.format("https://%s/api/um/v1/%s/auth/login-2fa",
                SessionHelper.getUrlOrAppVersion(), brokerId);
        request.setJsonBody(new Gson().toJson(loginTwoFaRequest));
        request.tag = "loginTwoFa." + System.currentTimeMillis();

        return request;
    }

    /**
     * The session id goes in the path before generate-session-ref, with the Gson body.
     */
    public static WebRequest generateSessionRefRequest(String brokerId, String sessionId, GenerateSessionRefRequest generateSessionRefRequest) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/2fa/%s/generate-session-ref",
                SessionHelper.getUrlOrAppVersion(), brokerId, sessionId);
        request.setJsonBody(new Gson().toJson(generateSessionRefRequest));
        request.tag = "generateSessionRef." + System.currentTimeMillis();

        return request;
    }

    /**
     * Posts the forced password change object to the user path.
     */
    public static WebRequest forceChangePasswordRequest(String brokerId, ForceChangePasswordRequest forceChangePasswordRequest) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/user/force-change-password",
                SessionHelper.getUrlOrAppVersion(), brokerId);
        request.setJsonBody(new Gson().toJson(forceChangePasswordRequest));
        request.tag = "forceChangePassword." + System.currentTimeMillis();

        return request;
    }

    /**
     * Posts the PIN change object to the change-pin path.
     */
    public static WebRequest changePinRequest(String brokerId, ChangePinRequest changePinRequest) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/user/change-pin",
                SessionHelper.getUrlOrAppVersion(), brokerId);
        request.setJsonBody(new Gson().toJson(changePinRequest));
        request.tag = "changePin." + System.currentTimeMillis();

        return request;
    }

    /**
     * Always uses getAppVersion() as the host, and sends actionName LOGIN with username and
     * sessionRef as form fields.
     */
    public static WebRequest findTwoFaSessionRequest(String brokerId, String username, String sessionRef) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/2fa/find-by-session-ref",
                SessionHelper.getAppVersion(), brokerId);
        request.formParams.put("actionName", "LOGIN");
        request.formParams.put("username", username);
        request.formParams.put("sessionRef", sessionRef);
        request.tag = "findTwoFaSessionId." + System.currentTimeMillis();

        return request;
    }

    /**
     * Also fixed to getAppVersion() as the host.
     */
    public static WebRequest authVerifyPasswordRequest(String brokerId, AuthVerifyPasswordRequest authVerifyPasswordRequest) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/auth/verify-password",
                SessionHelper.getAppVersion(), brokerId);
        request.setJsonBody(new Gson().toJson(authVerifyPasswordRequest));
        request.tag = "authVerifyPassword." + System.currentTimeMillis();

        return request;
    }
    /**
     * Same host choice as authVerifyPasswordRequest, with the verify-pin path.
     */
    public static WebRequest authVerifyPinRequest(String brokerId, AuthVerifyPinRequest authVerifyPinRequest) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/auth/verify-pin",
                SessionHelper.getAppVersion(), brokerId);
        request.setJsonBody(new Gson().toJson(authVerifyPinRequest));
        request.tag = "authVerifyPin." + System.currentTimeMillis();

        return request;
    }

    /**
     * Long timeout, and the whole list becomes a JSON array body.
     */
    public static WebRequest attributeListRequest(String brokerId, List<AttributeRequest> attributeRequest) {
        WebRequest request = new ApiRequest();
        request.url = String.format("https://%s/api/um/v1/%s/attribute/role/lookup",
                SessionHelper.getUrlOrAppVersion(), brokerId);
        request.timeout = RequestMethod.LONG;
        // The anonymous TypeToken subclass captures List<AttributeRequest>, which erasure would
        // otherwise lose, and Gson serializes with that declared type.
        Type type = new TypeToken<List<AttributeRequest>>() {
        }.getType();
        request.setJsonBody(new Gson().toJson(attributeRequest, type));
        request.tag = "attribute.list." + System.currentTimeMillis();
        return request;
    }

    /**
     * Accepts the stock screener disclaimer; host is the resolved host and the path comes from a
     * string resource.
     */
    public static WebRequest acceptDisclaimerRequest() {
        if (ApiClient.instance.dispatcher.getConfig() == null) {
            throw new IllegalStateException("Pls login!");
        }

        WebRequest request = new ApiRequest();
        request.url = AppContextHolder.getString(R.string.url_https) + UserSession.getInstance().marketSelection.resolveHost() + AppContextHolder.getString(R.string.url_accept_disclaimer);
        request.formParams.put("service", "stockscreener");
        request.tag = "acceptDisclaimer." + System.currentTimeMillis();
        return request;
    }
}
