package standin.broker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the broker's servers (test code, not the app): the dispatcher's
 * handlers for trading: place, change and cancel orders, order status, portfolio, deal summary
 * and account balance, for equity and derivatives accounts, in both forms the app sends: the
 * form posts answered with "StreamingResponse~" / "DerivativeResponse~" records, and the REST
 * gateway (/api/{front}/v1/...) answered with JSON. Everything is computed from the Market.
 */
final class Trading {

    private Trading() {
    }

    static void register(Dispatcher d) {
        d.on("/itp/order.jsp", c -> equityForm(d, c));
        d.on("/itp/changeOrder.jsp", c -> changeForm(d, c, c.param("txtPIN"), c.param("tradeDate")));
        d.on("/itpd/changeOrder.jsp", c -> changeForm(d, c, c.param("txtPIN"), c.param("sendDate")));
        d.on("/itpd/orderData.jsp", c -> derivativesData(d, c));
        d.on("/itpd/order.jsp", c -> derivativesOrder(d, c));
        d.on("/itp/orderDetail.jsp", c -> orderDetail(d, c));
        d.on("/itpd/orderDetail.jsp", c -> orderDetail(d, c));
        d.on("/itpd/stopOrderDetail.jsp", c -> stopOrderDetail(d, c));
        d.on("/itp/oddLot.jsp", c -> Logins.page(d, c));
        d.on("/itp/conditionOrder.jsp", c -> Logins.page(d, c));
        d.on("/itpd/tender.jsp", c -> Logins.page(d, c));
        d.on("/chart/technical.jsp", c -> Services.technicalChartPage(d, c));

        String api = "/api/{front}/v1/{broker}/accounts/{accountNo}";
        d.onPattern(api, c -> restAccountInfo(d, c));
        d.onPattern(api + "/portfolios", c -> restPortfolio(d, c));
        d.onPattern(api + "/deal-summary/by-symbol", c -> restDealSummary(d, c));
        d.onPattern(api + "/orders", c -> {
            if (c.isRead()) {
                restOrders(d, c);
            } else {
                restPlace(d, c);
            }
        });
        d.onPattern(api + "/cancel", c -> restCancel(d, c));
        d.onPattern(api + "/orders/{orderNo}/change", c -> restChange(d, c));
    }

    // ------------------------------------------------------------------ shared

    static String priceType(String code) {
        switch (code == null ? "" : code.trim()) {
            case "ato":
            case "ATO":
            case "atoatc":
                return "ATO";
            case "atc":
            case "ATC":
                return "ATC";
            case "mp":
            case "MP":
            case "SPECIAL_MARKET":
                return "MP";
            case "mpmkt":
            case "MP-MKT":
            case "MP_MKT":
            case "MARKET":
                return "MP-MKT";
            case "mpmtl":
            case "mtl":
            case "MP-MTL":
            case "MP_MTL":
            case "MARKET_TO_LEVEL":
                return "MP-MTL";
            default:
                return "";
        }
    }

    static char side(String code) {
        String s = code == null ? "" : code.trim().toUpperCase(Locale.US);
        switch (s) {
            case "S":
            case "SELL":
                return 'S';
            case "H":
            case "SHORT_SELL":
                return 'H';
            case "C":
            case "COVER_BUY":
                return 'C';
            case "L":
            case "LONG":
            default:
                return s.startsWith("S") ? 'S' : 'B';
        }
    }

    /** Warns (once, unless confirmed) about a limit price far from the last price. */
    static String warning(Market m, String symbol, String priceType, int price) {
        synchronized (m) {
            Market.Instrument in = m.instrument(symbol);
            if (in == null || !priceType.isEmpty() || in.last == 0) {
                return null;
            }
            if (Math.abs(price - in.last) * 100L > in.last * 5L) {
                return String.format(Locale.US, "The price %s is more than 5%% away from the last price %s. Confirm?",
                        Market.price(price), Market.price(in.last));
            }
            return null;
        }
    }

    static boolean confirmed(String value) {
        return "Y".equalsIgnoreCase(value) || "YES".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
    }

    // ------------------------------------------------------------------ equity, form posts

    /** The equity order URL: Service names the records wanted, or PlaceOrder (place / cancel). */
    static void equityForm(Dispatcher d, Call c) {
        Market m = d.market();
        String service = c.param("Service");
        Market.Account account = d.ownAccount(c, c.param("txtAccountNo"));
        if (account == null) {
            c.text(Dispatcher.user(c) == null ? "F|Unauthorised access, please log in again"
                    : "F|Account " + c.param("txtAccountNo") + " is not yours");
            return;
        }
        if ("PlaceOrder".equals(service)) {
            if ("cancel".equals(c.param("type"))) {
                List<String> done = new ArrayList<>();
                List<String> failed = new ArrayList<>();
                for (String orderNo : c.param("txtOrderNo").split(",")) {
                    if (orderNo.trim().isEmpty()) {
                        continue;
                    }
                    String reason = m.cancel(orderNo, account.accountNo, c.param("txtPIN_new"), true);
                    if (reason == null) {
                        done.add(orderNo.trim());
                    } else {
                        failed.add(orderNo.trim() + ": " + reason);
                    }
                }
                String status = failed.isEmpty() ? "T" : "F";
                String message = failed.isEmpty() ? "Cancel order " + String.join(", ", done) + " submitted"
                        : String.join("; ", failed);
                c.text("StreamingResponse~1~0^PlaceOrder^" + status + "^0^0^" + message + "^" + String.join(",", done));
                return;
            }
            String priceType = priceType(c.param("txtPriceType"));
            int price = Market.toPrice(c.param("txtPrice"));
            String warning = confirmed(c.param("confirmedWarn")) ? null : warning(m, c.param("txtSymbol"), priceType, price);
            if (warning != null) {
                c.text("StreamingResponse~1~0^PlaceOrder^W^0^0^" + warning);
                return;
            }
            Market.Order order = m.place(account.accountNo, c.param("txtPIN_new"), true, c.param("txtSymbol"),
                    side(c.param("txtBorS")), priceType, price, Market.toVolume(c.param("txtQty")),
                    "2".equals(c.param("txtNvdr")), c.param("txtCondition"));
            c.text(order.rejected ? "StreamingResponse~1~0^PlaceOrder^F^0^0^" + order.rejectReason
                    : "StreamingResponse~1~0^PlaceOrder^T^0^0^" + order.orderNo + "^" + order.orderNo);
            return;
        }
        List<String> records = new ArrayList<>();
        for (String part : service.split(",")) {
            switch (part.trim()) {
                case "AccountInfo":
                    records.add("0^AccountInfo^T^0^0^" + accountInfoText(m, account));
                    break;
                case "Portfolio":
                    records.add("0^Portfolio^T^0^0^" + portfolioText(m, account));
                    break;
                case "DealSummary":
                    records.add(dealSummaryText(m, account));
                    break;
                case "OrderStatus":
                case "OrderStatusByOrderNo":
                    records.add("0^" + part.trim() + "^T^0^0" + orderRows(m, account));
                    break;
                default:
                    break;
            }
        }
        c.text("StreamingResponse~" + records.size() + "~" + String.join("~", records));
    }

    /** creditLimit|cash|lineAvailable|-|additional|-|netSettlement|PP|MR|liabilities|availableCash|LMV|asset|equity */
    static String accountInfoText(Market m, Market.Account account) {
        synchronized (m) {
            double line = m.lineAvailable(account);
            double lmv = marketValue(m, account);
            double loan = Math.max(0, -account.cash);
            double cash = Math.max(0, account.cash);
            return String.join("|", Dispatcher.num(account.creditLine), Dispatcher.num(account.cash), Dispatcher.num(line), "0",
                    "0", "0", Dispatcher.num(0), Dispatcher.num(line), Dispatcher.num(lmv * 0.5), Dispatcher.num(loan),
                    Dispatcher.num(cash), Dispatcher.num(lmv), Dispatcher.num(cash + lmv), Dispatcher.num(cash + lmv - loan));
        }
    }

    static double marketValue(Market m, Market.Account account) {
        double value = 0;
        for (Market.Position position : account.positions.values()) {
            Market.Instrument in = m.instruments.get(position.symbol);
            if (in != null && position.volume != 0) {
                value += position.volume * in.last / (double) Market.SCALE * in.multiplier;
            }
        }
        return value;
    }

    /** Shares of the position not yet promised to an open sell order. */
    static long sellable(Market m, Market.Account account, Market.Position position) {
        long selling = 0;
        for (Market.Order order : m.orders) {
            if (order.open() && !order.isBuy() && order.accountNo.equals(account.accountNo) && order.symbol.equals(position.symbol)) {
                selling += order.balance();
            }
        }
        return Math.max(0, position.volume - selling);
    }

    /** One row per holding, then the _TOTAL row (PortfolioMessage layout). */
    static String portfolioText(Market m, Market.Account account) {
        synchronized (m) {
            List<String> rows = new ArrayList<>();
            double totalValue = 0;
            double totalCost = 0;
            double totalRealized = 0;
            for (Market.Position position : account.positions.values()) {
                Market.Instrument in = m.instruments.get(position.symbol);
                totalRealized += position.realized;
                if (in == null || position.volume == 0) {
                    continue;
                }
                double price = in.last / (double) Market.SCALE;
                double value = position.volume * price;
                double profit = value - position.cost;
                totalValue += value;
                totalCost += position.cost;
                rows.add(String.join("|", position.symbol, "null", Dispatcher.num(price), Dispatcher.num(position.cost),
                        Dispatcher.num(value), Dispatcher.num(profit), Dispatcher.num(position.cost == 0 ? 0 : profit * 100 / position.cost),
                        Dispatcher.num(position.realized), String.valueOf(position.startVolume), String.valueOf(position.volume),
                        String.valueOf(sellable(m, account, position)), String.format(Locale.US, "%.4f", position.averagePrice()),
                        "null", "null", "0", "0", String.valueOf(Market.COMMISSION), String.valueOf(Market.VAT)));
            }
            double profit = totalValue - totalCost;
            rows.add(String.join("|", "_TOTAL", "null", "0", Dispatcher.num(totalCost), Dispatcher.num(totalValue), Dispatcher.num(profit),
                    Dispatcher.num(totalCost == 0 ? 0 : profit * 100 / totalCost), Dispatcher.num(totalRealized), "0", "0", "0", "0",
                    "null", "null", "0", "0", "0", "0"));
            return String.join("^", rows);
        }
    }

    /** Record: ^DealSummary^T^settlementFee^tradeDate^settleDate^items...^totals. */
    static String dealSummaryText(Market m, Market.Account account) {
        synchronized (m) {
            StringBuilder items = new StringBuilder();
            double fees = 0;
            double vat = 0;
            double buy = 0;
            double sell = 0;
            long volume = 0;
            for (Map.Entry<String, double[]> deal : m.deals(account).entrySet()) {
                String[] key = deal.getKey().split("\\|");
                double[] v = deal.getValue();
                boolean isBuy = "B".equals(key[1]);
                double fee = v[2] / (1 + Market.VAT);
                double tax = v[2] - fee;
                double net = isBuy ? v[1] + v[2] : v[1] - v[2];
                fees += fee;
                vat += tax;
                volume += (long) v[0];
                if (isBuy) {
                    buy += net;
                } else {
                    sell += net;
                }
                items.append('^').append(String.join("|", key[0], isBuy ? "Buy" : "Sell", String.valueOf((long) v[0]),
                        String.format(Locale.US, "%.4f", v[1] / v[0]), Dispatcher.num(v[1]), Dispatcher.num(fee), Dispatcher.num(tax),
                        Dispatcher.num(net)));
            }
            String totals = String.join("|", "_TOTAL", String.valueOf(volume), Dispatcher.num(fees), Dispatcher.num(vat),
                    Dispatcher.num(buy), Dispatcher.num(sell), Dispatcher.num(sell - buy));
            return "0^DealSummary^T^0.00^" + Market.today() + "^" + Market.today() + items + "^" + totals;
        }
    }

    /** OrderStatusMessage rows, newest first, each prefixed by "^". */
    static String orderRows(Market m, Market.Account account) {
        StringBuilder rows = new StringBuilder();
        synchronized (m) {
            for (Market.Order order : m.ordersOf(account.accountNo)) {
                boolean open = order.open();
                rows.append('^').append(String.join("|", order.orderNo, order.nvdr ? "R" : "null", order.symbol,
                        Dispatcher.hhmmss(order.entryTime), String.valueOf(order.side), Market.price(order.price),
                        String.valueOf(order.volume), String.valueOf(order.matched), String.valueOf(order.balance()),
                        String.valueOf(order.cancelled), order.status(), order.priceType.isEmpty() ? "null" : order.priceType,
                        open ? "Y" : "N", order.validity, order.tradeDate, String.valueOf(order.version), order.accountNo,
                        "null", order.orderNo, order.orderNo, "null", open && order.priceType.isEmpty() ? "Y" : "N",
                        String.valueOf(order.version), "null", "null", order.special.isEmpty() ? "N" : order.special));
            }
        }
        return rows.toString();
    }

    /** Change (equity and derivatives form posts): JSON {result T/F/W, message}. */
    static void changeForm(Dispatcher d, Call c, String pin, String date) {
        Market m = d.market();
        String accountNo = c.param("txtAccountNo", c.param("accountNo"));
        if (d.ownAccount(c, accountNo) == null) {
            c.json(Json.obj("result", "F", "message", "Account not found"));
            return;
        }
        Market.Order order = m.order(c.param("orderNo"));
        int price = Market.toPrice(c.param("price"));
        if (order != null && !confirmed(c.param("confirmedWarn"))) {
            String warning = warning(m, order.symbol, order.priceType, price);
            if (warning != null) {
                c.json(Json.obj("result", "W", "message", warning));
                return;
            }
        }
        String reason = m.change(c.param("orderNo"), accountNo, pin, true, price, Market.toVolume(c.param("volume")));
        c.json(reason == null ? Json.obj("result", "T", "message", "Change order " + c.param("orderNo") + " submitted")
                : Json.obj("result", "F", "message", reason));
    }

    // ------------------------------------------------------------------ derivatives, form posts

    /** The derivatives data URL: OrderMode names the records (AccountInfo, PortInfo, DealSummary, OrderInfo). */
    static void derivativesData(Dispatcher d, Call c) {
        Market m = d.market();
        Market.Account account = d.ownAccount(c, c.param("accountNo"));
        if (account == null) {
            c.text(Dispatcher.user(c) == null ? "F|Unauthorised access, please log in again"
                    : "F|Account " + c.param("accountNo") + " is not yours");
            return;
        }
        List<String> records = new ArrayList<>();
        String modes = c.param("OrderMode", "OrderInfo");
        for (String mode : modes.split(",")) {
            switch (mode.trim()) {
                case "AccountInfo":
                    records.add("0^AccountInfo^T^0^0^" + derivativesAccountText(m, account));
                    break;
                case "PortInfo":
                    records.add("0^PortInfo^T^0^0^" + derivativesPortfolioText(m, account));
                    break;
                case "DealSummary":
                    records.add("0^DealSummary^T^0^0^" + Market.today() + derivativesDealText(m, account));
                    break;
                default:
                    records.add("0^OrderInfo^T^0^0" + derivativesOrderRows(m, account));
                    break;
            }
        }
        c.text("DerivativeResponse~Pull~" + records.size() + "~" + String.join("~", records));
    }

    /**
     * As the app shows them: line available|excess equity|equity|call/force flag|total MR|total MM|
     * accountType|call/force MR|remark. Equity is cash plus the positions' unrealized P/L; the margin
     * required (MR) is the positions' initial margin, the maintenance margin (MM) 70% and the force
     * level 30% of it; below MM the account is called for what brings its equity back up to MR.
     */
    static String derivativesAccountText(Market m, Market.Account account) {
        synchronized (m) {
            double unrealized = 0;
            for (Market.Position position : account.positions.values()) {
                Market.Instrument in = m.instruments.get(position.symbol);
                if (in != null && position.volume != 0) {
                    unrealized += position.volume * in.last / (double) Market.SCALE * in.multiplier - position.cost;
                }
            }
            double equity = account.cash + unrealized;
            double required = m.positionMargin(account);
            double maintenance = required * 0.7;
            String flag = equity >= maintenance ? "Normal" : equity >= required * 0.3 ? "Call" : "Force";
            return String.join("|", Dispatcher.num(m.lineAvailable(account)), Dispatcher.num(equity - required), Dispatcher.num(equity),
                    flag, Dispatcher.num(required), Dispatcher.num(maintenance), "Derivatives",
                    Dispatcher.num("Normal".equals(flag) ? 0 : required - equity), "null");
        }
    }

    /**
     * Positions in the 21-field quote layout, columns as the app reads them (SecurityQuote.parse,
     * HoldingItem, PortDVAdapter): symbol, Long/Short, start volume, available volume, actual volume,
     * market price, average price, day's change, market value, cost, unrealized P/L, change,
     * multiplier, market value, P/L, unrealized, realized, amount, cost, market / average price
     * digits, then the long layout's currency, market value, realized, unrealized, amount and
     * unrealized-% fields; the _TOTAL row last.
     */
    static String derivativesPortfolioText(Market m, Market.Account account) {
        synchronized (m) {
            List<String> rows = new ArrayList<>();
            double total = 0;
            double totalValue = 0;
            double totalCost = 0;
            double totalRealized = 0;
            for (Market.Position position : account.positions.values()) {
                Market.Instrument in = m.instruments.get(position.symbol);
                totalRealized += position.realized;
                if (in == null || position.volume == 0) {
                    continue;
                }
                double last = in.last / (double) Market.SCALE;
                double average = position.cost / position.volume / in.multiplier;
                double unrealized = (last - average) * position.volume * in.multiplier;
                double dayChange = (in.last - in.prevClose) / (double) Market.SCALE * position.volume * in.multiplier;
                double value = Math.abs(last * position.volume * in.multiplier);
                double cost = Math.abs(position.cost);
                String volume = String.valueOf(Math.abs(position.volume));
                total += unrealized;
                totalValue += value;
                totalCost += cost;
                rows.add(String.join("|", in.symbol, position.volume > 0 ? "Long" : "Short", String.valueOf(Math.abs(position.startVolume)),
                        volume, volume, Dispatcher.num(last), Dispatcher.num(average), Dispatcher.num(dayChange), Dispatcher.num(value),
                        Dispatcher.num(cost), Dispatcher.num(unrealized), Dispatcher.num(dayChange), String.valueOf(in.multiplier),
                        Dispatcher.num(value), Dispatcher.num(unrealized), Dispatcher.num(unrealized), Dispatcher.num(position.realized),
                        Dispatcher.num(cost), Dispatcher.num(cost), "2", "2",
                        // long layout: currency code, exchange, currency, market value, realized (ex, cost, total),
                        // unrealized (ex), amount (cost), unrealized (cost, total), unrealized %, amount (total)
                        "THB", "TFEX", "THB", Dispatcher.num(value), Dispatcher.num(position.realized), Dispatcher.num(position.realized),
                        Dispatcher.num(position.realized), Dispatcher.num(unrealized), Dispatcher.num(cost), Dispatcher.num(unrealized),
                        Dispatcher.num(unrealized), Dispatcher.num(cost == 0 ? 0 : unrealized * 100 / cost), Dispatcher.num(cost)));
            }
            rows.add(String.join("|", "_TOTAL", "null", "0", "0", "0", "0", "0", "0", Dispatcher.num(totalValue), Dispatcher.num(totalCost),
                    Dispatcher.num(total), "0", "0", Dispatcher.num(totalValue), Dispatcher.num(total), Dispatcher.num(total),
                    Dispatcher.num(totalRealized), Dispatcher.num(totalCost), Dispatcher.num(totalCost), "2", "2",
                    "THB", "TFEX", "THB", Dispatcher.num(totalValue), Dispatcher.num(totalRealized), Dispatcher.num(totalRealized),
                    Dispatcher.num(totalRealized), Dispatcher.num(total), Dispatcher.num(totalCost), Dispatcher.num(total),
                    Dispatcher.num(total), Dispatcher.num(totalCost == 0 ? 0 : total * 100 / totalCost), Dispatcher.num(totalCost)));
            return String.join("^", rows);
        }
    }

    static String derivativesDealText(Market m, Market.Account account) {
        StringBuilder items = new StringBuilder();
        synchronized (m) {
            for (Market.Order order : m.ordersOf(account.accountNo)) {
                if (order.matched == 0) {
                    continue;
                }
                double fee = Market.fees(0, true, order.matched);
                double commission = fee / (1 + Market.VAT);
                double gross = order.matchedValue * m.multiplier(order.symbol);
                items.append('^').append(String.join("|", order.orderNo, order.symbol, order.accountNo, order.isBuy() ? "L" : "S",
                        String.valueOf(order.matched), String.format(Locale.US, "%.2f", order.averageMatchedPrice()),
                        Dispatcher.num(commission), Dispatcher.num(fee - commission), Dispatcher.num(fee - commission),
                        Dispatcher.num(order.isBuy() ? -(gross + fee) : gross - fee), "1", Dispatcher.ddmmyyyy(order.tradeTime),
                        Dispatcher.ddmmyyyy(order.tradeTime + 86_400_000L), "0", "THB"));
            }
        }
        return items.toString();
    }

    /** Derivatives orders in the 29-field layout the order list reads. */
    static String derivativesOrderRows(Market m, Market.Account account) {
        StringBuilder rows = new StringBuilder();
        synchronized (m) {
            for (Market.Order order : m.ordersOf(account.accountNo)) {
                boolean open = order.open();
                long time = order.tradeTime > 0 ? order.tradeTime : order.entryTime;
                rows.append('^').append(String.join("|", order.orderNo, order.symbol, Dispatcher.hhmmss(time),
                        order.isBuy() ? "L" : "S", order.priceType.isEmpty() ? Market.price(order.price) : order.priceType,
                        String.valueOf(order.volume), String.valueOf(order.matched), String.valueOf(order.balance()),
                        String.valueOf(order.cancelled), order.validity, "null",
                        order.statusMeaning() + "(" + order.status() + ")", open ? "Y" : "N", open && order.priceType.isEmpty() ? "Y" : "N",
                        "O".equals(order.position) ? "Open" : "Close", "null", order.accountNo, "N", "N", "2", "null", "null",
                        Dispatcher.ddmmyyyy(order.entryTime), order.special.isEmpty() ? "N" : "Y", "N", String.valueOf(order.version),
                        Dispatcher.ddmmyyyy(order.entryTime), order.orderNo, order.orderNo));
            }
        }
        return rows.toString();
    }

    /** Derivatives place (mode placePro) and cancel (mode cancel). */
    static void derivativesOrder(Dispatcher d, Call c) {
        Market m = d.market();
        Market.Account account = d.ownAccount(c, c.param("accountNo"));
        if (account == null) {
            c.text(Dispatcher.user(c) == null ? "F|Unauthorised access, please log in again"
                    : "F|Account " + c.param("accountNo") + " is not yours");
            return;
        }
        if ("cancel".equals(c.param("mode"))) {
            List<String> failed = new ArrayList<>();
            List<String> done = new ArrayList<>();
            for (String orderNo : c.param("orderNo").split(",")) {
                if (orderNo.trim().isEmpty()) {
                    continue;
                }
                String reason = m.cancel(orderNo, account.accountNo, c.param("pin"), true);
                if (reason == null) {
                    done.add(orderNo.trim());
                } else {
                    failed.add(orderNo.trim() + ": " + reason);
                }
            }
            c.text(failed.isEmpty() ? "DerivativeResponse~cancel~1~0^PlaceOrder^T^0^0^Cancel order " + String.join(", ", done) + " submitted"
                    : "DerivativeResponse~cancel~1~0^PlaceOrder^F^" + String.join("; ", failed));
            return;
        }
        String priceType = priceType(c.param("priceType"));
        int price = Market.toPrice(c.param("price"));
        String warning = confirmed(c.param("confirmedWarn")) ? null : warning(m, c.param("seriesId"), priceType, price);
        if (warning != null) {
            c.text("DerivativeResponse~placePro~1~0^PlaceOrder^W^" + warning);
            return;
        }
        Market.Order order = m.place(account.accountNo, c.param("pin"), true, c.param("seriesId"), side(c.param("side")),
                priceType, price, Market.toVolume(c.param("volume")), false, c.param("validityType"));
        synchronized (m) {
            // O open, C close, A (auto): close when the order turns against the position held, else open.
            String position = c.param("position").toUpperCase(Locale.US);
            Market.Position held = account.positions.get(order.symbol);
            long volume = held == null ? 0 : held.volume;
            order.position = position.startsWith("C") || position.startsWith("A") && (order.isBuy() ? volume < 0 : volume > 0) ? "C" : "O";
        }
        if (!c.param("stopSeriesId").isEmpty() && !order.rejected) {
            String condition = c.param("stopCondition");
            m.addCondition(account.accountNo, c.param("seriesId"), side(c.param("side")), "STOP",
                    condition.contains("<") || condition.toUpperCase(Locale.US).startsWith("L") ? "<=" : ">=",
                    Market.toPrice(c.param("stopPrice")), 0, price, priceType, Market.toVolume(c.param("volume")), "");
        }
        c.text(order.rejected ? "DerivativeResponse~placePro~1~0^PlaceOrder^F^" + order.rejectReason
                : "DerivativeResponse~placePro~1~0^PlaceOrder^T^1^0^" + order.orderNo + "^" + order.orderNo);
    }

    /** The order detail web page (the app opens it in a web view). */
    static void orderDetail(Dispatcher d, Call c) {
        Market m = d.market();
        Market.Order order = m.order(c.param("orderNo"));
        String accountNo = c.param("txtAccountNo", c.param("accountNo"));
        StringBuilder html = new StringBuilder("<html><body>");
        if (order == null || d.ownAccount(c, accountNo) == null) {
            html.append("<p>Order not found</p>");
        } else {
            synchronized (m) {
                html.append("<h3>Order ").append(order.orderNo).append("</h3><table>")
                        .append(row("Symbol", order.symbol)).append(row("Side", String.valueOf(order.side)))
                        .append(row("Price", order.priceType.isEmpty() ? Market.price(order.price) : order.priceType))
                        .append(row("Volume", String.valueOf(order.volume))).append(row("Matched", String.valueOf(order.matched)))
                        .append(row("Average price", String.format(Locale.US, "%.2f", order.averageMatchedPrice())))
                        .append(row("Cancelled", String.valueOf(order.cancelled))).append(row("Status", order.statusMeaning()))
                        .append(row("Entered", Dispatcher.hhmmss(order.entryTime)))
                        .append(order.rejected ? row("Reason", order.rejectReason) : "").append("</table>");
            }
        }
        c.contentType = "text/html; charset=UTF-8";
        c.reply = Dispatcher.utf8(html.append("</body></html>").toString());
    }

    private static String row(String name, String value) {
        return "<tr><td>" + name + "</td><td>" + value + "</td></tr>";
    }

    /** "T^kind^side^stopType|side|stopPrice" for an order placed by a stop condition. */
    static void stopOrderDetail(Dispatcher d, Call c) {
        Market m = d.market();
        Market.Order order = m.order(c.param("orderNo"));
        synchronized (m) {
            for (Market.CondOrder cond : m.condOrders) {
                if (order != null && order.orderNo.equals(cond.orderNo) || cond.orderNo.isEmpty() && order != null
                        && cond.symbol.equals(order.symbol) && cond.accountNo.equals(order.accountNo)) {
                    c.text("T^" + cond.kind + "^" + cond.status + "^" + cond.kind + "|" + (cond.side == 'S' ? "Short" : "Long")
                            + "|" + Market.price(cond.trigger));
                    return;
                }
            }
        }
        c.text("F^No stop condition for this order");
    }

    // ------------------------------------------------------------------ REST gateway

    private static Market.Account restAccount(Dispatcher d, Call c) {
        Market.Account account = d.ownAccount(c, c.var("accountNo"));
        if (account == null) {
            c.error(c.session == null ? 401 : 404, c.session == null ? "UNAUTHORIZED" : "ACCOUNT_NOT_FOUND",
                    c.session == null ? "Please log in" : "Account " + c.var("accountNo") + " not found");
        }
        return account;
    }

    static void restAccountInfo(Dispatcher d, Call c) {
        Market m = d.market();
        Market.Account account = restAccount(d, c);
        if (account == null) {
            return;
        }
        synchronized (m) {
            double line = m.lineAvailable(account);
            double lmv = marketValue(m, account);
            double loan = Math.max(0, -account.cash);
            double cash = Math.max(0, account.cash);
            c.json(Json.obj("accountType", account.type, "additionalData", 0, "cashBalance", Json.money(account.cash), "clientType", "I",
                    "creditBalance", "CREDIT_BALANCE".equals(account.type), "creditLimit", Json.money(account.creditLine),
                    "customerType", "INDIVIDUAL", "lineAvailable", Json.money(line), "netSettlementLine", 0.0,
                    "purchasingPower", Json.money(line), "pp", Json.money(line), "mr", Json.money(lmv * 0.5),
                    "liabilities", Json.money(loan), "loan", Json.money(loan), "availableCashBalance", Json.money(cash),
                    "longMarketValue", Json.money(lmv), "lmv", Json.money(lmv), "asset", Json.money(cash + lmv),
                    "equityBalance", Json.money(cash + lmv - loan), "equity", Json.money(cash + lmv - loan)));
        }
    }

    static void restPortfolio(Dispatcher d, Call c) {
        Market m = d.market();
        Market.Account account = restAccount(d, c);
        if (account == null) {
            return;
        }
        synchronized (m) {
            List<Object> list = new ArrayList<>();
            double totalValue = 0;
            double totalCost = 0;
            double totalRealized = 0;
            for (Market.Position position : account.positions.values()) {
                Market.Instrument in = m.instruments.get(position.symbol);
                totalRealized += position.realized;
                if (in == null || position.volume == 0) {
                    continue;
                }
                double price = in.last / (double) Market.SCALE;
                double value = position.volume * price;
                double profit = value - position.cost;
                totalValue += value;
                totalCost += position.cost;
                list.add(portfolio(position.symbol, price, position.cost, value, profit, position.realized, position.startVolume,
                        position.volume, sellable(m, account, position), position.averagePrice()));
            }
            c.json(Json.obj("portfolioList", list, "totalPortfolio", portfolio("_TOTAL", 0, totalCost, totalValue,
                    totalValue - totalCost, totalRealized, 0, 0, 0, 0)));
        }
    }

    private static Map<String, Object> portfolio(String symbol, double price, double cost, double value, double profit,
                                                 double realized, long start, long current, long actual, double average) {
        return Json.obj("symbol", symbol, "nvdrFlag", "", "showNA", false, "marketPrice", Json.money(price), "amount", Json.money(cost),
                "marketValue", Json.money(value), "profit", Json.money(profit),
                "percentProfit", Json.money(cost == 0 ? 0 : profit * 100 / cost), "realizeProfit", Json.money(realized),
                "startVolume", start, "currentVolume", current, "actualVolume", actual, "averagePrice", average, "flag", "",
                "portFlag", "", "commissionRate", Market.COMMISSION, "vatRate", Market.VAT, "startPrice", average);
    }

    static void restDealSummary(Dispatcher d, Call c) {
        Market m = d.market();
        Market.Account account = restAccount(d, c);
        if (account == null) {
            return;
        }
        synchronized (m) {
            List<Object> list = new ArrayList<>();
            double brokerage = 0;
            double vat = 0;
            double paid = 0;
            double received = 0;
            for (Map.Entry<String, double[]> deal : m.deals(account).entrySet()) {
                String[] key = deal.getKey().split("\\|");
                double[] v = deal.getValue();
                boolean isBuy = "B".equals(key[1]);
                double commission = v[1] * Market.COMMISSION;
                double tax = commission * Market.VAT;
                double trading = v[1] * Market.TRADING_FEE;
                double clearing = v[1] * Market.CLEARING_FEE;
                double net = isBuy ? v[1] + v[2] : v[1] - v[2];
                brokerage += commission;
                vat += tax;
                if (isBuy) {
                    paid += net;
                } else {
                    received += net;
                }
                list.add(Json.obj("stock", key[0], "side", isBuy ? "BUY" : "SELL", "volume", (long) v[0], "avgPrice", v[1] / v[0],
                        "grossAmount", Json.money(v[1]), "brokerageFee", Json.money(commission), "tradingFee", Json.money(trading),
                        "clearingFee", Json.money(clearing), "vat", Json.money(tax), "allFeeInclVat", Json.money(v[2]),
                        "netAmount", Json.money(net)));
            }
            c.json(Json.obj("dealSummaryList", list, "netPaidReceived", Json.money(received - paid), "settlementFee", 0.0,
                    "totalBrokerageFee", Json.money(brokerage), "totalVat", Json.money(vat), "totalPaid", Json.money(paid),
                    "totalReceived", Json.money(received), "tradeDate", Market.today(), "settlementDate", Market.today()));
        }
    }

    static void restOrders(Dispatcher d, Call c) {
        Market m = d.market();
        Market.Account account = restAccount(d, c);
        if (account == null) {
            return;
        }
        List<Object> list = new ArrayList<>();
        synchronized (m) {
            for (Market.Order order : m.ordersOf(account.accountNo)) {
                boolean open = order.open();
                String side = order.side == 'S' ? "SELL" : order.side == 'H' ? "SHORT_SELL" : order.side == 'C' ? "COVER_BUY" : "BUY";
                String priceType = order.priceType.isEmpty() ? "LIMIT" : order.priceType;
                list.add(Json.obj("orderNo", order.orderNo, "orderNoSeos", order.orderNo, "orderNoFis", order.orderNo,
                        "orderNoDgw", order.orderNo, "accountNo", order.accountNo, "symbol", order.symbol,
                        "nvdrFlag", order.nvdr ? "R" : "", "side", side, "priceType", priceType,
                        "price", order.price / (double) Market.SCALE, "vol", order.volume, "matched", order.matched,
                        "balance", order.balance(), "cancelled", order.cancelled, "status", order.status(),
                        "showOrderStatus", order.status(), "showOrderStatusMeaning", order.statusMeaning(),
                        "canCancel", open, "canChangePriceVol", open && order.priceType.isEmpty(),
                        "entryTime", Dispatcher.isoTime(order.entryTime),
                        "tradeTime", order.tradeTime > 0 ? Dispatcher.isoTime(order.tradeTime) : null,
                        "tradeDate", order.tradeDate, "entryDate", order.tradeDate, "validity", order.validity,
                        "sequenceNumber", order.version, "version", order.version, "rejectReason", order.rejectReason,
                        "specialOrderType", order.special));
            }
        }
        c.json(list);
    }

    static void restPlace(Dispatcher d, Call c) {
        Market m = d.market();
        Market.Account account = restAccount(d, c);
        if (account == null) {
            return;
        }
        JsonObject body = Dispatcher.object(c.json);
        String priceType = priceType(Dispatcher.text(body, "priceType"));
        int price = Market.toPrice(Dispatcher.text(body, "price"));
        String symbol = Dispatcher.text(body, "symbol");
        if (!"true".equals(Dispatcher.text(body, "bypassWarning"))) {
            String warning = warning(m, symbol, priceType, price);
            if (warning != null) {
                c.error(422, "PRICE_WARNING", warning);
                return;
            }
        }
        Market.Order order = m.place(account.accountNo, Dispatcher.text(body, "pin"), true, symbol,
                side(Dispatcher.text(body, "side")), priceType, price, Market.toVolume(Dispatcher.text(body, "volume")),
                "NVDR".equalsIgnoreCase(Dispatcher.text(body, "trusteeIdType")), Dispatcher.text(body, "validityType"));
        if (order.rejected) {
            c.error(400, "ORDER_REJECTED", order.rejectReason);
        } else {
            c.json(Json.obj("orderNo", order.orderNo));
        }
    }

    static void restChange(Dispatcher d, Call c) {
        Market m = d.market();
        Market.Account account = restAccount(d, c);
        if (account == null) {
            return;
        }
        JsonObject body = Dispatcher.object(c.json);
        Market.Order order = m.order(c.var("orderNo"));
        int price = Market.toPrice(Dispatcher.text(body, "newPrice"));
        if (order != null && !"true".equals(Dispatcher.text(body, "bypassWarning"))) {
            String warning = warning(m, order.symbol, order.priceType, price);
            if (warning != null) {
                c.error(422, "PRICE_WARNING", warning);
                return;
            }
        }
        String reason = m.change(c.var("orderNo"), account.accountNo, Dispatcher.text(body, "pin"), true, price,
                Market.toVolume(Dispatcher.text(body, "newVolume")));
        if (reason == null) {
            c.json(Json.obj("orderNo", c.var("orderNo")));
        } else {
            c.error(400, "CHANGE_REJECTED", reason);
        }
    }

    static void restCancel(Dispatcher d, Call c) {
        Market m = d.market();
        Market.Account account = restAccount(d, c);
        if (account == null) {
            return;
        }
        JsonObject body = Dispatcher.object(c.json);
        List<Object> results = new ArrayList<>();
        if (body.has("orders") && body.get("orders").isJsonArray()) {
            for (JsonElement element : body.getAsJsonArray("orders")) {
                String orderNo = element.isJsonPrimitive() ? element.getAsString()
                        : Dispatcher.text(Dispatcher.object(element), "orderNo");
                String reason = m.cancel(orderNo, account.accountNo, Dispatcher.text(body, "pin"), true);
                results.add(reason == null ? Json.obj("orderNo", orderNo, "httpStatusCode", 200)
                        : Json.obj("orderNo", orderNo, "httpStatusCode", 400,
                        "errorResponse", Json.obj("code", "CANCEL_REJECTED", "message", reason)));
            }
        }
        c.json(Json.obj("results", results));
    }
}
