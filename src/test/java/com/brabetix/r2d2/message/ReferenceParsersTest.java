/*
 * Tests symbol, list and reference-data parsers. Each test writes a frame in read order, then
 * checks both raw fields and values the parser derives, such as reordered dates, scaled prices,
 * split flag bits and joined item lists. The frames go through MessageParser.parseMessage, so the
 * service byte picks the message type.
 */
package com.brabetix.r2d2.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Symbol, list and reference-data messages. */
public class ReferenceParsersTest {

    @Test
    public void symbolInfoReformatsItsDateAndSplitsTheFlagByte() {
        // The day/month/year text must come back as year, month and day run together. Flag byte
        // 0x81 is expected to set flag1 and flag8 while flag2 stays false.
        byte[] frame = new Frame(24).b(0).b('E').str(false, "PTT").i(1700000000).str(false, "PTT")
                .str(false, "PTT PCL").str(false, "PTT").str(false, "05/01/2024").str(false, "THB")
                .fixed("TH064601").str(false, "SET").fixed("A").fixed("N").s(100).str(false, "0.25")
                .s(100).s(30000).s(25).s(2).str(false, "ENERG").str(false, "RESOURC")
                .b(0x81).bool(true).str(false, "").i(9).build();
        SymbolInfo m = (SymbolInfo) MessageParser.parseMessage(frame);

        assertEquals("20240105", m.dateText);
        assertEquals("TH064601", m.isinCode);
        assertEquals(2, m.priceDecimals);
        assertTrue(m.flag1);
        assertFalse(m.flag2);
        assertTrue(m.flag8);
        assertEquals(9L, m.sequence);
    }

    @Test
    public void quoteSummaryReadsHundredthsAndItsDatedHistory() {
        // Prices arrive as integer hundredths, so 3650 becomes 36.5 and 3425 becomes 34.25. s(2)
        // counts the history entries, each an int value plus a six-char label that is parsed into
        // a Date.
        byte[] frame = new Frame(17).b(0).str(false, "PTT").str(false, "PTT PCL").i(3650).i(3300)
                .l(5000).l(170000).s(2).i(3400).fixed("05 Jan").i(3425).fixed("08 Jan").build();
        QuoteSummary m = (QuoteSummary) MessageParser.parseMessage(frame);

        assertEquals(36.5, m.highPrice, 0);
        assertEquals(2, m.history.size());
        assertEquals(34.25, m.history.get(1).value, 0);
        // Formatting in Locale.US keeps the month abbreviation stable on any default locale.
        assertEquals("08 Jan", new java.text.SimpleDateFormat("dd MMM", java.util.Locale.US).format(m.history.get(1).date));
    }

    @Test
    public void listMessageJoinsItsItemsWithTilde() {
        // With flag byte 0xC5, isFlag is set. The count byte 3 introduces three ints, joined as
        // "11~-2~300" with negative values keeping their sign.
        byte[] frame = new Frame(28).b(0x08).b(1).b(2).b(0xC5).str(false, "SET50")
                .b(1).b(2).b(3).s(4).s(5).s(6).i(7).b(3).i(11).i(-2).i(300).build();
        ListMessage m = (ListMessage) MessageParser.parseMessage(frame);

        assertEquals(5, m.priceA);
        assertEquals(2, m.levelB);
        assertTrue(m.isFlag);
        assertEquals("11~-2~300", m.itemList);
    }

    @Test
    public void listingMessageReadsEachRow() {
        // s(2) announces two rows, each a symbol, two longs and a short; ask is the second long of
        // a row.
        byte[] frame = new Frame(29).b(0x04).str(false, "SET50").b(1).s(2)
                .str(false, "PTT").l(3400).l(3425).s(100)
                .str(false, "AOT").l(6500).l(6550).s(100).build();
        ListingMessage m = (ListingMessage) MessageParser.parseMessage(frame);

        assertEquals(2, m.items.size());
        assertEquals("AOT", m.items.get(1).symbol);
        assertEquals(6550L, m.items.get(1).ask);
    }

    @Test
    public void orderBookEntriesCarryTheBlockTheirTypeAndFlagsSelect() {
        // The entry's type and flag bytes select which blocks follow. openInterest is not in the
        // frame and stays 0, while turnover, tradeCount and closePrice come from the blocks that
        // are present.
        byte[] frame = new Frame(21).b(0).str(false, "TOP").b(1).b(1).s(1)
                .b(1).b(2).s(3).s(100).s(200).s(300).s(4).s(5).s(6).i(7000)
                .s(8).s(9).i(10000).i(11000).build();
        OrderBookEntry e = ((OrderBookMessage) MessageParser.parseMessage(frame)).entries.get(0);

        assertEquals(7000L, e.turnover);
        assertEquals(0, e.openInterest);
        assertEquals(8, e.tradeCount);
        assertEquals(11000L, e.closePrice);
    }

    @Test
    public void detailMessageReadsItsNamedLevels() {
        Frame f = new Frame(26).b(0).str(false, "PTT").b(1).b(2).str(false, "PTT PCL").s(3400).s(3410)
                .s(5).s(3450).s(3390).s(3420).s(3415).s(3405);
        // These are fourteen ints, 1000 to 1013, and earnings is the last of them. After them,
        // b(1) gives one named level: "PE" with value 12.
        for (int i = 0; i < 14; i++) f.i(1000 + i);
        DetailMessage m = (DetailMessage) MessageParser.parseMessage(f.b(1).str(false, "PE").s(12).build());

        assertEquals(3415, m.bestBid);
        assertEquals(1013L, m.earnings);
        assertEquals("PE", m.levels.get(0).name);
        assertEquals(12, m.levels.get(0).value);
    }

    @Test
    public void securityListAndSessionMessagesReadTheirFields() {
        byte[] list = new Frame(19).b(0).str(false, "SET").str(false, "SET Index").s(2).s(1)
                .i(7).str(false, "PTT").str(false, "PTT PCL").bool(true).bool(false).build();
        SecurityItem item = ((SecurityList) MessageParser.parseMessage(list)).items.get(0);
        assertEquals(7, item.id);
        assertTrue(item.active);
        assertFalse(item.hidden);

        // The session id is an eight-char fixed field with no length prefix, so the prefixed user
        // name must start right after it.
        byte[] session = new Frame(23).b(0).fixed("AB12CD34").str(false, "user1").build();
        assertEquals("AB12CD34", ((SessionMessage) MessageParser.parseMessage(session)).sessionId);

        byte[] info = new Frame(14).b(0).str(false, "S1").fixed("2024-01-05").fixed("09:30")
                .str(false, "u").str(false, "p").str(false, "TH").i(3).build();
        SessionInfoMessage m = (SessionInfoMessage) MessageParser.parseMessage(info);
        assertEquals("09:30", m.time);
        assertEquals(3, m.version);
    }

    @Test
    public void stockInfoReadsTheCountsOnlyForTypeZero() {
        // Type byte 0 after the symbol enables the four trailing count ints, so countD is the last
        // of them, 16. sellTotal is 8, the last long of the second group of four. The zero bytes
        // leave isFlagged false.
        Frame f = new Frame(10).b(0).str(false, "PTT").b(0).str(false, "Main").str(false, "SET").i(1)
                .l(1).l(2).l(3).l(4).b(1).b(2).b(3).b(4).l(5).l(6).l(7).l(8).b(0).b(0).b(0).b(0)
                .l(9).l(10).l(11).l(12).b(0).b(0).b(0).b(0).i(13).i(14).i(15).i(16);
        StockInfoMessage m = (StockInfoMessage) MessageParser.parseMessage(f.build());

        assertEquals("Main", m.boardName);
        assertEquals(8L, m.sellTotal);
        assertEquals(16, m.countD);
        assertFalse(m.isFlagged);
    }
}
