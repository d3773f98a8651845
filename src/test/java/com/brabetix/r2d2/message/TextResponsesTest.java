/*
 * Tests the text and JSON response parsers. StreamingResponse.parseResponses takes a JSON switch,
 * an expected type and a broker key, then the raw bytes; in text mode each record names its own
 * type after a "~" header and "^" fields, and rows use "|" columns. JSON bodies are read with the
 * given type, and the broker key picks which JSON fields fill the result. StreamingDvMessage,
 * PipeMessage, UserCheck and ResponseStatus parse their own pipe formats. Failures keep their
 * message, absent numbers become NaN, and malformed input gives null, an empty list or an invalid
 * entry depending on where it breaks.
 */
package com.brabetix.r2d2.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brabetix.r2d2.message.StreamingResponse.ResponseType;

import java.util.List;

import org.junit.Test;

/** The "|" / "~" / "^" text answers and the JSON answers of the order and account servers. */
public class TextResponsesTest {

    /**
     * Each row has 18 pipe fields. The total row must start with _TOTAL and come last, and its
     * fifth field, 34500, is read as value1.
     */
    private static final String PTT_ROW = "PTT|N|34.5|3450|34500|250|0.73|10|1000|1000|1000|34.25|A|P|x|y|0.15|7";
    private static final String TOTAL_ROW = "_TOTAL|N|0|3450|34500|250|0.73|10|0|0|0|0|A|P|x|y|0|0";

    private static List<StreamingResponse> streaming(String text) {
        // No type or broker key is passed, so each record must name its own type.
        return StreamingResponse.parseResponses(false, null, null, text.getBytes());
    }

    @Test
    public void streamingFailureAndWaitingRecordsKeepTheirMessage() {
        // The spaces and the newline around the message are trimmed away.
        StreamingResponse failure = streaming("  F|Session expired \n").get(0);
        assertFalse(failure.success);
        assertEquals("Session expired", failure.errorMessage);

        // Status W marks a waiting record rather than a success, and the last field is kept as
        // errorMessage.
        StreamingResponse waiting = streaming("StreamingResponse~1~x^PlaceOrder^W^a^b^Queued").get(0);
        assertFalse(waiting.success);
        assertTrue(waiting.waiting);
        assertEquals(ResponseType.PlaceOrder, waiting.type);
        assertEquals("Queued", waiting.errorMessage);
    }

    @Test
    public void streamingAccountInfoMarksMissingCashAndShortRecordsAsNaN() {
        // "N/A" in the cash field clears hasCashBalance. This seven-field form carries no
        // netSettlementLine or purchasingPower, so both become NaN, and additionalData reads 0.
        AccountInfo info = streaming("StreamingResponse~1~x^AccountInfo^T^a^b^1000|N/A|800|z|N/A|z|N/A")
                .get(0).accountInfo;
        assertEquals(1000, info.creditLimit, 0);
        assertFalse(info.hasCashBalance);
        assertEquals(0, info.additionalData, 0);
        assertTrue(Double.isNaN(info.netSettlementLine));
        assertTrue(Double.isNaN(info.purchasingPower));

        // The fourteen-field form moves values around: purchasingPower is expected from the field
        // holding 6, and equityBalance from the last field.
        AccountInfo extended = streaming("StreamingResponse~1~x^AccountInfo^T^a^b^1|2|3|z|4|z|5|6|7|8|9|10|11|12")
                .get(0).accountInfo;
        assertEquals(2, extended.cashBalance, 0);
        assertEquals(6, extended.purchasingPower, 0);
        assertEquals(12, extended.equityBalance, 0);
    }

    @Test
    public void streamingPortfolioNeedsATotalRowLast() {
        StreamingResponse ok = streaming("StreamingResponse~1~x^Portfolio^T^a^b^" + PTT_ROW + "^" + TOTAL_ROW).get(0);
        assertEquals(1, ok.portfolio.size());
        assertEquals("PTT", ok.portfolio.get(0).symbol);
        assertEquals(34500, ok.totalPortfolio.value1, 0);

        // Two data rows with no _TOTAL row last give an empty list, while text without the header
        // gives null.
        assertTrue(streaming("StreamingResponse~1~x^Portfolio^T^a^b^" + PTT_ROW + "^" + PTT_ROW).isEmpty());
        assertNull(streaming("nonsense"));
    }

    @Test
    public void streamingPlaceOrderAndDealSummaryRecords() {
        TextPair order = streaming("StreamingResponse~1~x^PlaceOrder^T^a^b^P123^F456").get(0).placeOrderResult;
        assertEquals("P123", order.first);
        assertEquals("F456", order.second);

        // settlementFee 12.5 comes from the header field after the status, and volume "2M" expands
        // to 2000000. feeAndVat is not a field of the total row; it is derived as 50 plus 3.5,
        // which gives 53.5.
        StreamingResponse deals = streaming("StreamingResponse~1~x^DealSummary^T^12.5^b^c^"
                + "PTT|Buy|2M|34.5|69000|50|3.5|69053.5^TOTAL|2M|50|3.5|69053.5|0|-69053.5").get(0);
        assertEquals(12.5, deals.dealSummaryTotal.settlementFee, 0);
        assertEquals(2000000L, deals.dealSummaryTotal.volume);
        assertEquals(53.5, deals.dealSummaryTotal.feeAndVat, 0);
        assertEquals("PTT", deals.dealSummaries.get(0).stock);
    }

    @Test
    public void derivativeDealTotalFeesAreFeeAndVatWithoutTheVolume() {
        DealRecord total = new DealRecord();
        total.volume = 10;
        total.commission = 50;
        total.vat = 3.5;
        // getFees adds commission 50 and VAT 3.5 for 53.5, and the volume 10 must not be included.
        assertEquals(53.5, new DvDealSummary("A1", total).getFees(), 0);
    }

    @Test
    public void jsonAccountInfoFollowsTheBrokerLayout() {
        // The same JSON is read under two broker keys. One key takes purchasingPower 1500 and
        // liabilities 30; the other takes pp 900 and loan 40. Fields a layout does not use become
        // NaN.
        String json = "{\"creditLimit\":1000,\"lineAvailable\":800,\"cashBalance\":250.5,"
                + "\"purchasingPower\":1500,\"pp\":900,\"mr\":20,\"loan\":40,\"liabilities\":30}";
        AccountInfo seos = StreamingResponse.parseResponses(true, ResponseType.AccountInfo, "SEOS", json.getBytes())
                .get(0).accountInfo;
        assertTrue(seos.hasCashBalance);
        assertEquals(1500, seos.purchasingPower, 0);
        assertEquals(30, seos.liabilities, 0);
        assertTrue(Double.isNaN(seos.netSettlementLine));

        AccountInfo dgw = StreamingResponse.parseResponses(true, ResponseType.AccountInfo, "DGW", json.getBytes())
                .get(0).accountInfo;
        assertEquals(900, dgw.purchasingPower, 0);
        assertEquals(40, dgw.liabilities, 0);
        assertTrue(Double.isNaN(dgw.asset));

        // An empty body still gives one response, marked unsuccessful, rather than null.
        StreamingResponse broken = StreamingResponse.parseResponses(true, ResponseType.AccountInfo, "SEOS", "".getBytes()).get(0);
        assertFalse(broken.success);
    }

    @Test
    public void jsonOrderStatusAndDealSummaryAreMapped() {
        // The null array element is skipped, and side SHORT_SELL maps to the single letter H.
        String orders = "[{\"orderNo\":\"1\",\"symbol\":\"PTT\",\"side\":\"SHORT_SELL\",\"priceType\":\"ATO\",\"price\":34.5},null]";
        StreamingResponse status = StreamingResponse.parseResponses(true, ResponseType.OrderStatus, "FIS", orders.getBytes()).get(0);
        assertEquals(1, status.orderStatuses.size());
        assertEquals("H", status.orderStatuses.get(0).side);
        assertEquals("ATO", status.orderStatuses.get(0).priceType);

        String deals = "{\"totalBrokerageFee\":100,\"totalVat\":7,\"dealSummaryList\":[{\"stock\":\"PTT\",\"side\":\"COVER_BUY\","
                + "\"brokerageFee\":50,\"tradingFee\":5,\"clearingFee\":2}]}";
        // feeAndVat is totalBrokerageFee 100 plus totalVat 7, giving 107. totalFeeAmount sums
        // brokerage, trading and clearing fees, 50 + 5 + 2 = 57, and COVER_BUY maps to C.
        StreamingResponse sum = StreamingResponse.parseResponses(true, ResponseType.DealSummary, null, deals.getBytes()).get(0);
        assertEquals(107, sum.dealSummaryTotal.feeAndVat, 0);
        assertEquals("C", sum.dealSummaries.get(0).side);
        assertEquals(57, sum.dealSummaries.get(0).totalFeeAmount, 0);
    }

    @Test
    public void derivativeResponsesParseAccountAndPlaceOrderRecords() {
        // The header gives the mode, Pull, and the record count, 2, and records are separated by
        // "~". In the account record, status and remark come back as empty strings rather than
        // null.
        List<StreamingDvMessage> list = StreamingDvMessage.parse(("DerivativeResponse~Pull~2~"
                + "x^AccountInfo^T^0^z^1|2|3|null|5|6|DR|8~x^PlaceOrder^T^1^z^ORD1^Named").getBytes());
        assertEquals(StreamingDvMessage.RequestMode.Pull, list.get(0).source);
        assertEquals("", list.get(0).accountInfo.status);
        assertEquals("DR", list.get(0).accountInfo.accountType);
        assertEquals("", list.get(0).accountInfo.remark);
        assertEquals("Named", list.get(1).placeOrder.name);
    }

    @Test
    public void derivativeResponseErrorPaths() {
        // An F record keeps its message, and text with no header gives one invalid entry. An empty
        // message after F, or a record cut short after its header, gives null.
        assertEquals("Timeout", StreamingDvMessage.parse("F|Timeout".getBytes()).get(0).message);
        assertFalse(StreamingDvMessage.parse("garbage".getBytes()).get(0).valid);
        assertNull(StreamingDvMessage.parse("F|".getBytes()));
        assertNull(StreamingDvMessage.parse("DerivativeResponse~Push~1~x^AccountInfo^T^0".getBytes()));
    }

    @Test
    public void pipeMessageSplitsItemNamesAndValues() {
        // The item names A, B and C and the values 1 and 2 are both split on "^". Here A gets a
        // two-element array and C, with no value, an empty one.
        PipeMessage trade = PipeMessage.parse("T|S1|U1|C1|CH|R1|A^B^C|1^2");
        assertTrue(trade.isTrade);
        assertEquals("R1", trade.orderRef);
        assertArrayEquals(new String[]{"1", "2"}, trade.itemValues.get("A"));
        assertEquals(0, trade.itemValues.get("C").length);

        PipeMessage reject = PipeMessage.parse("F|Invalid session");
        assertFalse(reject.isTrade);
        assertEquals("Invalid session", reject.rejectReason);
        // A trade record with too few fields parses to null.
        assertNull(PipeMessage.parse("T|S1"));
    }

    @Test
    public void userCheckAndGenKeyStatusParse() {
        // T|T needs a third field to reach CAN_CONNECT, and without it parse returns null; T|F and
        // F need no more fields. failure builds HTTP_FAILED without parsing anything.
        assertEquals(UserCheck.UserCheckStatus.CAN_CONNECT, UserCheck.parse("T|T|PUSH").getResult());
        assertEquals(UserCheck.UserCheckStatus.SUCCESS, UserCheck.parse("T|F").getResult());
        assertEquals(UserCheck.UserCheckStatus.SESSION_FAILED, UserCheck.parse("F").getResult());
        assertEquals(UserCheck.UserCheckStatus.HTTP_FAILED, UserCheck.failure("Http error: 500").getResult());
        assertNull(UserCheck.parse("T|T"));

        // The accepted form needs four fields with a numeric last one: 7001 becomes number, while
        // a non-numeric port gives null. The trailing newline is ignored.
        ResponseStatus accepted = ResponseStatus.parse("T|ref|dispatcher.local|7001\n");
        assertTrue(accepted.accepted);
        assertEquals("dispatcher.local", accepted.ref2);
        assertEquals(7001, accepted.number);
        assertEquals("busy", ResponseStatus.parse("F|busy").reason);
        assertNull(ResponseStatus.parse("T|ref|host|port"));
    }
}
