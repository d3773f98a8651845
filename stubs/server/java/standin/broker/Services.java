package standin.broker;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in for the broker's servers (test code, not the app): the dispatcher's
 * handlers for the services around trading: settings and favourites, notifications (device
 * token, pull, read, settings, alert criteria), news, disclaimers, popup announcements, shared
 * favourites, insights (sense), the stock screener, DCA plans (form and REST forms) and
 * conditional orders (both kinds, form and REST forms). Push delivery to the phone is not made:
 * registered device tokens are only kept, and the app pulls its notifications.
 */
final class Services {

    private Services() {
    }

    static void register(Dispatcher d) {
        Market m = d.market();
        d.on("/streaming/settingEdit.jsp", c -> settingEdit(d, c));
        d.on("/streaming/setting.jsp", c -> favourites(d, c));
        d.on("/api/mymenu/badge", c -> {
            Market.User user = Dispatcher.user(c);
            int unread = 0;
            if (user != null) {
                synchronized (m) {
                    for (Market.Notification n : user.notifications) {
                        unread += n.read ? 0 : 1;
                    }
                }
            }
            c.text("T|" + unread);
        });
        d.on("/notification/register.jsp", c -> {
            Market.User user = Dispatcher.user(c);
            if (user == null) {
                c.text("F|Please log in");
                return;
            }
            synchronized (m) {
                user.pushTokens.remove(c.param("apn"));
                if ("regist".equals(c.param("mode"))) {
                    user.pushTokens.add(c.param("apn"));
                }
            }
            c.text("T|" + c.param("mode"));
        });
        d.on("/api/notification/pull", c -> pullNotifications(d, c));
        d.on("/news/news.jsp", c -> news(d, c));
        d.on("/S08_BrokerAdminNewsDisplay.jsp", c -> announcementPage(d, c));
        d.onPattern("/news/detail/{id}", c -> newsDetail(d, c));
        d.on("/api/disclaimer", c -> disclaimerStatus(d, c));
        d.on("/disclaimer/Disclaimer.jsp", c -> disclaimerPage(d, c, "/api/disclaimer/accept?service=" + c.param("service", "streaming"),
                "Terms of the " + c.param("service", "streaming") + " service"));
        d.on("/api/disclaimer/accept", c -> acceptDisclaimer(d, c));
        d.on("/disclaimer/pdpa", c -> disclaimerPage(d, c, "/disclaimer/pdpaAccept.jsp?sessionRef=" + c.param("sessionRef"),
                "Consent to the use of personal data"));
        d.on("/disclaimer/pdpaAccept.jsp", c -> acceptPdpa(d, c));
        d.on("/disclaimer/autoPosition.jsp", c -> autoPositionPage(d, c));
        d.on("/disclaimer/autoPositionAnswer.jsp", c -> autoPositionAnswer(d, c));
        d.on("/community/share.jsp", c -> sharedChartPage(d, c));
        // The announcement pops up until the user has seen it once.
        d.on("/popupAnnouncement/popupList.jsp", c -> {
            Market.User user = Dispatcher.user(c);
            String host = "https://" + Dispatcher.host(c);
            synchronized (m) {
                boolean seen = user != null && m.announcement.equals(user.settings.get("seenAnnouncement"));
                Map<String, Object> reply = new java.util.LinkedHashMap<>();
                if (!seen) {
                    // only the parts that exist: the app shows an image page for any image, a link for any url
                    Map<String, Object> popup = new java.util.LinkedHashMap<>();
                    if (!m.announcementImage.isEmpty()) {
                        popup.put("image", host + m.announcementImage);
                    }
                    if (!m.announcement.isEmpty()) {
                        popup.put("message", m.announcement);
                    }
                    if (!m.announcementLink.isEmpty()) {
                        popup.put("url", host + m.announcementLink);
                    }
                    if (!popup.isEmpty()) {
                        reply.put("popupAnnouncement", popup);
                    }
                    if (!m.announcementLanding.isEmpty()) {
                        Map<String, Object> landing = new java.util.LinkedHashMap<>();
                        landing.put("url", host + m.announcementLanding);
                        if (m.announcementChecked && user != null) {
                            // the app posts {"Param": cipher} here first; the cipher names the user
                            landing.put("checkingURL", host + "/popupAnnouncement/check.jsp");
                            landing.put("cipher", "lp-" + user.userRef);
                        }
                        reply.put("landingPage", landing);
                    }
                }
                c.json(reply);
            }
        });
        d.on("/popupAnnouncement/check.jsp", c -> {
            Market.User user = Dispatcher.user(c);
            String cipher = "";
            try {
                cipher = com.google.gson.JsonParser.parseString(c.body).getAsJsonObject().get("Param").getAsString();
            } catch (RuntimeException e) {
                // no or bad body: not shown
            }
            boolean show = user != null && cipher.equals("lp-" + user.userRef);
            c.json(Json.obj("ShowPopup", show, "ShowCloseButton", true, "ErrorMessage", show ? "" : "Unknown landing page"));
        });
        d.on("/popupAnnouncement/landing.jsp", c -> Logins.page(d, c));
        d.on("/popupAnnouncement/banner.png", c -> c.bytes("image/png", Logins.logoFiles().get("logo-" + Market.BROKER_ID + ".png")));
        d.on("/popupAnnouncement/seenPopup.jsp", c -> {
            Market.User user = Dispatcher.user(c);
            synchronized (m) {
                if (user != null) {
                    user.settings.put("seenAnnouncement", m.announcement);
                }
            }
            c.json(Json.obj("success", user != null));
        });
        d.on("/community/ContentCommunity.jsp", c -> communityContent(d, c));
        d.on("/community/favInstrumentInfo.jsp", c -> favInstrumentInfo(d, c));
        d.on("/api/sense/detail", c -> senseDetail(d, c));
        d.on("/sense/action.jsp", c -> senseActions(d, c));
        d.on("/sense/analytics", c -> senseAnalytics(d, c));
        d.on("/sense/track", c -> c.json(Json.obj("success", true)));
        d.on("/sense/noti", c -> senseGreeting(d, c));
        d.on("/sense/score", c -> senseScore(d, c));
        d.on("/", c -> senseHome(d, c));

        // stock screener
        d.on("/screener/token.jsp", c -> screenerToken(d, c));
        d.on("/screeners/pre-defined", c -> screenerList(d, c, false));
        d.on("/screeners/myscreener", c -> screenerList(d, c, true));
        d.onPattern("/screeners/pre-defined/template/{mode}", c -> screenerTemplate(d, c));
        d.onPattern("/screeners/myscreener/template/{mode}", c -> screenerTemplate(d, c));
        d.onPattern("/screeners/following/{id}", c -> screenerFollow(d, c));
        d.onPattern("/screeners/myscreener/{id}", c -> {
            if ("DELETE".equals(c.method)) {
                screenerDelete(d, c, c.var("id"));
            } else if (c.json != null) {
                screenerSave(d, c, c.var("id"));
            } else {
                screenerDetail(d, c, c.var("id"));
            }
        });
        d.on("/screeners/myscreener/", c -> screenerSave(d, c, null));
        d.onPattern("/screeners/{id}", c -> screenerDetail(d, c, c.var("id")));

        // DCA
        d.onPattern("/api/dca/v1/{broker}/init-data", c -> dcaInitialData(d, c));
        d.onPattern("/api/dca/v1/{broker}/accounts/{accountNo}/policies", c -> {
            if (c.isRead()) {
                dcaPoliciesRest(d, c);
            } else {
                dcaPlace(d, c, true);
            }
        });
        d.onPattern("/api/dca/v1/{broker}/accounts/{accountNo}/count-transaction", c -> dcaCount(d, c));
        d.onPattern("/api/dca/v1/{broker}/accounts/{accountNo}/policies/cancel", c -> dcaCancel(d, c, true));
        d.onPattern("/api/dca/v1/{broker}/accounts/{accountNo}/policies/{policyNo}", c -> dcaDetail(d, c, true));
        d.onPattern("/api/dca/v1/{broker}/accounts/{accountNo}/policies/{policyNo}/orders", c -> dcaOrders(d, c));
        d.onPattern("/api/dca/v1/{broker}/accounts/{accountNo}/backtest", c -> dcaBackTest(d, c, true));
        d.on("/api/dca/initial-data", c -> dcaInitialData(d, c));
        d.on("/api/dca/user-detail", c -> dcaUserDetail(d, c));
        d.on("/api/dca/count-transaction", c -> dcaCount(d, c));
        d.on("/api/dca/place-order", c -> dcaPlace(d, c, false));
        d.on("/api/dca/cancel-order", c -> dcaCancel(d, c, false));
        d.on("/api/dca/order-status-detail", c -> dcaDetail(d, c, false));
        d.on("/api/dca/back-test", c -> dcaBackTest(d, c, false));
        d.on("/api/symbol/detail", c -> {
            Market.Instrument in = m.instrument(c.param("symbol"));
            c.json(in == null ? Json.obj("errorMsg", "Symbol not found", "stockName", "")
                    : Json.obj("errorMsg", "", "stockName", in.name));
        });

        // conditional orders
        d.onPattern("/api/cond/v1/{broker}/accounts/{accountNo}/orders", c -> {
            if (c.isRead()) {
                condStatus(d, c, true);
            } else {
                condPlaceSeos(d, c, true);
            }
        });
        d.onPattern("/api/cond/v1/{broker}/accounts/{accountNo}/orders/cancel", c -> condCancel(d, c, true));
        d.on("/ConditionOrder/api/getConditionOrderStatus.jsp", c -> condStatus(d, c, false));
        d.on("/ConditionOrder/api/placeConditionOrder.jsp", c -> condPlaceSeos(d, c, false));
        d.on("/ConditionOrder/api/cancelConditionOrder.jsp", c -> condCancel(d, c, false));
        d.onPattern("/api/dgw/v1/{broker}/cond/accounts/{accountNo}/stop-order", c -> condPlaceDgw(d, c, "STOP", true));
        d.onPattern("/api/dgw/v1/{broker}/cond/accounts/{accountNo}/trailing-order", c -> condPlaceDgw(d, c, "TRAILING", true));
        d.on("/ConditionOrderDGW/placeStopOrder.jsp", c -> condPlaceDgw(d, c, "STOP", false));
        d.on("/ConditionOrderDGW/placeTrailingOrder.jsp", c -> condPlaceDgw(d, c, "TRAILING", false));
    }

    // ------------------------------------------------------------------ settings

    /** The notification settings as the after-login data carries them. */
    static Map<String, Object> notificationSettings(Market.User user) {
        Map<String, Object> s = new LinkedHashMap<>();
        String[][] keys = {
                {"isNotification", "notification"}, {"isSense", "sense"}, {"isBrokerAPINotification", "brokerAPINotification"},
                {"isSoundAlert", "soundAlert"}, {"isPriceVolumeAlertPopup", "priceVolAlert"},
                {"isPriceVolumeShowInNotification", "priceVolumeShowInNotification"},
                {"isDCAOrderShowInNotification", "dcaOrderShowInNotification"}, {"isDCAOrderAlertPopup", "dcaOrderAlertPopup"},
                {"isOrderShowInNotification", "orderShowInNotification"}, {"isOrderAlertPopup", "orderAlertPopup"},
                {"isConditionOrderAlertPopup", "conditionOrderAlertPopup"},
                {"isConditionOrderShowInNotification", "conditionOrderShowInNotification"},
                {"isStockSummaryAlert", "stockSummaryAlert"}, {"isMarketSummaryAlert", "marketSummaryAlert"},
                {"isMostActiveValueAlert", "mostActiveValueAlert"}, {"isMostActiveVolumeAlert", "mostActiveVolumeAlert"},
                {"isInvestorTypeAlert", "investorTypeAlert"}, {"isBrokerAnnouncement", "annoucement"}};
        for (String[] key : keys) {
            Object value = user.notificationSettings.get(key[1]);
            s.put(key[0], value == null ? !key[0].contains("Alert") || key[0].contains("Order") : "true".equals(String.valueOf(value)));
        }
        s.put("priceVolConditionList", new ArrayList<>(user.priceAlerts));
        s.put("newsList", new ArrayList<>(user.newsAlerts));
        s.put("stockSummaryAlertList", new ArrayList<>(user.stockSummaryAlerts));
        return s;
    }

    /**
     * The setting-edit URL takes jsonData = [{service, data}...]. Reply "T|userref|count|" and
     * one "T^..." or "F^reason" per service, joined by "~".
     */
    static void settingEdit(Dispatcher d, Call c) {
        Market m = d.market();
        Market.User user = Dispatcher.user(c);
        if (user == null) {
            c.text("F|Please log in");
            return;
        }
        JsonElement parsed = Dispatcher.parse(c.param("jsonData"));
        JsonArray services = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        List<String> results = new ArrayList<>();
        synchronized (m) {
            for (JsonElement element : services) {
                JsonObject item = Dispatcher.object(element);
                JsonObject data = Dispatcher.object(item.get("data"));
                String service = Dispatcher.text(item, "service");
                switch (service) {
                    case "iOSSetting":
                    case "saveLastSymbol":
                    case "saveLastFavorite":
                        for (String key : data.keySet()) {
                            user.settings.put(key, Dispatcher.text(data, key));
                        }
                        results.add("T^SAVED");
                        break;
                    case "checkMaxUserNotification": {
                        int enabled = 0;
                        for (Market.User other : m.users.values()) {
                            enabled += other.pushTokens.isEmpty() ? 0 : 1;
                        }
                        results.add(enabled < 1000 ? "T^AVAILABLE" : "F^The broker's notification quota is full.");
                        break;
                    }
                    case "iOSNotification":
                        for (String key : data.keySet()) {
                            user.notificationSettings.put(key, Dispatcher.text(data, key));
                        }
                        results.add("T^SAVED");
                        break;
                    case "iOSNotificationAlertCriteria":
                        if (data.has("arrayPriceVolCondition")) {
                            user.priceAlerts.clear();
                            for (JsonElement alert : data.getAsJsonArray("arrayPriceVolCondition")) {
                                user.priceAlerts.add(alertMap(alert));
                            }
                        }
                        if (data.has("arrayNewsList")) {
                            user.newsAlerts.clear();
                            for (JsonElement alert : data.getAsJsonArray("arrayNewsList")) {
                                user.newsAlerts.add(alertMap(alert));
                            }
                        }
                        if (data.has("arrayStockSummaryList")) {
                            user.stockSummaryAlerts.clear();
                            for (JsonElement alert : data.getAsJsonArray("arrayStockSummaryList")) {
                                user.stockSummaryAlerts.add(alertMap(alert));
                            }
                        }
                        results.add("T^SAVED");
                        break;
                    default:
                        results.add("F^Unknown setting " + service);
                        break;
                }
            }
        }
        c.text("T|" + user.userRef + "|" + results.size() + "|" + (results.isEmpty() ? "F^Nothing to save" : String.join("~", results)));
    }

    /**
     * The setting URL: setting = [{service, data}...]: saveFavorite {name, index, symbols,
     * market}, OrderEntry {nvdr}, DefaultMarket {defaultAccount, defaultMarket,
     * isEnableDefaultAccount}, AutoPosition {defaultPosition}. Reply "T^n^saved^" or
     * "F^0^reason^" ('^'-separated, as the settings screen reads it).
     */
    static void favourites(Dispatcher d, Call c) {
        Market m = d.market();
        Market.User user = Dispatcher.user(c);
        if (user == null) {
            c.text("F^0^Please log in^");
            return;
        }
        JsonElement parsed = Dispatcher.parse(c.param("setting"));
        JsonArray items = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        int saved = 0;
        synchronized (m) {
            for (JsonElement element : items) {
                JsonObject item = Dispatcher.object(element);
                JsonObject data = item.has("data") ? Dispatcher.object(item.get("data")) : item;
                String service = Dispatcher.text(item, "service");
                if ("OrderEntry".equals(service) || "DefaultMarket".equals(service) || "AutoPosition".equals(service)) {
                    for (String key : data.keySet()) {
                        user.settings.put(key, Dispatcher.text(data, key));
                    }
                    if ("false".equals(Dispatcher.text(data, "isEnableDefaultAccount"))) {
                        user.settings.remove("defaultAccount");
                    }
                    saved++;
                    continue;
                }
                String name = Dispatcher.text(data, "name", "listName", "favoriteName", "favouriteName");
                List<String> symbols = Dispatcher.strings(data, "symbols", "symbolList", "list", "stocks");
                if (name.isEmpty()) {
                    continue;
                }
                List<String> clean = new ArrayList<>();
                for (String symbol : symbols) {
                    Market.Instrument in = m.instrument(symbol);
                    if (in != null && !clean.contains(in.symbol) && clean.size() < 20) {
                        clean.add(in.symbol);
                    }
                }
                int index = -1;
                try {
                    index = Integer.parseInt(Dispatcher.text(data, "index"));
                } catch (NumberFormatException ignored) {
                    // no position given
                }
                if (!user.favourites.containsKey(name) && index >= 0 && index < user.favourites.size()) {
                    // A list renamed in place: same position, new name.
                    LinkedHashMap<String, List<String>> renamed = new LinkedHashMap<>();
                    int i = 0;
                    for (Map.Entry<String, List<String>> entry : user.favourites.entrySet()) {
                        if (i++ == index) {
                            renamed.put(name, clean);
                        } else {
                            renamed.put(entry.getKey(), entry.getValue());
                        }
                    }
                    user.favourites.clear();
                    user.favourites.putAll(renamed);
                } else {
                    user.favourites.put(name, clean);
                }
                saved++;
            }
        }
        c.text(saved > 0 ? "T^" + saved + "^saved^" : "F^0^Nothing to save^");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> alertMap(JsonElement alert) {
        return Json.GSON.fromJson(alert, LinkedHashMap.class);
    }

    // ------------------------------------------------------------------ notifications

    static Map<String, Object> notificationJson(Market.User user, Market.Notification n) {
        Map<String, Object> param = Json.obj("symbol", n.symbol, "brokerId", user.brokerId, "userref", user.userRef,
                "dt", Dispatcher.ddmmyyyy(n.time), "main_noti_type", n.type.toLowerCase(Locale.US), "detail", n.message);
        param.putAll(n.param);
        return Json.obj("id", Long.parseLong(n.id.substring(1)), "alert", n.title + ": " + n.message,
                "time", Dispatcher.yyyymmddhhmmss(n.time), "type", n.type.toLowerCase(Locale.US), "isLiked", n.liked, "param", param);
    }

    /** mode=getData: shown (read) and new (unread) notifications; mode=read marks all read. */
    static void pullNotifications(Dispatcher d, Call c) {
        Market m = d.market();
        Market.User user = Dispatcher.user(c);
        if (user == null) {
            c.json(Json.obj("resultFlag", false));
            return;
        }
        synchronized (m) {
            if ("read".equals(c.param("mode"))) {
                for (Market.Notification n : user.notifications) {
                    n.read = true;
                }
            }
            List<Object> shown = new ArrayList<>();
            List<Object> fresh = new ArrayList<>();
            for (Market.Notification n : user.notifications) {
                (n.read ? shown : fresh).add(notificationJson(user, n));
            }
            c.json(Json.obj("resultFlag", true, "shownNotiMessage", shown, "newNotiMessage", fresh));
        }
    }

    // ------------------------------------------------------------------ news

    static void news(Dispatcher d, Call c) {
        Market m = d.market();
        if (Dispatcher.user(c) == null) {
            c.json(Json.obj("result", "F", "strMsg", "Please log in"));
            return;
        }
        String symbol = c.param("newsSymbol", "_ALL");
        String type = c.param("newsType", "NEWS");
        List<Object> data = new ArrayList<>();
        synchronized (m) {
            for (Market.News news : m.news) {
                if (!"_ALL".equals(symbol) && !symbol.equalsIgnoreCase(news.symbol)) {
                    continue;
                }
                data.add(Json.obj("date", Dispatcher.ddmmyyyy(news.time), "filePath", "/news/detail/" + news.id, "hasAttach", false,
                        "id", news.id, "instrumentID", news.symbol, "language", c.param("newsLanguage", "EN"),
                        "link", "https://" + Dispatcher.host(c) + "/news/detail/" + news.id,
                        "source", "IQ".equals(type) ? "Broker Research" : news.source, "time", Dispatcher.hhmmss(news.time),
                        "title", news.headline, "type", type));
            }
        }
        c.json(Json.obj("result", "T", "data", data));
    }

    /**
     * One story as the app's news page reads it: XML <News> with NewsType, NewsDate, Headline and
     * Story (markup, so in CDATA); ASCII text (the app decodes it as TIS-620).
     */
    static void newsDetail(Dispatcher d, Call c) {
        Market m = d.market();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"TIS-620\"?><News>");
        synchronized (m) {
            for (Market.News news : m.news) {
                if (news.id.equals(c.var("id"))) {
                    xml.append("<NewsType>NEWS</NewsType><NewsDate>").append(Dispatcher.ddmmyyyy(news.time)).append(' ')
                            .append(Dispatcher.hhmmss(news.time)).append("</NewsDate><Headline><![CDATA[").append(news.headline)
                            .append("]]></Headline><Story><![CDATA[").append(news.story).append("<br/>").append(news.source)
                            .append("]]></Story>");
                }
            }
        }
        c.contentType = "text/xml; charset=TIS-620";
        c.reply = xml.append("</News>").toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    /** The page of a broker announcement notification (oid = its number). */
    static void announcementPage(Dispatcher d, Call c) {
        Market.User user = Dispatcher.user(c);
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>");
        synchronized (d.market()) {
            if (user != null) {
                for (Market.Notification n : user.notifications) {
                    if (c.param("oid").equals(String.valueOf(n.param.get("oid"))) && "ANNOUNCEMENT".equals(n.type)) {
                        html.append("<h3>").append(d.market().brokerName).append("</h3><h4>").append(n.title).append("</h4><p>")
                                .append(n.message).append("</p><p>").append(Dispatcher.ddmmyyyy(n.time)).append(' ')
                                .append(Dispatcher.hhmmss(n.time)).append("</p>");
                    }
                }
            }
        }
        c.contentType = "text/html; charset=UTF-8";
        c.reply = Dispatcher.utf8(html.append("</body></html>").toString());
    }

    // ------------------------------------------------------------------ disclaimers

    /** Has the user accepted the service's terms: {isAcceptedDisclaimer, errorMsg}. */
    static void disclaimerStatus(Dispatcher d, Call c) {
        Market.User user = Dispatcher.user(c);
        if (user == null) {
            c.json(Json.obj("isAcceptedDisclaimer", false, "errorMsg", "Please log in"));
            return;
        }
        synchronized (d.market()) {
            c.json(Json.obj("isAcceptedDisclaimer", "accepted".equals(user.disclaimers.get(c.param("service", "streaming"))),
                    "errorMsg", ""));
        }
    }

    /**
     * The terms page the app shows in a web view: the accept button records the acceptance here,
     * then calls the app's JavaScript bridge (acceptDisclaimer) so the screen closes.
     */
    static void disclaimerPage(Dispatcher d, Call c, String acceptPath, String title) {
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title>"
                + "<script>function bridge(){if(window.Android&&window.Android.acceptDisclaimer){return window.Android;}"
                + "for(var k in window){try{if(window[k]&&typeof window[k].acceptDisclaimer==='function')"
                + "{return window[k];}}catch(e){}}return null;}"
                + "function accept(){var x=new XMLHttpRequest();x.open('POST','" + acceptPath + "',true);"
                + "x.onload=function(){var b=bridge();if(b){b.acceptDisclaimer();}};x.send();}</script></head><body>"
                + "<h3>" + d.market().brokerName + "</h3><h4>" + title + "</h4><p>By accepting you agree to the terms of "
                + d.market().brokerName + " for this service.</p><button id=\"accept\" onclick=\"accept()\">Accept</button>"
                + "</body></html>";
        c.contentType = "text/html; charset=UTF-8";
        c.reply = Dispatcher.utf8(html);
    }

    /**
     * The auto-position terms in my menu: Accept (with the default position) or Deny is recorded
     * here, then handed to the app's bridge (window.Android), which updates its settings.
     */
    static void autoPositionPage(Dispatcher d, Call c) {
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"><script>"
                + "function answer(a,p){var x=new XMLHttpRequest();x.open('POST','/disclaimer/autoPositionAnswer.jsp?answer='+a+'&position='+p,true);"
                + "x.onload=function(){if(window.Android){if(a=='A'){window.Android.androidAutoDisclaimerAccept(p);}"
                + "else{window.Android.androidAutoDisclaimerDeny();}}};x.send();}</script></head><body><h3>" + d.market().brokerName
                + "</h3><h4>Auto position</h4><p>Derivatives orders are sent as opening or closing orders by your position in the"
                + " series. Choose the position used when you hold none.</p>"
                + "<button onclick=\"answer('A','O')\">Accept (open)</button> <button onclick=\"answer('A','C')\">Accept (close)</button> "
                + "<button onclick=\"answer('D','')\">Deny</button></body></html>";
        c.contentType = "text/html; charset=UTF-8";
        c.reply = Dispatcher.utf8(html);
    }

    static void autoPositionAnswer(Dispatcher d, Call c) {
        Market.User user = Dispatcher.user(c);
        if (user == null) {
            c.json(Json.obj("result", false, "strMsg", "Please log in"));
            return;
        }
        synchronized (d.market()) {
            user.settings.put("showAutoPositionDisclaimer", "A".equals(c.param("answer")) ? "A" : "D");
            user.settings.put("autoPositionEnabled", String.valueOf("A".equals(c.param("answer"))));
            if (!c.param("position").isEmpty()) {
                user.settings.put("defaultPosition", c.param("position"));
            }
        }
        c.json(Json.obj("result", true, "strMsg", "Saved"));
    }

    /** A technical chart someone shared: id = Base64 of "TechnicalChart|userref|symbol|time|period". */
    /**
     * The technical chart page (after-login fvStandardTechChartURL; symbol from "Symbol", else the
     * SET index): the last closes, and a Share button that hands the symbol and period to the app's
     * JavaScript bridge (androidshareTechnicalChart), which shares the chart to the community.
     */
    static void technicalChartPage(Dispatcher d, Call c) {
        Market.Instrument in = d.market().instrument(c.param("Symbol", ".SET"));
        if (in == null) {
            in = d.market().instrument(".SET");
        }
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>");
        synchronized (d.market()) {
            html.append("<h3>Technical chart ").append(in.symbol).append(" (1D)</h3><p>");
            for (int close : in.history.subList(Math.max(0, in.history.size() - 20), in.history.size())) {
                html.append(Market.price(close)).append(' ');
            }
            html.append(Market.price(in.last)).append("</p>");
        }
        html.append("<button onclick=\"Android.androidshareTechnicalChart('").append(java.net.URLEncoder.encode(in.symbol, StandardCharsets.UTF_8))
                .append("','1D')\">Share</button>");
        c.contentType = "text/html; charset=UTF-8";
        c.reply = Dispatcher.utf8(html.append("</body></html>").toString());
    }

    static void sharedChartPage(Dispatcher d, Call c) {
        String[] parts;
        try {
            parts = new String(Base64.getUrlDecoder().decode(c.param("id").trim()), StandardCharsets.UTF_8).split("\\|");
        } catch (IllegalArgumentException e) {
            parts = new String[0];
        }
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>");
        Market.Instrument in = parts.length > 2 ? d.market().instrument(parts[2]) : null;
        if (in == null) {
            html.append("<p>This shared chart is not available.</p>");
        } else {
            synchronized (d.market()) {
                html.append("<h3>").append(in.symbol).append(' ').append(in.name).append("</h3><p>Technical chart (")
                        .append(parts.length > 4 ? parts[4] : "").append(") shared on ").append(parts[3]).append("</p><p>Last ")
                        .append(Market.price(in.last)).append(String.format(Locale.US, " (%+.2f%%)", in.percentChange())).append("</p><p>");
                List<Integer> history = in.history.subList(Math.max(0, in.history.size() - 20), in.history.size());
                for (int close : history) {
                    html.append(Market.price(close)).append(' ');
                }
                html.append("</p>");
            }
        }
        c.contentType = "text/html; charset=UTF-8";
        c.reply = Dispatcher.utf8(html.append("</body></html>").toString());
    }

    static void acceptDisclaimer(Dispatcher d, Call c) {
        Market.User user = Dispatcher.user(c);
        if (user == null) {
            c.json(Json.obj("result", false, "strMsg", "Please log in"));
            return;
        }
        synchronized (d.market()) {
            user.disclaimers.put(c.param("service", "streaming"), "accepted");
        }
        c.json(Json.obj("result", true, "isSuccess", true, "strMsg", "Accepted"));
    }

    /** The PDPA consent given on the page opened with a 2FA session reference. */
    static void acceptPdpa(Dispatcher d, Call c) {
        Market.User user = null;
        synchronized (d) {
            for (Dispatcher.TwoFa session : d.twoFaSessions().values()) {
                if (c.param("sessionRef").equalsIgnoreCase(session.sessionRef)) {
                    user = session.user;
                }
            }
        }
        if (user == null) {
            user = Dispatcher.user(c);
        }
        if (user == null) {
            c.json(Json.obj("result", false, "strMsg", "Session reference not found"));
            return;
        }
        synchronized (d.market()) {
            user.pdpaAccepted = true;
        }
        c.json(Json.obj("result", true, "strMsg", "Accepted"));
    }

    // ------------------------------------------------------------------ shared favourites

    /**
     * Content by id: an id shared to the community (BrokerServer.shareFavourite: a snapshot of a
     * user's favourite list), "FAV-<list name>" one of the caller's favourite lists, else a symbol
     * list "A,B,C".
     */
    @SuppressWarnings("unchecked")
    static void communityContent(Dispatcher d, Call c) {
        Market m = d.market();
        String id = c.param("id");
        Market.User user = Dispatcher.user(c);
        List<String> symbols = new ArrayList<>();
        synchronized (m) {
            Object[] shared = m.sharedContents.get(id);
            if (shared != null && !"favourite".equals(shared[0])) {
                // content of another service (e.g. a chart): this app version reads favourites only
                c.json(Json.obj("result", true, "service", shared[0], "id", id, "symbols", shared[3]));
                return;
            }
            if (shared != null) {
                symbols.addAll((List<String>) shared[3]);
            } else if (user != null && id.startsWith("FAV-") && user.favourites.containsKey(id.substring(4))) {
                symbols.addAll(user.favourites.get(id.substring(4)));
            } else {
                for (String symbol : id.split("[,~ ]")) {
                    Market.Instrument in = m.instrument(symbol);
                    if (in != null) {
                        symbols.add(in.symbol);
                    }
                }
            }
        }
        if (symbols.isEmpty()) {
            c.status = 422;
            c.json(Json.obj("errorMessage", "This QR code holds no favourite list (" + id + ")."));
        } else {
            c.json(Json.obj("result", true, "service", "favourite", "id", id, "symbols", symbols));
        }
    }

    static void favInstrumentInfo(Dispatcher d, Call c) {
        Market m = d.market();
        List<String> symbols = Dispatcher.strings(Dispatcher.object(c.json), "symbols", "symbolList", "instruments");
        if (symbols.isEmpty() && c.json != null && c.json.isJsonArray()) {
            for (JsonElement e : c.json.getAsJsonArray()) {
                symbols.add(e.isJsonPrimitive() ? e.getAsString() : Dispatcher.text(Dispatcher.object(e), "symbol"));
            }
        }
        List<Object> list = new ArrayList<>();
        synchronized (m) {
            for (String symbol : symbols) {
                Market.Instrument in = m.instrument(symbol);
                if (in == null) {
                    continue;
                }
                // instrumentType: 0 equity, 3 index, 1 derivatives (the app's row kinds); iaaConsensus: a
                // consensus target price (0 = none).
                boolean index = in.symbol.startsWith(".");
                boolean equity = in.market == 'E' && !index;
                double target = equity ? Json.money(in.prevClose / (double) Market.SCALE * (1 + ((in.symbol.hashCode() & 0xF) - 5) / 100.0)) : 0;
                list.add(Json.obj("symbol", in.symbol, "instrumentType", index ? 3 : equity ? 0 : 1,
                        "companyName", in.name, "sectorName", in.sector, "industryName", in.industry,
                        "last", in.last / (double) Market.SCALE, "prevClose", in.prevClose / (double) Market.SCALE,
                        "chg", in.change() / (double) Market.SCALE, "percentChg", Json.money(in.percentChange()), "priceDigit", 2,
                        "pe", equity ? Json.money(8 + (in.symbol.hashCode() & 0xF)) : 0, "pbv", equity ? Json.money(0.8 + (in.symbol.hashCode() & 0x7) / 4.0) : 0,
                        "iaaConsensus", target));
            }
        }
        c.json(Json.obj("asOfDate", Dispatcher.ddmmyyyy(System.currentTimeMillis()), "favInstrumentInfoList", list));
    }

    // ------------------------------------------------------------------ insights

    static void senseDetail(Dispatcher d, Call c) {
        Market m = d.market();
        Market.Instrument in = m.instrument(c.param("symbol"));
        StringBuilder html = new StringBuilder("<html><body style=\"background:" + c.param("mainBg", "#000") + ";color:"
                + c.param("defaultText", "#fff") + "\">");
        synchronized (m) {
            Market.News story = null;
            for (Market.News news : m.news) {
                if (("news-" + news.id).equals(c.param("contentID"))) {
                    story = news;
                }
            }
            if (story != null) {
                html.append("<h3>").append(story.headline).append("</h3><p>").append(story.story).append("</p><p>")
                        .append(story.source).append(", ").append(Dispatcher.ddmmyyyy(story.time)).append(' ')
                        .append(Dispatcher.hhmmss(story.time)).append("</p>");
            } else if (in == null) {
                html.append("<p>No insight for ").append(c.param("symbol")).append("</p>");
            } else {
                html.append("<h3>").append(in.symbol).append(" ").append(in.name).append("</h3><p>Last ")
                        .append(Market.price(in.last)).append(String.format(Locale.US, " (%+.2f%%)", in.percentChange()))
                        .append(", volume ").append(in.volume).append("</p>");
            }
        }
        c.contentType = "text/html; charset=UTF-8";
        c.reply = Dispatcher.utf8(html.append("</body></html>").toString());
    }

    /**
     * The app's insights analytics: a protobuf UserStat (userref = field 2, apis = field 21; an API
     * holds a screen = field 3 {name 1, properties 2, tags 3} or a track = field 4 {event name 1,
     * screen 2, properties 3, tags 4}; a property is a map entry {key 1, value 2}). The bearer token
     * must be the one the after-login data gave that user. Each API is kept on the user as
     * "EVENT|screen|key=value,..." (a screen API as "SCREEN|name|...").
     */
    static void senseAnalytics(Dispatcher d, Call c) {
        List<String> events = new ArrayList<>();
        String userRef = null;
        try {
            Proto stat = new Proto(c.rawBody, 0, c.rawBody.length);
            while (stat.more()) {
                int field = stat.tag();
                if (field == 2) {
                    userRef = String.valueOf(stat.varint());
                } else if (field == 21) {
                    Proto api = stat.message();
                    while (api.more()) {
                        int part = api.tag();
                        if (part == 3 || part == 4) {
                            events.add(senseEvent(part == 4, api.message()));
                        } else {
                            api.skip();
                        }
                    }
                } else {
                    stat.skip();
                }
            }
        } catch (RuntimeException e) {
            c.status = 400;
            c.json(Json.obj("success", false, "message", "Unreadable UserStat"));
            return;
        }
        Market.User user = userRef == null ? null : d.market().userByRef(userRef);
        if (user == null || !("Bearer sense-" + user.userRef).equals(c.header("Authorization"))) {
            c.status = 401;
            c.json(Json.obj("success", false, "message", "Unknown user or token"));
            return;
        }
        synchronized (d.market()) {
            user.senseEvents.addAll(events);
        }
        c.json(Json.obj("success", true, "received", events.size()));
    }

    private static String senseEvent(boolean track, Proto message) {
        String name = "";
        String screen = "";
        Map<String, String> properties = new java.util.TreeMap<>();
        while (message.more()) {
            int field = message.tag();
            if (field == 1) {
                name = message.string();
            } else if (track && field == 2) {
                screen = message.string();
            } else if (field == (track ? 3 : 2)) {
                Proto entry = message.message();
                String key = "";
                String value = "";
                while (entry.more()) {
                    int part = entry.tag();
                    if (part == 1) {
                        key = entry.string();
                    } else if (part == 2) {
                        value = entry.string();
                    } else {
                        entry.skip();
                    }
                }
                properties.put(key, value);
            } else {
                message.skip();
            }
        }
        StringBuilder line = new StringBuilder(track ? name + "|" + screen : "SCREEN|" + name).append('|');
        for (Map.Entry<String, String> p : properties.entrySet()) {
            line.append(line.charAt(line.length() - 1) == '|' ? "" : ",").append(p.getKey()).append('=').append(p.getValue());
        }
        return line.toString();
    }

    /** Reads protobuf's wire format: tags, varints and length-delimited fields of one message. */
    static final class Proto {
        private final byte[] data;
        private int pos;
        private final int end;
        private int wireType;

        Proto(byte[] data, int from, int to) {
            this.data = data;
            this.pos = from;
            this.end = to;
        }

        boolean more() {
            return pos < end;
        }

        int tag() {
            long key = varint();
            wireType = (int) (key & 7);
            return (int) (key >>> 3);
        }

        long varint() {
            long value = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    throw new IllegalArgumentException("truncated varint");
                }
                byte b = data[pos++];
                value |= (long) (b & 0x7F) << shift;
                if (b >= 0) {
                    return value;
                }
            }
            throw new IllegalArgumentException("malformed varint");
        }

        Proto message() {
            int length = (int) varint();
            if (length < 0 || pos + length > end) {
                throw new IllegalArgumentException("truncated field");
            }
            Proto inner = new Proto(data, pos, pos + length);
            pos += length;
            return inner;
        }

        String string() {
            Proto inner = message();
            return new String(data, inner.pos, inner.end - inner.pos, StandardCharsets.UTF_8);
        }

        void skip() {
            switch (wireType) {
                case 0: varint(); break;
                case 1: pos += 8; break;
                case 2: message(); break;
                case 5: pos += 4; break;
                default: throw new IllegalArgumentException("wire type " + wireType);
            }
        }
    }

    /** The user's reactions to notifications: {data:[{id, action like|unlike|delete}]}. */
    static void senseActions(Dispatcher d, Call c) {
        Market m = d.market();
        Market.User user = Dispatcher.user(c);
        JsonObject body = Dispatcher.object(c.json);
        int done = 0;
        if (user != null && body.has("data") && body.get("data").isJsonArray()) {
            synchronized (m) {
                for (JsonElement e : body.getAsJsonArray("data")) {
                    String id = "N" + Dispatcher.text(Dispatcher.object(e), "id");
                    String action = Dispatcher.text(Dispatcher.object(e), "action");
                    user.senseActions.add(id.substring(1) + ":" + action);
                    for (java.util.Iterator<Market.Notification> it = user.notifications.iterator(); it.hasNext(); ) {
                        Market.Notification n = it.next();
                        if (n.id.equals(id)) {
                            if ("delete".equals(action)) {
                                it.remove();
                            } else {
                                n.liked = "like".equals(action);
                            }
                            done++;
                        }
                    }
                }
            }
        }
        c.json(Json.obj("success", user != null, "updated", done));
    }

    /** The insights web page (the sense host's root): the user's insight notifications. */
    static void senseHome(Dispatcher d, Call c) {
        Market.User user = Dispatcher.user(c);
        StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body><h3>Insights</h3>");
        synchronized (d.market()) {
            if (user != null) {
                for (Market.Notification n : user.notifications) {
                    if ("SENSE".equals(n.type) || "NEWS".equals(n.type)) {
                        html.append("<p><b>").append(n.title).append("</b> ").append(n.message).append("<br>")
                                .append(Dispatcher.ddmmyyyy(n.time)).append(' ').append(Dispatcher.hhmmss(n.time)).append("</p>");
                    }
                }
            }
        }
        c.contentType = "text/html; charset=UTF-8";
        c.reply = Dispatcher.utf8(html.append("</body></html>").toString());
    }

    static void senseGreeting(Dispatcher d, Call c) {
        Market.User user = d.market().userByRef(c.jsonString("userref"));
        if (user != null) {
            Market.Notification sent = d.market().notify(user, "SENSE", "Greeting",
                    c.jsonString("alertMsg").isEmpty() ? "Welcome back" : c.jsonString("alertMsg"), "");
            synchronized (d.market()) {
                sent.param.put("sense_type", "greeting");
                sent.param.put("detail", c.jsonString("detail").isEmpty() ? sent.message : c.jsonString("detail"));
            }
        }
        c.json(Json.obj("success", user != null));
    }

    /** A score per held symbol: how far today's move is from the position's average cost. */
    static void senseScore(Dispatcher d, Call c) {
        Market m = d.market();
        JsonObject body = Dispatcher.object(c.json);
        List<Object> scores = new ArrayList<>();
        JsonArray accounts = body.has("accountPortfolios") ? body.getAsJsonArray("accountPortfolios") : new JsonArray();
        synchronized (m) {
            for (JsonElement element : accounts) {
                for (String symbol : Dispatcher.strings(Dispatcher.object(element), "portSymbols")) {
                    Market.Instrument in = m.instrument(symbol);
                    if (in != null) {
                        scores.add(Json.obj("symbol", in.symbol, "score", Math.round(50 + in.percentChange() * 5)));
                    }
                }
            }
        }
        c.json(Json.obj("success", true, "scores", scores));
    }

    // ------------------------------------------------------------------ stock screener

    /** A signed token (HS256 JWT) the screener API takes as "Bearer"; expires at expiry (ms). */
    static String jwt(Market.Session session, long expiry) {
        try {
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            String header = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
            String claims = b64.encodeToString(("{\"iss\":\"standin-broker\",\"exp\":" + (expiry / 1000)
                    + ",\"broker\":\"" + session.user.brokerId + "\",\"user\":\"" + session.user.username + "\"}")
                    .getBytes(StandardCharsets.UTF_8));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(session.token.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String signature = b64.encodeToString(mac.doFinal((header + "." + claims).getBytes(StandardCharsets.UTF_8)));
            return header + "." + claims + "." + signature;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void screenerToken(Dispatcher d, Call c) {
        if (c.session == null) {
            c.json(Json.obj("isSuccess", false, "errorMessage", "Please log in", "token", null));
            return;
        }
        String token;
        synchronized (d.market()) {
            long expiry = System.currentTimeMillis() + d.market().screenerTokenLifetime;
            token = jwt(c.session, expiry);
            c.session.screenerTokens.put(token, expiry);
        }
        c.json(Json.obj("isSuccess", true, "errorMessage", "", "token", token));
    }

    /** The screener calls need the bearer token; an unknown one answers SSS001 (get a new token). */
    private static Market.Session screenerSession(Dispatcher d, Call c) {
        String auth = c.header("Authorization");
        String token = auth == null ? "" : auth.replace("Bearer", "").trim();
        Market.Session session = d.market().sessionByToken(token);
        Long expiry;
        synchronized (d.market()) {
            expiry = session == null ? null : session.screenerTokens.get(token);
        }
        if (expiry == null || expiry < System.currentTimeMillis()) {
            c.status = 401;
            c.json(Json.obj("code", "SSS001", "message", "Token expired, please try again."));
            return null;
        }
        return session;
    }

    private static String shortName(String field) {
        switch (field) {
            case "percentChange": return "%Chg";
            case "change": return "Chg";
            case "value": return "Value";
            case "volume": return "Volume";
            case "marketCap": return "MktCap";
            default: return "Last";
        }
    }

    private static String field(String shortName) {
        for (String field : new String[]{"percentChange", "change", "value", "volume", "marketCap", "last", "prevClose"}) {
            if (field.equalsIgnoreCase(shortName) || shortName(field).equalsIgnoreCase(shortName)) {
                return field;
            }
        }
        return "last";
    }

    private static String operation(String operator) {
        switch (operator) {
            case ">": return "GT";
            case ">=": return "GE";
            case "<": return "LT";
            case "<=": return "LE";
            case "BT": return "BT";
            default: return "EQ";
        }
    }

    private static String operator(String operation) {
        switch (operation.toUpperCase(Locale.US)) {
            case "GT": case ">": return ">";
            case "GE": case ">=": return ">=";
            case "LT": case "<": return "<";
            case "LE": case "<=": return "<=";
            case "BT": return "BT";
            default: return "=";
        }
    }

    private static Map<String, Object> screenerItem(Market m, Market.Screener s, Market.User user) {
        List<String> tags = new ArrayList<>();
        for (Market.Criterion criterion : s.criteria) {
            tags.add(shortName(criterion.field));
        }
        return Json.obj("id", s.id, "title", s.name, "description", s.description, "tags", tags, "img", "",
                "followed", s.followers.contains(user.username), "number_of_stocks", m.screen(s).size());
    }

    static void screenerList(Dispatcher d, Call c, boolean mine) {
        Market m = d.market();
        Market.Session session = screenerSession(d, c);
        if (session == null) {
            return;
        }
        List<Object> list = new ArrayList<>();
        synchronized (m) {
            for (Market.Screener s : m.screeners) {
                boolean own = session.user.username.equals(s.owner);
                if (mine ? own : s.owner == null) {
                    list.add(screenerItem(m, s, session.user));
                }
            }
        }
        c.json(Json.obj("data", list));
    }

    static void screenerDetail(Dispatcher d, Call c, String id) {
        Market m = d.market();
        Market.Session session = screenerSession(d, c);
        if (session == null) {
            return;
        }
        synchronized (m) {
            Market.Screener s = m.screener(id);
            if (s == null || s.owner != null && !s.owner.equals(session.user.username)) {
                c.status = 404;
                c.json(Json.obj("code", "SSS404", "message", "Screener not found"));
                return;
            }
            Map<String, Object> item = screenerItem(m, s, session.user);
            List<Object> criteria = new ArrayList<>();
            for (Market.Criterion criterion : s.criteria) {
                boolean between = "BT".equals(criterion.operator);
                criteria.add(Json.obj("tag", criterion.field, "description", description(criterion.field),
                        "operation", operation(criterion.operator), "data_type", "DECIMAL",
                        "value1", String.valueOf(criterion.value), "value2", between ? String.valueOf(criterion.upper) : "",
                        "unit", unit(criterion.field), "short_name", shortName(criterion.field), "decimal_digit", 2));
            }
            List<Object> headers = new ArrayList<>();
            for (String field : new String[]{"last", "percentChange", "volume", "value"}) {
                headers.add(Json.obj("short_name", shortName(field), "data_type", "DECIMAL",
                        "unit", field.equals("percentChange") ? "%" : "", "decimal_digit", field.equals("volume") ? 0 : 2));
            }
            List<Object> stocks = new ArrayList<>();
            for (Market.Instrument in : m.screen(s)) {
                Map<String, Object> row = Json.obj("symbol", in.symbol, "isNew", String.valueOf(in.volume == 0));
                for (String field : new String[]{"last", "percentChange", "volume", "value"}) {
                    row.put(shortName(field), String.format(Locale.US, field.equals("volume") ? "%.0f" : "%.2f", m.field(in, field)));
                }
                stocks.add(row);
            }
            item.put("description", s.description);
            item.put("sort_by", Json.obj("short_name", "%Chg", "direction", "DESC"));
            item.put("last_update", System.currentTimeMillis() / 1000);
            item.put("criteria", criteria);
            item.put("headers", headers);
            item.put("stocks", stocks);
            c.json(Json.obj("data", item));
        }
    }

    private static final String[] CRITERIA_FIELDS = {"last", "percentChange", "change", "volume", "value", "marketCap"};

    private static String description(String field) {
        switch (field) {
            case "percentChange": return "Change today (%)";
            case "change": return "Change today";
            case "value": return "Traded value today";
            case "volume": return "Traded volume today";
            case "marketCap": return "Market capitalisation";
            default: return "Last price";
        }
    }

    private static String unit(String field) {
        switch (field) {
            case "percentChange": return "%";
            case "volume": return "shares";
            case "value": case "marketCap": case "last": case "change": return "THB";
            default: return "";
        }
    }

    /** The threshold a criterion the screener does not use yet starts with in the form. */
    private static double defaultValue(String field) {
        switch (field) {
            case "last": return 10;
            case "volume": return 100_000;
            case "value": return 1_000_000;
            case "marketCap": return 1_000_000_000;
            default: return 0;
        }
    }

    /**
     * The form to add or edit a screener ({mode} = the screener it starts from, a pre-defined one
     * to add a copy, or one of the caller's own to edit it): every criterion a screener can use,
     * those of that screener enabled with its values, the others off with a starting value.
     */
    static void screenerTemplate(Dispatcher d, Call c) {
        Market m = d.market();
        Market.Session session = screenerSession(d, c);
        if (session == null) {
            return;
        }
        synchronized (m) {
            Market.Screener s = m.screener(c.var("mode"));
            if (s != null && s.owner != null && !s.owner.equals(session.user.username)) {
                s = null;
            }
            List<Object> criteria = new ArrayList<>();
            for (String field : CRITERIA_FIELDS) {
                Market.Criterion used = null;
                if (s != null) {
                    for (Market.Criterion criterion : s.criteria) {
                        if (criterion.field.equals(field)) {
                            used = criterion;
                        }
                    }
                }
                boolean between = used != null && "BT".equals(used.operator);
                criteria.add(Json.obj("id", field, "short_name", shortName(field), "description", description(field),
                        "operation", used == null ? "GE" : operation(used.operator), "unit", unit(field),
                        "value1", String.valueOf(used == null ? defaultValue(field) : used.value),
                        "value2", between ? String.valueOf(used.upper) : "", "data_type", "DECIMAL", "decimal_digit", 2,
                        "enable", used != null));
            }
            c.json(Json.obj("data", Json.obj("title", s == null ? "" : s.name, "description", s == null ? "" : s.description,
                    "criteria", criteria)));
        }
    }

    /** Adds (id null) or changes one of the caller's screeners: its enabled criteria are kept. */
    static void screenerSave(Dispatcher d, Call c, String id) {
        Market m = d.market();
        Market.Session session = screenerSession(d, c);
        if (session == null) {
            return;
        }
        JsonObject body = Dispatcher.object(c.json);
        synchronized (m) {
            Market.Screener s = id == null ? new Market.Screener(m.nextId("SC"), "", "", session.user.username) : m.screener(id);
            if (s == null || !session.user.username.equals(s.owner)) {
                c.status = 404;
                c.json(Json.obj("code", "SSS404", "message", "Screener not found"));
                return;
            }
            List<Market.Criterion> chosen = new ArrayList<>();
            JsonArray list = body.has("criteria") && body.get("criteria").isJsonArray() ? body.getAsJsonArray("criteria") : new JsonArray();
            for (JsonElement e : list) {
                JsonObject criterion = Dispatcher.object(e);
                if ("false".equals(Dispatcher.text(criterion, "enable"))) {
                    continue;
                }
                try {
                    Market.Criterion made = new Market.Criterion(field(Dispatcher.text(criterion, "id", "tag", "short_name")),
                            operator(Dispatcher.text(criterion, "operation", "operator")),
                            Double.parseDouble(Dispatcher.text(criterion, "value1", "value")));
                    if ("BT".equals(made.operator)) {
                        made.upper = Double.parseDouble(Dispatcher.text(criterion, "value2"));
                    }
                    chosen.add(made);
                } catch (NumberFormatException ignored) {
                    // a criterion without a number is left out
                }
            }
            if (chosen.isEmpty()) {
                c.status = 400;
                c.json(Json.obj("code", "SSS400", "message", "Please choose at least one criterion."));
                return;
            }
            String name = Dispatcher.text(body, "title", "name", "screenerName");
            s.name = name.isEmpty() ? (s.name.isEmpty() ? "My screener " + s.id : s.name) : name;
            s.description = Dispatcher.text(body, "description");
            s.criteria.clear();
            s.criteria.addAll(chosen);
            if (id == null) {
                m.screeners.add(s);
            }
            c.json(Json.obj("data", Json.obj("id", s.id)));
        }
    }

    /** Removes one of the caller's screeners. */
    static void screenerDelete(Dispatcher d, Call c, String id) {
        Market m = d.market();
        Market.Session session = screenerSession(d, c);
        if (session == null) {
            return;
        }
        synchronized (m) {
            Market.Screener s = m.screener(id);
            if (s == null || !session.user.username.equals(s.owner)) {
                c.status = 404;
                c.json(Json.obj("code", "SSS404", "message", "Screener not found"));
                return;
            }
            m.screeners.remove(s);
            c.json(Json.obj("data", Json.obj("id", s.id)));
        }
    }

    static void screenerFollow(Dispatcher d, Call c) {
        Market m = d.market();
        Market.Session session = screenerSession(d, c);
        if (session == null) {
            return;
        }
        synchronized (m) {
            Market.Screener s = m.screener(c.var("id"));
            if (s == null) {
                c.status = 404;
                c.json(Json.obj("code", "SSS404", "message", "Screener not found"));
                return;
            }
            boolean follow = !"false".equals(c.jsonString("followed"));
            s.followers.remove(session.user.username);
            if (follow) {
                s.followers.add(session.user.username);
            }
            c.json(Json.obj("data", Json.obj("id", s.id, "followed", follow)));
        }
    }

    // ------------------------------------------------------------------ DCA

    static void dcaInitialData(Dispatcher d, Call c) {
        Market m = d.market();
        Market.User user = Dispatcher.user(c);
        if (user == null) {
            c.error(401, "UNAUTHORIZED", "Please log in");
            return;
        }
        List<String> allowed = new ArrayList<>();
        List<Object> stocks = new ArrayList<>();
        synchronized (m) {
            for (Market.Account account : m.accountsOf(user)) {
                if (account.market == 'E') {
                    allowed.add(account.accountNo);
                }
            }
            for (Market.Instrument in : m.instruments.values()) {
                if (in.market == 'E' && in.underlying.isEmpty()) {
                    double[] test = m.backTest(in, 1000, "MONTHLY", 250);
                    List<Integer> year = in.history.subList(Math.max(0, in.history.size() - 250), in.history.size());
                    double average = 0;
                    for (int close : year) {
                        average += close / (double) Market.SCALE / year.size();
                    }
                    double first = year.isEmpty() ? 0 : year.get(0) / (double) Market.SCALE;
                    stocks.add(Json.obj("symbol", in.symbol,
                            "capitalGain1Y", String.format(Locale.US, "%.2f", first == 0 ? 0 : (in.last / (double) Market.SCALE - first) * 100 / first),
                            "avg52w", String.format(Locale.US, "%.2f", average),
                            "percentWin", String.format(Locale.US, "%.2f", test[0] == 0 ? 0 : (test[2] - test[0]) * 100 / test[0]),
                            "dividend1Y", "0.00"));
                }
            }
        }
        c.json(Json.obj("canUseEQAccountNumbers", allowed, "unAuthorizedMessage", allowed.isEmpty() ? "No equity account" : "",
                "maximumPolicies", 10, "maximumAmount", 1_000_000, "minimumAmount", 1_000, "stocks", stocks, "errorMsg", ""));
    }

    private static int day(JsonObject body, String recursion, String fallback) {
        String value = Dispatcher.text(body, "dateOfMonth", "dayOfWeek", "date");
        if (value.isEmpty()) {
            value = fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            String[] days = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
            for (int i = 0; i < days.length; i++) {
                if (value.toUpperCase(Locale.US).startsWith(days[i])) {
                    return i;
                }
            }
            return "WEEKLY".equals(recursion) ? 1 : 1;
        }
    }

    static Map<String, Object> dcaPolicyRest(Market m, Market.DcaPlan plan) {
        int[] matched = dcaMatched(m, plan);
        return Json.obj("policyNo", plan.policyNo, "symbol", plan.symbols.get(0), "showStatus", plan.status,
                "canCancel", "ACTIVE".equals(plan.status), "recursion", plan.recursion, "amount", (int) plan.amount, "nvdr", plan.nvdr);
    }

    /** {matched volume, average price x100} of the orders a plan has sent. */
    static int[] dcaMatched(Market m, Market.DcaPlan plan) {
        long volume = 0;
        double value = 0;
        for (String orderNo : plan.orderNos) {
            Market.Order order = m.order(orderNo);
            if (order != null) {
                volume += order.matched;
                value += order.matchedValue;
            }
        }
        return new int[]{(int) volume, volume == 0 ? 0 : (int) Math.round(value / volume * Market.SCALE)};
    }

    static void dcaPoliciesRest(Dispatcher d, Call c) {
        Market m = d.market();
        Market.Account account = d.ownAccount(c, c.var("accountNo"));
        if (account == null) {
            c.error(404, "ACCOUNT_NOT_FOUND", "Account not found");
            return;
        }
        List<Object> list = new ArrayList<>();
        synchronized (m) {
            for (Market.DcaPlan plan : m.dcaPlans) {
                if (plan.accountNo.equals(account.accountNo)) {
                    list.add(dcaPolicyRest(m, plan));
                }
            }
        }
        if ("asc".equalsIgnoreCase(c.param("sortDirection"))) {
            java.util.Collections.reverse(list);
        }
        c.json(list);
    }

    /** The form version: the user's plans of every account, grouped by account. */
    static void dcaUserDetail(Dispatcher d, Call c) {
        Market m = d.market();
        Market.User user = Dispatcher.user(c);
        if (user == null) {
            c.json(Json.obj("errorMsg", "Please log in"));
            return;
        }
        String current = c.param("accountNumber");
        List<String> currentActive = new ArrayList<>();
        List<String> otherActive = new ArrayList<>();
        List<Object> groups = new ArrayList<>();
        synchronized (m) {
            for (Market.Account account : m.accountsOf(user)) {
                List<Object> policies = new ArrayList<>();
                for (Market.DcaPlan plan : m.dcaPlans) {
                    if (!plan.accountNo.equals(account.accountNo)) {
                        continue;
                    }
                    boolean active = "ACTIVE".equals(plan.status);
                    if (active) {
                        (account.accountNo.equals(current) ? currentActive : otherActive).add(plan.symbols.get(0));
                    }
                    policies.add(Json.obj("symbol", plan.symbols.get(0), "policyId", plan.policyNo, "check", false, "canCancel", active,
                            "status", plan.status, "periodType", plan.recursion, "amount", (int) plan.amount,
                            "occurrence", String.valueOf(plan.day), "isNVDR", plan.nvdr));
                }
                if (!policies.isEmpty()) {
                    groups.add(Json.obj("accountNumber", account.accountNo, "policies", policies));
                }
            }
        }
        c.json(Json.obj("errorMsg", "", "currentAccActivePolicies", currentActive, "otherAccActivePolicies", otherActive,
                "userPolicies", groups));
    }

    static void dcaCount(Dispatcher d, Call c) {
        JsonObject body = Dispatcher.object(c.json);
        String recursion = (c.param("recursion").isEmpty() ? Dispatcher.text(body, "dcaType", "recursion") : c.param("recursion"))
                .toUpperCase(Locale.US);
        String duration = c.param("duration").isEmpty() ? Dispatcher.text(body, "duration") : c.param("duration");
        String dayText = !c.param("dateOfMonth").isEmpty() ? c.param("dateOfMonth")
                : !c.param("dayOfWeek").isEmpty() ? c.param("dayOfWeek") : Dispatcher.text(body, "date");
        int day = day(new JsonObject(), recursion, dayText);
        int months;
        try {
            months = Integer.parseInt(duration.trim());
        } catch (NumberFormatException e) {
            months = 12;
        }
        List<Calendar> dates = Market.dcaDates(recursion, day, months, System.currentTimeMillis());
        c.json(Json.obj("errorMsg", dates.isEmpty() ? "No trading day in this period" : "",
                "effectiveDate", dates.isEmpty() ? "" : Dispatcher.ddmmyyyy(dates.get(0).getTimeInMillis()),
                "totalTransaction", dates.size()));
    }

    static void dcaPlace(Dispatcher d, Call c, boolean rest) {
        Market m = d.market();
        JsonObject body = Dispatcher.object(c.json);
        String accountNo = rest ? c.var("accountNo") : Dispatcher.text(body, "accountNumber", "accountNo");
        Market.Account account = d.ownAccount(c, accountNo);
        if (account == null) {
            if (rest) {
                c.error(404, "ACCOUNT_NOT_FOUND", "Account not found");
            } else {
                c.json(Json.obj("errorMsg", "Account not found", "message", ""));
            }
            return;
        }
        if (!m.checkPin(account, Dispatcher.text(body, "pin"))) {
            if (rest) {
                c.error(400, "INVALID_PIN", "Invalid PIN");
            } else {
                c.json(Json.obj("errorMsg", "Invalid PIN", "message", ""));
            }
            return;
        }
        String recursion = Dispatcher.text(body, "recursion", "dcaType").toUpperCase(Locale.US);
        if (!"WEEKLY".equals(recursion)) {
            recursion = "MONTHLY";
        }
        String session = Dispatcher.text(body, "session").toUpperCase(Locale.US);
        int day = day(body, recursion, "1");
        int duration;
        try {
            duration = Integer.parseInt(Dispatcher.text(body, "duration"));
        } catch (NumberFormatException e) {
            duration = 12;
        }
        List<Object> results = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        JsonArray symbols = body.has("symbolList") && body.get("symbolList").isJsonArray() ? body.getAsJsonArray("symbolList") : new JsonArray();
        synchronized (m) {
            for (JsonElement element : symbols) {
                JsonObject item = Dispatcher.object(element);
                Market.Instrument in = m.instrument(Dispatcher.text(item, "symbol"));
                double amount;
                try {
                    amount = Double.parseDouble(Dispatcher.text(item, "amount"));
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                String error = in == null ? "Symbol not found" : amount < 1000 ? "The amount must be at least 1,000"
                        : amount > m.lineAvailable(account) ? "Insufficient line available" : null;
                if (error == null) {
                    Market.DcaPlan plan = new Market.DcaPlan(m.nextId("P"), account.accountNo, new ArrayList<>(List.of(in.symbol)),
                            amount, recursion, day, session.isEmpty() ? "MORNING" : session, duration, System.currentTimeMillis());
                    plan.nvdr = "true".equals(Dispatcher.text(body, "nvdr", "isNVDR"));
                    m.dcaPlans.add(plan);
                    Market.User owner = m.user(account.owner);
                    m.notify(owner, "DCA", "DCA plan created", String.format(Locale.US, "%s %,.0f each %s, plan %s",
                            in.symbol, amount, "WEEKLY".equals(recursion) ? "week" : "month", plan.policyNo), in.symbol);
                    results.add(Json.obj("symbol", in.symbol, "success", true));
                } else {
                    errors.add(Dispatcher.text(item, "symbol") + ": " + error);
                    results.add(Json.obj("symbol", Dispatcher.text(item, "symbol"), "success", false,
                            "errorResponse", Json.obj("code", "DCA_REJECTED", "message", error)));
                }
            }
        }
        if (rest) {
            c.json(Json.obj("orderResponses", results));
        } else {
            c.json(Json.obj("errorMsg", errors.isEmpty() ? "" : String.join("; ", errors),
                    "message", errors.isEmpty() ? "DCA order placed" : ""));
        }
    }

    static void dcaCancel(Dispatcher d, Call c, boolean rest) {
        Market m = d.market();
        JsonObject body = Dispatcher.object(c.json);
        List<String> ids = new ArrayList<>();
        for (String key : new String[]{"cancelRequests", "policies"}) {
            if (body.has(key) && body.get(key).isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray(key)) {
                    ids.add(e.isJsonPrimitive() ? e.getAsString() : Dispatcher.text(Dispatcher.object(e), "policyNo", "policyId"));
                }
            }
        }
        List<Object> results = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        synchronized (m) {
            for (String id : ids) {
                Market.DcaPlan plan = m.dcaPlan(id);
                Market.Account account = plan == null ? null : d.ownAccount(c, plan.accountNo);
                String error = plan == null || account == null ? "Plan not found"
                        : !m.checkPin(account, Dispatcher.text(body, "pin")) ? "Invalid PIN"
                        : !"ACTIVE".equals(plan.status) ? "Plan is already " + plan.status.toLowerCase(Locale.US) : null;
                if (error == null) {
                    plan.status = "CANCELLED";
                    results.add(Json.obj("policyNo", id, "httpStatusCode", 200));
                } else {
                    errors.add(id + ": " + error);
                    results.add(Json.obj("policyNo", id, "httpStatusCode", 400, "errorResponse", Json.obj("code", "DCA_CANCEL", "message", error)));
                }
            }
        }
        if (rest) {
            c.json(Json.obj("cancelResults", results));
        } else {
            c.json(Json.obj("errorMsg", errors.isEmpty() ? "" : String.join("; ", errors),
                    "message", errors.isEmpty() ? "Cancel submitted" : ""));
        }
    }

    static void dcaDetail(Dispatcher d, Call c, boolean rest) {
        Market m = d.market();
        String id = rest ? c.var("policyNo") : c.param("policyId");
        synchronized (m) {
            Market.DcaPlan plan = m.dcaPlan(id);
            if (plan == null || d.ownAccount(c, plan.accountNo) == null) {
                if (rest) {
                    c.error(404, "NOT_FOUND", "Plan not found");
                } else {
                    c.json(Json.obj("errorMsg", "Plan not found"));
                }
                return;
            }
            int[] matched = dcaMatched(m, plan);
            List<Calendar> dates = Market.dcaDates(plan.recursion, plan.day, plan.duration, plan.created);
            if (rest) {
                c.json(Json.obj("policyNo", plan.policyNo, "recursion", plan.recursion, "session", plan.session,
                        "accountNo", plan.accountNo, "symbol", plan.symbols.get(0), "entryTime", plan.created,
                        "entryId", m.user(m.account(plan.accountNo).owner).username, "startDate", dates.isEmpty() ? ""
                                : Dispatcher.ddmmyyyy(dates.get(0).getTimeInMillis()),
                        "endDate", dates.isEmpty() ? "" : Dispatcher.ddmmyyyy(dates.get(dates.size() - 1).getTimeInMillis()),
                        "status", plan.status, "showStatus", plan.status, "showStatusMeaning", plan.status.toLowerCase(Locale.US),
                        "cancelId", "", "matchedQty", (long) matched[0], "matchedPx", matched[1] / (double) Market.SCALE, "cancelTime", null,
                        "amount", (int) plan.amount, "nvdr", plan.nvdr, "dayOfWeek", plan.day, "dateOfMonth", plan.day));
            } else {
                List<Object> pending = new ArrayList<>();
                for (Calendar date : dcaPending(plan)) {
                    pending.add(Json.obj("orderNo", "", "activeDate", Dispatcher.ddmmyyyy(date.getTimeInMillis()), "status", "PENDING",
                            "effectiveDate", Dispatcher.ddmmyyyy(date.getTimeInMillis())));
                    if (pending.size() >= 12) {
                        break;
                    }
                }
                List<Object> activated = new ArrayList<>();
                for (String orderNo : plan.orderNos) {
                    Market.Order order = m.order(orderNo);
                    if (order != null) {
                        activated.add(Json.obj("orderNo", order.orderNo, "activeDate", Dispatcher.ddmmyyyy(order.entryTime),
                                "status", order.status(), "effectiveDate", Dispatcher.ddmmyyyy(order.entryTime),
                                "matchedVolume", order.matched, "matchedPrice", order.averageMatchedPrice(), "reason", order.rejectReason));
                    }
                }
                c.json(Json.obj("policyId", plan.policyNo, "dcaType", plan.recursion, "accountNo", plan.accountNo,
                        "symbol", plan.symbols.get(0), "entryDate", Dispatcher.ddmmyyyy(plan.created),
                        "durationDate", dates.isEmpty() ? "" : Dispatcher.ddmmyyyy(dates.get(dates.size() - 1).getTimeInMillis()),
                        "status", plan.status, "meaning", plan.status.toLowerCase(Locale.US), "cancelId", "",
                        "matchedAvgPrice", matched[1] / (double) Market.SCALE, "matchedVolume", (long) matched[0], "cancelDate", "",
                        "activatedTransactions", activated, "pendingTransactions", pending, "session", plan.session,
                        "entryId", "", "errorMsg", "", "amount", (long) plan.amount, "isNVDR", plan.nvdr));
            }
        }
    }

    /** The plan days still to come (none once the plan is cancelled or completed). */
    static List<Calendar> dcaPending(Market.DcaPlan plan) {
        List<Calendar> pending = new ArrayList<>();
        if (!"ACTIVE".equals(plan.status)) {
            return pending;
        }
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd", Locale.US);
        String today = day.format(new java.util.Date());
        for (Calendar date : Market.dcaDates(plan.recursion, plan.day, plan.duration, plan.created)) {
            String key = day.format(date.getTime());
            if (key.compareTo(today) >= 0 && !plan.daysDone.contains(key)) {
                pending.add(date);
            }
        }
        return pending;
    }

    static void dcaOrders(Dispatcher d, Call c) {
        Market m = d.market();
        List<Object> list = new ArrayList<>();
        synchronized (m) {
            Market.DcaPlan plan = m.dcaPlan(c.var("policyNo"));
            if (plan == null || d.ownAccount(c, plan.accountNo) == null) {
                c.error(404, "NOT_FOUND", "Plan not found");
                return;
            }
            for (String orderNo : plan.orderNos) {
                Market.Order order = m.order(orderNo);
                if (order != null) {
                    list.add(Json.obj("orderNo", order.orderNo, "effectiveDate", order.tradeDate, "activationTime", order.entryTime,
                            "matchedPx", order.averageMatchedPrice(), "matchedQty", order.matched, "showStatus", order.status(),
                            "rejectReason", order.rejectReason));
                }
            }
            for (Calendar date : dcaPending(plan)) {
                list.add(Json.obj("orderNo", "", "effectiveDate", Dispatcher.ddmmyyyy(date.getTimeInMillis()), "activationTime", null,
                        "matchedPx", null, "matchedQty", null, "showStatus", "Waiting", "rejectReason", ""));
                if (list.size() >= 24) {
                    break;
                }
            }
        }
        c.json(list);
    }

    static void dcaBackTest(Dispatcher d, Call c, boolean rest) {
        Market m = d.market();
        JsonObject body = Dispatcher.object(c.json);
        String symbol = rest ? c.param("symbol") : Dispatcher.text(body, "symbol");
        String amountText = rest ? c.param("amount") : Dispatcher.text(body, "amount");
        String recursion = rest ? c.param("recursion") : Dispatcher.text(body, "frequency", "recursion");
        String duration = (rest ? c.param("duration") : Dispatcher.text(body, "duration")).replace("_", "");
        Market.Instrument in = m.instrument(symbol);
        double amount;
        try {
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (in == null || amount <= 0) {
            if (rest) {
                c.error(400, "INVALID", in == null ? "Symbol not found" : "Invalid amount");
            } else {
                c.json(Json.obj("errorMsg", in == null ? "Symbol not found" : "Invalid amount"));
            }
            return;
        }
        int days = "YTD".equals(duration) ? Calendar.getInstance().get(Calendar.DAY_OF_YEAR) * 5 / 7
                : "3Y".equals(duration) ? 750 : "5Y".equals(duration) ? 1249 : 250;
        synchronized (m) {
            double[] result = m.backTest(in, amount, recursion, days);
            double invested = result[0];
            double units = result[1];
            double value = result[2];
            double profit = value - invested;
            List<Object> chart = new ArrayList<>();
            int start = Math.max(0, in.history.size() - days);
            double runningUnits = 0;
            double runningCost = 0;
            int step = "WEEKLY".equalsIgnoreCase(recursion) ? 5 : 21;
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, -(in.history.size() - start) * 7 / 5);
            for (int i = start; i < in.history.size(); i += step) {
                double price = in.history.get(i) / (double) Market.SCALE;
                runningUnits += amount / price;
                runningCost += amount;
                day.add(Calendar.DATE, step * 7 / 5);
                chart.add(Json.obj("dataType", "NORMAL_DATA", "value", Json.money(runningUnits * price - runningCost), "showLabel", "",
                        "isVline", false, "timestamp", day.getTimeInMillis(), "date", Dispatcher.ddmmyyyy(day.getTimeInMillis())));
            }
            Map<String, Object> reply = Json.obj("profitLoss", Json.money(profit),
                    "percentProfitLoss", Json.money(invested == 0 ? 0 : profit * 100 / invested),
                    "percentWin", Json.money(invested == 0 ? 0 : Math.max(0, profit) * 100 / invested), "dividendReceive", 0.0,
                    "marketValueAsOfDate", Dispatcher.ddmmyyyy(System.currentTimeMillis()),
                    "avgPerProfitAndLoss", Json.money(result[3] == 0 ? 0 : profit / result[3]), "avgDividendReceived", 0.0,
                    "unrealizedProfitLossChart", chart,
                    "profitAndLossProbRates", Json.list(Json.obj("isHighlight", profit >= 0, "plRate", ">= 0%",
                            "probRate", profit >= 0 ? 100.0 : 0.0, "isPositivePLRate", true),
                            Json.obj("isHighlight", profit < 0, "plRate", "< 0%", "probRate", profit < 0 ? 100.0 : 0.0, "isPositivePLRate", false)),
                    "period", duration, "numberOfTransaction", (int) result[3], "date", Dispatcher.ddmmyyyy(System.currentTimeMillis()));
            if (rest) {
                reply.put("marketValue", Json.money(value));
                reply.put("prevClose", in.prevClose / (double) Market.SCALE);
                reply.put("investmentCost", Json.money(invested));
                reply.put("avgCost", Json.money(units == 0 ? 0 : invested / units));
                reply.put("totalVolume", (long) units);
            } else {
                reply.put("marketValue", String.format(Locale.US, "%,.2f", value));
                reply.put("prevClose", Market.price(in.prevClose));
                reply.put("investmentCost", String.format(Locale.US, "%,.2f", invested));
                reply.put("avgCost", String.format(Locale.US, "%,.2f", units == 0 ? 0 : invested / units));
                reply.put("totalVolume", String.format(Locale.US, "%,d", (long) units));
                reply.put("errorMsg", "");
            }
            c.json(reply);
        }
    }

    // ------------------------------------------------------------------ conditional orders

    static Map<String, Object> condStatusJson(Market m, Market.CondOrder cond, boolean rest) {
        String type = "TRAILING".equals(cond.kind) ? "TRAILING_STOP" : "BRACKET".equals(cond.kind) ? "BRACKET" : "STOP";
        boolean waiting = "WAITING".equals(cond.status);
        boolean bracket = "BRACKET".equals(cond.kind);
        boolean trailing = "TRAILING".equals(cond.kind);
        String trigger = bracket ? "" : Market.price(cond.trigger);
        String upper = bracket ? Market.price(cond.trigger) : "";
        String lower = bracket ? Market.price(cond.lowerTrigger) : "";
        if (rest) {
            return Json.obj("accountNo", cond.accountNo, "activateTime", cond.activated == 0 ? null : cond.activated,
                    "canCancel", waiting, "cancelId", "", "cancelTime", cond.cancelled == 0 ? null : cond.cancelled,
                    "condition", type, "conditionOrderType", type,
                    "entryId", "", "entryTime", cond.created, "frontType", "SEOS",
                    "lastTrailingPoint", trailing ? cond.extreme / (double) Market.SCALE : null,
                    "lowerPx", lower, "nvdr", false, "orderNo", cond.id,
                    "orderType", cond.priceType.isEmpty() ? "LIMIT" : cond.priceType.replace('-', '_'),
                    "px", cond.orderPrice / (double) Market.SCALE, "qty", cond.volume, "rejectCode", "", "rejectMeaning", "",
                    "showStatus", cond.status, "showStatusMeaning", cond.status.toLowerCase(Locale.US),
                    "side", cond.side == 'S' ? "SELL" : "BUY", "sttOrderNo", cond.orderNo, "symbol", cond.symbol,
                    "triggerCond", bracket ? "" : cond.operator, "triggerPx", trigger, "upperPx", upper, "validToDate", cond.expiry);
        }
        // The form reply carries the texts the status list shows as they are.
        return Json.obj("symbol", cond.symbol, "pureSymbol", cond.symbol, "side", cond.side == 'S' ? "SELL" : "BUY",
                "volume", String.format(Locale.US, "%,d", cond.volume), "status", cond.status,
                "statusMeaning", cond.status.toLowerCase(Locale.US), "rejectCode", "", "rejectMeaning", "",
                "condType", trailing ? "Trailing" : bracket ? "Bracket" : "Stop", "triggerCond", bracket ? "" : cond.operator,
                "price", cond.priceType.isEmpty() ? Market.price(cond.orderPrice) : cond.priceType, "triggerPx", trigger,
                "upperPx", upper, "lowerPx", lower, "validTil", cond.expiry,
                "lastTrailingPoint", trailing ? Market.price(cond.extreme) : "", "condOrderNo", cond.id,
                "activateOrderNo", cond.orderNo, "accountNo", cond.accountNo, "frontType", "SEOS", "enterId", "",
                "entryDate", Dispatcher.ddmmyyyy(cond.created), "entryTime", Dispatcher.hhmmss(cond.created),
                "cancelDate", cond.cancelled == 0 ? "" : Dispatcher.ddmmyyyy(cond.cancelled),
                "cancelTime", cond.cancelled == 0 ? "" : Dispatcher.hhmmss(cond.cancelled),
                "activateDate", cond.activated == 0 ? "" : Dispatcher.ddmmyyyy(cond.activated),
                "activateTime", cond.activated == 0 ? "" : Dispatcher.hhmmss(cond.activated), "canCancel", waiting);
    }

    static void condStatus(Dispatcher d, Call c, boolean rest) {
        Market m = d.market();
        String accountNo = rest ? c.var("accountNo") : c.param("accountNo");
        Market.Account account = d.ownAccount(c, accountNo);
        if (account == null) {
            if (rest) {
                c.error(404, "ACCOUNT_NOT_FOUND", "Account not found");
            } else {
                c.json(Json.obj("result", false, "strMsg", "Account not found"));
            }
            return;
        }
        List<Object> list = new ArrayList<>();
        synchronized (m) {
            for (int i = m.condOrders.size() - 1; i >= 0; i--) {
                Market.CondOrder cond = m.condOrders.get(i);
                if (cond.accountNo.equals(account.accountNo)) {
                    list.add(condStatusJson(m, cond, rest));
                }
            }
        }
        if (rest) {
            c.json(list);
        } else {
            c.json(Json.obj("result", true, "strMsg", "", "orders", list));
        }
    }

    /** One condition from a form value or an enum name: which way the last price must cross. */
    private static String crossing(String text, char side) {
        String t = text.toUpperCase(Locale.US);
        if (t.contains("LESS") || t.endsWith("_LE") || t.contains("<")) {
            return "<=";
        }
        if (t.contains("GREATER") || t.endsWith("_GE") || t.contains(">")) {
            return ">=";
        }
        return side == 'S' ? "<=" : ">=";
    }

    static void condPlaceSeos(Dispatcher d, Call c, boolean rest) {
        Market m = d.market();
        JsonObject body = Dispatcher.object(c.json);
        String accountNo = rest ? c.var("accountNo") : Dispatcher.text(body, "accountNo");
        Market.Account account = d.ownAccount(c, accountNo);
        String error = account == null ? "Account not found" : !m.checkPin(account, Dispatcher.text(body, "pin")) ? "Invalid PIN" : null;
        Market.Instrument in = m.instrument(Dispatcher.text(body, "symbol"));
        if (error == null && in == null) {
            error = "Symbol not found";
        }
        if (error != null) {
            if (rest) {
                c.error(400, "COND_REJECTED", error);
            } else {
                c.json(Json.obj("result", false, "strMsg", error));
            }
            return;
        }
        char side = Trading.side(Dispatcher.text(body, "side"));
        String type = Dispatcher.text(body, "conditionType").toUpperCase(Locale.US);
        String priceType = Trading.priceType(Dispatcher.text(body, "orderType").replace("_", "-"));
        int price = Market.toPrice(Dispatcher.text(body, "price"));
        long volume = Market.toVolume(Dispatcher.text(body, "volume"));
        String expiry = Dispatcher.text(body, "validTill", "validTil");
        Market.CondOrder cond;
        if (type.startsWith("TRAILING")) {
            int step = Market.toPrice(Dispatcher.text(body, "trailingStopTriggerPrice", "triggerPrice"));
            if ("PERCENT".equalsIgnoreCase(Dispatcher.text(body, "trailingStopTriggerPriceType", "triggerPriceType"))) {
                step = (int) Math.round(in.last * step / (double) Market.SCALE / 100.0);
            }
            cond = m.addCondition(account.accountNo, in.symbol, side, "TRAILING", side == 'S' ? "<=" : ">=", 0,
                    Math.max(1, step), price, priceType, volume, expiry);
        } else if (type.startsWith("BRACKET")) {
            int upper = Market.toPrice(Dispatcher.text(body, "bracketUpperPrice", "upperPrice"));
            int lower = Market.toPrice(Dispatcher.text(body, "bracketLowerPrice", "lowerPrice"));
            if (upper <= 0 || lower <= 0 || lower >= upper) {
                error = "The lower price must be below the upper price";
                if (rest) {
                    c.error(400, "COND_REJECTED", error);
                } else {
                    c.json(Json.obj("result", false, "strMsg", error));
                }
                return;
            }
            cond = m.addCondition(account.accountNo, in.symbol, side, "BRACKET", ">=", upper, 0, price, priceType, volume, expiry);
            synchronized (m) {
                cond.lowerTrigger = lower;
            }
        } else {
            cond = m.addCondition(account.accountNo, in.symbol, side, "STOP",
                    crossing(Dispatcher.text(body, "stopTriggerCondition", "triggerCond"), side),
                    Market.toPrice(Dispatcher.text(body, "stopTriggerPrice", "triggerPrice")), 0, price, priceType, volume, expiry);
        }
        if (rest) {
            c.json(Json.obj("orderNo", cond.id));
        } else {
            c.json(Json.obj("result", true, "strMsg", "Conditional order " + cond.id + " placed", "condOrderNo", cond.id));
        }
    }

    static void condCancel(Dispatcher d, Call c, boolean rest) {
        Market m = d.market();
        JsonObject body = Dispatcher.object(c.json);
        List<String> ids = new ArrayList<>();
        for (String key : new String[]{"cancelRequests", "orders", "condOrderNos"}) {
            if (body.has(key) && body.get(key).isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray(key)) {
                    ids.add(e.isJsonPrimitive() ? e.getAsString() : Dispatcher.text(Dispatcher.object(e), "orderNo", "condOrderNo", "id"));
                }
            }
        }
        if (ids.isEmpty() && !Dispatcher.text(body, "condOrderNo", "orderNo").isEmpty()) {
            ids.add(Dispatcher.text(body, "condOrderNo", "orderNo"));
        }
        List<Object> results = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        synchronized (m) {
            for (String id : ids) {
                Market.CondOrder cond = null;
                for (Market.CondOrder candidate : m.condOrders) {
                    if (candidate.id.equals(id)) {
                        cond = candidate;
                    }
                }
                Market.Account account = cond == null ? null : d.ownAccount(c, cond.accountNo);
                String error = cond == null || account == null ? "Conditional order not found"
                        : !m.checkPin(account, Dispatcher.text(body, "pin")) ? "Invalid PIN"
                        : !"WAITING".equals(cond.status) ? "Already " + cond.status.toLowerCase(Locale.US) : null;
                if (error == null) {
                    cond.status = "CANCELLED";
                    cond.cancelled = System.currentTimeMillis();
                    results.add(Json.obj("orderNo", id, "httpStatusCode", 200));
                } else {
                    errors.add(id + ": " + error);
                    results.add(Json.obj("orderNo", id, "httpStatusCode", 400, "errorResponse", Json.obj("code", "COND_CANCEL", "message", error)));
                }
            }
        }
        if (rest) {
            c.json(Json.obj("cancelResults", results));
        } else {
            c.json(Json.obj("result", errors.isEmpty() && !ids.isEmpty(), "strMsg", errors.isEmpty() ? "Cancel Order Submitted" : String.join("; ", errors)));
        }
    }

    /** Conditional orders of the DGW kind: stop conditions (all or any) or a trailing stop. */
    static void condPlaceDgw(Dispatcher d, Call c, String kind, boolean rest) {
        Market m = d.market();
        JsonObject body = Dispatcher.object(c.json);
        String accountNo = rest ? c.var("accountNo") : Dispatcher.text(body, "accountNo", "account");
        Market.Account account = accountNo.isEmpty() && c.session != null ? null : d.ownAccount(c, accountNo);
        if (account == null && c.session != null) {
            for (Market.Account own : m.accountsOf(c.session.user)) {
                if (own.market == 'E' && accountNo.isEmpty()) {
                    account = own;
                    break;
                }
            }
        }
        Market.Instrument in = m.instrument(Dispatcher.text(body, "symbol"));
        String error = account == null ? "Account not found" : !m.checkPin(account, Dispatcher.text(body, "pin")) ? "Invalid PIN"
                : in == null ? "Symbol not found" : null;
        if (error != null) {
            if (rest) {
                c.error(400, "COND_REJECTED", error);
            } else {
                c.json(Json.obj("status", "F", "message", error));
            }
            return;
        }
        char side = Trading.side(Dispatcher.text(body, "side"));
        String priceType = Trading.priceType(Dispatcher.text(body, "priceType"));
        int price = Market.toPrice(Dispatcher.text(body, "price"));
        if (!"true".equals(Dispatcher.text(body, "bypassWarning")) && !Trading.confirmed(Dispatcher.text(body, "confirmedWarning", "confirmedWarn"))) {
            String warning = Trading.warning(m, in.symbol, priceType, price);
            if (warning != null) {
                if (rest) {
                    c.error(422, "PRICE_WARNING", warning);
                } else {
                    c.json(Json.obj("status", "W", "message", warning));
                }
                return;
            }
        }
        long volume = Market.toVolume(Dispatcher.text(body, "volume"));
        String expiry = Dispatcher.text(body, "validityDateCondition", "validityCondition", "validitySessionCondition");
        Market.CondOrder cond = null;
        if ("TRAILING".equals(kind)) {
            JsonObject condition = Dispatcher.object(body.get("condition"));
            int step = Market.toPrice(Dispatcher.text(condition, "triggerPrice"));
            if (Dispatcher.text(condition, "triggerPriceType").toUpperCase(Locale.US).startsWith("PERCENT")) {
                step = (int) Math.round(in.last * step / (double) Market.SCALE / 100.0);
            }
            cond = m.addCondition(account.accountNo, in.symbol, side, "TRAILING", side == 'S' ? "<=" : ">=", 0, Math.max(1, step),
                    price, priceType, volume, expiry);
        } else {
            JsonArray conditions = body.has("conditions") && body.get("conditions").isJsonArray() ? body.getAsJsonArray("conditions") : new JsonArray();
            for (JsonElement e : conditions) {
                JsonObject condition = Dispatcher.object(e);
                String trigger = Dispatcher.text(condition, "triggerSymbol");
                int triggerPrice = Market.toPrice(Dispatcher.text(condition, "triggerPrice"));
                String priceKind = Dispatcher.text(condition, "triggerPriceType").toUpperCase(Locale.US);
                Market.Instrument triggerIn = m.instrument(trigger.isEmpty() ? in.symbol : trigger);
                if (priceKind.contains("PERCENT") && triggerIn != null) {
                    triggerPrice = (int) Math.round(triggerIn.prevClose * (1 + triggerPrice / (double) Market.SCALE / 100.0));
                }
                cond = m.addCondition(account.accountNo, triggerIn == null ? in.symbol : triggerIn.symbol, side, "STOP",
                        crossing(Dispatcher.text(condition, "triggerCond"), side), triggerPrice, 0, price, priceType, volume, expiry);
            }
            if (cond == null) {
                error = "No condition given";
            }
        }
        if (error != null) {
            if (rest) {
                c.error(400, "COND_REJECTED", error);
            } else {
                c.json(Json.obj("status", "F", "message", error));
            }
            return;
        }
        if (rest) {
            c.json(Json.obj("orderNo", cond.id));
        } else {
            c.json(Json.obj("status", "T", "message", "Conditional order " + cond.id + " placed", "orderNo", cond.id));
        }
    }
}
