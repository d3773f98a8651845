package standin.broker;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the broker's servers (test code, not the app): the dispatcher's
 * handlers for the market-data side: push-channel set-up (GEN_KEY, user check, order-push
 * registration), the pull endpoints that answer service ids with binary frames (service 12 with
 * pipe text), static instrument data and the server clock.
 */
final class MarketData {

    private MarketData() {
    }

    static void register(Dispatcher d) {
        Market m = d.market();
        d.on("/mm/genKey.jsp", c -> {
            if (c.session == null) {
                c.text("F|Please log in");
                return;
            }
            c.text("T|" + c.session.pushKey + "|127.0.0.1|" + d.push().port());
        });
        d.on("/mm/userCheck.jsp", c -> {
            if (c.session == null) {
                c.text("F|Session expired");
                return;
            }
            // "T|T|mode": the session is alive and the dispatcher can take a connection.
            c.text("T|T|" + ("PUSH".equals(c.param("cmd")) && d.push().connected(c.session) ? "PUSH" : "PULL"));
        });
        d.on("/mm/orderPushRegister.jsp", c -> {
            if (c.session != null) {
                for (String accountNo : c.param("oldAccountNo").split("~")) {
                    if (d.ownAccount(c, accountNo) != null && !c.session.orderPushAccounts.contains(accountNo)) {
                        c.session.orderPushAccounts.add(accountNo);
                    }
                }
            }
            c.text("T|" + (c.session == null ? 0 : c.session.orderPushAccounts.size()));
        });
        d.on("/mm/dataProviderBin.jsp", c -> c.bytes("application/octet-stream", pull(m, c)));
        d.on("/mm/dataProviderJson.jsp", c -> jsonProvider(d, c));
        d.on("/mm/dataProviderStr.jsp", c -> c.text(lists(d, c)));
        d.on("/streaming/staticData.jsp", c -> c.text(staticData(m, c.param("symbol"))));
        d.on("/streaming/syncTime.jsp", c -> c.text("T|" + System.currentTimeMillis()));
    }

    /**
     * The JSON data provider: checks for the app's settings (CheckPassword before fingerprint
     * log-in is turned on, CheckPin before the PIN is saved): {result, data {result, message}}.
     */
    static void jsonProvider(Dispatcher d, Call c) {
        Market m = d.market();
        Market.User user = Dispatcher.user(c);
        String service = c.param("service");
        if (user == null) {
            c.json(Json.obj("result", "F", "message", "Please log in"));
            return;
        }
        boolean passed;
        switch (service) {
            case "CheckPassword":
                passed = user.username.equalsIgnoreCase(c.param("username", user.username))
                        && m.checkPassword(user, c.param("password")) == null;
                break;
            case "CheckPin":
                synchronized (m) {
                    passed = user.pin.equals(c.param("pin"));
                }
                break;
            default:
                c.bytes("application/octet-stream", pull(m, c));
                return;
        }
        String message = passed ? "OK" : "CheckPin".equals(service) ? "Invalid PIN" : "Invalid password";
        // a refusal's text is also at the top level, where the app shows it from (strMsg)
        c.json(Json.obj("result", "T", "strMsg", message, "data", Json.obj("result", passed ? "T" : "F", "message", message)));
    }

    /** Answers each requested service id with its frames for the keys in the form. */
    static byte[] pull(Market m, Call c) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String id : c.param("service").split(",")) {
            int serviceId;
            try {
                serviceId = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            for (byte[] frame : frames(m, c, serviceId)) {
                out.write(frame, 0, frame.length);
            }
        }
        return out.toByteArray();
    }

    private static List<Market.Instrument> instruments(Market m, String list) {
        List<Market.Instrument> result = new ArrayList<>();
        for (String symbol : list.split("~")) {
            Market.Instrument instrument = m.instrument(symbol);
            if (instrument != null) {
                result.add(instrument);
            }
        }
        return result;
    }

    private static List<byte[]> frames(Market m, Call c, int serviceId) {
        List<byte[]> frames = new ArrayList<>();
        switch (serviceId) {
            case 1:
                for (Market.Instrument in : instruments(m, c.param("newInstInfo"))) {
                    frames.add(Wire.instrumentInfo(m, in));
                }
                break;
            case 2:
                for (Market.Instrument in : instruments(m, c.param("newInstSs"))) {
                    frames.add(Wire.snapshot(m, in));
                }
                break;
            case 3: {
                String[] sequences = c.param("sequenceId").split("~");
                List<Market.Instrument> list = instruments(m, c.param("newInstTicker"));
                for (int i = 0; i < list.size(); i++) {
                    long after = i < sequences.length ? parseLong(sequences[i]) : 0;
                    frames.addAll(ticksAfter(m, 3, list.get(i), after));
                }
                break;
            }
            case 4: {
                String[] markets = c.param("newMarket2").split("~");
                String[] sequences = c.param("sequenceId2").split("~");
                for (int i = 0; i < markets.length; i++) {
                    long after = i < sequences.length ? parseLong(sequences[i]) : 0;
                    frames.addAll(marketTicks(m, markets[i].trim(), after));
                }
                break;
            }
            case 10:
                for (Market.Instrument in : instruments(m, c.param("volInstrument"))) {
                    frames.add(Wire.stockInfo(m, in));
                }
                break;
            case 11:
                for (Market.Instrument in : instruments(m, c.param("volDetailsInstrument"))) {
                    frames.add(Wire.volumeByPrice(m, in));
                }
                break;
            case 16:
            case 32: {
                // each pair of instChart1 and instChart2 is charted with its chartType
                String[] types = c.param("chartType").split("~");
                String[] symbols = c.param("instChart1").split("~");
                String[] seconds = c.param("instChart2").split("~");
                long now = System.currentTimeMillis();
                for (int i = 0; i < symbols.length; i++) {
                    int type = i < types.length ? (int) parseLong(types[i]) : 0;
                    for (String symbol : new String[]{symbols[i], i < seconds.length ? seconds[i] : ""}) {
                        Market.Instrument in = m.instrument(symbol);
                        if (in != null) {
                            frames.add(Wire.intraday(m, in, type, now));
                        }
                    }
                }
                break;
            }
            case 18:
                for (Market.Instrument in : instruments(m, c.param("instHistoricalChart"))) {
                    frames.add(Wire.history(m, in));
                }
                break;
            case 21:
                for (Market.Instrument in : instruments(m, c.param("instHistoricalByDate"))) {
                    frames.add(Wire.byDate(m, in));
                }
                break;
            case 5:
            case 33:
                frames.add(Wire.marketSummary(m));
                break;
            default:
                break;
        }
        return frames;
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The symbol's trades after the sequence the app already has (at most the last ten). */
    private static List<byte[]> ticksAfter(Market m, int serviceId, Market.Instrument in, long after) {
        List<byte[]> frames = new ArrayList<>();
        List<Market.Trade> trades = new ArrayList<>();
        synchronized (m) {
            for (Market.Trade trade : in.ticks) {
                if (trade.seq > after) {
                    trades.add(trade);
                }
            }
        }
        for (Market.Trade trade : trades.subList(Math.max(0, trades.size() - 10), trades.size())) {
            frames.add(Wire.tick(m, serviceId, in, trade));
        }
        return frames;
    }

    /** The market ticker: every trade of the market (E or D) after the sequence, oldest first. */
    private static List<byte[]> marketTicks(Market m, String marketCode, long after) {
        List<Object[]> trades = new ArrayList<>();
        synchronized (m) {
            for (Market.Instrument in : m.instruments.values()) {
                boolean wanted = "D".equals(marketCode) ? in.market == 'D' : in.market == 'E';
                if (!wanted) {
                    continue;
                }
                for (Market.Trade trade : in.ticks) {
                    if (trade.seq > after) {
                        trades.add(new Object[]{in, trade});
                    }
                }
            }
        }
        trades.sort(Comparator.comparingLong(t -> ((Market.Trade) t[1]).seq));
        List<byte[]> frames = new ArrayList<>();
        for (Object[] t : trades.subList(Math.max(0, trades.size() - 30), trades.size())) {
            frames.add(Wire.tick(m, 4, (Market.Instrument) t[0], (Market.Trade) t[1]));
        }
        return frames;
    }

    /**
     * Service 12, the string provider: a named list of symbols, or the catalog the log-in asks
     * for. Reply "T|seq|mainListName|subListName|boardType|ref|names|values..." (PipeMessage).
     */
    static String lists(Dispatcher d, Call c) {
        Market m = d.market();
        String main = c.param("mainListName");
        String sub = c.param("subListName");
        String board = c.param("boardType");
        String head = "T|" + System.currentTimeMillis() + "|" + main + "|" + sub + "|" + board + "|0|";
        if (main.startsWith(".a ") || ".A".equals(main)) {
            return head + catalog(m);
        }
        List<Market.Instrument> list;
        switch (main) {
            case ".Most Active Value":
                list = d.ranked((a, b) -> Double.compare(b.value, a.value));
                break;
            case ".Most Active Volume":
                list = d.ranked((a, b) -> Long.compare(b.volume, a.volume));
                break;
            case ".Top Gainer":
                list = d.ranked((a, b) -> Double.compare(b.percentChange(), a.percentChange()));
                list.removeIf(in -> in.percentChange() <= 0);
                break;
            case ".Top Loser":
                list = d.ranked((a, b) -> Double.compare(a.percentChange(), b.percentChange()));
                list.removeIf(in -> in.percentChange() >= 0);
                break;
            case ".Top Swing":
                list = d.ranked((a, b) -> Double.compare(swing(b), swing(a)));
                break;
            default:
                list = d.ranked(Comparator.comparing(in -> in.symbol));
                list.removeIf(in -> !inList(m, in, main, sub));
                break;
        }
        // boardSubType: the kinds of equity the ranked and group lists may hold ("common
        // stock,warrant,..."), as the watch list's filter chose them; derivatives and indices are
        // kept, and the board and type lists are what their names say.
        String kinds = c.param("boardSubType");
        boolean typedList = java.util.Arrays.asList("All Symbols", "Main Board", "Second Board", "Common Stock", "Warrant",
                "Warrants by Underlying").contains(main);
        if (kinds != null && !kinds.isEmpty() && !typedList) {
            List<String> wanted = java.util.Arrays.asList(kinds.toLowerCase().split(","));
            list.removeIf(in -> in.market == 'E' && !wanted.contains(in.underlying.isEmpty() ? "common stock" : "warrant"));
        }
        StringBuilder symbols = new StringBuilder();
        for (Market.Instrument in : list) {
            if (symbols.length() > 0) {
                symbols.append('^');
            }
            symbols.append(in.symbol);
        }
        if (list.isEmpty()) {
            // Futures groups and the other lists that hold derivatives.
            synchronized (m) {
                for (Market.Instrument in : m.instruments.values()) {
                    if (in.market == 'D' && (main.isEmpty() || main.contains("Futures") || main.contains("Options")
                            || in.underlying.equalsIgnoreCase(sub))) {
                        if (symbols.length() > 0) {
                            symbols.append('^');
                        }
                        symbols.append(in.symbol);
                    }
                }
            }
        }
        return head + "symbol|" + (symbols.length() == 0 ? "-" : symbols);
    }

    private static double swing(Market.Instrument in) {
        return in.prevClose == 0 || in.high == 0 ? 0 : (in.high - in.low) * 100.0 / in.prevClose;
    }

    private static boolean inList(Market m, Market.Instrument in, String main, String sub) {
        String key = sub.isEmpty() ? main : sub;
        switch (main) {
            case "All Symbols":
            case "Main Board":
                return true;
            case "Second Board":
                return "TECH".equals(in.sector) || "SERVICE".equals(in.sector);
            case "Common Stock":
                return in.underlying.isEmpty();
            case "Warrant":
                return !in.underlying.isEmpty();
            case "Warrants by Underlying":
                return in.underlying.equalsIgnoreCase(key);
            default:
                return key.equalsIgnoreCase(in.sector) || key.equalsIgnoreCase(in.industry) || key.equalsIgnoreCase(in.symbol);
        }
    }

    /** The log-in catalog: equities, indices, groups, futures with underlyings, options. */
    private static String catalog(Market m) {
        Map<String, List<String>> items = new LinkedHashMap<>();
        for (String name : new String[]{"equity", "index", "maiIndustry", "industry", "sector", "futuresAndUnderlying", "options"}) {
            items.put(name, new ArrayList<>());
        }
        synchronized (m) {
            for (Market.Instrument in : m.instruments.values()) {
                if (in.market == 'E') {
                    items.get("equity").add(in.symbol);
                    if (!items.get("sector").contains(in.sector)) {
                        items.get("sector").add(in.sector);
                    }
                    if (!items.get("industry").contains(in.industry)) {
                        items.get("industry").add(in.industry);
                    }
                } else if (in.market == 'I') {
                    items.get("index").add(in.symbol);
                } else {
                    items.get("futuresAndUnderlying").add(in.symbol + "~" + in.underlying);
                }
            }
        }
        items.get("maiIndustry").add("TECH");
        items.get("options").add("-");
        StringBuilder names = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : items.entrySet()) {
            if (names.length() > 0) {
                names.append('^');
            }
            names.append(entry.getKey());
            values.append('|').append(String.join("^", entry.getValue()));
        }
        return names + values.toString();
    }

    /** "T|symbol|market|spread|lot|ceiling|floor|prevClose|name|sector|sessionValues|sessionLabels". */
    static String staticData(Market m, String symbol) {
        synchronized (m) {
            Market.Instrument in = m.instrument(symbol);
            if (in == null) {
                return "F|Symbol not found";
            }
            return String.format(Locale.US, "T|%s|%s|%s|%d|%s|%s|%s|%s|%s|%s|%s", in.symbol, in.market == 'D' ? "D" : "E",
                    Market.price(Market.tickSize(in.last)), in.market == 'D' ? 1 : 100, Market.price(in.ceiling()),
                    Market.price(in.floor()), Market.price(in.prevClose), in.name, in.sector.isEmpty() ? "-" : in.sector,
                    in.market == 'D' ? "S1,S2,S3" : "S1,S2", in.market == 'D' ? "Morning,Afternoon,Night" : "Morning,Afternoon");
        }
    }
}
