/*
 * Turns an incoming Android intent, deep link or in-app notification into a serializable sign-in
 * request that names the page to open, any order or account details, and how the caller was
 * admitted. fromIntent picks fromUri when the data URI carries a query and fromBundle otherwise;
 * both map an Action name to a PageAction code, an Origin and a whitelisted flag, then pass
 * everything to the full constructor. Every constructor derives allowed from the origin and calls
 * resolveLoginType after the fields it reads are set. checkWhitelist runs afterwards to admit
 * direct callers, and isAuthorized and requiresSsoToken read the resulting state.
 */
package com.brabetix.streaming.data.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.brabetix.streaming.exception.PlainStreamingException;
import com.brabetix.streaming.notification.NotificationCenter;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.request.whitelist.WhiteListRequest;
import com.brabetix.streaming.request.whitelist.WhiteListResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain mutable holder; the factories and checkWhitelist fill and adjust the public fields in
 * place, so readers should look at them only after checkWhitelist has run.
 */
public final class LoginRequest implements Serializable {

    /**
     * Derived by resolveLoginType from ssoParam, origin, action, iv and params; changing those
     * fields later does not update it.
     */
    public LoginType loginType;

    /**
     * One of the PageAction codes, or 0 when an Action string matched no known page.
     */
    public int action;
    public String symbol;
    public String brokerId;
    public String token;
    public boolean forceAuth;
    /**
     * False at construction only for the broker-whitelisted, third-party-whitelisted and direct
     * origins; checkWhitelist may later set it either way.
     */
    public boolean allowed;

    /**
     * Market.equity for "E", Market.derivatives for "D", otherwise 0.
     */
    public int market;
    public String accountNo;
    public String username;
    public String price;
    public String volume;
    public String position;

    public String ssoParam;
    public String iv;
    public String params;
    /**
     * Raw query of the incoming link, taken before any sso-login or 2fa-login rewrite, so it keeps
     * the caller's original parameter names.
     */
    public String encodedQuery;
    /**
     * Copied from the matching third-party whitelist entry by checkWhitelist; null for every other
     * path.
     */
    public List<String> allowBrokerIds;

    public String callerId;
    public String callerPackage;

    /**
     * True by default from links and bundles; the parsers clear it for page actions that do not
     * need whitelisting, such as CurrentPage, Quote and DCA.
     */
    public boolean whitelisted;
    public int origin;
    public NotiMessage notification; // set only for Sense notifications
    public String sessionId;
    public String userRef;

    public String extraData;
    public String urlCallBack;
    /**
     * SSO page name read by requiresSsoToken; set from the Key parameter of a link, or from the
     * Key extra only for technical-chart bundles.
     */
    public String key;

    /**
     * Page codes run from 1 to 27; 0 is never listed and stands for an unrecognised Action.
     */
    public static final class PageAction implements Serializable {
        public static final int currentPage = 1;
        public static final int marketSum = 2;
        public static final int orderBook = 3;
        public static final int accountSummary = 4;
        public static final int quote = 5;
        public static final int cashBalance = 6;
        public static final int buyOrder = 7;
        public static final int sellOrder = 8;
        public static final int placeOrder = 9;
        public static final int holdings = 10;
        public static final int portfolio = 11;
        public static final int orderStatus = 12;
        public static final int orderHistory = 13;
        public static final int priceAlert = 14;
        public static final int dcaSummary = 15;
        public static final int newsPage = 16;
        public static final int newsList = 17;
        public static final int researchPage = 18;
        public static final int researchList = 19;
        public static final int dcaPage = 20;
        public static final int dcaNotification = 21;
        public static final int sessionSummary = 22;
        public static final int sttAccessApp = 23;
        public static final int sessionLogin = 24;
        public static final int subtitlePage = 25;
        public static final int technicalChart = 26;
        public static final int twoFactorLogin = 27;
        private static final int[] values = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
                21, 22, 23, 24, 25, 26, 27};

        protected PageAction() {
        }
    }

    public static final class Market implements Serializable {
        public static final int equity = 1;
        public static final int derivatives = 2;
        private static final int[] values = {1, 2};

        protected Market() {
        }
    }

    public static final class Origin implements Serializable {
        public static final int publicData = 1;
        public static final int notificationSource = 2;
        public static final int browser = 3;

        public static final int sttApp = 4;
        public static final int sessionSource = 5;
        public static final int brokerWhitelisted = 6;
        public static final int thirdPartyWhitelisted = 7;
        public static final int ssoLogin = 8;
        public static final int twoFactorSource = 9;
        public static final int directSource = 10;
        private static final int[] values = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

        protected Origin() {
        }
    }

    /**
     * Used for notification requests; with no SSO, iv or params set, the login type comes out as
     * SESSION_STT for sessionLogin and ACCESS otherwise.
     */
    public LoginRequest(int action, int origin) {
        this.action = action;
        this.brokerId = null;
        this.username = null;
        this.market = 0;
        this.accountNo = null;
        this.symbol = null;
        this.price = null;
        this.volume = null;
        this.position = null;
        this.urlCallBack = null;
        this.whitelisted = false;
        this.origin = origin;
        this.ssoParam = null;
        this.iv = null;
        this.params = null;
        this.encodedQuery = null;
        this.callerPackage = null;
        this.extraData = null;

        // Direct and whitelisted origins start disallowed and must be admitted by checkWhitelist;
        // every other origin starts allowed.
        this.allowed = !(origin == Origin.brokerWhitelisted ||
                origin == Origin.thirdPartyWhitelisted ||
                origin == Origin.directSource);

        // Must follow the assignments to ssoParam, iv, params, origin and action, because
        // resolveLoginType reads them.
        resolveLoginType();
        this.allowBrokerIds = null;
        this.key = null;
        this.token = null;
    }

    /**
     * Same as the two-argument constructor but keeps a symbol; extraData and forceAuth keep their
     * Java defaults of null and false.
     */
    public LoginRequest(int action, String symbol, int origin) {
        this.action = action;
        this.brokerId = null;
        this.username = null;
        this.market = 0;
        this.accountNo = null;
        this.symbol = symbol;
        this.price = null;
        this.volume = null;
        this.position = null;
        this.urlCallBack = null;
        this.whitelisted = false;
        this.origin = origin;
        this.ssoParam = null;
        this.iv = null;
        this.params = null;
        this.encodedQuery = null;
        this.callerPackage = null;

        this.allowed = !(origin == Origin.brokerWhitelisted ||
                origin == Origin.thirdPartyWhitelisted ||
                origin == Origin.directSource);

        resolveLoginType();
        this.allowBrokerIds = null;
        this.key = null;
        this.token = null;
    }

    /**
     * Full constructor used by both parsers; only key, allowBrokerIds and the session fields are
     * left for the caller to set afterwards.
     */
    public LoginRequest(int action, String brokerId, String username, int market,
                        String accountNo, String symbol, String price, String volume,
                        String position, String urlCallBack, boolean whitelisted,
                        int origin, String ssoParam, String iv, String params, String encodedQuery,
                        String callerPackage, String token, boolean forceAuth) {

        this.action = action;
        this.brokerId = brokerId;
        this.username = username;
        this.market = market;
        this.accountNo = accountNo;
        this.symbol = symbol;
        this.price = price;
        this.volume = volume;
        this.position = position;
        this.urlCallBack = urlCallBack;
        this.whitelisted = whitelisted;
        this.origin = origin;

        this.ssoParam = ssoParam;
        this.iv = iv;
        this.params = params;
        this.encodedQuery = encodedQuery;
        this.callerPackage = callerPackage;

        this.token = token;
        this.forceAuth = forceAuth;

        this.allowed = !(origin == Origin.brokerWhitelisted ||
                origin == Origin.thirdPartyWhitelisted ||
                origin == Origin.directSource);

        // Called after ssoParam, iv and params are assigned so an SSO or OAuth link gets the
        // matching login type.
        resolveLoginType();
        this.allowBrokerIds = null;
        this.key = null;
    }

    /**
     * Checks in priority order: a non-empty ssoParam wins even for a session login, then the
     * sessionLogin action, then a non-empty iv and params pair, then ACCESS. For example,
     * Action=SessionLogin plus SSOParam=x resolves to SSO, or to SSO_STT when origin is sttApp.
     */
    private void resolveLoginType() {
        if (this.ssoParam != null && this.ssoParam.length() > 0) {
            if (this.origin == LoginRequest.Origin.sttApp) {
                this.loginType = LoginType.SSO_STT;
            } else {
                this.loginType = LoginType.SSO;
            }
        } else if (this.action == PageAction.sessionLogin) {
            this.loginType = LoginType.SESSION_STT;
        } else if (hasIvAndParams()) {
            this.loginType = LoginType.OAUTH_SESSION_STT;
        } else {
            this.loginType = LoginType.ACCESS;
        }
    }

    /**
     * Drops the caller-supplied account identity so a third-party caller cannot pre-fill another
     * user's broker, username, market or account.
     */
    private void clearCredentials() {
        this.brokerId = null;
        this.username = null;
        this.market = 0;
        this.accountNo = null;
    }

    /**
     * Needs both broker id and username to be non-null and non-empty; market and account number
     * are not checked. An empty BrokerID, which the parsers substitute for a missing one, counts
     * as absent.
     */
    public final boolean hasCredentials() {
        return brokerId != null && username != null
                && brokerId.length() > 0 && username.length() > 0;
    }

    /**
     * A request that forces authentication and names its SSO page (Key) signs in through that page
     * first.
     */
    public final boolean requiresSsoToken() {
        return forceAuth && key != null && key.length() > 0;
    }

    /**
     * Direct-source requests are refused here even if allowed were set; a request still direct
     * after checkWhitelist matched no list.
     */
    public final boolean isAuthorized() {
        return allowed && origin != Origin.directSource;
    }

    /**
     * Both values must be non-empty for an OAuth session login; one without the other falls
     * through to ACCESS.
     */
    public final boolean hasIvAndParams() {
        return this.params != null && this.params.length() > 0 &&
                this.iv != null && this.iv.length() > 0;
    }

    /**
     * callerPackage is the package of the app that started the activity for a result
     * (Activity.getCallingPackage()), or null; the whitelist checks go by it.
     */
    public static LoginRequest fromIntent(Intent intent, String callerPackage) {

        // Extras are read before the branch because fromBundle needs them when the link has no
        // query.
        Bundle extras = intent.getExtras();
        Uri uri = intent.getData();

        // A data URI without a query, such as a bare scheme and host, is ignored and the extras
        // decide the request.
        if (uri != null && uri.getQuery() != null) {
            return LoginRequest.fromUri(uri, callerPackage);
        } else {
            return LoginRequest.fromBundle(extras, callerPackage);
        }
    }

    public void checkWhitelist(WhiteListResponse response,
                               boolean hasBroker,
                               String brokerId) {
        // Only direct and session origins are re-evaluated; requests from notifications, public
        // data, STT, SSO or two-factor links keep the allowed value set at construction.
        if(origin == Origin.directSource) {
            // Check broker whitelist
            if (response.getBrokerWhitelist().contains(callerPackage)) {
                // Broker Whitelisted
                this.origin = Origin.brokerWhitelisted;
                this.allowed = true;
                return;
            }
            // Check third-party whitelist
            for (WhiteListRequest whiteListRequest : response.getThirdPartyWhitelist()) {
                if (whiteListRequest.getIntent().equals(callerPackage)) {
                    clearCredentials();
                    this.origin = Origin.thirdPartyWhitelisted;
                    this.whitelisted = true;
                    allowBrokerIds = whiteListRequest.getAllowBrokerId();
                    // An empty allowed-broker list, or no broker in play, means any broker is
                    // accepted; otherwise brokerId must be in the list, e.g. list ["01","02"] with
                    // brokerId "03" leaves allowed false.
                    if (hasBroker && whiteListRequest.getAllowBrokerId().size() > 0) {
                        allowed = whiteListRequest.getAllowBrokerId().contains(brokerId);
                    } else {
                        allowed = true;
                    }
                    return;
                }
            }
        } else if(origin == Origin.sessionSource) {
            // session login is allowed only for callers under com.brabetix.streaming
            allowed = this.callerPackage != null && this.callerPackage.startsWith("com.brabetix.streaming");
        }
    }

    /**
     * Normalises the sso-login and 2fa-login link forms into the generic Action-based query, then
     * parses that query; any other host is parsed as it came.
     */
    private static LoginRequest fromUri(Uri uri, String callerPackage) {
        int origin = Origin.directSource;
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String encodedQuery = uri.getEncodedQuery();

        if ("sso-login".equals(host)) {
            // Maps the friendly lowercase parameter names onto the capitalised names the generic
            // parser below reads.
            Map<String, String> map = new HashMap<>();

            // Values that may hold reserved characters are re-encoded because getQueryParameter
            // returns decoded text and the rebuilt string is parsed again.
            map.put("Action", Uri.encode(uri.getQueryParameter("page")));
            map.put("UrlCallBack", Uri.encode(uri.getQueryParameter("urlCallBack")));
            map.put("BrokerID", uri.getQueryParameter("brokerId"));
            map.put("Username", Uri.encode(uri.getQueryParameter("username")));
            map.put("Market", uri.getQueryParameter("market"));
            map.put("AccountNo", Uri.encode(uri.getQueryParameter("accountNo")));
            map.put("Symbol", Uri.encode(uri.getQueryParameter("symbol")));
            map.put("Price", uri.getQueryParameter("price"));
            map.put("Volume", uri.getQueryParameter("volume"));
            map.put("iv", uri.getQueryParameter("iv"));
            map.put("params", uri.getQueryParameter("params"));
            map.put("forceAuth", uri.getQueryParameter("forceAuth"));
            map.put("Key", uri.getQueryParameter("key"));

            String side = uri.getQueryParameter("side");
            String position = uri.getQueryParameter("position");

            // Translates Buy/Sell into the B/S codes the PlaceOrder branch checks; e.g.
            // page=PlaceOrder&side=Sell becomes Action=PlaceOrder&Side=S and opens the sell page.
            // Any other side value is dropped.
            map.put("Side", "Buy".equals(side) ? "B" : ("Sell".equals(side) ? "S" : null));
            map.put("Position", "Open".equals(position) ? "O" : ("Close".equals(position) ? "C" : null));

            StringBuilder queryBuilder = new StringBuilder();
            boolean first = true;

            // Null values are skipped so an absent parameter stays absent; HashMap order is
            // arbitrary, which does not matter because parameters are later looked up by name.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    if (!first) {
                        queryBuilder.append("&");
                    }
                    queryBuilder.append(entry.getKey())
                            .append("=").append(entry.getValue());
                    first = false;
                }
            }

            String parsedQuery = queryBuilder.toString();
            // With no parameters at all the rebuilt link has no query, so Action is null below and
            // null is returned.
            uri = Uri.parse(String.format("%s://%s%s", scheme, host, parsedQuery.isEmpty() ? "" : ("?" + parsedQuery)));

            // SSO links start allowed, so they do not depend on checkWhitelist.
            origin = Origin.ssoLogin;

        } else if ("2fa-login".equals(host)) {
            // Reduces the link to a fixed Action plus the token, so any other parameter on a
            // two-factor link is discarded.
            uri = Uri.parse(String.format("%s://%s?Action=2fa-login&Token=%s",
                    uri.getScheme(), uri.getHost(), uri.getQueryParameter("token")));

            origin = Origin.twoFactorSource;
        }

        String action = uri.getQueryParameter("Action");
        String side = uri.getQueryParameter("Side");
        int pageAction = 0;
        // Defaults to true; only the branches below that clear it mark a request as not needing
        // whitelisting.
        boolean whitelisted = true;
        String brokerId = uri.getQueryParameter("BrokerID");

        // An empty string stands in for a missing broker, which hasCredentials then treats as
        // absent.
        if (brokerId == null) {
            brokerId = "";
        }
        if ("CurrentPage".equals(action)) {
            pageAction = PageAction.currentPage;
            whitelisted = false;
        } else if ("MarketSum".equals(action)) {
            pageAction = PageAction.marketSum;
        } else if ("OrderStatus".equals(action)) {
            pageAction = PageAction.orderStatus;
        } else if ("PlaceOrder".equals(action)) {
            // Side S or B picks the sell or buy page; anything else, including no side, opens the
            // generic place-order page.
            if ("S".equals(side)) {
                pageAction = PageAction.sellOrder;
            } else if ("B".equals(side)) {
                pageAction = PageAction.buyOrder;
            } else {
                pageAction = PageAction.placeOrder;
            }
        } else if ("Quote".equals(action)) {
            pageAction = PageAction.quote;
            // Quote and Portfolio are switched to publicData, which starts allowed and is not
            // rechecked by checkWhitelist.
            origin = Origin.publicData;
            whitelisted = false;
        } else if ("Portfolio".equals(action)) {
            pageAction = PageAction.portfolio;
            origin = Origin.publicData;
            whitelisted = false;
        } else if ("OutAppNotiCall".equals(action)) {
            // Ignores the link's own parameters and builds the request from the notification
            // currently held by NotificationCenter; returns null when there is none or building
            // failed.
            NotiMessage current = NotificationCenter.getCurrent();
            LoginRequest loginRequest = null;
            if (current != null) {
                if (current.isPriceAlert()) {
                    try {
                        // A price alert opens the sell page when NotificationCenter reports a sell
                        // or short, otherwise the buy page.
                        if (NotificationCenter.isSellOrShort()) {
                            loginRequest = LoginRequest.fromNotification(current, PageAction.sellOrder);
                        } else {
                            loginRequest = LoginRequest.fromNotification(current, PageAction.buyOrder);
                        }
                    } catch (PlainStreamingException e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        loginRequest = LoginRequest.fromNotification(current, PageAction.researchPage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Cleared whether or not building succeeded, so a repeated OutAppNotiCall for the
                // same notification returns null.
                NotificationCenter.clearCurrent();
                // Only sense notifications are attached to the request, matching the comment on
                // the notification field.
                if (loginRequest != null && current.type == NotiMessage.NotiType.sense) {
                    loginRequest.notification = current;
                }
            }

            return loginRequest;

        } else if ("SttAccessApp".equals(action)) {
            pageAction = PageAction.sttAccessApp;
            origin = Origin.sttApp;
            whitelisted = false;
        } else if ("DCA".equals(action)) {
            pageAction = PageAction.dcaPage;
            whitelisted = false;
        } else if ("TechnicalChart".equals(action)) {
            pageAction = PageAction.technicalChart;
            // TechnicalChart shares the STT origin, so checkWhitelist leaves it alone and the type
            // becomes SSO_STT if an SSOParam is present.
            origin = Origin.sttApp;
            whitelisted = false;
        } else if ("2fa-login".equals(action)) {
            pageAction = PageAction.twoFactorLogin;
        }
        // Any non-null Action builds a request, even one that matched no branch, giving page code
        // 0 with the direct origin.
        if (action != null) {
            LoginRequest request = new LoginRequest(pageAction,
                    brokerId,
                    uri.getQueryParameter("Username"),

                    "E".equals(uri.getQueryParameter("Market")) ? Market.equity :
                            ("D".equals(uri.getQueryParameter("Market")) ? Market.derivatives : 0),

                    uri.getQueryParameter("AccountNo"),
                    uri.getQueryParameter("Symbol"),
                    uri.getQueryParameter("Price"),
                    uri.getQueryParameter("Volume"),
                    uri.getQueryParameter("Position"),
                    uri.getQueryParameter("UrlCallBack"),
                    whitelisted,
                    origin,
                    uri.getQueryParameter("SSOParam"),
                    uri.getQueryParameter("iv"),
                    uri.getQueryParameter("params"),
                    encodedQuery,
                    callerPackage,
                    uri.getQueryParameter("Token"),
                    "true".equals(uri.getQueryParameter("forceAuth"))
            );

            // Set after construction because the constructor has no key parameter;
            // requiresSsoToken needs both this and forceAuth.
            request.key = uri.getQueryParameter("Key");
            return request;
        } else {
            return null;
        }
    }

    /**
     * Bundle counterpart of fromUri with the same Action names, plus SessionLogin and minus
     * 2fa-login; it cannot produce an OAuth login type because iv and params are always null here.
     */
    private static LoginRequest fromBundle(Bundle extras, String packageName) {
        int origin = Origin.directSource;
        int action = 0;
        boolean whitelisted = true;

        // Without extras and without a usable link there is nothing to open.
        if (extras == null) {
            return null;
        }
        String pageString = extras.getString("Action");
        String side = extras.getString("Side");
        String brokerId = extras.getString("BrokerID");

        if (brokerId == null) {
            brokerId = "";
        }

        if ("CurrentPage".equals(pageString)) {
            action = PageAction.currentPage;
            whitelisted = false;
        } else if ("MarketSum".equals(pageString)) {
            action = PageAction.marketSum;
        } else if ("OrderStatus".equals(pageString)) {
            action = PageAction.orderStatus;
        } else if ("SessionLogin".equals(pageString)) {
            action = PageAction.sessionLogin;
            // Session origin is re-judged in checkWhitelist by the caller package prefix rather
            // than by the whitelists.
            origin = Origin.sessionSource;
            whitelisted = false;
        } else if ("PlaceOrder".equals(pageString)) {
            if ("S".equals(side)) {
                action = PageAction.sellOrder;
            } else if ("B".equals(side)) {
                action = PageAction.buyOrder;
            } else {
                action = PageAction.placeOrder;
            }
        } else if ("Quote".equals(pageString)) {
            action = PageAction.quote;
            origin = Origin.publicData;
            whitelisted = false;
        } else if ("Portfolio".equals(pageString)) {
            action = PageAction.portfolio;
            origin = Origin.publicData;
            whitelisted = false;
        } else if ("OutAppNotiCall".equals(pageString)) {
            NotiMessage current = NotificationCenter.getCurrent();
            LoginRequest loginRequest = null;
            if (current != null) {
                if (current.isPriceAlert()) {
                    try {
                        if (NotificationCenter.isSellOrShort()) {
                            loginRequest = LoginRequest.fromNotification(current, PageAction.sellOrder);
                        } else {
                            loginRequest = LoginRequest.fromNotification(current, PageAction.buyOrder);
                        }
                    } catch (PlainStreamingException e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        loginRequest = LoginRequest.fromNotification(current, PageAction.researchPage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                NotificationCenter.clearCurrent();
                if (loginRequest != null && current.type == NotiMessage.NotiType.sense) {
                    loginRequest.notification = current;
                }
            }

            return loginRequest;

        } else if ("SttAccessApp".equals(pageString)) {
            action = PageAction.sttAccessApp;
            origin = Origin.sttApp;
            whitelisted = false;
        } else if ("DCA".equals(pageString)) {
            action = PageAction.dcaPage;
            whitelisted = false;
        } else if ("TechnicalChart".equals(pageString)) {
            action = PageAction.technicalChart;
            origin = Origin.sttApp;
            whitelisted = false;
        }

        // As with links, an unknown but present Action still yields a request with page code 0.
        if (pageString != null) {
            LoginRequest request = new LoginRequest(action,
                    brokerId,
                    extras.getString("Username"),

                    "E".equals(extras.getString("Market")) ? Market.equity :
                            ("D".equals(extras.getString("Market")) ? Market.derivatives : 0),

                    extras.getString("AccountNo"),
                    extras.getString("Symbol"),
                    extras.getString("Price"),
                    extras.getString("Volume"),
                    extras.getString("Position"),
                    extras.getString("UrlCallBack"),
                    whitelisted,
                    origin,
                    extras.getString("SSOParam"),
                    null, // iv
                    null, // params
                    null, // encodedQuery
                    packageName,
                    null, // token
                    false // forceAuth
            );

            // Session id and user reference are read only for a session login; other actions leave
            // them null.
            if (action == PageAction.sessionLogin) {
                request.sessionId = extras.getString("SessionId");
                request.userRef = extras.getString("Userref");
            }

            if (action == PageAction.technicalChart) {
                request.key = extras.getString("Key");
            }

            return request;
        } else {
            return null;
        }
    }

    /**
     * Chooses the page by notification type; a price or volume alert keeps the page the caller
     * asked for. Returns null for a type not listed below.
     */
    public static LoginRequest fromNotification(NotiMessage noti, int pageAction) throws PlainStreamingException {

        LoginRequest loginRequest = null;

        if (noti.type == NotiMessage.NotiType.price ||
                noti.type == NotiMessage.NotiType.volume) {

            // Notification origin starts allowed, so these requests do not pass through the
            // whitelist branches.
            loginRequest = new LoginRequest(pageAction, Origin.notificationSource);
            // Symbol, price and the whitelisted flag are filled only when the notification has all
            // its required fields; otherwise the page opens without them.
            if (!noti.isMissingRequiredFields()) {
                loginRequest.symbol = noti.symbol;
                loginRequest.price = noti.price;
                loginRequest.whitelisted = true;
            }

        } else if (noti.type == NotiMessage.NotiType.sense || noti.type == NotiMessage.NotiType.main_noti) {

            // Sense and main notifications never open the generic order page; it is replaced by
            // the research page.
            if (pageAction == PageAction.placeOrder) {
                pageAction = PageAction.researchPage;
            }
            loginRequest = new LoginRequest(pageAction, Origin.notificationSource);
            if (!noti.isMissingRequiredFields()) {
                loginRequest.symbol = noti.symbol;
            }
            // Only the subtitle page carries the notification subtitle as extra data.
            if (pageAction == PageAction.subtitlePage) {
                loginRequest.extraData = noti.subtitle;
            }

        } else if (noti.type == NotiMessage.NotiType.dca) {
            // The requested page is ignored for DCA, order, research-style and news types; each
            // has a fixed page.
            loginRequest = new LoginRequest(PageAction.dcaNotification, Origin.notificationSource);

        } else if (noti.type == NotiMessage.NotiType.order) {
            loginRequest = new LoginRequest(PageAction.orderStatus, Origin.notificationSource);

        } else if (noti.type == NotiMessage.NotiType.announcement ||
                noti.type == NotiMessage.NotiType.investor_type ||
                noti.type == NotiMessage.NotiType.market_summary ||
                noti.type == NotiMessage.NotiType.most_active_value ||
                noti.type == NotiMessage.NotiType.most_active_volume ||
                noti.type == NotiMessage.NotiType.condition_order ||
                noti.type == NotiMessage.NotiType.research) {

            loginRequest = new LoginRequest(PageAction.researchPage, Origin.notificationSource);
        } else if (noti.type == NotiMessage.NotiType.news) {
            loginRequest = new LoginRequest(PageAction.newsPage, Origin.notificationSource);
        }


        return loginRequest;
    }
}
