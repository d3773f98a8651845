/*
 * Tests the header, summary, status and account parsers through MessageParser.parseMessage. Most
 * frames pack booleans or small codes into shared bytes, or start with a section byte that decides
 * which blocks are read. The asserts check the split values, the derived sums and the nulls left
 * by sections that are not requested. Each frame must follow the read order exactly, because every
 * field after a wrong width would shift.
 */
package com.brabetix.r2d2.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Header, summary, status and account messages. */
public class StatusParsersTest {

    @Test
    public void headerMessageSplitsTheBitsByteAndSumsItsItems() {
        // Byte 0xA5 is expected to split into bitsA 5, bitsB 1 and ackRequired true. The count
        // byte 3 then introduces the shorts 5, 6 and 7, whose sum of 18 is computed by the parser.
        byte[] frame = new Frame(3).b(0).b(0).b(1).b(0xA5).str(false, "SET")
                .b(1).b(2).b(3).s(10).s(20).s(30).i(42).b(3).s(5).s(6).s(7).build();
        HeaderMessage m = (HeaderMessage) MessageParser.parseMessage(frame);

        assertEquals(5, m.bitsA);
        assertEquals(1, m.bitsB);
        assertTrue(m.ackRequired);
        assertEquals(3, m.statusC);
        assertEquals(30, m.total);
        assertEquals(42, m.sequenceNumber);
        assertEquals(18, m.sumOfItems);
    }

    @Test
    public void genericMessageReadsTheSubCodeAndWideItems() {
        // The items are written as wide ints, so 123456, which does not fit in a short, must
        // survive intact. A service-5 frame handed straight to GenericMessage.parse returns null.
        byte[] frame = new Frame(4).b(0x0A).b(1).b(0).b(0).b(7).str(false, "E")
                .i(100000).i(200000).i(9).b(1).i(123456).build();
        GenericMessage m = (GenericMessage) MessageParser.parseMessage(frame);

        assertEquals(7, m.subCode);
        assertEquals(200000, m.amount);
        assertEquals(123456, m.items[0]);
        assertNull(GenericMessage.parse(new Frame(5).b(0).build()));
    }

    @Test
    public void securityDataMessageIndexesGroupsAndEntriesByName() {
        // Flag byte 0x03 makes both the header and the body present. The header entry written as
        // "txi" is found by "TXI", so the lookup ignores case, and an absent name gives null.
        // tradeUnit is the last of the fifteen ints, 15.
        byte[] frame = new Frame(0x21).b(0).b(0x03)
                .i(1).i(2).i(3).s(4).s(5).s(6).i(7).l(8).s(9).s(10).s(11).str(false, "TFEX")
                .b(1).str(false, "txi").i(150000).i(2000).i(90000).s(1).s(2).s(3).i(4).s(5).s(6).s(7)
                .i(1).i(2).i(3).i(4).i(5).i(6).i(7).i(8).i(9).i(10).i(11).i(12).i(13).i(14).i(15)
                .b(1).b(2).s(100).b(1).str(false, "TXI").str(false, "Open1").i(10).i(20).i(30)
                .build();
        SecurityDataMessage m = (SecurityDataMessage) MessageParser.parseMessage(frame);

        assertEquals("TFEX", m.header.symbolName);
        assertEquals(150000, m.header.findSymbol("TXI").index);
        assertEquals(15, m.body.tradeUnit);
        assertEquals("Open1", m.body.findEntry("TXI").text);
        assertEquals(30, m.body.findEntry("TXI").flags);
        assertNull(m.body.findEntry("TXA"));
    }

    @Test
    public void marketStatusReadsTheDetailLayoutOfEachCode() {
        // sequence is 77, then s(3) announces three entries. The byte after a code decides whether
        // details exist. Code "XD" reads six strings, "ZZ" gets a details object with nothing
        // filled, and a zero byte after "XE" leaves details null.
        byte[] frame = new Frame(20).b(0).b(2).s(77).s(3)
                .str(false, "PTT").b(1).str(false, "XD").b(1)
                .str(false, "a").str(false, "b").str(false, "c").str(false, "d").str(false, "e").str(false, "f")
                .str(false, "AOT").b(1).str(false, "ZZ").b(1)
                .str(false, "SCB").b(1).str(false, "XE").b(0)
                .build();
        MarketStatus m = (MarketStatus) MessageParser.parseMessage(frame);

        assertEquals(77, m.sequence);
        assertEquals("f", m.entries.get(0).details.xdSixth);
        assertNotNull(m.entries.get(1).details);
        assertNull(m.entries.get(1).details.xdFirst);
        assertNull(m.entries.get(2).details);
    }

    @Test
    public void accountSummaryReadsOnlyTheFlaggedSections() {
        // Section byte 0x01 asks only for the summary, so detail stays null. The summary is nine
        // ints ending in sellVolume 9, then two bytes, lotSize 100 and the seven labels L1 to L7.
        Frame f = new Frame(5).b(0).b(0x01).i(1).i(2).i(3).i(4).i(5).i(6).i(7).i(8).i(9).b(1).b(2).s(100);
        for (int i = 1; i <= 7; i++) f.str(false, "L" + i);
        AccountSummaryMessage m = (AccountSummaryMessage) MessageParser.parseMessage(f.build());

        assertNull(m.detail);
        assertEquals(9, m.summary.sellVolume);
        assertEquals(100, m.summary.lotSize);
        assertEquals("L7", m.summary.label7);
    }

    @Test
    public void recordListReadsFixedWidthDatesAndKeepsWireOrder() {
        // Dates and times are fixed-width, 10 and 8 chars, with no prefix, so each following
        // prefixed string starts exactly after them. The two records must come back in the order
        // written.
        byte[] frame = new Frame(13).b(0).b(2)
                .str(false, "1").str(false, "N").fixed("2024-01-05").fixed("09:30:00").str(false, "Title")
                .str(false, "SET").str(false, "news").i(5).str(false, "d").str(false, "r").bool(true)
                .str(false, "2").str(false, "N").fixed("2024-01-06").fixed("10:00:00").str(false, "T2")
                .str(false, "SET").str(false, "news").i(6).str(false, "d").str(false, "r").bool(false)
                .build();
        RecordListMessage m = (RecordListMessage) MessageParser.parseMessage(frame);

        assertEquals(2, m.items.size());
        assertEquals("09:30:00", m.items.get(0).time);
        assertTrue(m.items.get(0).flag);
        assertEquals("2024-01-06", m.items.get(1).date);
    }

    @Test
    public void portfolioPositionsReadTotalsThenEachPosition() {
        // The account is read as text, so its leading zeros survive. The five total ints end in
        // netValue 5000, then s(1) counts one position.
        Frame f = new Frame(25).b(0).str(false, "0012345").i(1000).i(2000).i(3000).i(4000).i(5000).s(1)
                .str(false, "PTT").bool(true).i(300).s(1).s(2).s(3).b(1).b(2);
        // The shorts 4 to 13 continue the position's numbered values after 1, 2 and 3, so
        // thirteenthValue is 13. The three closing ints are counts ending in thirdCount 23.
        for (int i = 4; i <= 13; i++) f.s(i);
        PortfolioPositions m = (PortfolioPositions) MessageParser.parseMessage(f.i(21).i(22).i(23).build());

        assertEquals("0012345", m.account);
        assertEquals(5000, m.netValue);
        PortfolioPosition p = m.positions.get(0);
        assertEquals("PTT", p.symbol);
        assertEquals(13, p.thirteenthValue);
        assertEquals(23, p.thirdCount);
    }

    @Test
    public void logonResponseUnpacksItsPermissionBits() {
        // reserved1 and reserved2 come from the bytes 1 and 2 after the name. The permission
        // booleans come from the flag bytes 0x21 and 0x05: short and cancel are set, margin and
        // amend are clear. endTime is the final int.
        byte[] frame = new Frame(6).b(0).i(1).str(false, "U1").str(false, "User").b(1).b(2).b(3)
                .str(false, "t1").str(false, "t2").s(50).b(0x21).s(1).s(2).s(3).s(4).b(0x05)
                .str(false, "lbl").i(900).i(1700).build();
        LogonResponse m = (LogonResponse) MessageParser.parseMessage(frame);

        assertEquals(1, m.reserved1);
        assertEquals(2, m.reserved2);
        assertTrue(m.allowShort);
        assertFalse(m.allowMargin);
        assertTrue(m.allowCancel);
        assertFalse(m.allowAmend);
        assertEquals(1700, m.endTime);
    }

    @Test
    public void equityOrderStatusReadsQuantitiesAndStateBits() {
        // Price and quantity appear as text before the numeric shorts. filledQty 400 and remainQty
        // 600 follow the price 3450, and the state bytes 0x12 and 0x05 are expected to set
        // isAmended and isFilled but not isCancelled.
        byte[] frame = new Frame(0x23).b(0).b(12).str(false, "O1").str(false, "C1").str(false, "X1")
                .str(false, "0012345").str(false, "PTT").b('B').b(1).b(2).str(false, "34.50").str(false, "1000")
                .s(400).b(0x12).s(3450).s(400).s(600).s(0).s(100).b(0x05).str(false, "ok").build();
        EquityOrderStatus m = (EquityOrderStatus) MessageParser.parseMessage(frame);

        assertEquals("PTT", m.symbol);
        assertEquals(400, m.filledQty);
        assertEquals(600, m.remainQty);
        assertTrue(m.isAmended);
        assertFalse(m.isCancelled);
        assertTrue(m.isFilled);
        assertEquals("ok", m.remark);
    }
}
