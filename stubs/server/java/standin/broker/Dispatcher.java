package standin.broker;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Part of the stand-in for the broker's servers (test code, not the app): the one dispatcher. It
 * maps every path the app's request builders send to a handler that answers from the Market, in
 * the format the app's parser for that reply reads (pipe text, "StreamingResponse~" records,
 * binary frames or JSON). Paths are those the app's URL strings and the after-login data name;
 * the after-login data hands out this server's own host for every host field.
 */
final class Dispatcher {

    interface Handler {
        void handle(Call call) throws Exception;
    }

    private final Market market;
    private final PushChannel push;
    private final BrokerServer server;
    private final Map<String, Handler> exact = new HashMap<>();
    /** Pattern routes, the most specific (most literal characters) first. */
    private final List<Map.Entry<Pattern, Handler>> patterns = new ArrayList<>();
    private final Map<String, String> otpOutbox = new HashMap<>();
    private final Map<String, TwoFa> twoFa = new LinkedHashMap<>();

    /** One 2FA session: who, and which checks are still open. */
    static final class TwoFa {
        final String id;
        final Market.User user;
        final List<String> remaining = new ArrayList<>();
        String otp;
        String refCode;
        long otpExpiry;
        String sessionRef;

        TwoFa(String id, Market.User user) {
            this.id = id;
            this.user = user;
        }
    }

    Dispatcher(Market market, PushChannel push, BrokerServer server) {
        this.market = market;
        this.push = push;
        this.server = server;
        Logins.register(this);
        MarketData.register(this);
        Trading.register(this);
        Services.register(this);
    }

    Market market() {
        return market;
    }

    PushChannel push() {
        return push;
    }

    BrokerServer server() {
        return server;
    }

    Map<String, TwoFa> twoFaSessions() {
        return twoFa;
    }

    void on(String path, Handler handler) {
        exact.put(path, handler);
    }

    /** A route with {name} parts, e.g. /api/{ft}/v1/{broker}/accounts/{accountNo}/orders. */
    void onPattern(String template, Handler handler) {
        String regex = "^" + template.replaceAll("\\{([a-zA-Z]+)}", "(?<$1>[^/]+)") + "/?$";
        patterns.add(new java.util.AbstractMap.SimpleEntry<>(Pattern.compile(regex), handler));
        patterns.sort(Comparator.comparingInt(entry -> -literalLength(entry.getKey().pattern())));
    }

    private static int literalLength(String regex) {
        return regex.replaceAll("\\(\\?<[a-zA-Z]+>\\[\\^/]\\+\\)", "").length();
    }

    /** A PC log-in waiting for the phone: a 2FA session with its session reference. */
    synchronized String startPcLogin(Market.User user) {
        TwoFa session = new TwoFa(market.hex(12), user);
        session.remaining.add("DEVICE");
        // the PC shows a 6-digit token the phone types in (or scans as a QR code)
        session.sessionRef = String.format(Locale.US, "%06d", market.random.nextInt(1_000_000));
        twoFa.put(session.id, session);
        return session.sessionRef;
    }

    synchronized boolean pcLoginApproved(String sessionRef) {
        for (TwoFa session : twoFa.values()) {
            if (sessionRef.equalsIgnoreCase(session.sessionRef)) {
                return session.remaining.isEmpty();
            }
        }
        return false;
    }

    synchronized String lastOtp(String username) {
        return otpOutbox.get(username.toLowerCase(Locale.US));
    }

    synchronized void sendOtp(Market.User user, String otp) {
        // The SMS stand-in: the code is kept in an outbox the tests can read, and logged.
        otpOutbox.put(user.username.toLowerCase(Locale.US), otp);
        System.out.println("[stand-in SMS to " + user.telNo + "] OTP " + otp);
    }

    void handle(Call call) throws Exception {
        call.session = session(call);
        if (call.session != null) {
            call.session.lastSeen = System.currentTimeMillis();
        }
        Handler handler = exact.get(call.path);
        if (handler == null) {
            for (Map.Entry<Pattern, Handler> entry : patterns) {
                Matcher matcher = entry.getKey().matcher(call.path);
                if (matcher.matches()) {
                    for (String name : groupNames(entry.getKey().pattern())) {
                        call.pathVars.put(name, matcher.group(name));
                    }
                    handler = entry.getValue();
                    break;
                }
            }
        }
        if (handler == null) {
            call.status = 404;
            call.text("F|Unknown service " + call.path);
            return;
        }
        handler.handle(call);
    }

    private static List<String> groupNames(String regex) {
        List<String> names = new ArrayList<>();
        Matcher matcher = Pattern.compile("\\(\\?<([a-zA-Z]+)>").matcher(regex);
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        return names;
    }

    /**
     * The caller's session: the session cookie, a bearer or session token. A request with none of
     * them has no session, and a handler that needs one refuses it as the broker's servers do.
     */
    private Market.Session session(Call call) {
        Market.Session session = market.sessionByToken(call.cookies.get("SSID"));
        String auth = call.header("Authorization");
        if (session == null && auth != null) {
            session = market.sessionByToken(auth.replace("Bearer ", "").trim());
        }
        if (session == null) {
            session = market.sessionByToken(call.params.get("txtSessionId"));
        }
        return session;
    }

    // ------------------------------------------------------------------ helpers shared by handlers

    /**
     * This server as the app must address it: "127.0.0.1:port" (the app cuts the market-data
     * host at its first dot, so a host name without one would not do).
     */
    static String host(Call call) {
        return "127.0.0.1:" + call.localPort;
    }

    /**
     * The session's user, or null (then the handler answers "please log in"). A session opened
     * only for a forced password or PIN change has no user here.
     */
    static Market.User user(Call call) {
        return call.session == null || call.session.restricted ? null : call.session.user;
    }

    /** The account named in the call, if it belongs to the caller. */
    Market.Account ownAccount(Call call, String accountNo) {
        Market.Account account = market.account(accountNo);
        Market.User user = user(call);
        if (account == null || user == null || !account.owner.equals(user.username)) {
            return null;
        }
        return account;
    }

    static String yyyymmddhhmmss(long time) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(time));
    }

    static String isoTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date(time));
    }

    static String hhmmss(long time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(time));
    }

    static String ddmmyyyy(long time) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(time));
    }

    static String num(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static JsonObject object(JsonElement element) {
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    static String text(JsonObject object, String... names) {
        for (String name : names) {
            if (object.has(name) && !object.get(name).isJsonNull()) {
                JsonElement value = object.get(name);
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
        }
        return "";
    }

    static List<String> strings(JsonObject object, String... names) {
        List<String> list = new ArrayList<>();
        for (String name : names) {
            if (object.has(name) && object.get(name).isJsonArray()) {
                for (JsonElement element : object.getAsJsonArray(name)) {
                    if (element.isJsonPrimitive()) {
                        list.add(element.getAsString());
                    } else if (element.isJsonObject()) {
                        String symbol = text(element.getAsJsonObject(), "symbol", "name");
                        if (!symbol.isEmpty()) {
                            list.add(symbol);
                        }
                    }
                }
                return list;
            }
        }
        return list;
    }

    static JsonElement parse(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                out.append(String.format("%02x", b & 0xFF));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small zip with the given entries (theme and logo downloads). */
    static byte[] zip(Map<String, byte[]> entries) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                    ZipEntry zipEntry = new ZipEntry(entry.getKey());
                    zipEntry.setTime(0L);
                    out.putNextEntry(zipEntry);
                    out.write(entry.getValue());
                    out.closeEntry();
                }
            }
            return bytes.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The next trading days for DCA, as dd/MM/yyyy. */
    static List<String> dates(List<Calendar> calendars) {
        List<String> list = new ArrayList<>();
        for (Calendar calendar : calendars) {
            list.add(ddmmyyyy(calendar.getTimeInMillis()));
        }
        return list;
    }

    /** Instruments sorted by a value, largest first. */
    List<Market.Instrument> ranked(Comparator<Market.Instrument> order) {
        List<Market.Instrument> list = new ArrayList<>();
        synchronized (market) {
            for (Market.Instrument instrument : market.instruments.values()) {
                if (instrument.market == 'E') {
                    list.add(instrument);
                }
            }
            list.sort(order);
        }
        return list;
    }
}
