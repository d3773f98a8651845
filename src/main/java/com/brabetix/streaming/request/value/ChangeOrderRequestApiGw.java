/*
 * Gateway-side form of an order amendment. The constructor takes already parsed values from a
 * ChangeOrderRequest and translates only the price-type text into PriceTypeEnumApiGw. After that,
 * each field can be read or replaced through its getter and setter pair, independently of the
 * source row. Later changes to the source row are not reflected here.
 */
package com.brabetix.streaming.request.value;

import com.brabetix.streaming.enumerator.api.PriceTypeEnumApiGw;

public class ChangeOrderRequestApiGw {
    private boolean bypassWarning;
    private double newPrice;
    private PriceTypeEnumApiGw newPriceType;
    private long newVolume;

    private String pin;
    private String extOrderNo;
    private String tradeDate;

    /**
     * Needs a non-null source row. Price and volume already arrive as numbers, so no text parsing
     * or comma handling happens here.
     */
    public ChangeOrderRequestApiGw(ChangeOrderRequest pRow) {
        this.bypassWarning = pRow.isBypassWarning();
        this.newPrice = pRow.getNewPrice();
        // This is the only field that is translated rather than copied; the mapping from the
        // free-text price type lives in PriceTypeEnumApiGw.
        this.newPriceType = PriceTypeEnumApiGw.fromChangeOrderPriceTypeJsp(pRow.getNewPriceType());
        this.newVolume = pRow.getNewVolume();
        this.pin = pRow.getPin();
        this.extOrderNo = pRow.getExtOrderNo();
        this.tradeDate = pRow.getTradeDate();
    }

    public boolean isBypassWarning() {
        return bypassWarning;
    }

    public void setBypassWarning(boolean bypassWarning) {
        this.bypassWarning = bypassWarning;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    public PriceTypeEnumApiGw getNewPriceType() {
        return newPriceType;
    }

    public void setNewPriceType(PriceTypeEnumApiGw newPriceType) {
        this.newPriceType = newPriceType;
    }

    public long getNewVolume() {
        return newVolume;
    }

    public void setNewVolume(long newVolume) {
        this.newVolume = newVolume;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getExtOrderNo() {
        return extOrderNo;
    }

    public void setExtOrderNo(String extOrderNo) {
        this.extOrderNo = extOrderNo;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }
}
