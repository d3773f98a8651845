package standin.broker;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in for the broker's servers (test code, not the app): writes the binary
 * frames of the market-data and order-push services, field by field in the order the app's
 * r2d2/message parsers read them. Each frame is a 2-byte big-endian length (of what follows),
 * the service id byte, a width-flag byte and the body. Every width flag is set, so strings carry
 * a 2-byte length, "compact" ints are 4 bytes and "compact" longs 8 bytes.
 */
final class Wire {

    private Wire() {
    }

    /** Builds one frame: write the body after the service id, get the prefixed bytes. */
    static final class Frame {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bytes);

        Frame(int serviceId) {
            b(serviceId);
        }

        Frame b(int value) {
            try {
                out.writeByte(value);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        Frame bool(boolean value) {
            return b(value ? 1 : 0);
        }

        Frame s16(int value) {
            try {
                out.writeShort(value);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        Frame i32(long value) {
            try {
                out.writeInt((int) Math.max(Integer.MIN_VALUE + 1L, Math.min(Integer.MAX_VALUE, value)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        Frame i64(long value) {
            try {
                out.writeLong(value);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        Frame f64(double value) {
            try {
                out.writeDouble(value);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        /** A wide compact string: 2-byte length, then the bytes. */
        Frame str(String value) {
            byte[] data = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
            s16(data.length);
            return raw(data);
        }

        /** A narrow compact string: 1-byte length, then the bytes. */
        Frame str8(String value) {
            byte[] data = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
            b(data.length);
            return raw(data);
        }

        /** A fixed-width text field, padded with spaces or cut. */
        Frame fixed(String value, int width) {
            StringBuilder text = new StringBuilder(value == null ? "" : value);
            while (text.length() < width) {
                text.append(' ');
            }
            return raw(text.substring(0, width).getBytes(StandardCharsets.US_ASCII));
        }

        Frame raw(byte[] data) {
            bytes.write(data, 0, data.length);
            return this;
        }

        byte[] done() {
            byte[] body = bytes.toByteArray();
            byte[] frame = new byte[body.length + 2];
            frame[0] = (byte) (body.length >> 8);
            frame[1] = (byte) body.length;
            System.arraycopy(body, 0, frame, 2, body.length);
            return frame;
        }
    }

    static String date10(long time) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(time));
    }

    static String hhmmss(long time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(time));
    }

    // ------------------------------------------------------------------ service 1: instrument info

    /**
     * Service 1 (MarketDataMessage / Packet layout): header, variant (0 equity, 1 derivatives,
     * 3 index), then every block: price, order (instrument facts), stop, trade, balance (five
     * best bids and offers with volumes, as MarketDepth reads them) and summary.
     */
    static byte[] instrumentInfo(Market market, Market.Instrument in) {
        synchronized (market) {
            int variant = in.market == 'I' ? 3 : (in.market == 'D' ? 1 : 0);
            long[][] bids = market.depth(in, true);
            long[][] offers = market.depth(in, false);
            int bid = in.market == 'I' ? 0 : market.bestBid(in);
            int offer = in.market == 'I' ? 0 : market.bestOffer(in);
            long now = System.currentTimeMillis();
            Frame f = new Frame(1).b(0x07).str(in.symbol).b(variant);
            if (variant == 0) {
                f.b(in.underlying.isEmpty() ? 0 : 4);
            } else if (variant == 1) {
                // extraA = the series' price digits (prices are x100), as the app formats them
                f.b(2).b(0);
            }
            f.b(0x3F);
            // price block
            f.i32(in.last).i32(in.high).i32(in.low);
            if (variant != 3) {
                f.i32(in.open).i32(in.prevClose);
            }
            if (variant == 1) {
                f.i32(in.ceiling()).i32(in.floor());
            }
            // order block: the instrument's facts
            if (variant != 3) {
                f.str(in.symbol);
            }
            if (variant == 0) {
                int sub = in.underlying.isEmpty() ? 0 : 4;
                f.i32(bid).i32(offer).i32(in.last).i32(100).i32(in.ceiling()).i32(in.floor())
                        .fixed(date10(now - 3650L * 86_400_000L), 10).fixed(in.underlying.isEmpty() ? "" : date10(now + 365L * 86_400_000L), 10)
                        .i32(in.multiplier).i32(100).i32(Market.tickSize(in.last)).str(in.underlying.isEmpty() ? "MAIN" : "WARRANT").i32(Math.abs(in.sector.hashCode() % 100));
                if (sub == 4) {
                    f.i32(1);
                }
            } else if (variant == 1) {
                f.i32(in.ceiling()).i32(in.floor()).fixed(date10(now - 90L * 86_400_000L), 10).fixed(date10(now + 60L * 86_400_000L), 10)
                        .i32(in.prevClose).fixed(date10(now + 60L * 86_400_000L), 10).str(in.name).str(in.symbol)
                        .i32(930).i32(1655);
            } else {
                f.i64(in.volume).i32(bid).i32(offer).i32(in.last);
            }
            // stop block
            if (variant == 0) {
                f.i32(0);
            }
            // trade block: last trade and the day's totals
            Market.Trade lastTrade = in.ticks.isEmpty() ? null : in.ticks.get(in.ticks.size() - 1);
            f.i32(in.last).i32(lastTrade == null ? 0 : lastTrade.volume).i32(in.change()).i64(in.volume);
            if (variant != 3) {
                // the label after the symbol (InstrumentQuoteBinder.showDisplayName): a series' date
                // for derivatives, none for equities
                f.i32(in.averagePrice()).str(lastTrade == null ? "" : hhmmss(lastTrade.time)).str(variant == 0 ? "" : date10(now))
                        .b(lastTrade == null ? 0 : lastTrade.side).b(0).b(1).b(2);
            }
            if (variant == 3) {
                f.i64(Math.round(in.value));
            }
            if (variant == 0) {
                f.i64(Math.round(in.value)).i32(in.open).i32(in.high).i32(in.low).i32(in.prevClose);
                if (!in.underlying.isEmpty()) {
                    f.i32(in.trades);
                }
            }
            if (variant == 1) {
                // settlement, prior settlement, theoretical price, and the basis (the series' last
                // price less its underlying's)
                f.i32(in.prevClose).i32(in.prevClose).i32(in.last).i32(in.last - market.instruments.get(in.underlying).last);
            }
            // balance block: bid prices 1-5, offer prices 1-5, bid volumes 1-5, offer volumes 1-5
            if (variant != 3) {
                f.b(0x11);
                for (int i = 0; i < 5; i++) {
                    f.i32(bids[i][0]);
                }
                for (int i = 0; i < 5; i++) {
                    f.i32(offers[i][0]);
                }
                for (int i = 0; i < 5; i++) {
                    f.i64(bids[i][1]);
                }
                for (int i = 0; i < 5; i++) {
                    f.i64(offers[i][1]);
                }
            }
            // summary block
            if (variant != 3) {
                f.i32(in.last).i32(bids[0][1]).i32(offers[0][1]).b(2);
                if (variant == 0) {
                    f.i64(in.volume);
                } else {
                    f.i32(bid).i32(offer).i32(lastTrade == null ? 0 : lastTrade.volume);
                }
            }
            return f.done();
        }
    }

    // ------------------------------------------------------------------ service 2: quote snapshot

    /**
     * Service 2 (CompositeMessage): the watch-list snapshot of one symbol. Kind 0 (two-decimal
     * prices) for equities and indices, kind 1 with two digits for derivatives. Sections: day's
     * high and low and previous close; last, change, percent change, volume, name suffix and
     * value; best bid and offer with volumes; open, high, low, previous close.
     */
    static byte[] snapshot(Market market, Market.Instrument in) {
        synchronized (market) {
            int kind = in.market == 'D' ? 1 : 0;
            int bid = in.market == 'I' ? 0 : market.bestBid(in);
            int offer = in.market == 'I' ? 0 : market.bestOffer(in);
            long[][] bids = market.depth(in, true);
            long[][] offers = market.depth(in, false);
            Frame f = new Frame(2).b(0x07).str(in.symbol).b(kind);
            if (kind == 0) {
                f.b(0);
            } else {
                f.b(2).b(0);
            }
            f.b(0x0F);
            // price section
            f.i32(in.high == 0 ? in.prevClose : in.high).i32(in.low == 0 ? in.prevClose : in.low);
            f.b(0);
            if (kind == 0) {
                f.i32(in.prevClose);
            } else {
                f.i32(in.prevClose).i32(in.trades).fixed("", 10).b(0).fixed("", 5).fixed("", 10);
            }
            // quote section
            f.i32(in.last).i32(in.change()).i32((int) Math.round(in.percentChange() * 100)).i64(in.volume);
            f.str(in.underlying.isEmpty() || in.market == 'D' ? "" : "W");
            if (kind == 0) {
                f.i64(Math.round(in.value));
            } else {
                f.i32(in.openInterest).i32((int) bids[0][2]).i32((int) offers[0][2]);
            }
            // bid / offer section
            f.b(0x11).i32(bid).i32(offer).i64(bids[0][1]).i64(offers[0][1]);
            // day section
            f.i32(in.open).i32(in.high).i32(in.low).i32(in.prevClose);
            if (kind == 1) {
                f.i32((int) Math.min(Integer.MAX_VALUE, in.volume));
            }
            return f.done();
        }
    }

    // ------------------------------------------------------------------ services 3 and 4: ticks

    /**
     * Service 3 (HeaderMessage) for one symbol's trade, service 4 (GenericMessage) for the market
     * ticker: the BaseMessage layout. label = symbol, subType 0 equity / 1 derivatives, time in
     * statusA:B:C (service 3), price in quantity, change in amount, offer in total (service 3),
     * side in bitsA and the price's direction in bitsB, the volume(s) in items.
     */
    static byte[] tick(Market market, int serviceId, Market.Instrument in, Market.Trade trade) {
        synchronized (market) {
            int subType = in.market == 'D' ? 1 : 0;
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(trade.time);
            // low five bits: the trade's side (0 buy, 1 sell); next two: the price against the
            // prior close (0 up, 1 unchanged, 2 down), as TickRecord reads them
            int direction = in.change() > 0 ? 0 : (in.change() < 0 ? 2 : 1);
            int bits = (trade.side == 'B' ? 0 : 1) | (direction << 5);
            Frame f = new Frame(serviceId).b(0x0B).b(subType).b(1).b(bits);
            if (subType == 1) {
                f.b(2);
            }
            f.str(in.symbol);
            if (serviceId == 4) {
                f.i32(trade.price).i32(in.change());
            } else {
                f.b(time.get(Calendar.HOUR_OF_DAY)).b(time.get(Calendar.MINUTE)).b(time.get(Calendar.SECOND));
                f.i32(trade.price).i32(in.change()).i32(market.bestOffer(in));
            }
            f.i32(trade.seq);
            f.s16(1);
            f.i32(trade.volume);
            return f.done();
        }
    }

    // ------------------------------------------------------------------ service 10: volume summary

    /** Service 10 (StockInfoMessage), type 0: the day's volumes, buy/sell split and counts. */
    static byte[] stockInfo(Market market, Market.Instrument in) {
        synchronized (market) {
            // Three groups as the quote's buy/sell card reads them: the symbol, its sector, the
            // whole equity market; each as buy, sell, non-side and total volume, then the buy,
            // sell and non-side shares in whole percent.
            long[] sector = new long[2];
            long[] all = new long[2];
            for (Market.Instrument other : market.instruments.values()) {
                if (other.market == in.market && other.sector.equals(in.sector)) {
                    sector[0] += other.buyVolume;
                    sector[1] += other.sellVolume;
                }
                if (other.market == in.market) {
                    all[0] += other.buyVolume;
                    all[1] += other.sellVolume;
                }
            }
            Frame f = new Frame(10).b(0x01).str(in.symbol).b(0).str("Main").str(in.sector.isEmpty() ? "Market" : in.sector)
                    .i32(in.sequence);
            group(f, in.buyVolume, in.sellVolume);
            group(f, sector[0], sector[1]);
            group(f, all[0], all[1]);
            f.i32(in.trades).i32(countTrades(in, 'B')).i32(countTrades(in, 'S')).i32(0);
            return f.done();
        }
    }

    private static void group(Frame f, long buy, long sell) {
        long total = buy + sell;
        int buyShare = total == 0 ? 0 : (int) Math.round(buy * 100.0 / total);
        int sellShare = total == 0 ? 0 : 100 - buyShare;
        f.i64(buy).i64(sell).i64(0).i64(total).b(buyShare).b(sellShare).b(0).b(0);
    }

    private static int countTrades(Market.Instrument in, char side) {
        int count = 0;
        for (long[] level : in.byPrice.values()) {
            count += side == 'B' ? level[2] : level[3];
        }
        return count;
    }

    // ------------------------------------------------------------------ service 11: volume by price

    /** Service 11 (TradeVolumeByPriceMessage): the day's traded volume at each price. */
    static byte[] volumeByPrice(Market market, Market.Instrument in) {
        synchronized (market) {
            Frame f = new Frame(11).b(0x07).str(in.symbol).b(0)
                    .i32(in.prevClose).i64(in.buyVolume).i64(in.sellVolume).i64(0).i64(in.volume)
                    .b(0).b(0).b(0).b(0)
                    .i32(in.last)
                    .s16(in.byPrice.size());
            for (Map.Entry<Integer, long[]> level : in.byPrice.descendingMap().entrySet()) {
                long[] v = level.getValue();
                long total = v[0] + v[1];
                f.i32(level.getKey()).i64(v[0]).i64(v[1]).i64(0).i64(v[0]).i64(total)
                        .s16(in.volume == 0 ? 0 : (int) (total * 10000 / in.volume))
                        .i32(v[2]).i32(v[3]).i32(0).i32(v[2]);
            }
            return f.done();
        }
    }

    // ------------------------------------------------------------------ service 18: daily history

    /** Service 18 (PriceLevelMessage): one entry per trading day, date in kind/side/id. */
    static byte[] history(Market market, Market.Instrument in) {
        synchronized (market) {
            List<Integer> closes = new ArrayList<>(in.history);
            closes.add(in.last);
            int count = Math.min(closes.size(), 500);
            Calendar day = Calendar.getInstance();
            List<Calendar> days = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                days.add(0, (Calendar) day.clone());
                do {
                    day.add(Calendar.DATE, -1);
                } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
            }
            Frame f = new Frame(18).b(0x07).str(in.symbol).b(0).b(2).i32(in.last).s16(count);
            int offset = closes.size() - count;
            for (int i = 0; i < count; i++) {
                int close = closes.get(offset + i);
                int previous = offset + i > 0 ? closes.get(offset + i - 1) : close;
                int high = Math.max(close, previous) + Market.tickSize(close);
                int low = Math.max(1, Math.min(close, previous) - Market.tickSize(close));
                long volume = 100L * (1000 + ((in.symbol.hashCode() + i * 7919) & 0x7FFF));
                Calendar d = days.get(i);
                f.b(d.get(Calendar.DAY_OF_MONTH)).b(d.get(Calendar.MONTH) + 1).s16(d.get(Calendar.YEAR))
                        .i32(close).i32(high).i32(low).i64(volume).i64(volume * close / Market.SCALE);
            }
            return f.done();
        }
    }

    // ------------------------------------------------------------------ service 21: by date

    /** Service 21 (OrderBookMessage): recent days, date in kind/subKind/id, close, change, volume. */
    static byte[] byDate(Market market, Market.Instrument in) {
        synchronized (market) {
            int days = Math.min(20, in.history.size());
            Frame f = new Frame(21).b(0x07).str(in.symbol).b(1).b(1).s16(days);
            Calendar day = Calendar.getInstance();
            for (int i = 0; i < days; i++) {
                do {
                    day.add(Calendar.DATE, -1);
                } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
                int index = in.history.size() - 1 - i;
                int close = in.history.get(index);
                int previous = index > 0 ? in.history.get(index - 1) : close;
                long volume = 100L * (1000 + ((in.symbol.hashCode() + index * 7919) & 0x7FFF));
                // price, close, change, count, bid and offer volume, volume; then trade count,
                // settle, last and previous close
                f.b(day.get(Calendar.DAY_OF_MONTH)).b(day.get(Calendar.MONTH) + 1).s16(day.get(Calendar.YEAR))
                        .i32(close).i32(close).i32(close - previous).s16(0).i32(0).i32(0).i64(volume)
                        .i32(0).i32(close).i64(close).i64(previous);
            }
            return f.done();
        }
    }

    // ------------------------------------------------------------------ service 32: intraday chart

    /**
     * Service 32 (IntradayChart): one slot a minute, from the market's first traded minute to now,
     * so that every symbol's chart has the same timeline. A slot before the symbol's first trade
     * is type 3 (other) at the previous close, and every later slot is a normal point (type 1) at
     * the last price so far. chartType 0 carries prices, 1 the change against the previous close
     * in percent x100, and 3 prices and volumes. A symbol without trades has no slots.
     */
    static byte[] intraday(Market market, Market.Instrument in, int chartType, long now) {
        synchronized (market) {
            int type = chartType == 1 || chartType == 3 ? chartType : 0;
            long minVolume = Long.MAX_VALUE;
            long maxVolume = 0;
            for (int[] point : in.intraday) {
                minVolume = Math.min(minVolume, point[2]);
                maxVolume = Math.max(maxVolume, point[2]);
            }
            int start = Market.minute(now);
            for (Market.Instrument other : market.instruments.values()) {
                if (!other.intraday.isEmpty()) {
                    start = Math.min(start, other.intraday.get(0)[0]);
                }
            }
            int count = in.intraday.isEmpty() ? 0
                    : Math.max(Market.minute(now), in.intraday.get(in.intraday.size() - 1)[0]) - start + 1;
            int high = in.high == 0 ? in.prevClose : in.high;
            int low = in.low == 0 ? in.prevClose : in.low;
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(now);
            Frame f = new Frame(32).b(0x07).str(in.symbol).b(type);
            if (type == 1) {
                f.i32(0).i32(percent(in, in.last)).i32(percent(in, high)).i32(percent(in, low));
            } else {
                f.i32(in.prevClose).i32(in.last).i32(high).i32(low);
            }
            f.i64(minVolume == Long.MAX_VALUE ? 0 : minVolume).i64(maxVolume).b(2).i32(type == 1 ? 0 : Market.tickSize(in.last))
                    .b(time.get(Calendar.HOUR_OF_DAY)).b(time.get(Calendar.MINUTE)).b(time.get(Calendar.SECOND))
                    .s16(count);
            int lastHour = -1;
            int next = 0;
            int[] point = null;
            for (int minute = start; minute < start + count; minute++) {
                while (next < in.intraday.size() && in.intraday.get(next)[0] <= minute) {
                    point = in.intraday.get(next++);
                }
                int price = point == null ? in.prevClose : point[1];
                time.setTimeInMillis(minute * 60_000L);
                int hour = time.get(Calendar.HOUR_OF_DAY);
                f.b(point == null ? 3 : 1).b(hour).b(time.get(Calendar.MINUTE)).i32(type == 1 ? percent(in, price) : price);
                if (type == 3) {
                    f.i64(point != null && point[0] == minute ? point[2] : 0);
                }
                f.bool(hour != lastHour).bool(hour != lastHour);
                lastHour = hour;
            }
            return f.done();
        }
    }

    /** The change of price against the previous close, in percent x100 (e.g. -104 for -1.04%). */
    private static int percent(Market.Instrument in, int price) {
        return in.prevClose == 0 ? 0 : (int) Math.round((price - in.prevClose) * 10_000.0 / in.prevClose);
    }

    // ------------------------------------------------------------------ service 33: market summary

    /**
     * Service 33 (SecurityDataMessage): the market summary. Basic section with one entry per
     * index (value, high, low, change, value traded, gainers, losers, unchanged), detail section
     * with the TFEX summary and one entry per TFEX product group.
     */
    static byte[] marketSummary(Market market) {
        synchronized (market) {
            Market.Instrument main = market.instruments.get(".SET");
            int[] breadth = market.breadth();
            long buy = 0;
            long sell = 0;
            int trades = 0;
            for (Market.Instrument in : market.instruments.values()) {
                if (in.market == 'E') {
                    buy += in.buyVolume;
                    sell += in.sellVolume;
                    trades += in.trades;
                }
            }
            String[] indices = {".SET", ".SET50", ".MAI"};
            Frame f = new Frame(33).b(0x03).b(0x03);
            // SecurityBasicInfo in parse order, as the summary reads it: last, high, low, change,
            // high and low against the prior close, value (hundredths of millions), volume,
            // gainers, losers, unchanged, market status.
            f.i32(main.last).i32(main.high).i32(main.low).i32(main.change())
                    .i32(main.high - main.prevClose).i32(main.low - main.prevClose)
                    .i32((int) Math.min(Integer.MAX_VALUE, Math.round(main.value / 10_000.0))).i64(main.volume)
                    .i32(breadth[0]).i32(breadth[1]).i32(breadth[2])
                    .str("O");
            f.b(indices.length);
            for (String symbol : indices) {
                Market.Instrument index = market.instruments.get(symbol);
                f.str(symbol).i32(index.last).i32(index.high).i32(index.low).i32(index.change())
                        .i32(index.high - index.prevClose).i32(index.low - index.prevClose)
                        .i32((int) Math.min(Integer.MAX_VALUE, Math.round(index.value / 10_000.0)))
                        .i32(breadth[0]).i32(breadth[1]).i32(breadth[2]);
            }
            // Detail section: the TFEX summary in parse order (futures, options, call, put volume;
            // total deals; total volume; futures, options, call, put deals; total, futures,
            // options, call, put previous open interest), then one entry per product group
            // (code, status text, volume, deals, previous open interest). The stand-in's
            // derivatives are futures: on the SET50 index (TXI) or on a single stock (TXS).
            String[] groups = {"TXI", "TXS", "TXM", "TXD", "TXC", "TXA", "TXR", "TXE"};
            long[][] byGroup = new long[groups.length][3];
            for (Market.Instrument in : market.instruments.values()) {
                if (in.market == 'D') {
                    long[] group = byGroup[".SET50".equals(in.underlying) ? 0 : 1];
                    group[0] += in.volume;
                    group[1] += in.trades;
                    group[2] += in.openInterest;
                }
            }
            long futuresVolume = byGroup[0][0] + byGroup[1][0];
            long futuresDeals = byGroup[0][1] + byGroup[1][1];
            long futuresOi = byGroup[0][2] + byGroup[1][2];
            f.i32((int) futuresVolume).i32(0).i32(0).i32(0).i32((int) futuresDeals).i32((int) futuresVolume)
                    .i32((int) futuresDeals).i32(0).i32(0).i32(0)
                    .i32((int) futuresOi).i32((int) futuresOi).i32(0).i32(0).i32(0)
                    .b('O').b(0).s16(100).b(groups.length);
            for (int i = 0; i < groups.length; i++) {
                f.str(groups[i]).str("Open").i32((int) byGroup[i][0]).i32((int) byGroup[i][1]).i32((int) byGroup[i][2]);
            }
            return f.done();
        }
    }

    // ------------------------------------------------------------------ order pushes

    static int priceTypeCode(String priceType) {
        switch (priceType) {
            case "MP": return 1;
            case "ATO": return 2;
            case "ATC": return 3;
            case "MP-MKT": return 4;
            case "MP-MTL": return 5;
            default: return 0;
        }
    }

    static int sideCode(char side) {
        switch (side) {
            case 'S': return 1;
            case 'H': return 2;
            case 'C': return 3;
            default: return 0;
        }
    }

    /**
     * Service 35 (EquityOrderStatus) for an equity order, slot by slot as the order list maps it:
     * version, order no., client ref (the key) = order no., exchange ref, account, trade date,
     * time (h, m, s), symbol, NVDR flag, price x100, price type and side codes, volume, (matched),
     * matched, balance, cancelled, flags (cancellable, -, -, changeable), status text.
     */
    static byte[] orderStatus(Market market, Market.Order order) {
        synchronized (market) {
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(order.tradeTime > 0 ? order.tradeTime : order.entryTime);
            boolean open = order.open();
            int checks = (open ? 1 : 0) | (order.cancelled > 0 ? 2 : 0) | (order.matched >= order.volume ? 4 : 0)
                    | (open && order.priceType.isEmpty() ? 8 : 0);
            Frame f = new Frame(35).b(0x03).s16(order.version).str(order.orderNo).str(order.orderNo).str(order.orderNo)
                    .str(order.accountNo).str(order.tradeDate)
                    .b(time.get(Calendar.HOUR_OF_DAY)).b(time.get(Calendar.MINUTE)).b(time.get(Calendar.SECOND))
                    .str(order.symbol).str(order.nvdr ? "R" : "")
                    .i32(order.price)
                    .b(priceTypeCode(order.priceType) | (sideCode(order.side) << 4))
                    .i32(order.volume).i32(order.matched).i32(order.matched).i32(order.balance()).i32(order.cancelled)
                    .b(checks).str(order.rejected ? "R" : order.status());
            return f.done();
        }
    }

    /**
     * Service 24 (SymbolInfo layout) for a derivatives order, slot by slot as the order list maps
     * it: decimals, order no., order no. (key), FIS order no., account, -, send date, valid-until,
     * time, series, side L/S, position O/C, price, price label, volume, balance, matched,
     * cancelled, validity, valid-until, flags (cancellable, changeable, -, -, stop), -, status as
     * meaning(code), e.g. "Open(O)", sequence.
     */
    static byte[] derivativesOrder(Market market, Market.Order order) {
        synchronized (market) {
            long time = order.tradeTime > 0 ? order.tradeTime : order.entryTime;
            boolean open = order.open();
            int flags = (open ? 1 : 0) | (open && order.priceType.isEmpty() ? 2 : 0) | ("".equals(order.special) ? 0 : 16);
            Frame f = new Frame(24).b(0x07).b(2).str(order.orderNo).i64(Long.parseLong(order.orderNo))
                    .str(order.orderNo).str(order.accountNo).str("").str(date10(order.entryTime)).str(date10(order.entryTime))
                    .fixed(hhmmss(time), 8).str(order.symbol).fixed(order.isBuy() ? "L" : "S", 1).fixed(order.position, 1)
                    .i32(order.price).str(order.priceType.isEmpty() ? "Limit" : order.priceType)
                    .i32(order.volume).i32(order.balance()).i32(order.matched).i32(order.cancelled)
                    .str(order.validity).str("")
                    .b(flags).bool(false).str(order.statusMeaning() + "(" + order.status() + ")").i64(order.version);
            return f.done();
        }
    }
}
