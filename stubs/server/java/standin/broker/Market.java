/*
 * Holds all broker state in one object and changes it under its own lock. Calls that change state
 * (tick, trade, place, change, cancel) first gather Event objects while holding the lock, and only
 * after releasing it pass each event to every listener through fire. tick() is the clock: it moves
 * instrument prices, fills resting orders the new price reaches, triggers waiting conditional
 * orders, recomputes the three indices from the equities' listed-share values, and sends any DCA
 * plan orders that are due.
 */
package standin.broker;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Part of the stand-in for the broker's servers (test code, not the app): the one data model.
 * Users with passwords and PINs, accounts with cash, credit line and positions, instruments whose
 * prices move, an order book where orders are placed, changed, cancelled and matched (against
 * each other and against the market's own liquidity), favourites, notifications and their
 * settings, news, screeners, DCA plans and conditional orders. Every reply the dispatcher sends is
 * computed from this state. All access is synchronized on the Market object.
 *
 * Prices are kept as ints in hundredths (1234 = 12.34), as the app's binary messages carry them.
 */
final class Market {

    static final String BROKER_ID = "016";
    static final int SCALE = 100;
    static final double COMMISSION = 0.0015;
    static final double TRADING_FEE = 0.00005;
    static final double CLEARING_FEE = 0.00001;
    static final double VAT = 0.07;

    final Random random = new Random(20240601L);
    final SecureRandom secure = new SecureRandom();

    // Broker settings, sent with the start data and after log-in.
    String brokerName = "THANACHART";
    boolean twoFaEnabled = false;
    boolean twoFaRequired = false;
    /** true: the app uses the REST gateway for orders, portfolio, DCA and conditional orders. */
    boolean restApi = false;
    String announcement = "";
    /** The announcement's other parts (paths on this server, "" = none) and whether its landing page is checked first. */
    String announcementImage = "", announcementLink = "", announcementLanding = "";
    boolean announcementChecked;
    /** The customize reply's main-tab value and state value (custom tabs and my-menu pages). */
    String customizeMain = "0~1~2~3~0~-1~4", customizeState = "0";
    /** How long a screener token lasts (ms). */
    long screenerTokenLifetime = 3_600_000L;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Instrument> instruments = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final List<News> news = new ArrayList<>();
    final List<Screener> screeners = new ArrayList<>();
    final List<DcaPlan> dcaPlans = new ArrayList<>();
    final List<CondOrder> condOrders = new ArrayList<>();
    /** Admin attributes of the broker: messages the app looks up by name. */
    final Map<String, String> attributes = new HashMap<>();
    /** SSO log-in tokens handed out by the SSO prepare step: token -> user. */
    final Map<String, User> ssoTokens = new HashMap<>();
    /** Told about every change, so the push channel can send fresh frames. */
    final List<Consumer<Event>> listeners = new CopyOnWriteArrayList<>();

    private long orderSeq = 100000;
    private long tradeSeq = 0;
    private int newsSeq = 0;
    private int idSeq = 0;

    // ---------------------------------------------------------------- model classes

    static final class User {
        final String username;
        String password;
        String pin;
        final String brokerId;
        final String userRef;
        String fullName;
        /** The calling code, then the number without its leading 0, as the app reads and sends it. */
        String telNo = "66812345678";
        String countryCode = "+66";
        boolean forceChangePassword;
        boolean forceChangePin;
        boolean locked;
        int failedLogins;
        boolean pdpaAccepted;
        final List<String> accountNos = new ArrayList<>();
        final LinkedHashMap<String, List<String>> favourites = new LinkedHashMap<>();
        final Map<String, String> settings = new HashMap<>();
        final Map<String, Object> notificationSettings = new LinkedHashMap<>();
        final List<Map<String, Object>> priceAlerts = new ArrayList<>();
        final List<Map<String, Object>> newsAlerts = new ArrayList<>();
        final List<Map<String, Object>> stockSummaryAlerts = new ArrayList<>();
        final List<Notification> notifications = new ArrayList<>();
        final List<Device> devices = new ArrayList<>();
        final List<String> pushTokens = new ArrayList<>();
        final Map<String, String> disclaimers = new HashMap<>();
        /** The insights (sense) analytics events the app sent for this user, oldest first: "EVENT|screen|key=value,...". */
        final List<String> senseEvents = new ArrayList<>();
        /** The reactions to notifications the app sent (sense action API), oldest first: "id:action". */
        final List<String> senseActions = new ArrayList<>();

        User(String username, String password, String pin, String brokerId, String userRef) {
            this.username = username;
            this.password = password;
            this.pin = pin;
            this.brokerId = brokerId;
            this.userRef = userRef;
            this.fullName = username;
        }
    }

    static final class Device {
        final String deviceId;
        final String name;
        final String token;
        final long registered;

        Device(String deviceId, String name, String token, long registered) {
            this.deviceId = deviceId;
            this.name = name;
            this.token = token;
            this.registered = registered;
        }
    }

    static final class Account {
        final String accountNo;
        final String owner;
        /** 'E' equity or 'D' derivatives. */
        final char market;
        /** CASH, CASH_BALANCE or CREDIT_BALANCE for equity; DERIVATIVES for 'D'. */
        final String type;
        final String frontType;
        double cash;
        double creditLine;
        final Map<String, Position> positions = new LinkedHashMap<>();

        Account(String accountNo, String owner, char market, String type, String frontType, double cash, double creditLine) {
            this.accountNo = accountNo;
            this.owner = owner;
            this.market = market;
            this.type = type;
            this.frontType = frontType;
            this.cash = cash;
            this.creditLine = creditLine;
        }
    }

    static final class Position {
        final String symbol;
        /** Shares held at the start of the day. */
        long startVolume;
        /** Shares held now (negative for a short derivatives position). */
        long volume;
        /** Total cost of the shares held now, fees included. */
        double cost;
        double realized;

        Position(String symbol) {
            this.symbol = symbol;
        }

        double averagePrice() {
            return volume == 0 ? 0 : cost / volume;
        }
    }

    static final class Instrument {
        final String symbol;
        final String name;
        /** 'E' equity, 'D' derivatives, 'I' index. */
        final char market;
        final String sector;
        final String industry;
        final String underlying;
        final int multiplier;
        int prevClose;
        int open;
        int high;
        int low;
        int last;
        long volume;
        double value;
        int trades;
        long buyVolume;
        long sellVolume;
        long sequence;
        /** price -> {buy volume, sell volume, buy deals, sell deals} */
        final TreeMap<Integer, long[]> byPrice = new TreeMap<>();
        /** One point per minute of trading, in minute order: {minute since the epoch, price, volume}. */
        final List<int[]> intraday = new ArrayList<>();
        final List<Trade> ticks = new ArrayList<>();
        /** Closing prices of earlier days, oldest first. */
        final List<Integer> history = new ArrayList<>();
        final long listedShares;
        int openInterest;

        Instrument(String symbol, String name, char market, String sector, String industry, String underlying,
                   int multiplier, int prevClose, long listedShares) {
            this.symbol = symbol;
            this.name = name;
            this.market = market;
            this.sector = sector;
            this.industry = industry;
            this.underlying = underlying;
            this.multiplier = multiplier;
            this.prevClose = prevClose;
            this.last = prevClose;
            this.listedShares = listedShares;
        }

        int change() {
            return volume == 0 && market != 'I' ? 0 : last - prevClose;
        }

        double percentChange() {
            return prevClose == 0 ? 0 : (last - prevClose) * 100.0 / prevClose;
        }

        int ceiling() {
            return market == 'I' ? Integer.MAX_VALUE : roundToTick(prevClose * 13 / 10, false);
        }

        int floor() {
            return market == 'I' ? 0 : roundToTick(prevClose * 7 / 10, true);
        }

        int averagePrice() {
            return volume == 0 ? 0 : (int) Math.round(value * SCALE / volume / Math.max(1, multiplier));
        }
    }

    static final class Trade {
        final long seq;
        final long time;
        final int price;
        final long volume;
        /** 'B' buyer initiated, 'S' seller initiated. */
        final char side;

        Trade(long seq, long time, int price, long volume, char side) {
            this.seq = seq;
            this.time = time;
            this.price = price;
            this.volume = volume;
            this.side = side;
        }
    }

    static final class Order {
        final String orderNo;
        final String accountNo;
        final String symbol;
        /** 'B' buy, 'S' sell, 'C' cover buy, 'H' short sell. */
        final char side;
        /** "" for a limit order, else ATO, ATC, MP, MP-MKT, MP-MTL. */
        final String priceType;
        int price;
        long volume;
        long matched;
        long cancelled;
        double matchedValue;
        final boolean nvdr;
        final String validity;
        final long entryTime;
        long tradeTime;
        final String tradeDate;
        int version = 1;
        boolean rejected;
        String rejectReason = "";
        /** "" normal, "S" stop, "T" trailing (placed by a conditional order). */
        String special = "";
        /** D position for derivatives: "O" open, "C" close. */
        String position = "O";

        Order(String orderNo, String accountNo, String symbol, char side, String priceType, int price, long volume,
              boolean nvdr, String validity, long entryTime, String tradeDate) {
            this.orderNo = orderNo;
            this.accountNo = accountNo;
            this.symbol = symbol;
            this.side = side;
            this.priceType = priceType;
            this.price = price;
            this.volume = volume;
            this.nvdr = nvdr;
            this.validity = validity;
            this.entryTime = entryTime;
            this.tradeDate = tradeDate;
        }

        long balance() {
            return rejected ? 0 : volume - matched - cancelled;
        }

        boolean isBuy() {
            return side == 'B' || side == 'C';
        }

        boolean open() {
            return balance() > 0;
        }

        /** Status code as the order lists show it. */
        String status() {
            if (rejected) {
                return "R";
            }
            if (cancelled > 0) {
                return matched > 0 ? "PX" : "X";
            }
            if (matched >= volume) {
                return "M";
            }
            return matched > 0 ? "PM" : "O";
        }

        String statusMeaning() {
            switch (status()) {
                case "R": return "Rejected";
                case "PX": return "Partially matched, rest cancelled";
                case "X": return "Cancelled";
                case "M": return "Matched";
                case "PM": return "Partially matched";
                default: return "Open";
            }
        }

        double averageMatchedPrice() {
            return matched == 0 ? 0 : matchedValue / matched;
        }
    }

    static final class Session {
        final String token;
        final String cookie;
        final User user;
        final String pushKey;
        long lastSeen;
        /** Opened by a log-in that must first change the password or PIN: only that is allowed. */
        boolean restricted;
        final List<String> orderPushAccounts = new ArrayList<>();
        /** Screener tokens issued to this session, with their expiry (ms). */
        final Map<String, Long> screenerTokens = new HashMap<>();

        Session(String token, String cookie, User user, String pushKey) {
            this.token = token;
            this.cookie = cookie;
            this.user = user;
            this.pushKey = pushKey;
        }
    }

    static final class Notification {
        final String id;
        final String type;
        final String title;
        final String message;
        final String symbol;
        final long time;
        boolean read;
        boolean liked;
        /** More "param" fields of the pulled notification (price, oid, sense_type...). */
        final Map<String, Object> param = new LinkedHashMap<>();

        Notification(String id, String type, String title, String message, String symbol, long time) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.message = message;
            this.symbol = symbol;
            this.time = time;
        }
    }

    static final class News {
        final String id;
        final String symbol;
        final String headline;
        final String story;
        final String source;
        final long time;

        News(String id, String symbol, String headline, String story, String source, long time) {
            this.id = id;
            this.symbol = symbol;
            this.headline = headline;
            this.story = story;
            this.source = source;
            this.time = time;
        }
    }

    /** One rule of a screener: field compared with a value, e.g. percentChange > 2. */
    static final class Criterion {
        final String field;
        /** ">", ">=", "<", "<=", "=" or "BT" (between value and upper). */
        final String operator;
        final double value;
        double upper;

        Criterion(String field, String operator, double value) {
            this.field = field;
            this.operator = operator;
            this.value = value;
        }
    }

    static final class Screener {
        final String id;
        String name;
        String description;
        /** null for a screener every user sees. */
        final String owner;
        final List<Criterion> criteria = new ArrayList<>();
        final List<String> followers = new ArrayList<>();

        Screener(String id, String name, String description, String owner) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.owner = owner;
        }
    }

    static final class DcaPlan {
        final String policyNo;
        final String accountNo;
        final List<String> symbols;
        final double amount;
        /** MONTHLY or WEEKLY. */
        final String recursion;
        final int day;
        /** MORNING or AFTERNOON. */
        final String session;
        final int duration;
        final long created;
        String status = "ACTIVE";
        final List<String> orderNos = new ArrayList<>();
        /** The plan days (yyyyMMdd) whose order has been sent. */
        final List<String> daysDone = new ArrayList<>();
        boolean nvdr;

        DcaPlan(String policyNo, String accountNo, List<String> symbols, double amount, String recursion, int day,
                String session, int duration, long created) {
            this.policyNo = policyNo;
            this.accountNo = accountNo;
            this.symbols = symbols;
            this.amount = amount;
            this.recursion = recursion;
            this.day = day;
            this.session = session;
            this.duration = duration;
            this.created = created;
        }
    }

    static final class CondOrder {
        final String id;
        final String accountNo;
        final String symbol;
        final char side;
        /** STOP (trigger when last crosses the price), TRAILING, BRACKET (last at/above trigger or at/below lowerTrigger). */
        final String kind;
        /** ">=" or "<=" */
        final String operator;
        int trigger;
        int lowerTrigger;
        /** When the condition was met, or cancelled (0 = not yet). */
        long activated;
        long cancelled;
        final int trailStep;
        final int orderPrice;
        final String priceType;
        final long volume;
        final long created;
        final String expiry;
        String status = "WAITING";
        String orderNo = "";
        int extreme;

        CondOrder(String id, String accountNo, String symbol, char side, String kind, String operator, int trigger,
                  int trailStep, int orderPrice, String priceType, long volume, long created, String expiry) {
            this.id = id;
            this.accountNo = accountNo;
            this.symbol = symbol;
            this.side = side;
            this.kind = kind;
            this.operator = operator;
            this.trigger = trigger;
            this.trailStep = trailStep;
            this.orderPrice = orderPrice;
            this.priceType = priceType;
            this.volume = volume;
            this.created = created;
            this.expiry = expiry;
        }
    }

    /** What changed, for the push channel. */
    static final class Event {
        final String kind;
        final String symbol;
        final Order order;
        final Trade trade;

        Event(String kind, String symbol, Order order, Trade trade) {
            this.kind = kind;
            this.symbol = symbol;
            this.order = order;
            this.trade = trade;
        }
    }

    // ---------------------------------------------------------------- set-up

    Market() {
        String[][] equities = {
                {"ALPHA", "Alpha Agro Industries", "AGRO", "Agribusiness", "1250", "800000000"},
                {"BRAVO", "Bravo Banking Group", "FIN", "Banking", "14200", "2400000000"},
                {"CEDAR", "Cedar Property Development", "PROP", "Property", "845", "1500000000"},
                {"DELTA", "Delta Power Generation", "RESOURC", "Energy", "3675", "3100000000"},
                {"EMBER", "Ember Steel Works", "INDUS", "Steel", "192", "5200000000"},
                {"FJORD", "Fjord Shipping Lines", "SERVICE", "Transport", "2240", "900000000"},
                {"GLINT", "Glint Digital Media", "TECH", "Media", "560", "650000000"},
                {"HAVEN", "Haven Hospital Holdings", "SERVICE", "Health Care", "8950", "450000000"},
                {"IVORY", "Ivory Consumer Goods", "CONSUMP", "Personal Products", "4725", "1200000000"},
                {"JADE", "Jade Telecom Services", "TECH", "Communication", "6300", "2900000000"},
                {"KELP", "Kelp Food Products", "AGRO", "Food", "318", "700000000"},
                {"LUMEN", "Lumen Retail Chain", "SERVICE", "Commerce", "7650", "1800000000"},
        };
        for (String[] e : equities) {
            addInstrument(new Instrument(e[0], e[1], 'E', e[2], e[3], "", 1, Integer.parseInt(e[4]), Long.parseLong(e[5])));
        }
        addInstrument(new Instrument("ALPHA-W1", "Alpha Agro Warrant 1", 'E', "AGRO", "Agribusiness", "ALPHA", 1, 216, 100000000));
        addInstrument(new Instrument(".SET", "Main Board Index", 'I', "", "", "", 1, 148250, 0));
        addInstrument(new Instrument(".SET50", "Top 50 Index", 'I', "", "", "", 1, 92540, 0));
        addInstrument(new Instrument(".MAI", "Second Board Index", 'I', "", "", "", 1, 38620, 0));
        String[] months = nextContractMonths();
        addInstrument(new Instrument("S50" + months[0], "Top 50 Index Futures " + months[0], 'D', "", "", ".SET50", 200, 92600, 0));
        addInstrument(new Instrument("S50" + months[1], "Top 50 Index Futures " + months[1], 'D', "", "", ".SET50", 200, 92800, 0));
        addInstrument(new Instrument("DELTA" + months[0], "Delta Power Futures " + months[0], 'D', "", "", "DELTA", 1000, 3700, 0));
        for (Instrument instrument : instruments.values()) {
            instrument.openInterest = instrument.market == 'D' ? 1000 + random.nextInt(20000) : 0;
            seedHistory(instrument);
        }
        seedScreeners();
        seedNews();
        attributes.put("ADM_DCA_MSG_USER_NOT_ALLOW", "Sorry, this account may not use DCA. Please contact " + brokerName + ".");
    }

    private static String[] nextContractMonths() {
        String codes = "FGHJKMNQUVXZ";
        Calendar calendar = Calendar.getInstance();
        String[] result = new String[2];
        for (int i = 0; i < 2; i++) {
            calendar.add(Calendar.MONTH, i == 0 ? 1 : 2);
            result[i] = codes.charAt(calendar.get(Calendar.MONTH)) + String.format(Locale.US, "%02d", calendar.get(Calendar.YEAR) % 100);
        }
        return result;
    }

    private void addInstrument(Instrument instrument) {
        instruments.put(instrument.symbol, instrument);
    }

    /** Five years of daily closes, walked back from today's previous close. */
    private void seedHistory(Instrument instrument) {
        Random walk = new Random(instrument.symbol.hashCode());
        int days = 5 * 250;
        int[] closes = new int[days];
        double price = instrument.prevClose;
        for (int i = days - 1; i >= 0; i--) {
            closes[i] = Math.max(1, (int) Math.round(price));
            price = price / (1 + (walk.nextGaussian() * 0.015));
        }
        for (int close : closes) {
            instrument.history.add(close);
        }
    }

    private void seedScreeners() {
        Screener gainers = new Screener(nextId("SC"), "Top gainers", "Up more than 1% today", null);
        gainers.criteria.add(new Criterion("percentChange", ">", 1));
        Screener losers = new Screener(nextId("SC"), "Top losers", "Down more than 1% today", null);
        losers.criteria.add(new Criterion("percentChange", "<", -1));
        Screener active = new Screener(nextId("SC"), "Most active", "Traded value above 1 million today", null);
        active.criteria.add(new Criterion("value", ">", 1_000_000));
        Screener cheap = new Screener(nextId("SC"), "Under 10", "Last price below 10", null);
        cheap.criteria.add(new Criterion("last", "<", 10));
        screeners.add(gainers);
        screeners.add(losers);
        screeners.add(active);
        screeners.add(cheap);
    }

    private void seedNews() {
        long now = System.currentTimeMillis();
        for (Instrument instrument : instruments.values()) {
            if (instrument.market != 'E') {
                continue;
            }
            int size = instrument.history.size();
            int weekAgo = instrument.history.get(size - 5);
            double move = (instrument.prevClose - weekAgo) * 100.0 / weekAgo;
            addNews(instrument.symbol, String.format(Locale.US, "%s %s %.2f%% over the past week", instrument.symbol,
                    move >= 0 ? "gains" : "loses", Math.abs(move)),
                    String.format(Locale.US, "%s (%s) closed at %s yesterday against %s five sessions earlier.",
                            instrument.name, instrument.symbol, price(instrument.prevClose), price(weekAgo)),
                    now - (long) (instrument.symbol.hashCode() & 0xFFFF) * 1000L);
        }
    }

    // ---------------------------------------------------------------- users, accounts, sessions

    synchronized User addUser(String username, String password, String pin) {
        String userRef = String.valueOf(500000 + users.size() * 7919 + username.length());
        User user = new User(username, password, pin, BROKER_ID, userRef);
        users.put(username.toLowerCase(Locale.US), user);
        return user;
    }

    synchronized User user(String username) {
        return username == null ? null : users.get(username.trim().toLowerCase(Locale.US));
    }

    synchronized User userByRef(String userRef) {
        for (User user : users.values()) {
            if (user.userRef.equals(userRef)) {
                return user;
            }
        }
        return null;
    }

    synchronized Account addAccount(User user, String accountNo, char market, String type, String frontType, double cash, double creditLine) {
        Account account = new Account(accountNo, user.username, market, type, frontType, cash, creditLine);
        accounts.put(accountNo, account);
        user.accountNos.add(accountNo);
        return account;
    }

    synchronized void addPosition(Account account, String symbol, long volume, int averagePrice) {
        Position position = account.positions.computeIfAbsent(symbol, Position::new);
        position.volume += volume;
        position.startVolume += volume;
        position.cost += volume * (double) averagePrice / SCALE * multiplier(symbol);
    }

    synchronized Account account(String accountNo) {
        if (accountNo == null) {
            return null;
        }
        Account account = accounts.get(accountNo.trim());
        if (account == null) {
            // Accounts may be written with a dash before the check digit ("123456-7").
            account = accounts.get(accountNo.trim().replace("-", ""));
        }
        return account;
    }

    synchronized List<Account> accountsOf(User user) {
        List<Account> list = new ArrayList<>();
        for (String no : user.accountNos) {
            list.add(accounts.get(no));
        }
        return list;
    }

    /** Password check with a lock after five wrong tries. Returns null when it passes, else the reason. */
    synchronized String checkPassword(User user, String password) {
        if (user == null) {
            return "Invalid username or password";
        }
        if (user.locked) {
            return "USER_IS_LOCKED";
        }
        if (!user.password.equals(password)) {
            user.failedLogins++;
            if (user.failedLogins >= 5) {
                user.locked = true;
                return "USER_IS_LOCKED";
            }
            return "wrongpassword";
        }
        user.failedLogins = 0;
        return null;
    }

    synchronized boolean checkPin(Account account, String pin) {
        User user = account == null ? null : user(account.owner);
        return user != null && user.pin.equals(pin == null ? "" : pin.trim());
    }

    synchronized Session openSession(User user) {
        String token = hex(16);
        Session session = new Session(token, hex(12), user, hex(8));
        session.lastSeen = System.currentTimeMillis();
        sessions.put(token, session);
        return session;
    }

    synchronized Session sessionByToken(String token) {
        if (token == null) {
            return null;
        }
        Session session = sessions.get(token);
        if (session == null) {
            for (Session s : sessions.values()) {
                if (s.cookie.equals(token) || s.pushKey.equals(token) || s.screenerTokens.containsKey(token)) {
                    return s;
                }
            }
        }
        return session;
    }

    synchronized void closeSession(Session session) {
        if (session != null) {
            sessions.remove(session.token);
        }
    }

    String hex(int bytes) {
        byte[] data = new byte[bytes];
        secure.nextBytes(data);
        StringBuilder out = new StringBuilder();
        for (byte b : data) {
            out.append(String.format("%02x", b & 0xFF));
        }
        return out.toString();
    }

    synchronized String nextId(String prefix) {
        return prefix + (++idSeq);
    }

    // ---------------------------------------------------------------- prices

    synchronized Instrument instrument(String symbol) {
        if (symbol == null) {
            return null;
        }
        String key = symbol.trim().toUpperCase(Locale.US);
        Instrument instrument = instruments.get(key);
        if (instrument == null && key.endsWith("-R")) {
            instrument = instruments.get(key.substring(0, key.length() - 2));
        }
        if (instrument == null) {
            for (Instrument i : instruments.values()) {
                if (i.symbol.equalsIgnoreCase(key)) {
                    return i;
                }
            }
        }
        return instrument;
    }

    int multiplier(String symbol) {
        Instrument instrument = instruments.get(symbol);
        return instrument == null ? 1 : instrument.multiplier;
    }

    static int tickSize(int price) {
        if (price < 200) return 1;
        if (price < 500) return 2;
        if (price < 1000) return 5;
        if (price < 2500) return 10;
        if (price < 10000) return 25;
        if (price < 20000) return 50;
        if (price < 40000) return 100;
        return 200;
    }

    static int roundToTick(int price, boolean up) {
        int tick = tickSize(price);
        int rounded = price / tick * tick;
        if (up && rounded < price) {
            rounded += tick;
        }
        return rounded;
    }

    static String price(int price) {
        return String.format(Locale.US, "%.2f", price / (double) SCALE);
    }

    static int toPrice(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        try {
            return (int) Math.round(Double.parseDouble(text.replace(",", "").trim()) * SCALE);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long toVolume(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Best bid and offer: the market's own quotes one tick around the last price. */
    synchronized int bestBid(Instrument instrument) {
        int bid = instrument.last - tickSize(instrument.last);
        for (Order order : orders) {
            if (order.open() && order.isBuy() && order.symbol.equals(instrument.symbol) && order.price > bid) {
                bid = order.price;
            }
        }
        return Math.max(instrument.floor(), bid);
    }

    synchronized int bestOffer(Instrument instrument) {
        int offer = instrument.last + tickSize(instrument.last);
        for (Order order : orders) {
            if (order.open() && !order.isBuy() && order.priceType.isEmpty() && order.symbol.equals(instrument.symbol)
                    && order.price < offer) {
                offer = order.price;
            }
        }
        return Math.min(instrument.ceiling(), offer);
    }

    /**
     * Five price levels per side: {price, volume, orders}. The market's own resting volume at each
     * level (which shrinks and refills as the price moves) plus the open orders of every user.
     */
    synchronized long[][] depth(Instrument instrument, boolean bidSide) {
        long[][] levels = new long[5][3];
        if (instrument.market == 'I') {
            return levels;
        }
        int price = instrument.last;
        for (int i = 0; i < 5; i++) {
            int tick = tickSize(price);
            price = bidSide ? price - tick : price + tick;
            if (price <= 0 || price < instrument.floor() || price > instrument.ceiling()) {
                break;
            }
            levels[i][0] = price;
            levels[i][1] = marketLiquidity(instrument, price, i);
            levels[i][2] = 3 + ((instrument.symbol.hashCode() + price) & 0x0F);
        }
        for (Order order : orders) {
            if (!order.open() || !order.priceType.isEmpty() || !order.symbol.equals(instrument.symbol)
                    || order.isBuy() != bidSide) {
                continue;
            }
            for (long[] level : levels) {
                if (level[0] == order.price) {
                    level[1] += order.balance();
                    level[2]++;
                }
            }
        }
        return levels;
    }

    private long marketLiquidity(Instrument instrument, int price, int level) {
        long lot = instrument.market == 'D' ? 1 : 100;
        long base = ((instrument.symbol.hashCode() * 31L + price) & 0x3FF) + 50;
        return (base + level * 40L) * lot;
    }

    /** Called about every two seconds: each instrument may trade once and move a tick. */
    void tick() {
        List<Event> events = new ArrayList<>();
        synchronized (this) {
            long now = System.currentTimeMillis();
            for (Instrument instrument : instruments.values()) {
                if (instrument.market == 'I' || random.nextInt(3) != 0) {
                    continue;
                }
                int direction = random.nextInt(3) - 1;
                if (instrument.last > instrument.prevClose * 11 / 10) {
                    direction = -1;
                } else if (instrument.last < instrument.prevClose * 9 / 10) {
                    direction = 1;
                }
                int price = instrument.last + direction * tickSize(instrument.last);
                price = Math.max(instrument.floor(), Math.min(instrument.ceiling(), price));
                long lot = instrument.market == 'D' ? 1 : 100;
                long volume = (1 + random.nextInt(50)) * lot;
                Trade trade = recordTrade(instrument, price, volume, direction >= 0 ? 'B' : 'S', now);
                events.add(new Event("quote", instrument.symbol, null, trade));
                events.addAll(matchResting(instrument, now));
                events.addAll(checkConditions(instrument, now));
                reportBigMove(instrument, now);
            }
            updateIndices(now);
            runDuePlans(now, events);
            for (String index : new String[]{".SET", ".SET50", ".MAI"}) {
                events.add(new Event("quote", index, null, null));
            }
        }
        for (Event event : events) {
            fire(event);
        }
    }

    /** A trade in the symbol made outside this broker's book: the last price moves there, watchers are told. */
    void trade(String symbol, int price, long volume) {
        trade(symbol, price, volume, System.currentTimeMillis());
    }

    /** As trade(symbol, price, volume), made at the given time. */
    void trade(String symbol, int price, long volume, long now) {
        Event event;
        synchronized (this) {
            Instrument instrument = instruments.get(symbol);
            char side = price >= instrument.last ? 'B' : 'S';
            event = new Event("quote", symbol, null, recordTrade(instrument, price, volume, side, now));
            reportBigMove(instrument, now);
        }
        fire(event);
    }

    private Trade recordTrade(Instrument instrument, int price, long volume, char side, long now) {
        if (instrument.volume == 0) {
            instrument.open = price;
            instrument.high = price;
            instrument.low = price;
        }
        instrument.last = price;
        instrument.high = Math.max(instrument.high, price);
        instrument.low = instrument.low == 0 ? price : Math.min(instrument.low, price);
        instrument.volume += volume;
        instrument.value += volume * (price / (double) SCALE) * instrument.multiplier;
        instrument.trades++;
        if (side == 'B') {
            instrument.buyVolume += volume;
        } else {
            instrument.sellVolume += volume;
        }
        long[] level = instrument.byPrice.computeIfAbsent(price, p -> new long[4]);
        level[side == 'B' ? 0 : 1] += volume;
        level[side == 'B' ? 2 : 3]++;
        instrument.sequence++;
        Trade trade = new Trade(++tradeSeq, now, price, volume, side);
        instrument.ticks.add(trade);
        if (instrument.ticks.size() > 200) {
            instrument.ticks.remove(0);
        }
        int minute = minute(now);
        int at = instrument.intraday.size();
        while (at > 0 && instrument.intraday.get(at - 1)[0] > minute) {
            at--;
        }
        int[] lastPoint = at == 0 ? null : instrument.intraday.get(at - 1);
        if (lastPoint != null && lastPoint[0] == minute) {
            lastPoint[1] = price;
            lastPoint[2] += (int) volume;
        } else {
            instrument.intraday.add(at, new int[]{minute, price, (int) volume});
        }
        return trade;
    }

    static int minute(long time) {
        return (int) (time / 60_000L);
    }

    private void updateIndices(long now) {
        double sum = 0;
        double base = 0;
        for (Instrument instrument : instruments.values()) {
            if (instrument.market == 'E' && instrument.underlying.isEmpty()) {
                sum += instrument.last * (double) instrument.listedShares;
                base += instrument.prevClose * (double) instrument.listedShares;
            }
        }
        double ratio = base == 0 ? 1 : sum / base;
        for (String symbol : new String[]{".SET", ".SET50", ".MAI"}) {
            Instrument index = instruments.get(symbol);
            int value = (int) Math.round(index.prevClose * (symbol.equals(".MAI") ? Math.sqrt(ratio) : ratio));
            if (index.open == 0) {
                index.open = value;
                index.high = value;
                index.low = value;
            }
            index.last = value;
            index.high = Math.max(index.high, value);
            index.low = Math.min(index.low, value);
            long volume = 0;
            double traded = 0;
            for (Instrument instrument : instruments.values()) {
                if (instrument.market == 'E') {
                    volume += instrument.volume;
                    traded += instrument.value;
                }
            }
            // the point's volume is what the market traded since the index was last updated
            int grown = (int) (volume - index.volume);
            index.volume = volume;
            index.value = traded;
            index.sequence++;
            int minute = minute(now);
            int[] lastPoint = index.intraday.isEmpty() ? null : index.intraday.get(index.intraday.size() - 1);
            if (lastPoint != null && lastPoint[0] == minute) {
                lastPoint[1] = value;
                lastPoint[2] += grown;
            } else {
                index.intraday.add(new int[]{minute, value, grown});
            }
        }
    }

    private final java.util.Set<String> bigMoves = new java.util.HashSet<>();
    /** Seconds the app waits before it sends its queued insights analytics (after-login dispatchInterval). */
    int senseDispatchSeconds = 60;
    /** The broker theme's own colours (Theme-Info.xml tag -> colour), in the order set; none = the app's default colours. */
    final Map<String, String> themeColors = new java.util.LinkedHashMap<>();
    /** Content shared to the community by id (the text of a QR code names it): {service, owner, name, symbols}. */
    final Map<String, Object[]> sharedContents = new HashMap<>();

    /**
     * The first time today an instrument moves 3% from its previous close, a news item is written,
     * and users who follow news of that symbol (alert criteria) are notified.
     */
    private void reportBigMove(Instrument instrument, long now) {
        double move = instrument.percentChange();
        if (instrument.market != 'E' || Math.abs(move) < 3 || !bigMoves.add(instrument.symbol)) {
            return;
        }
        News item = addNews(instrument.symbol, String.format(Locale.US, "%s %s %.2f%% to %s", instrument.symbol,
                move > 0 ? "jumps" : "drops", Math.abs(move), price(instrument.last)),
                String.format(Locale.US, "%s (%s) traded at %s, %.2f%% %s the previous close of %s, on volume of %,d shares.",
                        instrument.name, instrument.symbol, price(instrument.last), Math.abs(move), move > 0 ? "above" : "below",
                        price(instrument.prevClose), instrument.volume), now);
        for (User user : users.values()) {
            for (Map<String, Object> alert : user.newsAlerts) {
                if (instrument.symbol.equalsIgnoreCase(String.valueOf(alert.get("symbol")))
                        && !"false".equals(String.valueOf(alert.get("enable")))) {
                    notify(user, "NEWS", "News", item.headline, instrument.symbol);
                }
            }
            if (!"false".equals(String.valueOf(user.notificationSettings.get("sense"))) && holdsOrWatches(user, instrument.symbol)) {
                senseInsight(user, instrument, move, item);
            }
        }
    }

    /** Whether the symbol is in one of the user's accounts or favourite lists. */
    private boolean holdsOrWatches(User user, String symbol) {
        if (holds(user, symbol)) {
            return true;
        }
        for (List<String> list : user.favourites.values()) {
            if (list.contains(symbol)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The insight (sense) card a user gets when a stock they hold or watch makes its big move of the
     * day: a standard text card with a Quote button and a Read More button for the story.
     */
    private void senseInsight(User user, Instrument instrument, double move, News item) {
        Notification sent = notify(user, "SENSE", "Insight", String.format(Locale.US, "%s, which you %s, %s %.2f%% today to %s.",
                instrument.symbol, holds(user, instrument.symbol) ? "hold" : "watch",
                move > 0 ? "is up" : "is down", Math.abs(move), price(instrument.last)), instrument.symbol);
        sent.param.put("sense_type", "technical_alert");
        sent.param.put("display_type", "text_std");
        sent.param.put("hashtag", move > 0 ? "#BigMoveUp" : "#BigMoveDown");
        sent.param.put("content_id", "news-" + item.id);
        sent.param.put("detail", item.story);
        sent.param.put("actions", Json.GSON.toJson(java.util.Arrays.asList(
                Json.obj("display_text", "Quote", "action_type", "page_quote", "symbol", instrument.symbol),
                Json.obj("display_text", "Read More..", "action_type", "sense_redirect", "symbol", instrument.symbol,
                        "content_id", "news-" + item.id, "source_id", "technical_alert"))));
    }

    private boolean holds(User user, String symbol) {
        for (String accountNo : user.accountNos) {
            Account account = accounts.get(accountNo);
            if (account != null && account.positions.containsKey(symbol)) {
                return true;
            }
        }
        return false;
    }

    /** Counts of instruments up, down and unchanged today. */
    synchronized int[] breadth() {
        int up = 0;
        int down = 0;
        int same = 0;
        for (Instrument instrument : instruments.values()) {
            if (instrument.market != 'E') {
                continue;
            }
            if (instrument.last > instrument.prevClose) up++;
            else if (instrument.last < instrument.prevClose) down++;
            else same++;
        }
        return new int[]{up, down, same};
    }

    // ---------------------------------------------------------------- orders

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Places an order for real: checks the account, PIN, symbol, price band, lot size, cash or
     * credit line (buys) and shares held (sells); then matches what it can at once and leaves the
     * rest in the book. Returns the order (rejected ones carry the reason).
     */
    Order place(String accountNo, String pin, boolean checkPin, String symbol, char side, String priceType, int price,
                long volume, boolean nvdr, String validity) {
        List<Event> events = new ArrayList<>();
        Order order;
        synchronized (this) {
            Account account = account(accountNo);
            Instrument instrument = instrument(symbol);
            String now = today();
            order = new Order(String.valueOf(++orderSeq), account == null ? accountNo : account.accountNo,
                    instrument == null ? String.valueOf(symbol).toUpperCase(Locale.US) : instrument.symbol, side,
                    priceType == null ? "" : priceType, price, volume, nvdr, validity == null || validity.isEmpty() ? "DAY" : validity,
                    System.currentTimeMillis(), now);
            String reason = null;
            if (account == null) {
                reason = "Account not found";
            } else if (checkPin && !checkPin(account, pin)) {
                reason = "Invalid PIN";
            } else if (instrument == null || instrument.market == 'I') {
                reason = "Symbol not found";
            } else if ((instrument.market == 'D') != (account.market == 'D')) {
                reason = "This account cannot trade " + instrument.symbol;
            } else if (volume <= 0) {
                reason = "Invalid volume";
            } else if (instrument.market == 'E' && volume % 100 != 0 && volume >= 100) {
                reason = "Volume must be a multiple of the board lot (100)";
            } else if (order.priceType.isEmpty() && (price <= 0 || price % tickSize(price) != 0)) {
                reason = "Invalid price";
            } else if (order.priceType.isEmpty() && (price > instrument.ceiling() || price < instrument.floor())) {
                reason = "Price is outside the ceiling and floor";
            } else {
                reason = checkFunds(account, instrument, order);
            }
            if (reason != null) {
                order.rejected = true;
                order.rejectReason = reason;
            } else if (!order.priceType.isEmpty()) {
                order.price = order.isBuy() ? bestOffer(instrument) : bestBid(instrument);
            }
            orders.add(order);
            events.add(new Event("order", order.symbol, order, null));
            if (!order.rejected) {
                events.addAll(matchIncoming(instrument, order));
            }
        }
        for (Event event : events) {
            fire(event);
        }
        return order;
    }

    private String checkFunds(Account account, Instrument instrument, Order order) {
        int price = order.priceType.isEmpty() ? order.price : instrument.ceiling();
        if (account.market == 'D') {
            double margin = order.volume * price / (double) SCALE * instrument.multiplier * 0.1;
            return margin > lineAvailable(account) ? "Insufficient margin" : null;
        }
        if (order.isBuy()) {
            double needed = order.volume * price / (double) SCALE * (1 + COMMISSION * (1 + VAT));
            return needed > lineAvailable(account) + 0.005 ? "Insufficient line available" : null;
        }
        Position position = account.positions.get(instrument.symbol);
        long held = position == null ? 0 : position.volume;
        long selling = 0;
        for (Order o : orders) {
            if (o.open() && !o.isBuy() && o.accountNo.equals(account.accountNo) && o.symbol.equals(instrument.symbol)) {
                selling += o.balance();
            }
        }
        return held - selling < order.volume ? "Insufficient shares to sell" : null;
    }

    /** Cash (or credit line) not yet taken by open buy orders. */
    synchronized double lineAvailable(Account account) {
        double reserved = 0;
        for (Order o : orders) {
            if (o.open() && o.accountNo.equals(account.accountNo)) {
                Instrument instrument = instruments.get(o.symbol);
                if (account.market == 'D') {
                    reserved += o.balance() * o.price / (double) SCALE * (instrument == null ? 1 : instrument.multiplier) * 0.1;
                } else if (o.isBuy()) {
                    reserved += o.balance() * o.price / (double) SCALE * (1 + COMMISSION * (1 + VAT));
                }
            }
        }
        if (account.market == 'D') {
            return account.cash - positionMargin(account) - reserved;
        }
        return account.cash + account.creditLine - reserved;
    }

    /** The initial margin a derivatives account's positions take: a tenth of their value at the last price. */
    synchronized double positionMargin(Account account) {
        double margin = 0;
        for (Position position : account.positions.values()) {
            Instrument instrument = instruments.get(position.symbol);
            if (instrument != null) {
                margin += Math.abs(position.volume) * instrument.last / (double) SCALE * instrument.multiplier * 0.1;
            }
        }
        return margin;
    }

    /** An incoming order takes the best prices on the other side while they are within its price. */
    private List<Event> matchIncoming(Instrument instrument, Order order) {
        List<Event> events = new ArrayList<>();
        long now = System.currentTimeMillis();
        // Other users' resting orders first, at their prices.
        List<Order> resting = new ArrayList<>();
        for (Order other : orders) {
            if (other != order && other.open() && other.symbol.equals(order.symbol) && other.isBuy() != order.isBuy()
                    && other.priceType.isEmpty()) {
                resting.add(other);
            }
        }
        resting.sort((a, b) -> order.isBuy() ? Integer.compare(a.price, b.price) : Integer.compare(b.price, a.price));
        for (Order other : resting) {
            if (!order.open()) {
                break;
            }
            if (order.isBuy() ? other.price > order.price : other.price < order.price) {
                break;
            }
            long qty = Math.min(order.balance(), other.balance());
            Trade trade = recordTrade(instrument, other.price, qty, order.isBuy() ? 'B' : 'S', now);
            fill(order, other.price, qty, now);
            fill(other, other.price, qty, now);
            events.add(new Event("trade", order.symbol, order, trade));
            events.add(new Event("trade", other.symbol, other, trade));
        }
        // Then the market's own liquidity, level by level.
        long[][] levels = depth(instrument, !order.isBuy());
        for (long[] level : levels) {
            if (!order.open() || level[0] == 0) {
                break;
            }
            int levelPrice = (int) level[0];
            if (order.isBuy() ? levelPrice > order.price : levelPrice < order.price) {
                break;
            }
            long qty = Math.min(order.balance(), level[1]);
            Trade trade = recordTrade(instrument, levelPrice, qty, order.isBuy() ? 'B' : 'S', now);
            fill(order, levelPrice, qty, now);
            events.add(new Event("trade", order.symbol, order, trade));
        }
        if (!order.priceType.isEmpty() && order.open() && !"ATO".equals(order.priceType) && !"ATC".equals(order.priceType)) {
            // A market order does not rest: what it could not take is cancelled.
            order.cancelled += order.balance();
            events.add(new Event("order", order.symbol, order, null));
        }
        events.add(new Event("quote", order.symbol, null, null));
        return events;
    }

    /** After the market moved: resting orders that the new price reaches are filled at their price. */
    private List<Event> matchResting(Instrument instrument, long now) {
        List<Event> events = new ArrayList<>();
        for (Order order : new ArrayList<>(orders)) {
            if (!order.open() || !order.symbol.equals(instrument.symbol)) {
                continue;
            }
            boolean reached = order.isBuy() ? instrument.last <= order.price : instrument.last >= order.price;
            if (!reached) {
                continue;
            }
            long qty = order.balance();
            Trade trade = recordTrade(instrument, order.price, qty, order.isBuy() ? 'B' : 'S', now);
            fill(order, order.price, qty, now);
            events.add(new Event("trade", order.symbol, order, trade));
        }
        return events;
    }

    /** Books a fill on the order, the account's cash and its position, and tells the owner. */
    private void fill(Order order, int price, long qty, long now) {
        order.matched += qty;
        order.matchedValue += qty * (price / (double) SCALE);
        order.tradeTime = now;
        Account account = accounts.get(order.accountNo);
        if (account == null) {
            return;
        }
        int multiplier = multiplier(order.symbol);
        double gross = qty * (price / (double) SCALE) * multiplier;
        double fee = fees(gross, account.market == 'D', qty);
        Position position = account.positions.computeIfAbsent(order.symbol, Position::new);
        long signed = order.isBuy() ? qty : -qty;
        if (account.market == 'D') {
            // Futures: opening adds cost, closing realises profit against the average price.
            if (position.volume == 0 || Long.signum(position.volume) == Long.signum(signed)) {
                position.cost += signed * (price / (double) SCALE) * multiplier;
                position.volume += signed;
            } else {
                double average = position.cost / position.volume;
                long closing = Math.min(Math.abs(signed), Math.abs(position.volume));
                double pnl = (price / (double) SCALE * multiplier - average) * closing * Long.signum(position.volume);
                position.realized += pnl;
                account.cash += pnl;
                position.cost -= average * closing * Long.signum(position.volume);
                position.volume += Long.signum(signed) * closing;
                long rest = Math.abs(signed) - closing;
                if (rest > 0) {
                    position.volume += Long.signum(signed) * rest;
                    position.cost += Long.signum(signed) * rest * (price / (double) SCALE) * multiplier;
                }
            }
            account.cash -= fee;
        } else if (order.isBuy()) {
            position.volume += qty;
            position.cost += gross + fee;
            account.cash -= gross + fee;
            if (account.cash < 0 && "CREDIT_BALANCE".equals(account.type)) {
                // Buying on credit: the loan is what the cash went below zero.
                account.creditLine = Math.max(0, account.creditLine);
            }
        } else {
            double average = position.averagePrice();
            position.realized += gross - fee - average * qty;
            position.cost -= average * qty;
            position.volume -= qty;
            account.cash += gross - fee;
        }
        User owner = user(account.owner);
        if (owner != null) {
            String side = order.isBuy() ? "Buy" : "Sell";
            Notification sent = notify(owner, "ORDER", "Order matched",
                    String.format(Locale.US, "%s %s %,d @ %s matched (order %s)", side, order.symbol, qty, price(price),
                            order.orderNo), order.symbol);
            sent.param.put("oid", order.orderNo);
            sent.param.put("account", order.accountNo);
            sent.param.put("price", price(price));
        }
    }

    static double fees(double gross, boolean derivatives, long qty) {
        if (derivatives) {
            return qty * 50 * (1 + VAT);
        }
        double commission = gross * COMMISSION;
        return commission + commission * VAT + gross * (TRADING_FEE + CLEARING_FEE);
    }

    /** Changes price and/or volume of an open order; the new volume may not go below what matched. */
    String change(String orderNo, String accountNo, String pin, boolean checkPin, int newPrice, long newVolume) {
        List<Event> events = new ArrayList<>();
        String reason;
        synchronized (this) {
            Order order = order(orderNo);
            Account account = order == null ? null : accounts.get(order.accountNo);
            Instrument instrument = order == null ? null : instruments.get(order.symbol);
            if (order == null || (accountNo != null && !accountNo.isEmpty() && account(accountNo) != account)) {
                reason = "Order not found";
            } else if (checkPin && !checkPin(account, pin)) {
                reason = "Invalid PIN";
            } else if (!order.open()) {
                reason = "Order can no longer be changed";
            } else if (newVolume > 0 && newVolume <= order.matched) {
                reason = "New volume must be more than the matched volume";
            } else if (newPrice > 0 && (newPrice > instrument.ceiling() || newPrice < instrument.floor()
                    || newPrice % tickSize(newPrice) != 0)) {
                reason = "Invalid price";
            } else {
                reason = null;
                if (newPrice > 0 && order.priceType.isEmpty()) {
                    order.price = newPrice;
                }
                if (newVolume > 0) {
                    order.volume = newVolume + order.cancelled;
                }
                order.version++;
                events.add(new Event("order", order.symbol, order, null));
                events.addAll(matchResting(instrument, System.currentTimeMillis()));
                events.add(new Event("quote", order.symbol, null, null));
            }
        }
        for (Event event : events) {
            fire(event);
        }
        return reason;
    }

    /** Cancels the open part of an order. Returns null when done, else the reason. */
    String cancel(String orderNo, String accountNo, String pin, boolean checkPin) {
        Order order;
        synchronized (this) {
            order = order(orderNo);
            Account account = order == null ? null : accounts.get(order.accountNo);
            if (order == null || (accountNo != null && !accountNo.isEmpty() && account(accountNo) != account)) {
                return "Order not found";
            }
            if (checkPin && !checkPin(account, pin)) {
                return "Invalid PIN";
            }
            if (!order.open()) {
                return "Order " + orderNo + " can no longer be cancelled";
            }
            order.cancelled += order.balance();
            order.version++;
        }
        fire(new Event("order", order.symbol, order, null));
        fire(new Event("quote", order.symbol, null, null));
        return null;
    }

    synchronized Order order(String orderNo) {
        if (orderNo == null) {
            return null;
        }
        String key = orderNo.trim();
        int bar = key.indexOf('|');
        if (bar >= 0) {
            key = key.substring(0, bar);
        }
        for (Order order : orders) {
            if (order.orderNo.equals(key)) {
                return order;
            }
        }
        return null;
    }

    synchronized List<Order> ordersOf(String accountNo) {
        List<Order> list = new ArrayList<>();
        Account account = account(accountNo);
        for (Order order : orders) {
            if (account != null && order.accountNo.equals(account.accountNo)) {
                list.add(order);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** Deals of today per symbol and side: {volume, gross, fees}. */
    synchronized Map<String, double[]> deals(Account account) {
        Map<String, double[]> deals = new LinkedHashMap<>();
        for (Order order : orders) {
            if (!order.accountNo.equals(account.accountNo) || order.matched == 0) {
                continue;
            }
            String key = order.symbol + "|" + (order.isBuy() ? "B" : "S");
            double[] deal = deals.computeIfAbsent(key, k -> new double[3]);
            double gross = order.matchedValue * multiplier(order.symbol);
            deal[0] += order.matched;
            deal[1] += gross;
            deal[2] += fees(gross, account.market == 'D', order.matched);
        }
        return deals;
    }

    // ---------------------------------------------------------------- conditional orders

    private List<Event> checkConditions(Instrument instrument, long now) {
        List<Event> events = new ArrayList<>();
        for (CondOrder cond : condOrders) {
            if (!"WAITING".equals(cond.status) || !cond.symbol.equals(instrument.symbol)) {
                continue;
            }
            if ("TRAILING".equals(cond.kind)) {
                // A trailing stop follows the best price and fires when the price turns back by the step.
                if (cond.side == 'S') {
                    cond.extreme = Math.max(cond.extreme, instrument.last);
                    cond.trigger = cond.extreme - cond.trailStep;
                } else {
                    cond.extreme = cond.extreme == 0 ? instrument.last : Math.min(cond.extreme, instrument.last);
                    cond.trigger = cond.extreme + cond.trailStep;
                }
            }
            boolean hit = ">=".equals(cond.operator) ? instrument.last >= cond.trigger : instrument.last <= cond.trigger;
            if ("BRACKET".equals(cond.kind)) {
                hit = instrument.last >= cond.trigger || instrument.last <= cond.lowerTrigger;
            }
            if ("TRAILING".equals(cond.kind)) {
                hit = cond.side == 'S' ? instrument.last <= cond.trigger : instrument.last >= cond.trigger;
            }
            if (hit) {
                cond.status = "TRIGGERED";
                cond.activated = now;
                Account account = accounts.get(cond.accountNo);
                int price = cond.priceType.isEmpty() ? cond.orderPrice : 0;
                Order order = new Order(String.valueOf(++orderSeq), cond.accountNo, cond.symbol, cond.side, cond.priceType,
                        price, cond.volume, false, "DAY", now, today());
                order.special = "TRAILING".equals(cond.kind) ? "T" : "S";
                String reason = account == null ? "Account not found" : checkFunds(account, instrument, order);
                if (reason != null) {
                    order.rejected = true;
                    order.rejectReason = reason;
                    cond.status = "REJECTED";
                } else if (!order.priceType.isEmpty()) {
                    order.price = order.isBuy() ? bestOffer(instrument) : bestBid(instrument);
                }
                orders.add(order);
                cond.orderNo = order.orderNo;
                events.add(new Event("order", order.symbol, order, null));
                if (!order.rejected) {
                    events.addAll(matchIncoming(instrument, order));
                }
                User owner = account == null ? null : user(account.owner);
                if (owner != null) {
                    notify(owner, "CONDITION_ORDER", "Conditional order triggered",
                            String.format(Locale.US, "%s %s %,d: condition met at %s, order %s sent", cond.side == 'B' ? "Buy" : "Sell",
                                    cond.symbol, cond.volume, price(instrument.last), order.orderNo), cond.symbol);
                }
            }
        }
        return events;
    }

    synchronized CondOrder addCondition(String accountNo, String symbol, char side, String kind, String operator, int trigger,
                                        int trailStep, int orderPrice, String priceType, long volume, String expiry) {
        Instrument instrument = instrument(symbol);
        CondOrder cond = new CondOrder(nextId("C"), accountNo, instrument == null ? symbol : instrument.symbol, side, kind,
                operator, trigger, trailStep, orderPrice, priceType, volume, System.currentTimeMillis(), expiry);
        if (instrument != null) {
            cond.extreme = instrument.last;
            if ("TRAILING".equals(kind)) {
                cond.trigger = side == 'S' ? instrument.last - trailStep : instrument.last + trailStep;
            }
        }
        condOrders.add(cond);
        return cond;
    }

    // ---------------------------------------------------------------- notifications and news

    synchronized Notification notify(User user, String type, String title, String message, String symbol) {
        Notification notification = new Notification(nextId("N"), type, title, message, symbol == null ? "" : symbol,
                System.currentTimeMillis());
        user.notifications.add(0, notification);
        if (user.notifications.size() > 100) {
            user.notifications.remove(user.notifications.size() - 1);
        }
        return notification;
    }

    synchronized News addNews(String symbol, String headline, String story, long time) {
        News item = new News(String.valueOf(++newsSeq), symbol, headline, story, "Market desk", time);
        news.add(0, item);
        return item;
    }

    /** Price alerts of every user: a criterion that the new price meets is sent once as a notification. */
    synchronized void checkAlerts() {
        for (User user : users.values()) {
            for (Map<String, Object> alert : user.priceAlerts) {
                if (!Boolean.TRUE.equals(alert.get("enable")) && !"true".equals(String.valueOf(alert.get("enable")))) {
                    continue;
                }
                Instrument instrument = instrument(String.valueOf(alert.get("symbol")));
                if (instrument == null || alert.containsKey("fired")) {
                    continue;
                }
                String condition = String.valueOf(alert.get("condition"));
                String lower = condition.toLowerCase(Locale.US);
                boolean volume = lower.startsWith("volume");
                boolean above = lower.contains(">") || lower.contains("more") || lower.contains("above") || condition.equals("1");
                double value = volume ? toVolume(String.valueOf(alert.get("value"))) : toPrice(String.valueOf(alert.get("value")));
                double current = volume ? instrument.volume : instrument.last;
                boolean hit = above ? current >= value : current <= value;
                if (hit && value > 0) {
                    alert.put("fired", Boolean.TRUE);
                    Notification sent = notify(user, volume ? "VOLUME" : "PRICE", volume ? "Volume alert" : "Price alert",
                            volume ? String.format(Locale.US, "%s volume is now %,d (at or above %,d)", instrument.symbol,
                                    instrument.volume, (long) value)
                                    : String.format(Locale.US, "%s is now %s (%s %s)", instrument.symbol, price(instrument.last),
                                    above ? "at or above" : "at or below", price((int) value)), instrument.symbol);
                    sent.param.put("price", price(instrument.last));
                }
            }
        }
    }

    void fire(Event event) {
        for (Consumer<Event> listener : listeners) {
            try {
                listener.accept(event);
            } catch (RuntimeException e) {
                // A listener that fails (e.g. a closed push client) must not stop the others.
            }
        }
    }

    // ---------------------------------------------------------------- screeners

    synchronized double field(Instrument instrument, String field) {
        switch (field) {
            case "percentChange": return instrument.percentChange();
            case "change": return instrument.change() / (double) SCALE;
            case "value": return instrument.value;
            case "volume": return instrument.volume;
            case "prevClose": return instrument.prevClose / (double) SCALE;
            case "marketCap": return instrument.last / (double) SCALE * instrument.listedShares;
            default: return instrument.last / (double) SCALE;
        }
    }

    synchronized List<Instrument> screen(Screener screener) {
        List<Instrument> result = new ArrayList<>();
        for (Instrument instrument : instruments.values()) {
            if (instrument.market != 'E') {
                continue;
            }
            boolean all = true;
            for (Criterion criterion : screener.criteria) {
                double value = field(instrument, criterion.field);
                boolean ok;
                switch (criterion.operator) {
                    case ">": ok = value > criterion.value; break;
                    case ">=": ok = value >= criterion.value; break;
                    case "<": ok = value < criterion.value; break;
                    case "<=": ok = value <= criterion.value; break;
                    case "BT": ok = value >= criterion.value && value <= criterion.upper; break;
                    default: ok = Math.abs(value - criterion.value) < 1e-9;
                }
                all &= ok;
            }
            if (all) {
                result.add(instrument);
            }
        }
        return result;
    }

    synchronized Screener screener(String id) {
        for (Screener screener : screeners) {
            if (screener.id.equals(id)) {
                return screener;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- DCA

    /** The dates a plan would buy on, from tomorrow for `duration` months (0 = 12). */
    /**
     * The trading days of a DCA plan made at `from`: the day of the month (MONTHLY, duration in
     * months) or of the week (WEEKLY, 1 = Monday, duration in weeks), starting the next day.
     */
    static List<Calendar> dcaDates(String recursion, int day, int duration, long from) {
        List<Calendar> dates = new ArrayList<>();
        boolean weekly = "WEEKLY".equals(recursion);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(from);
        end.add(weekly ? Calendar.WEEK_OF_YEAR : Calendar.MONTH, duration <= 0 ? (weekly ? 4 : 12) : duration);
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(from);
        date.add(Calendar.DATE, 1);
        while (!date.after(end)) {
            boolean hit = weekly
                    ? date.get(Calendar.DAY_OF_WEEK) == (day <= 0 ? Calendar.MONDAY : ((day % 7) + 1))
                    : date.get(Calendar.DAY_OF_MONTH) == Math.max(1, Math.min(28, day <= 0 ? 1 : day));
            if (hit) {
                dates.add((Calendar) date.clone());
            }
            date.add(Calendar.DATE, 1);
        }
        return dates;
    }

    /**
     * DCA plans whose day has come send their buy order (at market, as many board lots as the
     * amount buys) in the plan's session: MORNING before noon, AFTERNOON after. A plan whose last
     * day has passed is COMPLETED.
     */
    private void runDuePlans(long now, List<Event> events) {
        Calendar clock = Calendar.getInstance();
        clock.setTimeInMillis(now);
        String today = new java.text.SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now));
        boolean afternoon = clock.get(Calendar.HOUR_OF_DAY) >= 12;
        for (DcaPlan plan : dcaPlans) {
            if (!"ACTIVE".equals(plan.status)) {
                continue;
            }
            List<Calendar> days = dcaDates(plan.recursion, plan.day, plan.duration, plan.created);
            if (days.isEmpty() || days.get(days.size() - 1).getTimeInMillis() < now - 86_400_000L) {
                plan.status = "COMPLETED";
                continue;
            }
            boolean due = false;
            for (Calendar day : days) {
                due |= today.equals(new java.text.SimpleDateFormat("yyyyMMdd", Locale.US).format(day.getTime()));
            }
            if (!due || plan.daysDone.contains(today) || afternoon != "AFTERNOON".equals(plan.session)) {
                continue;
            }
            plan.daysDone.add(today);
            for (String symbol : plan.symbols) {
                Instrument instrument = instruments.get(symbol);
                int ask = instrument == null ? 0 : bestOffer(instrument);
                long volume = ask <= 0 ? 0 : (long) (plan.amount / (ask / (double) SCALE) / 100) * 100;
                Order order = new Order(String.valueOf(++orderSeq), plan.accountNo, symbol, 'B', "MP-MKT", ask, volume,
                        plan.nvdr, "DAY", now, today());
                order.special = "D";
                Account account = accounts.get(plan.accountNo);
                String reason = volume <= 0 ? "The amount buys less than one board lot"
                        : account == null ? "Account not found" : checkFunds(account, instrument, order);
                if (reason != null) {
                    order.rejected = true;
                    order.rejectReason = reason;
                }
                orders.add(order);
                plan.orderNos.add(order.orderNo);
                events.add(new Event("order", symbol, order, null));
                if (!order.rejected) {
                    events.addAll(matchIncoming(instrument, order));
                }
                User owner = account == null ? null : user(account.owner);
                if (owner != null) {
                    notify(owner, "DCA", "DCA order sent", String.format(Locale.US, "Plan %s: buy %s %,d at market%s (order %s)",
                            plan.policyNo, symbol, volume, order.rejected ? ", rejected: " + reason : "", order.orderNo), symbol);
                }
            }
        }
    }

    synchronized DcaPlan dcaPlan(String policyNo) {
        for (DcaPlan plan : dcaPlans) {
            if (plan.policyNo.equals(policyNo)) {
                return plan;
            }
        }
        return null;
    }

    /**
     * Back test: buying `amount` of the symbol every period over the history, what it would be
     * worth now. Returns {invested, units, value, periods}.
     */
    synchronized double[] backTest(Instrument instrument, double amount, String recursion, int days) {
        List<Integer> history = instrument.history;
        int start = Math.max(0, history.size() - Math.max(5, days));
        int step = "WEEKLY".equalsIgnoreCase(recursion) ? 5 : ("DAILY".equalsIgnoreCase(recursion) ? 1 : 21);
        double invested = 0;
        double units = 0;
        int periods = 0;
        for (int i = start; i < history.size(); i += step) {
            double price = history.get(i) / (double) SCALE;
            units += amount / price;
            invested += amount;
            periods++;
        }
        double value = units * instrument.last / SCALE;
        return new double[]{invested, units, value, periods};
    }
}
