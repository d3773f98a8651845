/*
 * Turns a raw byte response into a list of typed results. RESTful responses are decoded as JSON
 * with Gson; streaming responses are tilde-, caret- and pipe-delimited text. parseResponses picks
 * the path: the JSON path sends the requested type to one parser and yields a single result, while
 * parseStreaming can yield several results, each naming its own type. Each result records success,
 * a waiting flag or error message, and fills only the payload fields matching its type. JSON
 * failures become a result with success false and a generic message, whereas streaming failures
 * are logged and stop parsing.
 */
package com.brabetix.r2d2.message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brabetix.r2d2.message.api.AccountInfoBaseResponse;
import com.brabetix.r2d2.message.api.AccountInfoDgwResponse;
import com.brabetix.r2d2.message.api.AccountInfoFisResponse;
import com.brabetix.r2d2.message.api.AccountInfoSeosResponse;
import com.brabetix.r2d2.message.api.DealSummary;
import com.brabetix.r2d2.message.api.DealSummaryResponse;
import com.brabetix.r2d2.message.api.OrderStatus;
import com.brabetix.r2d2.message.api.PlaceOrderResponse;
import com.brabetix.r2d2.message.api.Portfolio;
import com.brabetix.r2d2.message.api.PortfolioResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamingResponse {

    private static final Logger logger = LoggerFactory.getLogger(StreamingResponse.class);

    /**
     * Decodes the bytes with the platform default charset and maps them onto the class. Any
     * exception is swallowed and yields null, which each caller treats as a failed response.
     */
    private static <T> T fromJsonClass(byte[] content, Class<T> type) {
        T object = null;
        try {
            Gson gson = new Gson();
            object = gson.fromJson(new String(content), type);
        } catch (Exception e) {
        }

        return object;
    }

    /**
     * Like fromJsonClass, but takes a reflective Type so generic targets such as List<OrderStatus>
     * keep their element type; the result is an unchecked cast to T.
     */
    private static <T> T fromJsonType(byte[] content, Type type) {
        T object = null;
        try {
            Gson gson = new Gson();
            object = gson.fromJson(new String(content), type);
        } catch (Exception e) {
        }

        return object;
    }

    /**
     * In RESTful mode this returns one result for Portfolio, DealSummary, AccountInfo, OrderStatus
     * or PlaceOrder, and an empty list for any other type, including OrderStatusByOrderNo.
     * Otherwise requestType and unionCode are ignored, the streaming text decides each type, and
     * the result can be null.
     */
    public static List<StreamingResponse> parseResponses(boolean restFul, ResponseType requestType,
            String unionCode, byte[] content) {
        List<StreamingResponse> result = null;

        if (restFul) {
            result = new ArrayList<>();

            if (requestType == ResponseType.Portfolio) {

                result.add(parsePortfolio(content));
            } else if (requestType == ResponseType.DealSummary) {

                result.add(parseDealSummary(content));
            } else if (requestType == ResponseType.AccountInfo) {

                result.add(parseAccountInfo(unionCode, content));
            } else if (requestType == ResponseType.OrderStatus) {

                // unionCode is forwarded so each order is mapped by OrderStatusMessage for that
                // union.
                result.add(parseOrderStatus(unionCode, content));
            } else if (requestType == ResponseType.PlaceOrder) {

                // Decoded inline: success only needs the JSON to decode. The order number goes
                // into the second half of the pair and the first half keeps TextPair's default,
                // whereas the streaming path fills both halves.
                StreamingResponse response = new StreamingResponse();
                response.type = ResponseType.PlaceOrder;

                PlaceOrderResponse order = fromJsonClass(content, PlaceOrderResponse.class);
                if (order != null) {
                    response.success = true;
                    String fixOrderNo = order.getOrderNo();
                    TextPair placeOrderResult = new TextPair();
                    placeOrderResult.second = fixOrderNo;
                    response.placeOrderResult = placeOrderResult;
                } else {
                    response.success = false;
                    response.errorMessage = "System error, Please try again";
                }
                result.add(response);
            }
        } else {

            result = parseStreaming(content);
        }

        return result;
    }

    /**
     * On successful decode the portfolio list is always created, even when empty, and null
     * positions are skipped. totalPortfolio is always set, holding ValueBlock defaults when the
     * JSON has no total.
     */
    private static StreamingResponse parsePortfolio(byte[] stringJson) {
        StreamingResponse response = new StreamingResponse();
        response.type = ResponseType.Portfolio;

        PortfolioResponse portfolioResponse = fromJsonClass(stringJson, PortfolioResponse.class);
        if (portfolioResponse != null) {
            response.success = true;

            List<Portfolio> portfolios = portfolioResponse.getPortfolioList();
            response.portfolio = new ArrayList<>();
            if (portfolios != null) {
                for (Portfolio portfolio : portfolios) {
                    if (portfolio != null) {
                        response.portfolio.add(PortfolioMessage.fromPortfolio(portfolio));
                    }
                }
            }

            Portfolio totalPortfolio = portfolioResponse.getTotalPortfolio();
            // value1 to value5 hold market value, amount, profit, percent profit and realized
            // profit in that order; the streaming path uses the same mapping.
            ValueBlock total = new ValueBlock();
            if (totalPortfolio != null) {
                PortfolioMessage totalPortfolioMessage = PortfolioMessage.fromPortfolio(totalPortfolio);
                total.value1 = totalPortfolioMessage.marketValue;
                total.value2 = totalPortfolioMessage.amount;
                total.value3 = totalPortfolioMessage.profit;
                total.value4 = totalPortfolioMessage.percentProfit;
                total.value5 = totalPortfolioMessage.realizeProfit;
            }
            response.totalPortfolio = total;
        } else {
            response.success = false;
            response.errorMessage = "System error, Please try again";
        }

        return response;
    }

    /**
     * Builds one DealSummaryItem per non-null deal and a total from response-level figures. Only
     * netPaidReceived, feeAndVat and settlementFee are set on the total, so symbol stays "_TOTAL"
     * and volume stays 0.
     */
    private static StreamingResponse parseDealSummary(byte[] stringJson) {
        StreamingResponse response = new StreamingResponse();
        response.type = ResponseType.DealSummary;

        DealSummaryResponse dealSummaryResponse = fromJsonClass(stringJson, DealSummaryResponse.class);
        if (dealSummaryResponse != null) {
            response.success = true;
            response.dealSummaries = new ArrayList<>();

            DealSummaryTotal dealSummaryTotal = new DealSummaryTotal();
            dealSummaryTotal.netPaidReceived = dealSummaryResponse.getNetPaidReceived();
            // Example: total brokerage fee 100 and total VAT 7 give feeAndVat 107.
            dealSummaryTotal.feeAndVat = dealSummaryResponse.getTotalBrokerageFee() + dealSummaryResponse.getTotalVat();
            response.dealSummaryTotal = dealSummaryTotal;
            dealSummaryTotal.settlementFee = dealSummaryResponse.getSettlementFee();

            List<DealSummary> dealSummaries = dealSummaryResponse.getDealSummaryList();
            if (dealSummaries != null) {
                for (DealSummary data : dealSummaries) {
                    if (data != null) {
                        List<DealSummaryItem> records = response.dealSummaries;
                        DealSummaryItem item = new DealSummaryItem();
                        item.stock = data.getStock();

                        // BUY maps to Buy, SELL to Sell, SHORT_SELL to H and COVER_BUY to C; a
                        // null or unrecognised side leaves an empty string.
                        String side = "";
                        String dataSide = data.getSide();
                        if (dataSide != null) {
                            switch (dataSide) {
                                case "BUY": {
                                    side = "Buy";
                                    break;
                                }
                                case "SELL": {
                                    side = "Sell";
                                    break;
                                }
                                case "SHORT_SELL": {
                                    side = "H";
                                    break;
                                }
                                case "COVER_BUY": {
                                    side = "C";
                                    break;
                                }
                               default:
                                    // DO NOTHING
                            }
                        }
                        item.side = side;

                        item.volume = data.getVolume();
                        item.avgPrice = data.getAvgPrice();
                        item.grossAmount = data.getGrossAmount();
                        // The item fee sums three JSON fees, e.g. brokerage 50, trading 3 and
                        // clearing 1 give 54; VAT stays separate.
                        item.totalFeeAmount = data.getBrokerageFee() + data.getTradingFee() + data.getClearingFee();
                        item.vatAmount = data.getVat();
                        item.netAmount = data.getNetAmount();

                        records.add(item);
                    }
                }
            }
        } else {
            response.success = false;
            response.errorMessage = "System error, Please try again";
        }
        return response;
    }

    /**
     * Everything sits in one try block, so any exception while decoding or reading fields returns
     * a failure result with the generic message instead of propagating.
     */
    private static StreamingResponse parseAccountInfo(String unionCode, byte[] stringJson) {
        try {
            StreamingResponse response = new StreamingResponse();
            response.success = true;
            response.type = ResponseType.AccountInfo;
            Gson gson = new Gson();
            String jsonString = new String(stringJson);
            // Common fields come from the base schema; the same JSON text is decoded again below
            // into a union-specific class for the rest.
            AccountInfoBaseResponse accInfoResponse = gson.fromJson(jsonString, AccountInfoBaseResponse.class);

            AccountInfo accountInfo = new AccountInfo();
            accountInfo.creditLimit = accInfoResponse.getCreditLimit();
            // Cash balance may be absent in the JSON. Then hasCashBalance is false and cashBalance
            // is 0, so readers must check the flag to tell a missing balance from zero.
            accountInfo.hasCashBalance = accInfoResponse.getCashBalance() != null;
            accountInfo.cashBalance = accountInfo.hasCashBalance ? accInfoResponse.getCashBalance().doubleValue() : 0;
            accountInfo.lineAvailable = accInfoResponse.getLineAvailable();
            accountInfo.additionalData = accInfoResponse.getAdditionalData();
            accountInfo.netSettlementLine = AccountInfo.parseAmount(accInfoResponse.getNetSettlementLine());

            // Each union code maps its own JSON field names onto the common fields, and any field
            // a union does not supply is set to NaN. An unrecognised code sets all seven to NaN.
            if ("SEOS".equals(unionCode)) {
                AccountInfoSeosResponse accInfoResponseLocal = gson.fromJson(jsonString, AccountInfoSeosResponse.class);
                accountInfo.purchasingPower  = AccountInfo.parseAmount(accInfoResponseLocal.getPurchasingPower());
                accountInfo.mr = AccountInfo.parseAmount(accInfoResponseLocal.getMr());
                accountInfo.liabilities = AccountInfo.parseAmount(accInfoResponseLocal.getLiabilities());
                accountInfo.availableCashBalance  = AccountInfo.parseAmount(accInfoResponseLocal.getAvailableCashBalance());
                accountInfo.longMarketValue  = AccountInfo.parseAmount(accInfoResponseLocal.getLongMarketValue());
                accountInfo.asset  = AccountInfo.parseAmount(accInfoResponseLocal.getAsset());
                accountInfo.equityBalance = AccountInfo.parseAmount(accInfoResponseLocal.getEquityBalance());
            } else if ("FIS".equals(unionCode)) {
                AccountInfoFisResponse accInfoResponseLocal = gson.fromJson(jsonString, AccountInfoFisResponse.class);
                accountInfo.purchasingPower  = AccountInfo.parseAmount(accInfoResponseLocal.getPp());
                accountInfo.mr = AccountInfo.parseAmount(accInfoResponseLocal.getMr());
                accountInfo.liabilities = AccountInfo.parseAmount(accInfoResponseLocal.getLiabilities());
                accountInfo.availableCashBalance = Double.NaN;
                accountInfo.longMarketValue  = AccountInfo.parseAmount(accInfoResponseLocal.getLmv());
                accountInfo.asset  = AccountInfo.parseAmount(accInfoResponseLocal.getAsset());
                accountInfo.equityBalance = AccountInfo.parseAmount(accInfoResponseLocal.getEquity());
            } else if ("DGW".equals(unionCode)) {
                AccountInfoDgwResponse accInfoResponseLocal = gson.fromJson(jsonString, AccountInfoDgwResponse.class);
                accountInfo.purchasingPower  = AccountInfo.parseAmount(accInfoResponseLocal.getPp());
                accountInfo.mr = AccountInfo.parseAmount(accInfoResponseLocal.getMr());
                // For DGW the loan figure fills liabilities.
                accountInfo.liabilities = AccountInfo.parseAmount(accInfoResponseLocal.getLoan());
                accountInfo.availableCashBalance = Double.NaN;
                accountInfo.longMarketValue = Double.NaN;
                accountInfo.asset = Double.NaN;
                accountInfo.equityBalance = Double.NaN;
            } else {
                accountInfo.purchasingPower  = Double.NaN;
                accountInfo.mr = Double.NaN;
                accountInfo.liabilities = Double.NaN;
                accountInfo.availableCashBalance = Double.NaN;
                accountInfo.longMarketValue = Double.NaN;
                accountInfo.asset = Double.NaN;
                accountInfo.equityBalance = Double.NaN;
            }

            response.accountInfo = accountInfo;
            return response;

        } catch (Exception e) {
            StreamingResponse response = new StreamingResponse();
            response.success = false;
            response.type = ResponseType.AccountInfo;
            response.errorMessage = "System error, Please try again";
            return response;
        }
    }

    /**
     * The anonymous TypeToken subclass captures List<OrderStatus> at runtime so Gson builds
     * OrderStatus elements from a JSON array. Null elements are skipped.
     */
    private static StreamingResponse parseOrderStatus(String unionCode, byte[] stringJson) {
        StreamingResponse response = new StreamingResponse();
        response.type = ResponseType.OrderStatus;

        Type listType = new TypeToken<List<OrderStatus>>() {
        }.getType();
        List<OrderStatus> orderStatuses = fromJsonType(stringJson, listType);
        if (orderStatuses != null) {
            response.success = true;
            response.orderStatuses = new ArrayList<>();
            for (OrderStatus orderStatus : orderStatuses) {
                if (orderStatus != null) {
                    response.orderStatuses.add(OrderStatusMessage.fromOrderStatus(unionCode, orderStatus));
                }
            }
        } else {
            response.success = false;
            response.errorMessage = "System error, Please try again";
        }

        return response;
    }

    /**
     * Trims the text and accepts two shapes. "F|message" gives one failure result with that
     * message and no type; "StreamingResponse~count~record..." gives up to count results. Any
     * other text, or any exception, is logged and ends parsing, returning null or, for the record
     * shape, the records added before the failing one.
     */
    private static List<StreamingResponse> parseStreaming(byte[] byteBuffer) {
        String content = new String(byteBuffer).trim();
        List<StreamingResponse> responses = null;
        try {
            if (content.startsWith("F|")) {
                String[] header = content.split(Pattern.quote("|"));
                if ("F".equals(header[0])) {
                    StreamingResponse unsuccessResponse = new StreamingResponse();
                    unsuccessResponse.success = false;
                    unsuccessResponse.errorMessage = header[1];
                    responses = new ArrayList<>();
                    responses.add(unsuccessResponse);
                    return responses;
                }
            } else if (content.startsWith("StreamingResponse~")) {
                responses = new ArrayList<>();

                String[] header = content.split(Pattern.quote("~"));

                // header[1] is the record count and records start at header[2], e.g.
                // "StreamingResponse~2~r1~r2" loops i = 2 and 3. Records beyond the count are
                // ignored, and a count larger than the records present throws.
                int recordCount = Integer.parseInt(header[1]);
                for (int i = 2; i < recordCount + 2; i++) {
                    StreamingResponse response = new StreamingResponse();

                    // Within a record '^' separates fields: index 1 names the type, index 2 the
                    // status, and the payload starts at index 5. Index 3 is read only for the
                    // DealSummary settlement fee.
                    String[] fields = header[i].split(Pattern.quote("^"));
                    String requestType = fields[1];
                    String success = fields[2];

                    // "T" sets success, "W" sets waiting with success false, and any other status
                    // is a failure.
                    response.success = "T".equals(success);
                    response.waiting = "W".equals(success);
                    // valueOf needs the exact constant name, so an unknown type name throws and
                    // ends parsing.
                    response.type = ResponseType.valueOf(requestType);

                    if (response.success) {
                        if (ResponseType.PlaceOrder == response.type) {
                            String priceOrderNo = fields[5];
                            String fixOrderNo = fields[6];

                            TextPair placeOrderResult = new TextPair();
                            placeOrderResult.first = priceOrderNo;
                            placeOrderResult.second = fixOrderNo;

                            response.placeOrderResult = placeOrderResult;
                        } else if (ResponseType.AccountInfo == response.type) {
                            // Index 5 holds a '|'-separated list: 0 credit limit, 1 cash balance
                            // or "N/A", 2 line available, 4 additional data or "N/A", 6 net
                            // settlement line. Positions 3 and 5 are not read.
                            String[] arrayOfString = fields[5].split(Pattern.quote("|"));

                            AccountInfo accountInfo = new AccountInfo();
                            accountInfo.creditLimit = Double.parseDouble(arrayOfString[0]);
                            if ("N/A".equals(arrayOfString[1])) {
                                accountInfo.cashBalance = 0;
                                accountInfo.hasCashBalance = false;
                            } else {
                                accountInfo.cashBalance = Double.parseDouble(arrayOfString[1]);
                                accountInfo.hasCashBalance = true;
                            }
                            accountInfo.lineAvailable = Double.parseDouble(arrayOfString[2]);
                            if ("N/A".equals(arrayOfString[4])) {
                                accountInfo.additionalData = 0;
                            } else {
                                accountInfo.additionalData = Double.parseDouble(arrayOfString[4]);
                            }
                            accountInfo.netSettlementLine = AccountInfo.parseAmount(arrayOfString[6]);

                            // The extended amounts at positions 7 to 13 are read only when the
                            // list has more than seven entries; otherwise all seven become NaN.
                            if (arrayOfString.length > 7) {
                                accountInfo.purchasingPower  = AccountInfo.parseAmount(arrayOfString[7]);
                                accountInfo.mr = AccountInfo.parseAmount(arrayOfString[8]);
                                accountInfo.liabilities = AccountInfo.parseAmount(arrayOfString[9]);
                                accountInfo.availableCashBalance = AccountInfo.parseAmount(arrayOfString[10]);
                                accountInfo.longMarketValue = AccountInfo.parseAmount(arrayOfString[11]);
                                accountInfo.asset = AccountInfo.parseAmount(arrayOfString[12]);
                                accountInfo.equityBalance = AccountInfo.parseAmount(arrayOfString[13]);
                            } else {
                                accountInfo.purchasingPower = Double.NaN;
                                accountInfo.mr = Double.NaN;
                                accountInfo.liabilities = Double.NaN;
                                accountInfo.availableCashBalance = Double.NaN;
                                accountInfo.longMarketValue = Double.NaN;
                                accountInfo.asset = Double.NaN;
                                accountInfo.equityBalance = Double.NaN;
                            }

                            response.accountInfo = accountInfo;
                        } else if (ResponseType.Portfolio == response.type) {
                            response.portfolio = new ArrayList<>();

                            // Every field from index 5 to the second-last is one position and the
                            // last is the total, e.g. with eight fields positions come from 5 and
                            // 6 and the total from 7.
                            for (int j = 5; j < fields.length - 1; j++) {
                                response.portfolio.add(PortfolioMessage.parse(fields[j]));
                            }

                            PortfolioMessage totalPortfolioMessage = PortfolioMessage.parse(fields[fields.length - 1]);
                            // A last field whose symbol is not "_TOTAL" throws, so this record and
                            // all later ones are missing from the returned list.
                            if (!"_TOTAL".equals(totalPortfolioMessage.symbol)) {
                                throw new IllegalArgumentException("Invalid Symbol: " + totalPortfolioMessage.symbol);
                            }
                            ValueBlock total = new ValueBlock();
                            total.value1 = totalPortfolioMessage.marketValue;
                            total.value2 = totalPortfolioMessage.amount;
                            total.value3 = totalPortfolioMessage.profit;
                            total.value4 = totalPortfolioMessage.percentProfit;
                            total.value5 = totalPortfolioMessage.realizeProfit;
                            response.totalPortfolio = total;
                        } else if ((ResponseType.OrderStatus == response.type) || (ResponseType.OrderStatusByOrderNo == response.type)) {
                            response.orderStatuses = new ArrayList<>();

                            // Both order status types read every field from index 5 to the end as
                            // one order each.
                            for (int j = 5; j < fields.length; j++) {
                                response.orderStatuses.add(OrderStatusMessage.parse(fields[j]));
                            }
                        } else if (ResponseType.DealSummary == response.type) {
                            response.dealSummaries = new ArrayList<>();

                            // The last field is the '|'-separated total: symbol, volume, total
                            // fee, VAT, net buy, net sell and net paid or received.
                            String[] records = fields[fields.length - 1].split(Pattern.quote("|"));

                            DealSummaryTotal dealSummaryTotal = new DealSummaryTotal();
                            dealSummaryTotal.symbol = records[0];
                            String volume = records[1];
                            // Follows DealSummaryItem's volume rule: a single space gives 0 and a
                            // trailing M multiplies by one million, e.g. "3M" gives 3,000,000.
                            dealSummaryTotal.volume = " ".equals(volume) ? 0
                                    : volume.endsWith("M") ? Long.parseLong(volume.substring(0, volume.length() - 1)) * 1000000L
                                    : Long.parseLong(volume);
                            dealSummaryTotal.totalFeeAmount = Double.parseDouble(records[2]);
                            dealSummaryTotal.vatAmount = Double.parseDouble(records[3]);
                            dealSummaryTotal.netBuyAmount = Double.parseDouble(records[4]);
                            dealSummaryTotal.netSellAmount = Double.parseDouble(records[5]);
                            dealSummaryTotal.netPaidReceived = Double.parseDouble(records[6]);
                            // Derived rather than read, e.g. fee 40.0 plus VAT 2.8 gives 42.8;
                            // getFees reports this value.
                            dealSummaryTotal.feeAndVat = dealSummaryTotal.totalFeeAmount + dealSummaryTotal.vatAmount;
                            response.dealSummaryTotal = dealSummaryTotal;
                            // Settlement fee comes from record field 3, not from the total.
                            dealSummaryTotal.settlementFee = Double.valueOf(fields[3]);
                            // Deal items lie from index 6 to the second-last field; index 5 is not
                            // read for this type.
                            for (int j = 6; j < fields.length - 1; j++) {
                                DealSummaryItem.parse(fields[j]);
                                response.dealSummaries.add(DealSummaryItem.parse(fields[j]));
                            }
                        }
                    } else {
                        // Failed and waiting records both take their message from index 5, so they
                        // need at least six fields.
                        response.errorMessage = fields[5];
                    }

                    responses.add(response);
                }
            } else {
                throw new IllegalArgumentException("Invalid input: " + content);
            }
        } catch (Exception e) {
            // The exception is not rethrown, so callers see null or a partial list.
            logger.error("Invalid data {}", content, e);
        }

        return responses;
    }


    /**
     * False for failures and for waiting records; JSON failures then carry a generic errorMessage.
     */
    public boolean success;
    /**
     * Set only by the streaming path, for status "W".
     */
    public boolean waiting;
    public String errorMessage;
    /**
     * Left null for an "F|" failure.
     */
    public ResponseType type;
    /**
     * Only the payload fields matching type are filled, and only on success; the rest stay null.
     */
    public TextPair placeOrderResult;
    public AccountInfo accountInfo;
    public List<PortfolioMessage> portfolio;
    public ValueBlock totalPortfolio;
    public List<OrderStatusMessage> orderStatuses;
    public List<DealSummaryItem> dealSummaries;
    public DealSummaryTotal dealSummaryTotal;

    /**
     * Streaming records are matched to these names through valueOf, so renaming a constant changes
     * which records parse.
     */
    public enum ResponseType {
        AccountInfo,
        Portfolio,
        OrderStatus,
        OrderStatusByOrderNo,
        DealSummary,
        PlaceOrder;
    }
}
