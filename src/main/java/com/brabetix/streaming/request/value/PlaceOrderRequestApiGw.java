/*
 * Converts one order's text fields, plus the account's client type, into typed gateway values, all
 * inside the constructor. Enum fields are mapped through the ApiGw enum helpers and numeric text
 * is parsed. Optional fields stay null when their source text is blank.
 */
package com.brabetix.streaming.request.value;

import com.google.android.gms.common.util.Strings;
import com.brabetix.streaming.enumerator.api.ClientTypeApiGw;
import com.brabetix.streaming.enumerator.api.PriceTypeEnumApiGw;
import com.brabetix.streaming.enumerator.api.SideEnumApiGw;
import com.brabetix.streaming.enumerator.api.TrusteeIdTypeEnumApiGw;
import com.brabetix.streaming.enumerator.api.ValidityTypeEnumApiGw;
import com.brabetix.streaming.account.AccountEquityInfo;

public class PlaceOrderRequestApiGw {
    private SideEnumApiGw side;
    private String symbol;
    private long volume;
    private String pin;
    private TrusteeIdTypeEnumApiGw trusteeIdType;
    private ValidityTypeEnumApiGw validityType;
    private boolean bypassWarning;
    private ClientTypeApiGw clientType;
    private PriceTypeEnumApiGw priceType;
    private Double price;
    private Long qtyOpen;
    private String positionType;

    public PlaceOrderRequestApiGw(AccountEquityInfo pUserAccountInfo, PlaceOrderRequest.Data pRow) {
        this.side = SideEnumApiGw.fromPlaceOrderSideJsp(pRow.getTxtBorS());
        this.symbol = pRow.getTxtSymbol();
        // There is no blank check or comma removal here: "1,000", an empty string or null all make
        // Long.parseLong throw NumberFormatException.
        this.volume = Long.parseLong(pRow.getTxtQty());
        this.pin = pRow.getTxtPIN_new();
        this.trusteeIdType = TrusteeIdTypeEnumApiGw.fromPlaceOrderNvdrJsp(pRow.getTxtNdvr());
        this.validityType = ValidityTypeEnumApiGw.fromPlaceOrderValidityType(pRow.getTxtCondition());
        // The constant comes first, so a null confirmedWarn gives false instead of throwing.
        this.bypassWarning = "Y".equals(pRow.getConfirmedWarn());
        this.clientType = ClientTypeApiGw.fromAccountEquityInfoClientType(pUserAccountInfo.clientType);
        this.priceType = PriceTypeEnumApiGw.fromPlaceOrderPriceTypeJsp(pRow.getTxtPriceType());
        // price stays null unless the type maps to LIMIT and text is present. For example, LIMIT
        // with "12.5" gives 12.5, while any other type with "12.5" leaves price null.
        if (PriceTypeEnumApiGw.LIMIT == this.priceType && !Strings.isEmptyOrWhitespace(pRow.getTxtPrice())) {
            this.price = Double.parseDouble(pRow.getTxtPrice());
        }
        // isEmptyOrWhitespace is also true for null, so qtyOpen stays null for null, "" or "  ";
        // otherwise "500" gives 500.
        if (!Strings.isEmptyOrWhitespace(pRow.getTxtPublishVol())) {
            this.qtyOpen = Long.parseLong(pRow.getTxtPublishVol());
        }

        if (!Strings.isEmptyOrWhitespace(pRow.getPositionType())) {
            // Upper-cases using the device's default locale.
            this.positionType = pRow.getPositionType().toUpperCase();
        }
    }
}
