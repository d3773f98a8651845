/*
 * Checks the binary market-data parsers by building each frame with Frame in exactly the order the
 * parser reads it, then asserting a few decoded fields. Flag bytes in the frame decide which
 * optional blocks follow and whether numbers and string lengths are narrow or wide. The expected
 * values only line up when every earlier field has the width those flags imply, so a wrong width
 * shows up as a wrong value later on. Some tests go through MessageParser.parseMessage, which
 * dispatches on the service byte; others call a type's own parse directly.
 */
package com.brabetix.r2d2.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MarketDataParsersTest {

    @Test
    public void packetReadsNarrowPriceAndTradeBlocksOfAnEquity() {
        // The zero flag byte keeps the symbol length and the numbers narrow. Block byte 0x24 is
        // followed by exactly a price block and a trade block, which is why orderBlock and balance
        // are expected to be null.
        byte[] frame = new Frame(1).b(0).str(false, "PTT").b(0).b(4).b(0x24)
                .s(3450).s(-32768).s(3400).s(3425).s(3410)             // price block
                .s(3450).s(100).s(25).i(1200000)                       // trade: price, qty, change, volume
                .s(3440).str(false, "10:15:01").str(false, "2024-01-05").b('B').b(0).b(1).b(2)
                .i(41280000).s(3425).s(3460).s(3400).s(3410).i(987)   // turnover, o/h/l/prev, trades
                .build();
        Packet p = (Packet) MessageParser.parseMessage(frame);

        assertEquals("PTT", p.text);
        assertEquals(3450, p.priceBlock.lastPrice);
        // The narrow minimum -32768 is expected back as Integer.MIN_VALUE, not as a sign-extended
        // -32768, so this marker value survives the change of width.
        assertEquals(Integer.MIN_VALUE, p.priceBlock.highPrice);
        assertEquals(3410, p.priceBlock.prevClose);
        assertEquals(1200000L, p.tradeBlock.totalVolume);
        assertEquals("10:15:01", p.tradeBlock.tradeTime);
        assertEquals('B', p.tradeBlock.side);
        assertEquals(41280000L, p.tradeBlock.totalTurnover);
        assertEquals(987, p.tradeBlock.tradeCount);
        // The frame carries no percent field: the expected value comes from the change and
        // prevClose already written, so altering either of them changes this number.
        assertEquals(73, p.tradeBlock.changePercent); // 25 on 3410 is 0.73%
        assertNull(p.orderBlock);
        assertNull(p.balance);
    }

    @Test
    public void packetReadsWideDerivativeLimitsAndTheDepthBalance() {
        // Flag byte 0x07 makes the symbol length 2 bytes and the numbers 4 bytes, so the price
        // block here is seven ints and ends with ceiling 99000 and floor 80000. The three bytes
        // after the symbol end in extraA 2 and extraB 3.
        Frame f = new Frame(1).b(0x07).s(6).fixed("S50H24").b(1).b(2).b(3).b(0x22)
                .i(90000).i(91000).i(89000).i(89500).i(89900).i(99000).i(80000)
                .b(0x21);                                              // bid flag 1, ask flag 2
        // The balance is ten wide ints followed by ten longs. The asserts check the first and last
        // of each run (lastPrice 100, tradeCount 109, reserveValue 5009), so an offset shifted by
        // even one field fails.
        for (int i = 0; i < 10; i++) f.i(100 + i);
        for (int i = 0; i < 10; i++) f.l(5000L + i);
        Packet p = Packet.parse(f.build());

        assertEquals(2, p.extraA);
        assertEquals(3, p.extraB);
        assertEquals(99000, p.priceBlock.ceilingPrice);
        assertEquals(80000, p.priceBlock.floorPrice);
        // flagsA 1 comes from the low nibble of 0x21 and flagsB 2 from the high nibble.
        assertEquals(1, p.balance.flagsA);
        assertEquals(2, p.balance.flagsB);
        assertEquals(100, p.balance.lastPrice);
        assertEquals(109, p.balance.tradeCount);
        assertEquals(5009L, p.balance.reserveValue);
    }

    @Test
    public void depthOfASymbolWithoutBalanceOrPriceBlockKeepsNoLevelsOfTheSymbolBefore() throws Exception {
        Frame f = new Frame(1).b(0x07).s(6).fixed("S50H24").b(1).b(2).b(3).b(0x22)
                .i(90000).i(91000).i(89000).i(89500).i(89900).i(99000).i(80000)
                .b(0x00);
        for (int i = 0; i < 10; i++) f.i(90000 + i * 100);
        for (int i = 0; i < 10; i++) f.l(5000L + i);
        // The levels are prices 90000 to 90900 in steps of 100, so the first depth built must be
        // non-empty.
        assertFalse(MarketDepth.fromMessage(Packet.parse(f.build())).levels.isEmpty());

        // This second symbol has no blocks at all. Its depth must come back empty even though
        // fromMessage was just called for another symbol with levels, so nothing may carry over
        // between calls.
        Packet other = Packet.parse(new Frame(1).b(0x07).s(6).fixed("S50M24").b(1).b(2).b(3).b(0x00).build());
        MarketDepth depth = MarketDepth.fromMessage(other);
        assertEquals("S50M24", depth.symbolOut);
        assertTrue(depth.levels.isEmpty());
    }

    @Test
    public void packetOrderBlockOfADerivativeWarrantReadsItsSubVariantFields() {
        // Block byte 0x10 selects only the order block. It mixes length-prefixed and fixed-width
        // text, and its eight-byte field holds the raw bits of the double 0.25, expected back as
        // changePercent.
        byte[] frame = new Frame(1).b(0).str(false, "PTT13C2403A").b(0).b(3).b(0x10)
                .str(false, "PTT13C2403A").s(150).s(20).s(55).s(60).s(120).s(1).fixed("2023-10-01")
                .fixed("2024-03-28").s(100).s(100).s(1).str(false, "1:1").s(7)
                .l(Double.doubleToLongBits(0.25)).fixed("2024-03-29").bool(true).str(false, "PTT")
                .fixed("I").s(12345).fixed("2024-03-27").i(30)
                .build();
        QuoteInfo q = Packet.parse(frame).orderBlock;

        assertEquals(150, q.highPrice);
        assertEquals(20, q.lowPrice);
        // The field names do not match their content: the second fixed-width date lands in
        // sessionName and the ratio text in market. The asserts follow read order, not the names.
        assertEquals("2024-03-28", q.sessionName);
        assertEquals("1:1", q.market);
        assertEquals(0.25, q.changePercent, 0);
        assertTrue(q.suspended);
        assertEquals("I", q.sector);
        assertEquals(12345, q.bidCount);
        assertEquals("2024-03-27", q.boardGroup);
        assertEquals(30, q.offerCount);
    }

    @Test
    public void packetOfAnotherServiceOrTruncatedIsNull() {
        // Service 2 is rejected by Packet.parse even though parseMessage maps it to
        // CompositeMessage. The second frame announces a price block but supplies a single short,
        // and that truncation must yield null rather than an exception.
        assertNull(Packet.parse(new Frame(2).b(0).build()));
        assertNull(Packet.parse(new Frame(1).b(0).str(false, "PTT").b(0).b(0).b(0x20).s(1).build()));
    }

    @Test
    public void compositeMessageReadsPriceAndQuoteSectionsByKind() {
        // Section byte 0x0C asks for the price and quote sections only, so sectionDetail and
        // statusSection stay null. The byte 1 before "XD" gives one name/value entry, and the 77
        // after it is the limit.
        byte[] frame = new Frame(2).b(0).str(false, "AOT").b(0).b(9).b(0x0C)
                .s(1).s(2).b(1).str(false, "XD").str(false, "0.50").s(77)       // price section
                .s(6550).s(-50).s(-76).i(350000).str(false, "CS").i(2290000)  // quote section
                .build();
        CompositeMessage m = (CompositeMessage) MessageParser.parseMessage(frame);

        assertEquals("AOT", m.name);
        assertEquals(9, m.subA);
        assertEquals("XD", m.priceSection.entries.get(0).name);
        assertEquals("0.50", m.priceSection.entries.get(0).value);
        assertEquals(77, m.priceSection.limit);
        assertEquals(6550, m.quoteSection.typeCode);
        assertEquals(-50, m.quoteSection.subType);
        assertEquals("CS", m.quoteSection.symbol);
        assertEquals(2290000L, m.quoteSection.totalVolume);
        assertNull(m.sectionDetail);
        assertNull(m.statusSection);
    }

    @Test
    public void bookMessageReadsLevelsAccordingToBookType() {
        // After the book-type byte 3, the bool sets active. Once the header shorts and bytes are
        // read, s(2) announces two levels, each a narrow price followed by a 4-byte quantity.
        byte[] frame = new Frame(16).b(0).str(false, "KBANK").b(3).bool(true)
                .s(1350).s(1355).s(10).s(20).b(5).s(30).b(1).b(2).b(0)
                .s(2).s(1350).i(4000).s(1345).i(9000)
                .build();
        BookMessage m = BookMessage.parse(frame);

        assertTrue(m.active);
        assertEquals(2, m.levels.size());
        assertEquals(1345, m.levels.get(1).price);
        assertEquals(9000L, m.levels.get(1).quantity);
    }

    @Test
    public void tradeVolumeByPriceReadsEachLevelWithTheMessageWidths() {
        // Prices are shorts and volumes are longs here. totalVolume is the fourth header long
        // (35). The byte 1 closing this line is followed by one level, whose totalVol is its fifth
        // long (16).
        Frame f = new Frame(11).b(0x04).str(false, "SCB").b(2).b(1).s(1010)
                .l(10).l(20).l(5).l(35).b(0).b(0).b(0).b(0).s(1020).b(1);
        f.s(1020).l(7).l(8).l(1).l(15).l(16).s(4571).s(3).s(4).s(1).s(7);
        // The bool appended after the level becomes flagEnd, so it must come after every level.
        TradeVolumeByPriceMessage m = TradeVolumeByPriceMessage.parse(f.bool(true).build());

        assertEquals(35L, m.totalVolume);
        assertEquals(1, m.priceLevels.size());
        PriceVolumeLevel level = m.priceLevels.get(0);
        assertEquals(1020, level.price);
        assertEquals(16L, level.totalVol);
        assertEquals(4571, level.percentTotalVol);
        assertEquals(7, level.buyDealIncNoSide);
        assertTrue(m.flagEnd);
    }

    @Test
    public void priceLevelMessageReadsValueOnlyForKindsZeroAndThree() {
        // The kind byte right after the symbol decides whether an item carries a trailing value
        // int. Kind 0 reads 2000 as value; kind 1 stops after amount 1000 and leaves value at 0.
        Frame kind0 = new Frame(18).b(0).str(false, "SET").b(0).b(1).s(2).s(1)
                .b(1).b('B').s(7).s(100).s(5).s(6).i(1000).i(2000);
        Frame kind1 = new Frame(18).b(0).str(false, "SET").b(1).b(1).s(2).s(1)
                .b(1).b('B').s(7).s(100).s(5).s(6).i(1000);
        assertEquals(2000L, PriceLevelMessage.parse(kind0.build()).items.get(0).value);
        PriceLevelEntry entry = PriceLevelMessage.parse(kind1.build()).items.get(0);
        assertEquals(1000L, entry.amount);
        assertEquals(0L, entry.value);
    }

    @Test
    public void intradayChartReadsPriceAndVolumePointsForChartType3() {
        // Each point starts with three bytes, of which the last two give hour 10 and minute 0,
        // formatted as "10:00" with label "10". Then come a price short, a volume int and two
        // bools, and the second bool is isVLine.
        byte[] frame = new Frame(0x20).b(0).str(false, "PTT").b(3)
                .s(3400).s(3450).s(3460).s(3390).i(0).i(900).b(2).s(25).b(16).b(30).b(0)
                .s(2)
                .b(0).b(10).b(0).s(3410).i(500).bool(true).bool(false)
                .b(0).b(10).b(5).s(3420).i(300).bool(false).bool(true)
                .build();
        IntradayChart chart = (IntradayChart) MessageParser.parseMessage(frame);

        assertNotNull(chart);
        assertEquals(2, chart.valueCount);
        assertEquals("10:00", chart.valueList.get(0).dateStr);
        assertEquals("10", chart.valueList.get(0).labelStr);
        assertEquals(300L, chart.valueList.get(1).volume);
        assertTrue(chart.valueList.get(1).isVLine);
        assertFalse(chart.valueList.get(0).isVLine);
    }
}
