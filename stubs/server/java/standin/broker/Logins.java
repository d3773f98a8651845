package standin.broker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the broker's servers (test code, not the app): the dispatcher's
 * handlers for start-up and log-in: start data, the two-step log-in (system check, then password),
 * the after-login data (every host in it is this server), the customisation and theme files, the
 * 2FA API (start, password, PDPA, OTP by SMS stand-in, devices, log-in, PIN and password changes),
 * SSO, account lists and log-out.
 */
final class Logins {

    private Logins() {
    }

    static void register(Dispatcher d) {
        Market m = d.market();

        d.on("/api/initial-data", c -> c.json(initialData(m, Dispatcher.host(c))));
        d.on("/api/login/system", c -> loginSystem(d, c));
        d.on("/api/login/mm", c -> loginPassword(d, c));
        d.on("/api/after-login", c -> afterLogin(d, c));
        d.on("/api/customize", c -> c.text(customize(d.market(), Dispatcher.host(c), c.param("txtBrokerId", Market.BROKER_ID))));
        d.on("/api/intent-whitelist", c -> c.text("T^" + Market.BROKER_ID));
        d.on("/streaming/whitelist.jsp", c -> c.text("T^" + Market.BROKER_ID));
        d.on("/realtime/android/getIntentWhitelist.jsp", c -> c.json(Json.obj("result", true,
                "brokerWhitelist", Json.list("com.demobroker.trade"), "thirdPartyWhitelist", Json.list())));
        d.on("/streaming/accountDetail.jsp", c -> accountList(d, c));
        d.on("/itp/equityAccountInfo.jsp", c -> equityAccountInfo(d, c));
        d.on("/streaming/logout.jsp", c -> {
            m.closeSession(c.session);
            c.text("T|Logged out");
        });
        d.on("/api/change-password", c -> changePassword(d, c));
        d.on("/api/change-pin", c -> changePin(d, c));
        d.onPattern("/download/theme/{broker}/{file}", c -> c.bytes("application/zip", themeZip(d.market(), c.var("broker"))));
        d.onPattern("/download/3rdparty/{file}", c -> c.bytes("application/zip", themeZip(d.market(), "3rdparty")));
        d.onPattern("/download/brokerlogo/{file}", c -> c.bytes("application/zip", Dispatcher.zip(logoFiles())));
        for (String page : new String[]{"/forgotpassword", "/openaccount", "/update-app", "/disable-app", "/streaming/forgotPin.jsp", "/streaming/devices.jsp", "/payment/index.jsp",
                "/itp/marginRate.jsp", "/streaming/nonIntermission.jsp", "/streaming/surveillance.jsp",
                "/streaming/userManual.jsp", "/itp/rightOffering.jsp", "/streaming/changePasswordPage.jsp",
                "/streaming/changePinPage.jsp"}) {
            d.on(page, c -> page(d, c));
        }

        // 2FA and user management API
        String um = "/api/um/v1/{broker}";
        d.onPattern(um + "/2fa/start", c -> twoFaStart(d, c));
        d.onPattern(um + "/2fa/find-by-session-ref", c -> findBySessionRef(d, c));
        d.onPattern(um + "/2fa/{sid}/PASSWORD", c -> twoFaPassword(d, c));
        d.onPattern(um + "/2fa/{sid}/PDPA", c -> twoFaPdpa(d, c));
        d.onPattern(um + "/2fa/{sid}/OTP", c -> twoFaOtp(d, c));
        d.onPattern(um + "/2fa/{sid}/DEVICE", c -> twoFaDevice(d, c));
        d.onPattern(um + "/2fa/{sid}/generate-session-ref", c -> generateSessionRef(d, c));
        d.onPattern(um + "/auth/login", c -> authLogin(d, c));
        d.onPattern(um + "/auth/login-2fa", c -> authLoginTwoFa(d, c));
        d.onPattern(um + "/auth/verify-password", c -> verifyPassword(d, c));
        d.onPattern(um + "/auth/verify-pin", c -> verifyPin(d, c));
        d.onPattern(um + "/user/tel-no", c -> telNo(d, c));
        d.onPattern(um + "/user/confirm-tel-no", c -> confirmTelNo(d, c));
        d.onPattern(um + "/user/change-tel-no", c -> changeTelNo(d, c));
        d.onPattern(um + "/user/devices/{app}", c -> registerDevice(d, c));
        d.onPattern(um + "/user/force-change-password", c -> forceChangePassword(d, c));
        d.onPattern(um + "/user/change-pin", c -> changePinApi(d, c));
        d.onPattern(um + "/attribute/role/lookup", c -> attributes(d, c));
        d.onPattern(um + "/sso/in/prepare", c -> ssoPrepare(d, c));
        d.onPattern(um + "/sso/in/auth/{service}", c -> ssoAuth(d, c));
        d.on("/sso/authorize", c -> ssoAuthorizePage(d, c));
        d.onPattern(um + "/sso/out/{token}", c -> ssoOut(d, c, false));
        d.onPattern(um + "/sso/out/{token}/prepare", c -> ssoOut(d, c, true));
        d.onPattern("/api/disclaimer/v1/{exchange}/STREAMING/status", c -> {
            Market.User user = Dispatcher.user(c);
            boolean accepted = user != null && "accepted".equals(user.disclaimers.get("streaming"));
            c.json(Json.obj("isAcceptDisclaimer", accepted));
        });
    }

    // ------------------------------------------------------------------ start data

    static Map<String, Object> initialData(Market m, String host) {
        synchronized (m) {
            List<Object> brokers = Json.list(Json.obj("BrokerID", Market.BROKER_ID, "BrokerName", m.brokerName,
                    "BrokerEmail", "support@demo-broker.example", "BrokerPhoneNo", "02-000-0000",
                    "BrokerUrl", "https://www.demo-broker.example",
                    "BrokerConfigs", Json.obj("twoFaEditPhoneNo", Json.obj("message", "Call the broker to change your phone number.",
                            "url", "https://www.demo-broker.example/phone"))));
            List<Object> twoFaBrokers = m.twoFaEnabled ? Json.list(Market.BROKER_ID) : Json.list();
            List<Object> requiredBrokers = m.twoFaEnabled && m.twoFaRequired ? Json.list(Market.BROKER_ID) : Json.list();
            return Json.obj(
                    "BrokerList", brokers,
                    "brokerLogoZipFileMD5", Dispatcher.md5(Dispatcher.zip(logoFiles())),
                    "VersionInfo", Json.obj("Announcement", m.announcement, "ReponsiveOpenAccount", "",
                            "WhatsNew", Json.list("Order book and portfolio update live")),
                    // The app reads "T" here as "log-in disabled", so the stand-in sends "F".
                    "isEnableStreaming", "F",
                    "streamingDisableMessage", "",
                    "eOpenAccount", Json.obj("enable", true, "url", "https://" + host + "/openaccount"),
                    "forgotPasswordUrl", "https://" + host + "/forgotpassword",
                    "twoFa", Json.obj("requiredBrokers", requiredBrokers, "enabledBrokers", twoFaBrokers,
                            "canEditPhoneNumberBrokers", Json.list(Market.BROKER_ID),
                            "countries", Json.obj("defaultCountry", Json.obj("callingCode", "66", "countryCode", "TH"),
                                    "multiCountryBrokers", Json.list(),
                                    "multiCountries", Json.list(Json.obj("callingCode", "66", "countryCode", "TH")))));
        }
    }

    // ------------------------------------------------------------------ two-step log-in

    /** Step 1: is the user known and may log in; hands on the hosts and a fresh seed cookie. */
    static void loginSystem(Dispatcher d, Call c) {
        Market m = d.market();
        String username = c.param("txtUserName");
        Market.User user = m.user(username);
        if (user == null) {
            // A 2FA ticket log-in names the ticket here; accept it when it is a live auth session.
            Market.Session session = m.sessionByToken(c.param("txtBrokerId"));
            user = session == null ? null : session.user;
        }
        if (user == null) {
            c.text("F|Invalid User ID or Password. Please try again.");
            return;
        }
        String host = Dispatcher.host(c);
        String seed = (100 + m.random.nextInt(900)) + "x" + m.hex(8);
        c.setCookies.add("seed=" + seed + "; Path=/");
        String loginKey = m.hex(6);
        c.text("T|" + host + "|" + host + "|" + host + "|" + host + "|" + host + "|" + host + "|" + loginKey);
    }

    /** Step 2: the password (or a session) check; success opens the session. */
    static void loginPassword(Dispatcher d, Call c) {
        Market m = d.market();
        Market.User user = m.user(c.param("txtUserName"));
        String type = c.param("txtLoginType");
        String failure;
        if ("SessionLogin".equalsIgnoreCase(type)) {
            Market.Session existing = m.sessionByToken(c.param("txtSessionId"));
            failure = existing != null && user != null && existing.user == user ? null : "Session expired, please log in again";
        } else {
            failure = m.checkPassword(user, c.param("txtPassword"));
        }
        // A refusal is F|message|state: the app shows the message; "password"/"PINE" in the message
        // place ask for a forced change instead (LoginResponse).
        if ("USER_IS_LOCKED".equals(failure)) {
            c.text("F|Your account is locked, please contact the broker|USER_IS_LOCKED|https://" + Dispatcher.host(c) + "/forgotpassword");
            return;
        }
        if ("wrongpassword".equals(failure)) {
            c.text("F|Invalid User ID or Password. Please try again.|wrongpassword");
            return;
        }
        if (failure != null) {
            c.text("F|" + failure);
            return;
        }
        Market.Session session = m.openSession(user);
        c.setCookies.add("SSID=" + session.cookie + "; Path=/");
        if (user.forceChangePassword || user.forceChangePin) {
            // A session that may only change the password or PIN; the app logs in again after.
            synchronized (m) {
                session.restricted = true;
            }
            // PINE hands the app the current PIN (plain), which its change-PIN form sends as the old one.
            c.text(user.forceChangePassword ? "F|password|FORCE_CHANGE_PASSWORD|Please change your password"
                    : "F|PINE|" + user.pin);
            return;
        }
        c.text("T|" + user.userRef + "|" + user.userRef + "|" + user.brokerId + "|01|" + "A|1|" + user.username);
    }

    /** The after-login data: hosts, service paths, switches, lists and the user's settings. */
    static void afterLogin(Dispatcher d, Call c) {
        Market.User user = Dispatcher.user(c);
        if (user == null) {
            c.json(Json.obj("isSuccess", false, "errorMessage", "Please log in"));
            return;
        }
        c.json(afterLoginMessage(d.market(), user, Dispatcher.host(c)));
    }

    static Map<String, Object> afterLoginMessage(Market m, Market.User user, String host) {
        synchronized (m) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("isSuccess", true);
            a.put("errorMessage", "");
            a.put("fvPrimaryHost", host);
            a.put("fvSecondaryHost", host);
            a.put("fvAppHostURL", "https://" + host);
            a.put("fvStockScreenerHost", host);
            a.put("fvSystemMarket", "A");
            a.put("fvLastLoginTime", Dispatcher.ddmmyyyy(System.currentTimeMillis()) + " "
                    + Dispatcher.hhmmss(System.currentTimeMillis()));
            String[][] paths = {
                    {"fvGenerateKeyURL", "/mm/genKey.jsp"}, {"fvUserCheckURL", "/mm/userCheck.jsp"},
                    {"fvDataProviderBinURL", "/mm/dataProviderBin.jsp"}, {"fvDataProviderStrURL", "/mm/dataProviderStr.jsp"},
                    {"fvDataProviderJsonURL", "/mm/dataProviderJson.jsp"}, {"fvOrderPushRegisterURL", "/mm/orderPushRegister.jsp"},
                    {"fvOrderEquityURL", "/itp/order.jsp"}, {"fvOrderEquityAjaxChangeURL", "/itp/changeOrder.jsp"},
                    {"fvOrderDetailEquityURL", "/itp/orderDetail.jsp"}, {"fvOrderDataDerivativesURL", "/itpd/orderData.jsp"},
                    {"fvOrderDerivativesURL", "/itpd/order.jsp"}, {"fvOrderDerivativesAjaxChangeURL", "/itpd/changeOrder.jsp"},
                    {"fvOrderDetailDerivURL", "/itpd/orderDetail.jsp"}, {"fvStopOrderDetailDerivativesURL", "/itpd/stopOrderDetail.jsp"},
                    {"fvGetAccountDetailURL", "/streaming/accountDetail.jsp"}, {"fvGetEquityAccountInfoURL", "/itp/equityAccountInfo.jsp"},
                    {"fvGetStaticDataURL", "/streaming/staticData.jsp"}, {"fvSettingEditURL", "/streaming/settingEdit.jsp"},
                    {"fvSettingURL", "/streaming/setting.jsp"}, {"fvLogoutURL", "/streaming/logout.jsp"},
                    {"fvNotificationURL", "/notification/register.jsp"}, {"fvOddLotURL", "/itp/oddLot.jsp"},
                    {"fvConditionOrderURL", "/itp/conditionOrder.jsp"}, {"fvTenderURL", "/itpd/tender.jsp"},
                    {"fvGetTokenStockScreenerURL", "/screener/token.jsp"}, {"fvSenseActionAPIURL", "/sense/action.jsp"},
                    {"fvSyncTimeURL", "/streaming/syncTime.jsp"}, {"fvGetNewsURL", "/news/news.jsp"},
                    {"fvWhiteListURL", "/streaming/whitelist.jsp"}, {"fvForgotPINURL", "/streaming/forgotPin.jsp"},
                    {"fvChangePasswordWebViewURL", "/streaming/changePasswordPage.jsp"},
                    {"fvChangePINWebViewURL", "/streaming/changePinPage.jsp"}, {"fvDevicesManagementURL", "/streaming/devices.jsp"},
                    {"fvEPaymentURL", "/payment/index.jsp"}, {"fvMarginContractURL", "/itp/marginRate.jsp"},
                    {"fvNonIntermissionURL", "/streaming/nonIntermission.jsp"}, {"fvSurveillanceURL", "/streaming/surveillance.jsp"},
                    {"fvUserManualURL", "/streaming/userManual.jsp"}, {"fvAutoPositionDisclaimerURL", "/disclaimer/autoPosition.jsp"},
                    {"fvROURL", "/itp/rightOffering.jsp"},
            };
            for (String[] path : paths) {
                a.put(path[0], path[1]);
            }
            a.put("fvStandardTechChartURL", "https://" + host + "/chart/technical.jsp");
            // as the app reads them: the forgot-PIN page is loaded as a full URL, the change pages after "https://"
            a.put("fvForgotPINURL", "https://" + host + "/streaming/forgotPin.jsp");
            a.put("fvChangePasswordWebViewURL", host + "/streaming/changePasswordPage.jsp");
            a.put("fvChangePINWebViewURL", host + "/streaming/changePinPage.jsp");
            String[] on = {"fvCanChangePIN", "fvCanChangePassword", "fvCanForgotPIN", "fvCanUseNotification", "fvIsShowConditionOrder",
                    "fvIsShowConditionalOrderDGW", "fvIsShowDCA", "fvIsShowStockScreener", "fvIsShowStandardTechChart",
                    "fvIsEnableTechChart", "fvIsShowOddLot", "fvIsShowDevicesManagement", "fvIsBrokerEnableNotificationAPI",
                    "fvIsEnableConditionOrderNoti", "fvIsEnableSense", "fvIsSupportSellType", "fvAutoAddNotification",
                    "fvOrderPushStatusDGW", "fvOrderPushStatusFIS", "fvIsShowMarginContractMenu", "fvIsShowEPayment",
                    "fvIsShowTenderMenu", "fvIsShowNonIntermissionMenu", "fvIsShowSurveillanceMenu"};
            for (String flag : on) {
                a.put(flag, true);
            }
            String[] off = {"fvCanShowThaiNews", "fvIsChangePINWebView", "fvIsChangePasswordWebView", "fvIsShowRO",
                    "fvIsSupportSBL", "fvGoldOnly", "fvSubBroker"};
            for (String flag : off) {
                a.put(flag, false);
            }
            for (String flag : new String[]{"fvIsEnableSeosApi", "fvIsEnableFisApi", "fvIsEnableDgwApi", "fvIsEnableCondiApi",
                    "fvIsEnableDcaApi"}) {
                a.put(flag, m.restApi);
            }
            a.put("fvIsAcceptedStreamingDisclaimer", "accepted".equals(user.disclaimers.get("streaming")));
            a.put("fvIsAcceptedStockScreenerDisclaimer", "accepted".equals(user.disclaimers.get("stockscreener")));
            a.put("fvNotificationErrorMessage", "Notifications are not available for this account.");
            a.put("fvSBLNoPermissionMessage", "This account may not short sell.");
            a.put("fvAutoPositionType", "NORMAL");

            // watch-list groups, all answered by the string data provider (service 12)
            a.put("fvActiveList", Json.list(
                    Json.obj("mainListName", ".Most Active Value", "boardType", "M"),
                    Json.obj("mainListName", ".Most Active Volume", "boardType", "M"),
                    Json.obj("mainListName", ".Top Gainer", "boardType", "M"),
                    Json.obj("mainListName", ".Top Loser", "boardType", "M"),
                    Json.obj("mainListName", ".Top Swing", "boardType", "M")));
            a.put("fvAllSymbolList", Json.list(Json.obj("mainListName", "All Symbols", "boardType", "M")));
            a.put("fvSecurityTypeList", Json.list("Common Stock", "Warrant"));
            a.put("fvMarketList", Json.list("Main Board", "Second Board"));
            List<Object> sectors = new ArrayList<>();
            List<Object> industries = new ArrayList<>();
            for (Market.Instrument in : m.instruments.values()) {
                if (in.market == 'E' && !in.sector.isEmpty()) {
                    if (!sectors.contains(in.sector)) {
                        sectors.add(in.sector);
                    }
                    if (!industries.contains(in.industry)) {
                        industries.add(in.industry);
                    }
                }
            }
            a.put("fvSectorList", Json.obj("name", "Sector", "data", sectors));
            a.put("fvIndustryList", Json.obj("name", "Industry", "data", industries));
            a.put("fvMaiIndustryList", Json.obj("name", "Second Board Industry", "data", Json.list("TECH", "SERVICE")));
            a.put("fvDwByUnderlyingList", Json.obj("name", "Warrants by Underlying", "data", Json.list("ALPHA")));
            List<Object> futures = new ArrayList<>();
            List<String> set50Futures = new ArrayList<>();
            List<String> stockFutures = new ArrayList<>();
            for (Market.Instrument in : m.instruments.values()) {
                if (in.market == 'D') {
                    futures.add(in.symbol);
                    (".SET50".equals(in.underlying) ? set50Futures : stockFutures).add(in.symbol);
                }
            }
            a.put("fvTfexActiveList", Json.list(Json.obj("name", "Index Futures", "data", set50Futures),
                    Json.obj("name", "Stock Futures", "data", stockFutures)));
            a.put("fvOptionsActiveList", Json.list(Json.obj("mainListName", "Index Options", "boardType", "O")));
            a.put("fvSET50FuturesUnderlying", Json.list(".SET50"));
            a.put("fvStockFuturesUnderlying", Json.list("DELTA"));
            for (String empty : new String[]{"fvSectorFuturesUnderlying", "fvMetalFuturesUnderlying", "fvEnergyFuturesUnderlying",
                    "fvCurrencyFuturesUnderlying", "fvInterestRateFuturesUnderlying", "fvOptionsUnderlying",
                    "fvAgriculturalFuturesUnderlying", "fvDeferredContractFuturesUnderlying"}) {
                a.put(empty, Json.list());
            }
            // Layout slot keys (SymbolCatalog reads keys 0..18): the futures first, "" = the slot takes its bucket's symbol.
            List<Object> slots = new ArrayList<>(futures);
            while (slots.size() < 19) {
                slots.add("");
            }
            a.put("fvMostActivesSeriesList", slots);
            a.put("fvNewsSource", Json.list(Json.obj("name", "Market News", "type", "NEWS"),
                    Json.obj("name", "Broker Research", "type", "IQ")));

            // the user's own settings
            List<Object> favouriteDetail = new ArrayList<>();
            for (Map.Entry<String, List<String>> favourite : user.favourites.entrySet()) {
                favouriteDetail.add(Json.obj("listName", favourite.getKey(), "symbolList", new ArrayList<>(favourite.getValue())));
            }
            List<Market.Account> accounts = m.accountsOf(user);
            Market.Account first = accounts.isEmpty() ? null : accounts.get(0);
            String defaultAccount = user.settings.getOrDefault("defaultAccount", first == null ? "" : first.accountNo);
            String defaultMarket = user.settings.getOrDefault("defaultMarket", first == null ? "E" : String.valueOf(first.market));
            a.put("fvAttributeMap", Json.obj(
                    "orderEntry", Json.obj("nvdr", "true".equals(user.settings.get("nvdr"))),
                    "defaultMarket", Json.obj("isEnableDefaultAccount", user.settings.containsKey("defaultAccount"),
                            "defaultMarket", defaultMarket, "defaultAccount", defaultAccount),
                    "favouriteList2015", Json.list(Json.obj("sectionName", "Favourite", "isEditable", true, "detail", favouriteDetail))));
            Map<String, Object> ios = new LinkedHashMap<>();
            for (String key : new String[]{"lastSelectedAccountNo", "lastSelectedAccountMarket", "lastSelectedFavoriteName", "lastSelectedSymbol"}) {
                if (user.settings.containsKey(key)) {
                    ios.put(key, user.settings.get(key));
                }
            }
            a.put("fvIOSSettings", ios);
            a.put("fvNotificationMobileSetting", Services.notificationSettings(user));
            a.put("fvAutoPositionSetting", Json.obj("showAutoPositionDisclaimer", user.settings.getOrDefault("showAutoPositionDisclaimer", "N"),
                    "defaultPosition", user.settings.getOrDefault("defaultPosition", "O"),
                    "enable", "true".equals(user.settings.get("autoPositionEnabled"))));
            a.put("fvSenseConfig", Json.obj("enableTrack", true, "enableGetInitPort", true, "senseHost", "https://" + host,
                    "dispatchInterval", "60", "token", "sense-" + user.userRef, "trackPath", "/sense/track",
                    "scorePath", "/sense/score", "notiPath", "/sense/noti"));
            a.put("fvSenseAnalyticsConfig", Json.obj("enableTrack", true, "enableEventTrack", true, "host", "https://" + host,
                    "path", "/sense/analytics", "dispatchInterval", String.valueOf(m.senseDispatchSeconds), "token", "sense-" + user.userRef));
            return a;
        }
    }

    /** Equity accounts, then derivatives accounts: "accountNo,market,type,enabled" entries. */
    static void accountList(Dispatcher d, Call c) {
        Market.User user = Dispatcher.user(c);
        if (user == null) {
            c.text("F|Please log in");
            return;
        }
        StringBuilder equity = new StringBuilder();
        StringBuilder derivatives = new StringBuilder();
        for (Market.Account account : d.market().accountsOf(user)) {
            StringBuilder into = account.market == 'D' ? derivatives : equity;
            // accountNo, front type, account type, enabled (the app builds the account from these)
            into.append(account.accountNo).append(',').append(account.frontType).append(',').append(account.type)
                    .append(",true~");
        }
        String selected = user.settings.getOrDefault("lastSelectedAccountNo", "");
        String selectedMarket = user.settings.getOrDefault("lastSelectedAccountMarket", "E");
        c.text("T|" + (equity.length() == 0 ? "~" : equity) + "|" + (derivatives.length() == 0 ? "~" : derivatives)
                + (selected.isEmpty() ? "" : "|" + selected + "~" + selectedMarket));
    }

    /** The equity accounts as the account-info JSON (result "T"). */
    static void equityAccountInfo(Dispatcher d, Call c) {
        Market.User user = Dispatcher.user(c);
        if (user == null) {
            c.json(Json.obj("result", "F", "errorMSG", "Please log in"));
            return;
        }
        List<Object> list = new ArrayList<>();
        for (Market.Account account : d.market().accountsOf(user)) {
            if (account.market == 'E') {
                list.add(Json.obj("accountNo", account.accountNo, "accountType", account.type, "frontType", account.frontType,
                        "canTrade", true, "canUseBasket", false, "sblFlag", "N", "clientType", "I", "brokerCode", Market.BROKER_ID,
                        "canWithdraw", true, "canTransfer", true, "canOrder", true));
            }
        }
        c.json(Json.obj("result", "T", "errorMSG", "", "tradeNo", user.userRef, "accountInfoList", list, "turnoverList", Json.list()));
    }

    /** The user a password or PIN change is for: the named one, else the (maybe restricted) session's. */
    private static Market.User changer(Dispatcher d, Call c) {
        if (!c.param("loginName").isEmpty()) {
            return d.market().user(c.param("loginName"));
        }
        return c.session == null ? null : c.session.user;
    }

    /** Password change (form fields): the old one must match, the new one differ and have 6 to 10 characters. */
    static void changePassword(Dispatcher d, Call c) {
        c.text(changePassword(d.market(), changer(d, c), c.param("oldPassword"), c.param("newPassword")));
    }

    static String changePassword(Market m, Market.User user, String oldPassword, String newPassword) {
        synchronized (m) {
            if (user == null) {
                return "F|Please log in";
            }
            if (!user.password.equals(oldPassword)) {
                return "F|Old password is not correct";
            }
            if (newPassword == null || newPassword.length() < 6 || newPassword.length() > 10) {
                return "F|New password must have 6 to 10 characters";
            }
            if (newPassword.equals(oldPassword)) {
                return "F|New password must differ from the old one";
            }
            user.password = newPassword;
            user.forceChangePassword = false;
            return "T|Password changed";
        }
    }

    static void changePin(Dispatcher d, Call c) {
        c.text(changePin(d.market(), changer(d, c), c.param("oldPin"), c.param("newPin")));
    }

    static String changePin(Market m, Market.User user, String oldPin, String newPin) {
        synchronized (m) {
            if (user == null) {
                return "F|Please log in";
            }
            if (!user.pin.equals(oldPin)) {
                return "F|Old PIN is not correct";
            }
            if (newPin == null || !newPin.matches("\\d{6}")) {
                return "F|PIN must be 6 digits";
            }
            user.pin = newPin;
            user.forceChangePin = false;
            return "T|PIN changed";
        }
    }

    /** A plain page for the app's web views (forgot password, open account, menus). */
    static void page(Dispatcher d, Call c) {
        String title = c.path.substring(c.path.lastIndexOf('/') + 1).replace(".jsp", "");
        Market.User user = Dispatcher.user(c);
        c.contentType = "text/html; charset=UTF-8";
        c.reply = Dispatcher.utf8("<html><head><title>" + title + "</title></head><body><h3>" + d.market().brokerName
                + "</h3><p>" + title + (user == null ? "" : " for " + user.username) + "</p></body></html>");
    }

    // ------------------------------------------------------------------ theme and logo files

    /**
     * A theme: Theme-Info.xml with its version, style and the broker's own colours (none: the app's
     * default colours); the broker's theme also holds its logo (theme_logo.png).
     */
    static Map<String, byte[]> themeFiles(Market m, String broker) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        StringBuilder colors = new StringBuilder();
        if (!"3rdparty".equals(broker)) {
            synchronized (m) {
                for (Map.Entry<String, String> color : m.themeColors.entrySet()) {
                    colors.append('<').append(color.getKey()).append('>').append(color.getValue()).append("</").append(color.getKey()).append('>');
                }
            }
            files.put("theme_logo.png", logoFiles().get("logo-" + Market.BROKER_ID + ".png"));
            // the custom tabs' and menus' icons, active and inactive (the app appends these before the extension)
            for (String icon : customIcons(m)) {
                int dot = icon.lastIndexOf('.');
                files.put(icon.substring(0, dot) + "_active" + icon.substring(dot), logoFiles().get("logo-" + Market.BROKER_ID + ".png"));
                files.put(icon.substring(0, dot) + "_inactive" + icon.substring(dot), logoFiles().get("logo-" + Market.BROKER_ID + ".png"));
            }
        }
        files.put("Theme-Info.xml", Dispatcher.utf8("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xml_theme version=\"1\" name=\""
                + broker + "\"><themeStyle>dark</themeStyle>" + colors + "</xml_theme>\n"));
        return files;
    }

    static byte[] themeZip(Market m, String broker) {
        return Dispatcher.zip(themeFiles(m, broker));
    }

    /** "T|version|main tabs|state|0|theme md5s"; urls given as paths get this server's host. */
    static String customize(Market m, String host, String broker) {
        String main;
        String state;
        synchronized (m) {
            main = m.customizeMain;
            state = m.customizeState;
        }
        return "T|1|" + main.replace("$/", "$https://" + host + "/") + "|" + state.replace("$/", "$https://" + host + "/")
                + "|0|" + themeMd5(m, broker);
    }

    /** The icon files the customize values name (an entry's part after its name: "name$icon.png$url..."). */
    static java.util.List<String> customIcons(Market m) {
        java.util.List<String> icons = new java.util.ArrayList<>();
        synchronized (m) {
            for (String value : new String[]{m.customizeMain, m.customizeState}) {
                for (String token : value.split("~")) {
                    String[] parts = token.split("\\$");
                    if (parts.length > 2 && parts[1].contains(".")) {
                        icons.add(parts[1]);
                    }
                }
            }
        }
        return icons;
    }

    static String themeMd5(Market m, String broker) {
        return broker + ".zip=" + Dispatcher.md5(themeZip(m, broker)) + "$3rdparty.zip=" + Dispatcher.md5(themeZip(m, "3rdparty"));
    }

    /** The broker logo set: logo-<brokerId>.png, drawn here. */
    static Map<String, byte[]> logoFiles() {
        Map<String, byte[]> files = new LinkedHashMap<>();
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(0x1E, 0x5A, 0x9C));
            g.fillRoundRect(0, 0, 96, 96, 24, 24);
            g.setColor(java.awt.Color.WHITE);
            g.fillOval(24, 24, 48, 48);
            g.dispose();
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            files.put("logo-" + Market.BROKER_ID + ".png", png.toByteArray());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return files;
    }

    // ------------------------------------------------------------------ 2FA API

    private static Map<String, Object> fail(String code, String message, String failureCode, String failureReason) {
        return Json.obj("success", false, "error", Json.obj("code", code, "message", message,
                "detail", Json.obj("failureCode", failureCode, "failureReason", failureReason)));
    }

    private static Map<String, Object> ok(Object result) {
        return Json.obj("success", true, "result", result);
    }

    /**
     * The 2FA session of the call: the id in the path, else the X-2FA-Session-Id header, else the
     * latest open 2FA session of the user the body names, else the latest open one.
     */
    private static Dispatcher.TwoFa twoFa(Dispatcher d, Call c) {
        String id = c.var("sid");
        if (id == null) {
            id = c.header("X-2FA-Session-Id");
        }
        synchronized (d) {
            Map<String, Dispatcher.TwoFa> sessions = d.twoFaSessions();
            if (id != null) {
                return sessions.get(id);
            }
            String username = c.jsonString("username");
            Dispatcher.TwoFa latest = null;
            for (Dispatcher.TwoFa session : sessions.values()) {
                if (username.isEmpty() || session.user.username.equalsIgnoreCase(username)) {
                    latest = session;
                }
            }
            return latest;
        }
    }

    private static Map<String, Object> startResult(Dispatcher.TwoFa session) {
        return Json.obj("twoFASessionId", session.id, "username", session.user.username,
                "userref", Long.parseLong(session.user.userRef), "remainedVerificationMethods", new ArrayList<>(session.remaining),
                "expiredTime", System.currentTimeMillis() + 600_000L);
    }

    /** The password check of 2FA; the errors the app's flow reads for each failure. */
    private static boolean checkTwoFaPassword(Market m, Call c, Market.User user, String password) {
        String failure = m.checkPassword(user, password);
        if (user == null) {
            c.status = 404;
            c.json(fail("U-501", "User not found", "USER_NOT_FOUND", "Invalid User ID or Password. Please try again."));
            return false;
        }
        if ("USER_IS_LOCKED".equals(failure)) {
            c.status = 403;
            c.json(fail("U-613", "Locked", "LOCKED", "Your account is locked."));
            return false;
        }
        if (failure != null) {
            c.status = 403;
            c.json(fail("U-613", "Invalid password", "INVALID_PASSWORD", "Invalid User ID or Password. Please try again."));
            return false;
        }
        if (user.forceChangePassword) {
            c.status = 403;
            c.json(fail("U-613", "Password must be changed", "FORCE_CHANGE_PWD", "Please change your password."));
            return false;
        }
        return true;
    }

    static void twoFaStart(Dispatcher d, Call c) {
        Market m = d.market();
        JsonObject body = Dispatcher.object(c.json);
        Market.User user = m.user(Dispatcher.text(body, "username"));
        String password = "";
        if (body.has("verifyParameters") && body.get("verifyParameters").isJsonArray()) {
            for (JsonElement p : body.getAsJsonArray("verifyParameters")) {
                password = Dispatcher.text(Dispatcher.object(Dispatcher.object(p).get("parameters")), "password");
            }
        }
        if (!checkTwoFaPassword(m, c, user, password)) {
            return;
        }
        if (user.telNo == null || user.telNo.isEmpty()) {
            c.status = 403;
            c.json(fail("U-606", "No method available", "NO_TELNO", "Please add a phone number."));
            return;
        }
        Dispatcher.TwoFa session = new Dispatcher.TwoFa(m.hex(12), user);
        if (!user.pdpaAccepted) {
            session.remaining.add("PDPA");
        }
        session.remaining.add("DEVICE");
        synchronized (d) {
            d.twoFaSessions().put(session.id, session);
        }
        c.json(ok(startResult(session)));
    }

    static void twoFaPassword(Dispatcher d, Call c) {
        Dispatcher.TwoFa session = twoFa(d, c);
        if (session == null) {
            c.status = 403;
            c.json(fail("U-603", "2FA session not found", "SESSION_EXPIRED", "Your session has been expired or terminated. Please re-login."));
            return;
        }
        if (!checkTwoFaPassword(d.market(), c, session.user, c.jsonString("password"))) {
            return;
        }
        session.remaining.remove("PASSWORD");
        c.json(ok(startResult(session)));
    }

    /**
     * PDPA: answered 403 U-613 while the user has not given consent (the app then opens the
     * consent page with a session reference); once given, the next check passes.
     */
    static void twoFaPdpa(Dispatcher d, Call c) {
        Dispatcher.TwoFa session = twoFa(d, c);
        if (session == null) {
            c.status = 403;
            c.json(fail("U-603", "2FA session not found", "SESSION_EXPIRED", "Your session has been expired or terminated. Please re-login."));
            return;
        }
        synchronized (d.market()) {
            if (!session.user.pdpaAccepted) {
                c.status = 403;
                c.json(fail("U-613", "Consent required", "PDPA_REQUIRED", "Please read and accept the personal data terms."));
                return;
            }
        }
        session.remaining.remove("PDPA");
        c.json(ok(startResult(session)));
    }

    /** /OTP: without a body, send a new code by SMS; with one, check the code. */
    static void twoFaOtp(Dispatcher d, Call c) {
        Dispatcher.TwoFa session = twoFa(d, c);
        if (session == null) {
            c.status = 403;
            c.json(fail("U-603", "2FA session not found", "SESSION_EXPIRED", "Your session has been expired or terminated. Please re-login."));
            return;
        }
        if (c.json == null) {
            sendOtp(d, session);
            c.json(ok(Json.obj("info", Json.obj("ttl", "300", "refCode", session.refCode, "telNo", session.user.telNo))));
            return;
        }
        String code = Dispatcher.text(Dispatcher.object(c.json), "otp", "otpCode", "code", "password");
        if (session.otp == null || System.currentTimeMillis() > session.otpExpiry) {
            c.status = 403;
            c.json(fail("U-612", "OTP expired", "OTP_EXPIRED", "The OTP has expired, please request a new one."));
        } else if (!session.otp.equals(code.trim())) {
            c.status = 403;
            c.json(fail("U-613", "Invalid OTP", "INVALID_OTP", "The OTP is not correct."));
        } else {
            session.otp = null;
            session.remaining.remove("DEVICE");
            c.json(ok(startResult(session)));
        }
    }

    private static void sendOtp(Dispatcher d, Dispatcher.TwoFa session) {
        Market m = d.market();
        session.otp = String.format(Locale.US, "%06d", m.secure.nextInt(1_000_000));
        session.refCode = m.hex(3).toUpperCase(Locale.US);
        session.otpExpiry = System.currentTimeMillis() + 300_000L;
        d.sendOtp(session.user, session.otp);
    }

    /** RFC 6238 TOTP (HmacSHA1, 6 digits, 30 s) of a Base32 secret, as a device computes it. */
    static String totp(String base32Secret, long timeMillis) {
        try {
            String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
            java.io.ByteArrayOutputStream key = new java.io.ByteArrayOutputStream();
            int buffer = 0;
            int bits = 0;
            for (char ch : base32Secret.toUpperCase(Locale.US).toCharArray()) {
                int value = alphabet.indexOf(ch);
                if (value < 0) {
                    continue;
                }
                buffer = (buffer << 5) | value;
                bits += 5;
                if (bits >= 8) {
                    key.write((buffer >> (bits - 8)) & 0xFF);
                    bits -= 8;
                }
            }
            long counter = timeMillis / 30_000L;
            byte[] message = java.nio.ByteBuffer.allocate(8).putLong(counter).array();
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(key.toByteArray(), "HmacSHA1"));
            byte[] hash = mac.doFinal(message);
            int offset = hash[hash.length - 1] & 0x0F;
            int code = ((hash[offset] & 0x7F) << 24 | (hash[offset + 1] & 0xFF) << 16 | (hash[offset + 2] & 0xFF) << 8
                    | (hash[offset + 3] & 0xFF)) % 1_000_000;
            return String.format(Locale.US, "%06d", code);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean totpMatches(String secret, String otp) {
        long now = System.currentTimeMillis();
        for (long step = -2; step <= 2; step++) {
            if (totp(secret, now + step * 30_000L).equals(otp)) {
                return true;
            }
        }
        return false;
    }

    /** A device token: 32 Base32 characters (the app uses it as the TOTP secret). */
    static String deviceToken(Market m) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            token.append(alphabet.charAt(m.secure.nextInt(32)));
        }
        return token.toString();
    }

    /**
     * /DEVICE: no body lists the ways to verify; methodType DEVICE_OTP lists the registered
     * devices; methodType OTP sends an SMS code; a JSON body checks a remembered device token.
     */
    static void twoFaDevice(Dispatcher d, Call c) {
        Dispatcher.TwoFa session = twoFa(d, c);
        if (session == null) {
            c.status = 403;
            c.json(fail("U-603", "2FA session not found", "SESSION_EXPIRED", "Your session has been expired or terminated. Please re-login."));
            return;
        }
        Market.User user = session.user;
        String methodType = c.param("methodType");
        if (c.json != null) {
            JsonObject body = Dispatcher.object(c.json);
            String otp = Dispatcher.text(body, "otp").trim();
            String failure = null;
            if ("OTP".equals(Dispatcher.text(body, "methodType"))) {
                // A code sent by SMS (to register this device).
                if (session.otp == null || System.currentTimeMillis() > session.otpExpiry) {
                    failure = "U-612";
                } else if (!session.otp.equals(otp)) {
                    failure = "U-613";
                } else {
                    session.otp = null;
                }
            } else {
                // A code a registered device made from its token (TOTP, 30 s steps).
                String deviceId = Dispatcher.text(body, "deviceId");
                boolean known = false;
                boolean passed = false;
                synchronized (d.market()) {
                    for (Market.Device device : user.devices) {
                        if (deviceId.isEmpty() || device.deviceId.equals(deviceId)) {
                            known = true;
                            passed |= totpMatches(device.token, otp);
                        }
                    }
                }
                failure = passed ? null : known ? "INVALID_OTP" : "NO_DEVICE";
            }
            if (failure == null) {
                session.remaining.remove("DEVICE");
                c.json(ok(startResult(session)));
            } else if ("U-612".equals(failure)) {
                c.status = 403;
                c.json(fail("U-612", "OTP expired", "OTP_EXPIRED", "The OTP has expired, please request a new one."));
            } else {
                c.status = 403;
                c.json(fail("U-613", "Invalid code", "U-613".equals(failure) ? "INVALID_OTP" : failure,
                        "The code is not correct, please try again."));
            }
        } else if ("DEVICE_OTP".equals(methodType)) {
            List<Object> devices = new ArrayList<>();
            synchronized (d.market()) {
                for (Market.Device device : user.devices) {
                    devices.add(Json.obj("deviceId", device.deviceId, "deviceDescription", device.name, "lastUsageTime", device.registered));
                }
            }
            c.json(ok(Json.obj("info", Json.obj("serverTime", System.currentTimeMillis(), "maxDevices", 3, "registeredDevices", devices))));
        } else if ("OTP".equals(methodType)) {
            sendOtp(d, session);
            c.json(ok(Json.obj("info", Json.obj("ttl", "300", "refCode", session.refCode, "telNo", user.telNo))));
        } else {
            boolean hasDevices;
            synchronized (d.market()) {
                hasDevices = !user.devices.isEmpty();
            }
            // One comma-separated text, as the app splits it.
            c.json(ok(Json.obj("info", Json.obj("availableMethodTypes", hasDevices ? "DEVICE_OTP,OTP" : "OTP"))));
        }
    }

    static void generateSessionRef(Dispatcher d, Call c) {
        Dispatcher.TwoFa session = twoFa(d, c);
        if (session == null) {
            c.status = 403;
            c.json(fail("U-603", "2FA session not found", "SESSION_EXPIRED", "Your session has been expired or terminated. Please re-login."));
            return;
        }
        session.sessionRef = d.market().hex(4).toUpperCase(Locale.US);
        c.json(ok(Json.obj("sessionRef", session.sessionRef)));
    }

    static void findBySessionRef(Dispatcher d, Call c) {
        String ref = c.param("sessionRef");
        synchronized (d) {
            for (Dispatcher.TwoFa session : d.twoFaSessions().values()) {
                if (ref.equalsIgnoreCase(session.sessionRef) && session.user.username.equalsIgnoreCase(c.param("username"))) {
                    c.json(ok(Json.obj("brokerId", session.user.brokerId, "twoFASessionId", session.id,
                            "userref", Long.parseLong(session.user.userRef), "remainedVerificationMethods", Json.list("DEVICE"))));
                    return;
                }
            }
        }
        c.status = 403;
        c.json(fail("U-602", "Session reference not found", "INVALID_TOKEN", "Invalid token or user mismatch"));
    }

    /** additionalInfo.oldPin: the PIN to be replaced when a PIN change is forced (HTTP 242); the app fills it in. */
    private static Map<String, Object> authResult(Market.Session session, String deviceToken) {
        Map<String, Object> info = Json.obj("deviceToken", deviceToken == null ? "" : deviceToken,
                "rememberDeviceSuccess", deviceToken != null, "oldPin", session.user.forceChangePin ? session.user.pin : "");
        return Json.obj("sessionId", session.token, "brokerId", session.user.brokerId, "username", session.user.username,
                "userref", Long.parseLong(session.user.userRef), "additionalInfo", info);
    }

    /** Plain (not 2FA) log-in: password check, then a session. */
    static void authLogin(Dispatcher d, Call c) {
        Market m = d.market();
        JsonObject body = Dispatcher.object(c.json);
        Market.User user = m.user(Dispatcher.text(body, "username"));
        String failure = m.checkPassword(user, Dispatcher.text(body, "password"));
        if (user == null || "wrongpassword".equals(failure)) {
            c.status = 401;
            c.json(fail("U-102", "Invalid User ID or Password", "INVALID_PASSWORD", "Invalid User ID or Password. Please try again."));
            return;
        }
        if (failure != null) {
            c.status = 403;
            c.json(fail("U-106", "Locked", "LOCKED", "Your account is locked."));
            return;
        }
        Market.Session session = m.openSession(user);
        c.setCookies.add("SSID=" + session.cookie + "; Path=/");
        c.status = user.forceChangePin ? 242 : 200;
        c.json(ok(authResult(session, null)));
    }

    /** The last step of 2FA: every check passed; may remember the device. */
    static void authLoginTwoFa(Dispatcher d, Call c) {
        Market m = d.market();
        Dispatcher.TwoFa twoFaSession = twoFa(d, c);
        if (twoFaSession == null) {
            c.status = 403;
            c.json(fail("U-603", "2FA session not found", "SESSION_EXPIRED", "Your session has been expired or terminated. Please re-login."));
            return;
        }
        if (!twoFaSession.remaining.isEmpty()) {
            c.status = 403;
            c.json(fail("U-607", "Verification not finished", "NOT_VERIFIED", "Please finish the verification first."));
            return;
        }
        JsonObject body = Dispatcher.object(c.json);
        Market.User user = twoFaSession.user;
        String deviceToken = null;
        synchronized (m) {
            String remove = Dispatcher.text(body, "removeDeviceId");
            if (!remove.isEmpty()) {
                user.devices.removeIf(device -> device.deviceId.equals(remove));
            }
            String deviceId = Dispatcher.text(body, "deviceId");
            boolean remember = "true".equals(Dispatcher.text(body, "isRememberDevice", "rememberDevice"));
            if (remember && !deviceId.isEmpty()) {
                // The same phone remembered again: its new token replaces the old one.
                user.devices.removeIf(device -> device.deviceId.equals(deviceId));
            }
            if (remember && user.devices.size() < 3) {
                deviceToken = deviceToken(m);
                user.devices.add(new Market.Device(deviceId.isEmpty() ? m.hex(6) : deviceId,
                        Dispatcher.text(body, "deviceDescription"), deviceToken, System.currentTimeMillis()));
            }
        }
        synchronized (d) {
            d.twoFaSessions().remove(twoFaSession.id);
        }
        Market.Session session = m.openSession(user);
        c.setCookies.add("SSID=" + session.cookie + "; Path=/");
        c.status = user.forceChangePin ? 242 : 200;
        c.json(ok(authResult(session, deviceToken)));
    }

    static void verifyPassword(Dispatcher d, Call c) {
        Market m = d.market();
        Market.User user = m.user(c.jsonString("loginUsername"));
        if (m.checkPassword(user, c.jsonString("password")) != null) {
            c.status = 403;
            c.json(fail("U-613", "Invalid password", "INVALID_PASSWORD", "Invalid password."));
            return;
        }
        c.json(Json.obj("success", true));
    }

    static void verifyPin(Dispatcher d, Call c) {
        Market m = d.market();
        Market.User user = m.user(c.jsonString("username"));
        if (user == null || !user.pin.equals(c.jsonString("PIN"))) {
            c.status = 403;
            c.json(fail("U-620", "Invalid PIN", "INVALID_PIN", "Invalid PIN."));
            return;
        }
        c.json(Json.obj("success", true));
    }

    /** Who a user-management call is for: an explicit 2FA session, else the logged-in user, else a 2FA session. */
    private static Market.User apiUser(Dispatcher d, Call c) {
        if (c.var("sid") == null && c.header("X-2FA-Session-Id") == null) {
            Market.User user = Dispatcher.user(c);
            if (user != null) {
                return user;
            }
        }
        Dispatcher.TwoFa twoFaSession = twoFa(d, c);
        return twoFaSession != null ? twoFaSession.user : d.market().user(c.jsonString("username"));
    }

    static void telNo(Dispatcher d, Call c) {
        Market.User user = apiUser(d, c);
        if (user == null) {
            c.status = 401;
            c.json(fail("U-401", "Please log in", "", "Please log in."));
            return;
        }
        c.json(ok(Json.obj("telNo", user.telNo, "telNoStatus", Json.obj("enumType", "TelNoStatus", "meaning", "Approved", "value", "A"),
                "waitForApprovalTelNo", "")));
    }

    static void confirmTelNo(Dispatcher d, Call c) {
        Market.User user = apiUser(d, c);
        String telNo = c.jsonString("confirmTelNo");
        if (user == null || telNo.isEmpty()) {
            c.status = 400;
            c.json(fail("U-400", "Phone number missing", "", "Please enter your phone number."));
            return;
        }
        synchronized (d.market()) {
            user.telNo = telNo;
        }
        c.json(Json.obj("success", true));
    }

    static void changeTelNo(Dispatcher d, Call c) {
        Market.User user = apiUser(d, c);
        String telNo = c.jsonString("newTelNo");
        if (user == null || !telNo.replaceAll("[^0-9]", "").matches("\\d{9,15}")) {
            c.status = 400;
            c.json(fail("U-400", "Invalid phone number", "", "Please enter a valid phone number."));
            return;
        }
        synchronized (d.market()) {
            user.telNo = telNo;
        }
        c.json(Json.obj("success", true));
    }

    static void registerDevice(Dispatcher d, Call c) {
        Market m = d.market();
        Market.User user = apiUser(d, c);
        if (user == null) {
            c.status = 401;
            c.json(fail("U-401", "Please log in", "", "Please log in."));
            return;
        }
        String token = deviceToken(m);
        synchronized (m) {
            String deviceId = c.jsonString("deviceId");
            user.devices.removeIf(device -> !deviceId.isEmpty() && device.deviceId.equals(deviceId));
            if (user.devices.size() >= 3) {
                c.status = 403;
                c.json(fail("U-617", "Too many devices", "MAX_DEVICES", "Remove a device first."));
                return;
            }
            user.devices.add(new Market.Device(c.jsonString("deviceId").isEmpty() ? m.hex(6) : c.jsonString("deviceId"),
                    c.jsonString("deviceDescription"), token, System.currentTimeMillis()));
        }
        Dispatcher.TwoFa twoFaSession = twoFa(d, c);
        if (twoFaSession != null) {
            twoFaSession.remaining.remove("DEVICE");
        }
        c.json(ok(Json.obj("deviceToken", token)));
    }

    static void forceChangePassword(Dispatcher d, Call c) {
        Market m = d.market();
        Market.User user = m.user(c.jsonString("username"));
        String result = changePassword(m, user, c.jsonString("oldPassword"), c.jsonString("newPassword"));
        if (result.startsWith("T")) {
            c.json(Json.obj("success", true));
        } else {
            c.status = 400;
            c.json(fail("U-630", result.substring(2), "", result.substring(2)));
        }
    }

    static void changePinApi(Dispatcher d, Call c) {
        Market m = d.market();
        Market.User user = apiUser(d, c);
        String result = changePin(m, user, c.jsonString("oldPIN"), c.jsonString("newPIN"));
        if (result.startsWith("T")) {
            c.json(Json.obj("success", true));
        } else {
            c.status = 400;
            c.json(fail("U-631", result.substring(2), "", result.substring(2)));
        }
    }

    /** The broker's admin attributes (messages the app shows), looked up by name. */
    static void attributes(Dispatcher d, Call c) {
        Market m = d.market();
        List<Object> result = new ArrayList<>();
        if (c.json != null && c.json.isJsonArray()) {
            for (JsonElement element : c.json.getAsJsonArray()) {
                JsonObject wanted = Dispatcher.object(element);
                String name = Dispatcher.text(wanted, "attributeName");
                String value;
                synchronized (m) {
                    value = m.attributes.get(name.toUpperCase(Locale.US));
                }
                if (value != null) {
                    result.add(Json.obj("value", value, "attributeName", name, "systemId", Dispatcher.text(wanted, "systemId"),
                            "brokerId", Dispatcher.text(wanted, "brokerId"), "roleId", Dispatcher.text(wanted, "roleId")));
                }
            }
        }
        c.json(ok(result));
    }

    /**
     * SSO in, step 1: the partner's request names the user (query "username=..." in the stand-in);
     * a one-time SSO token is made and the authorization page handed back.
     */
    static void ssoPrepare(Dispatcher d, Call c) {
        Market m = d.market();
        Market.User user = m.user(c.param("username", c.param("userName", c.param("user"))));
        if (user == null) {
            c.status = 404;
            c.json(fail("U-404", "Unknown SSO request", "", "The link is not valid."));
            return;
        }
        String token = m.hex(12);
        synchronized (m) {
            m.ssoTokens.put(token, user);
        }
        c.json(ok(Json.obj("username", user.username, "brokerId", user.brokerId,
                "authorizationUrl", "https://" + Dispatcher.host(c) + "/sso/authorize?ssoSessionToken=" + token)));
    }

    /**
     * The SSO page the app opens (its link's key): the user authorizes, and the page hands the app's
     * bridge (processSSOSession) a one-time token for that user (from ?ssoSessionToken=, or made for
     * ?username=).
     */
    static void ssoAuthorizePage(Dispatcher d, Call c) {
        Market m = d.market();
        String token = c.param("ssoSessionToken");
        Market.User user;
        synchronized (m) {
            user = token.isEmpty() ? m.user(c.param("username")) : m.ssoTokens.get(token);
            if (user != null && token.isEmpty()) {
                token = m.hex(12);
                m.ssoTokens.put(token, user);
            }
        }
        String body = user == null ? "<p>This sign-in link is not valid.</p>"
                : "<p>Sign in as " + user.username + "?</p><button onclick=\"authorize()\">Authorize</button>";
        c.contentType = "text/html; charset=UTF-8";
        c.reply = Dispatcher.utf8("<html><head><meta name=\"viewport\" content=\"width=device-width\"><script>function authorize(){"
                + "window.Android.processSSOSession('{\"ssoSessionToken\":\"" + token + "\",\"sttService\":\"streaming\"}');}"
                + "</script></head><body><h3>" + m.brokerName + "</h3>" + body + "</body></html>");
    }

    /** SSO in, step 2: the one-time token becomes a session (then the app logs in with it). */
    static void ssoAuth(Dispatcher d, Call c) {
        Market m = d.market();
        String token = c.jsonString("ssoSessionToken");
        Market.User user;
        synchronized (m) {
            user = m.ssoTokens.remove(token);
        }
        if (user == null) {
            c.status = 403;
            c.json(fail("U-342", "SSO token is not valid", "INVALID_TOKEN", "Please log in again."));
            return;
        }
        Market.Session session = m.openSession(user);
        c.setCookies.add("SSID=" + session.cookie + "; Path=/");
        c.json(ok(Json.obj("sessionId", session.token, "userref", user.userRef)));
    }

    /** SSO out: the broker service the app hands the user on to (info, then prepared params). */
    static void ssoOut(Dispatcher d, Call c, boolean prepare) {
        Market m = d.market();
        Market.User user = Dispatcher.user(c);
        if (user == null) {
            c.status = 401;
            c.json(fail("U-401", "Please log in", "", "Please log in."));
            return;
        }
        String host = Dispatcher.host(c);
        if (prepare) {
            String token = m.hex(12);
            synchronized (m) {
                m.ssoTokens.put(token, user);
            }
            c.json(ok(Json.obj("params", "ssoSessionToken=" + token + "&brokerId=" + user.brokerId, "iv", m.hex(8))));
            return;
        }
        // The broker's service is another (made-up) app: its link scheme and package; "" host = the
        // app's default sso-login host.
        c.json(ok(Json.obj("allowedBrokerIds", Market.BROKER_ID, "androidSSOHost", "", "androidPackageName", "com.demobroker.trade",
                "androidSSOInitiatorPage", "https://" + host + "/sso/authorize", "androidUrlScheme", "demobroker",
                "ipadSSOHost", host, "ipadStoreUrl", "", "ipadUrlScheme", "", "iphoneSSOHost", host, "iphoneStoreUrl", "",
                "iphoneUrlScheme", "", "openStoreOnNotInstalled", false, "ssoservice", c.var("token"),
                "webSSOUrl", "https://" + host + "/sso/authorize")));
    }
}
