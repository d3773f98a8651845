package standin.broker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the broker's servers (test code, not the app). One process on this machine that
 * answers every HTTPS request the app sends (start data, log-in, 2FA, after-login data, market
 * data pulls, orders, portfolio, settings, notifications, news, screeners, DCA, conditional
 * orders...) and runs the plain-TCP push channel the app's netty client connects to. It serves
 * HTTPS with a certificate made at start, and writes a trust store holding that certificate; the
 * run points the JVM at it through the javax.net.ssl.trustStore properties (set by start()).
 *
 * Tests: {@code BrokerServer server = BrokerServer.start(0);} then point the app's server setting
 * (OPTION_MAIN_SERVER / OPTION_API_GW_SERVER) at {@link #host()}. By hand: {@code main}.
 */
public final class BrokerServer {

    public static final String DEMO_USER = "demo";
    public static final String DEMO_PASSWORD = "demo1234";
    public static final String DEMO_PIN = "123456";

    final Market market = new Market();
    private final HttpsServer https;
    private final PushChannel push;
    private final Dispatcher dispatcher;
    private final ScheduledExecutorService clock;
    /** Whether the clock moves the market (setMarketMoving). */
    private volatile boolean moving = true;
    private final ExecutorService workers;
    private final File trustStore;

    private BrokerServer(int port) throws Exception {
        SelfSignedCert cert = SelfSignedCert.create("localhost");
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("server", cert.keyPair.getPrivate(), password, new Certificate[]{cert.certificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        // The trust store holds this server's certificate plus the JVM's usual authorities, so other
        // HTTPS in the same run keeps working.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
        if (cacerts.isFile()) {
            KeyStore defaults = KeyStore.getInstance(KeyStore.getDefaultType());
            try (java.io.FileInputStream in = new java.io.FileInputStream(cacerts)) {
                defaults.load(in, null);
            }
            for (String alias : java.util.Collections.list(defaults.aliases())) {
                if (defaults.isCertificateEntry(alias)) {
                    trust.setCertificateEntry(alias, defaults.getCertificate(alias));
                }
            }
        }
        trust.setCertificateEntry("standin-broker", cert.certificate);
        trustStore = File.createTempFile("standin-broker-trust", ".p12");
        trustStore.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(trustStore)) {
            trust.store(out, password);
        }

        push = new PushChannel(market);
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        https = HttpsServer.create(new InetSocketAddress(loopback, port), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        dispatcher = new Dispatcher(market, push, this);
        workers = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-broker-http");
            thread.setDaemon(true);
            return thread;
        });
        https.setExecutor(workers);
        https.createContext("/", this::serve);
        clock = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "standin-broker-market");
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Starts the server on the given port (0 = a free one), with the demo broker, user and
     * accounts, and points this JVM's default trust store at the server's certificate.
     */
    public static BrokerServer start(int port) throws Exception {
        BrokerServer server = new BrokerServer(port);
        server.setUpDemo();
        server.https.start();
        server.push.start();
        server.clock.scheduleWithFixedDelay(() -> {
            if (!server.moving) {
                return;
            }
            try {
                server.market.tick();
                server.market.checkAlerts();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, 2, 2, TimeUnit.SECONDS);
        System.setProperty("javax.net.ssl.trustStore", server.trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return server;
    }

    public static BrokerServer start() throws Exception {
        return start(0);
    }

    /** Demo broker 016 with user demo / demo1234, PIN 123456 (the app takes 6-digit PINs), and accounts of each kind. */
    private void setUpDemo() {
        addUser(DEMO_USER, DEMO_PASSWORD, DEMO_PIN);
        addEquityAccount(DEMO_USER, "0123456", "CASH_BALANCE", 500_000, 0);
        addEquityAccount(DEMO_USER, "0123457", "CREDIT_BALANCE", 200_000, 800_000);
        addDerivativesAccount(DEMO_USER, "0123458", 300_000);
        addPosition("0123456", "BRAVO", 2_000, "138.50");
        addPosition("0123456", "DELTA", 5_000, "35.25");
        addPosition("0123456", "GLINT", 10_000, "6.10");
        addPosition("0123457", "JADE", 3_000, "61.00");
        Market.User demo = market.user(DEMO_USER);
        demo.favourites.put("My Favourite", new java.util.ArrayList<>(java.util.Arrays.asList("BRAVO", "DELTA", "GLINT", "JADE", "ALPHA")));
        demo.favourites.put("Watch 2", new java.util.ArrayList<>(java.util.Arrays.asList("CEDAR", "EMBER", "FJORD")));
    }

    /**
     * "127.0.0.1:port": the value for the app's OPTION_MAIN_SERVER and OPTION_API_GW_SERVER. (The
     * app cuts the market-data host at its first dot, so the numeric address is used.)
     */
    public String host() {
        return "127.0.0.1:" + port();
    }

    public int port() {
        return https.getAddress().getPort();
    }

    public int pushPort() {
        return push.port();
    }

    public String trustStorePath() {
        return trustStore.getAbsolutePath();
    }

    public void addUser(String username, String password, String pin) {
        market.addUser(username, password, pin);
    }

    /** type: CASH, CASH_BALANCE or CREDIT_BALANCE. */
    public void addEquityAccount(String username, String accountNo, String type, double cash, double creditLine) {
        market.addAccount(market.user(username), accountNo, 'E', type, "SEOS", cash, creditLine);
    }

    public void addDerivativesAccount(String username, String accountNo, double cash) {
        market.addAccount(market.user(username), accountNo, 'D', "DERIVATIVES", "DGW", cash, 0);
    }

    public void addPosition(String accountNo, String symbol, long volume, String averagePrice) {
        market.addPosition(market.account(accountNo), symbol, volume, Market.toPrice(averagePrice));
    }

    /** Password change forced at next log-in, PIN change forced, or the user locked. */
    public void setUserState(String username, boolean forceChangePassword, boolean forceChangePin, boolean locked) {
        Market.User user = market.user(username);
        synchronized (market) {
            user.forceChangePassword = forceChangePassword;
            user.forceChangePin = forceChangePin;
            user.locked = locked;
        }
    }

    /** Broker 016 sends log-ins through 2FA (enabled), and whether it is required. */
    /** The phone number OTPs go to ("" = none: a 2FA log-in then asks the user to add one). */
    public void setTelNo(String username, String telNo) {
        synchronized (market) {
            market.user(username).telNo = telNo;
        }
    }

    public void setTwoFa(boolean enabled, boolean required) {
        synchronized (market) {
            market.twoFaEnabled = enabled;
            market.twoFaRequired = required;
        }
    }

    /** true: the after-login data turns on the REST gateway for orders, portfolio, DCA and conditions. */
    public void setRestApi(boolean enabled) {
        synchronized (market) {
            market.restApi = enabled;
        }
    }

    /** A broker announcement: a popup after log-in, the start data and a notification ("" = none). */
    public void setAnnouncement(String text) {
        synchronized (market) {
            market.announcement = text == null ? "" : text;
            if (!market.announcement.isEmpty()) {
                // Also in every user's notification centre, opened as the broker's announcement page.
                for (Market.User user : market.users.values()) {
                    Market.Notification sent = market.notify(user, "ANNOUNCEMENT", "Broker announcement", market.announcement, "");
                    sent.param.put("oid", sent.id.substring(1));
                }
            }
        }
    }

    /**
     * The announcement's image page, its link and its landing page (paths on this server, e.g.
     * "/popupAnnouncement/banner.png", "/news/news.jsp", "/popupAnnouncement/landing.jsp"; null or
     * "" = none); checked: the app first asks the check URL whether to show the landing page.
     * (added by main)
     */
    public void setAnnouncementPage(String imagePath, String linkPath, String landingPath, boolean checked) {
        synchronized (market) {
            market.announcementImage = imagePath == null ? "" : imagePath;
            market.announcementLink = linkPath == null ? "" : linkPath;
            market.announcementLanding = landingPath == null ? "" : landingPath;
            market.announcementChecked = checked;
        }
    }

    /**
     * The customize reply's main-tab value (e.g. "0~1~2~3~0~-1~4"; custom bottom tabs
     * "0~1~2~3~0~-1~-1~4~-1~-1~name$icon.png$/path$x") and state value ("count~ids~entries", entry
     * "group_name$icon.png$/path$label$template"); a url that starts with '/' gets this server's
     * https://host. Null = the default. The theme then holds each named icon as
     * name_active/name_inactive. (added by main)
     */
    public void setCustomize(String mainTabs, String state) {
        synchronized (market) {
            market.customizeMain = mainTabs == null ? "0~1~2~3~0~-1~4" : mainTabs;
            market.customizeState = state == null ? "0" : state;
        }
    }

    /** The last one-time password "sent by SMS" to the user (the stand-in's SMS outbox). */
    public String lastOtp(String username) {
        return dispatcher.lastOtp(username);
    }

    /**
     * Starts a log-in on a PC for the user (as the broker's web site would): returns the session
     * reference the PC shows (as QR code or text) for the phone to approve with its device code.
     */
    public String startPcLogin(String username) {
        return dispatcher.startPcLogin(market.user(username));
    }

    /** Whether the phone has approved the PC log-in of that reference. */
    public boolean pcLoginApproved(String sessionRef) {
        return dispatcher.pcLoginApproved(sessionRef);
    }

    /**
     * The DCA plans of an account, oldest first, one line each:
     * policyNo|symbol|amount|recursion|day|session|duration|status
     * (amount whole, e.g. 5000; recursion MONTHLY/WEEKLY; session MORNING/AFTERNOON; status ACTIVE/CANCELLED/COMPLETED).
     */
    public List<String> dcaPlans(String accountNo) {
        List<String> lines = new java.util.ArrayList<>();
        synchronized (market) {
            for (Market.DcaPlan plan : market.dcaPlans) {
                if (plan.accountNo.equals(accountNo)) {
                    lines.add(String.join("|", plan.policyNo, plan.symbols.get(0), String.valueOf((long) plan.amount), plan.recursion,
                            String.valueOf(plan.day), plan.session, String.valueOf(plan.duration), plan.status));
                }
            }
        }
        return lines;
    }

    /** Adds an ACTIVE DCA plan to an account, as the place-order handler makes one; returns its policy number. */
    public String addDcaPlan(String accountNo, String symbol, int amount, String recursion, int day, String session, int duration) {
        synchronized (market) {
            Market.DcaPlan plan = new Market.DcaPlan(market.nextId("P"), accountNo, new java.util.ArrayList<>(List.of(symbol)), amount,
                    recursion, day, session, duration, System.currentTimeMillis());
            market.dcaPlans.add(plan);
            return plan.policyNo;
        }
    }

    /**
     * The conditional orders of an account, oldest first, one line each:
     * id|kind|side|symbol|volume|operator|trigger|lowerTrigger|trailStep|orderPrice|priceType|expiry|status
     * (prices as "12.50", "" when 0; kind STOP/TRAILING/BRACKET; side B/S; status WAITING/TRIGGERED/REJECTED/CANCELLED).
     */
    public List<String> conditionalOrders(String accountNo) {
        List<String> lines = new java.util.ArrayList<>();
        synchronized (market) {
            for (Market.CondOrder cond : market.condOrders) {
                if (cond.accountNo.equals(accountNo)) {
                    lines.add(String.join("|", cond.id, cond.kind, String.valueOf(cond.side), cond.symbol, String.valueOf(cond.volume),
                            cond.operator, priceOrEmpty(cond.trigger), priceOrEmpty(cond.lowerTrigger), priceOrEmpty(cond.trailStep),
                            priceOrEmpty(cond.orderPrice), cond.priceType, cond.expiry, cond.status));
                }
            }
        }
        return lines;
    }

    /**
     * The orders of an account, oldest first, one line each:
     * orderNo|symbol|side|priceType|price|volume|matched|cancelled|status|position
     * (price as "12.50"; side B/S/C/H; status as the order lists show it: O open, M matched, X cancelled, R rejected ...).
     */
    public List<String> orders(String accountNo) {
        List<String> lines = new java.util.ArrayList<>();
        synchronized (market) {
            for (Market.Order order : market.orders) {
                if (order.accountNo.equals(accountNo)) {
                    lines.add(String.join("|", order.orderNo, order.symbol, String.valueOf(order.side), order.priceType,
                            Market.price(order.price), String.valueOf(order.volume), String.valueOf(order.matched),
                            String.valueOf(order.cancelled), order.status(), order.position));
                }
            }
        }
        return lines;
    }

    private static String priceOrEmpty(int price) {
        return price == 0 ? "" : Market.price(price);
    }

    /** How long the screener tokens issued from now on last (ms; default one hour). */
    public void setScreenerTokenLifetime(long millis) {
        synchronized (market) {
            market.screenerTokenLifetime = millis;
        }
    }

    /** The screener tokens issued to the user's open sessions: {issued, not yet expired}. */
    public int[] screenerTokens(String username) {
        int[] counts = new int[2];
        long now = System.currentTimeMillis();
        synchronized (market) {
            for (Market.Session session : market.sessions.values()) {
                if (session.user.username.equals(username)) {
                    for (long expiry : session.screenerTokens.values()) {
                        counts[0]++;
                        counts[1] += expiry > now ? 1 : 0;
                    }
                }
            }
        }
        return counts;
    }

    /**
     * The user's own screeners (null: the pre-defined ones), oldest first, one line each:
     * id|title|description|criteria, the criteria as "field operator value" (BT: "field BT
     * value..upper") joined by ";".
     */
    public List<String> screeners(String username) {
        List<String> lines = new java.util.ArrayList<>();
        synchronized (market) {
            for (Market.Screener s : market.screeners) {
                if (java.util.Objects.equals(username, s.owner)) {
                    List<String> criteria = new java.util.ArrayList<>();
                    for (Market.Criterion c : s.criteria) {
                        criteria.add(c.field + " " + c.operator + " " + number(c.value) + ("BT".equals(c.operator) ? ".." + number(c.upper) : ""));
                    }
                    lines.add(String.join("|", s.id, s.name, s.description, String.join(";", criteria)));
                }
            }
        }
        return lines;
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /**
     * Adds a screener of the user's own (as saving one in the app does); criteria as
     * "field operator value" (field last, percentChange, change, volume, value, marketCap;
     * operator > >= < <= = or BT with "value..upper"). Returns its id.
     */
    public String addScreener(String username, String title, String description, String... criteria) {
        synchronized (market) {
            Market.Screener s = new Market.Screener(market.nextId("SC"), title, description, username);
            for (String text : criteria) {
                String[] part = text.trim().split("\\s+");
                String[] values = part[2].split("\\.\\.");
                Market.Criterion criterion = new Market.Criterion(part[0], part[1], Double.parseDouble(values[0]));
                if (values.length > 1) {
                    criterion.upper = Double.parseDouble(values[1]);
                }
                s.criteria.add(criterion);
            }
            market.screeners.add(s);
            return s.id;
        }
    }

    /** Whether the user follows the screener. */
    public boolean follows(String username, String screenerId) {
        synchronized (market) {
            Market.Screener s = market.screener(screenerId);
            return s != null && s.followers.contains(username);
        }
    }

    /** A trade at price (e.g. "97.00") made on the exchange outside this broker: the symbol's last price moves there. */
    public void trade(String symbol, String price, long volume) {
        market.trade(symbol, Market.toPrice(price), volume);
    }

    /** As trade(symbol, price, volume), made the given number of minutes ago. */
    public void trade(String symbol, String price, long volume, int minutesAgo) {
        market.trade(symbol, Market.toPrice(price), volume, System.currentTimeMillis() - minutesAgo * 60_000L);
    }

    /** The symbols a screener (any) finds now, in the market's order. */
    public List<String> screen(String screenerId) {
        List<String> symbols = new java.util.ArrayList<>();
        synchronized (market) {
            Market.Screener s = market.screener(screenerId);
            if (s != null) {
                for (Market.Instrument in : market.screen(s)) {
                    symbols.add(in.symbol);
                }
            }
        }
        return symbols;
    }

    /**
     * One symbol as the market holds it now, for checking screens:
     * last|prevClose|open|high|low|volume|value|ceiling|floor|bid1|bidVol1|ask1|askVol1|trades|buyVolume|sellVolume
     * (prices as "12.50"; ceiling and floor "" for an index), or null for an unknown symbol.
     */
    public String quote(String symbol) {
        synchronized (market) {
            Market.Instrument in = market.instrument(symbol);
            if (in == null) {
                return null;
            }
            long[][] bids = market.depth(in, true);
            long[][] offers = market.depth(in, false);
            boolean index = in.market == 'I';
            return String.join("|", Market.price(in.last), Market.price(in.prevClose), Market.price(in.open),
                    Market.price(in.high), Market.price(in.low), String.valueOf(in.volume), String.valueOf(Math.round(in.value)),
                    index ? "" : Market.price(in.ceiling()), index ? "" : Market.price(in.floor()),
                    Market.price((int) bids[0][0]), String.valueOf(bids[0][1]), Market.price((int) offers[0][0]),
                    String.valueOf(offers[0][1]), String.valueOf(in.trades), String.valueOf(in.buyVolume), String.valueOf(in.sellVolume));
        }
    }

    /** false stops the market's own two-second moves (trades then come only from orders and trade()); true starts them again. */
    public void setMarketMoving(boolean moving) {
        this.moving = moving;
    }

    /** Adds or replaces one of the user's favourite lists (kept in order of first adding). */
    public void setFavourite(String username, String name, String... symbols) {
        synchronized (market) {
            market.user(username).favourites.put(name, new java.util.ArrayList<>(java.util.Arrays.asList(symbols)));
        }
    }

    /** The user's favourite lists in order, one line each: name|SYM1^SYM2... */
    public List<String> favourites(String username) {
        List<String> lines = new java.util.ArrayList<>();
        synchronized (market) {
            for (Map.Entry<String, List<String>> entry : market.user(username).favourites.entrySet()) {
                lines.add(entry.getKey() + "|" + String.join("^", entry.getValue()));
            }
        }
        return lines;
    }

    /** Sets one of the user's notification settings as the app's settings page saves it (e.g. "sense", "notification"). */
    public void setNotificationSetting(String username, String key, boolean on) {
        synchronized (market) {
            market.user(username).notificationSettings.put(key, String.valueOf(on));
        }
    }

    /**
     * Sets one colour of the broker's theme (a Theme-Info.xml tag such as "defaultText" or "gainer",
     * value RRGGBB); null removes it. The theme's md5 changes, so the app downloads it at the next
     * log-in. (added by core)
     */
    public void setThemeColor(String key, String color) {
        synchronized (market) {
            if (color == null) {
                market.themeColors.remove(key);
            } else {
                market.themeColors.put(key, color);
            }
        }
    }

    /**
     * Ends every open session of the user, as the broker's idle time-out does: later calls with
     * those sessions are refused as not logged in, and their push connections are closed. (added by core)
     */
    public void expireSessions(String username) {
        List<Market.Session> ended = new java.util.ArrayList<>();
        synchronized (market) {
            for (Market.Session session : market.sessions.values()) {
                if (session.user.username.equals(username)) {
                    ended.add(session);
                }
            }
            for (Market.Session session : ended) {
                market.closeSession(session);
            }
        }
        for (Market.Session session : ended) {
            push.drop(session);
        }
    }

    /** Closes every push connection (the sessions stay), as a restarting dispatcher does. (added by core) */
    public void dropPushConnections() {
        push.drop(null);
    }

    /** One of the user's saved settings (e.g. "lastSelectedSymbol" from the app's settingEdit), or null. (added by core) */
    public String setting(String username, String key) {
        synchronized (market) {
            return market.user(username).settings.get(key);
        }
    }

    /** Seconds the app waits before sending its queued insights analytics (after-login dispatchInterval; default 60). */
    public void setSenseDispatchInterval(int seconds) {
        synchronized (market) {
            market.senseDispatchSeconds = seconds;
        }
    }

    /** The insights analytics events the app sent for the user, oldest first: "EVENT|screen|key=value,..." (keys sorted). */
    public List<String> senseEvents(String username) {
        synchronized (market) {
            return new java.util.ArrayList<>(market.user(username).senseEvents);
        }
    }

    /** The reactions to notifications the app sent for the user (like, unlike, delete), oldest first: "id:action". */
    public List<String> senseActions(String username) {
        synchronized (market) {
            return new java.util.ArrayList<>(market.user(username).senseActions);
        }
    }

    /** The user's notifications, newest first, one line each: id|TYPE|liked|read|title: message. */
    public List<String> notifications(String username) {
        List<String> lines = new java.util.ArrayList<>();
        synchronized (market) {
            for (Market.Notification n : market.user(username).notifications) {
                lines.add(n.id.substring(1) + "|" + n.type + "|" + n.liked + "|" + n.read + "|" + n.title + ": " + n.message);
            }
        }
        return lines;
    }

    /**
     * Shares one of the user's favourite lists to the community, as the broker's platform does when
     * the user asks for its QR code: the list as it is now is kept under a new content id, and the
     * text the QR code holds is returned ("<list name>:\n<content id>").
     */
    public String shareFavourite(String username, String listName) {
        synchronized (market) {
            Market.User user = market.user(username);
            List<String> symbols = user.favourites.get(listName);
            if (symbols == null) {
                throw new IllegalArgumentException("no favourite list " + listName);
            }
            byte[] random = new byte[9];
            new java.security.SecureRandom().nextBytes(random);
            String id = "FAV" + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(random);
            market.sharedContents.put(id, new Object[]{"favourite", user.username, listName, new java.util.ArrayList<>(symbols)});
            return listName + ":\n" + id;
        }
    }

    /** Moves the market one step at once (the clock also does this every two seconds). */
    public void tick() {
        market.tick();
        market.checkAlerts();
    }

    public void stop() {
        clock.shutdownNow();
        push.stop();
        https.stop(0);
        workers.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
                headers.put(entry.getKey(), String.join(",", entry.getValue()));
            }
            Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), headers, body);
            call.localPort = exchange.getLocalAddress().getPort();
            try {
                dispatcher.handle(call);
            } catch (Exception e) {
                e.printStackTrace();
                call.status = 500;
                call.text("F|System error: " + e);
            }
            exchange.getResponseHeaders().set("Content-Type", call.contentType);
            for (String cookie : call.setCookies) {
                exchange.getResponseHeaders().add("Set-Cookie", cookie);
            }
            exchange.sendResponseHeaders(call.status, call.reply.length == 0 ? -1 : call.reply.length);
            if (call.reply.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(call.reply);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts by hand: {@code java ... standin.broker.BrokerServer [port]} and runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        BrokerServer server = start(port);
        System.out.println("Stand-in broker server on https://" + server.host() + " (push channel on port "
                + server.pushPort() + ")");
        System.out.println("Trust store: " + server.trustStorePath() + " (password standin, type PKCS12)");
        System.out.println("Broker " + Market.BROKER_ID + ", user " + DEMO_USER + " / " + DEMO_PASSWORD + ", PIN " + DEMO_PIN);
        Thread.currentThread().join();
    }
}
