/*
 * Captures an order amendment and turns the price and volume text into numbers once, in the
 * constructor, so the read-only getters return parsed values; ChangeOrderRequestApiGw copies its
 * values through these getters.
 */
package com.brabetix.streaming.request.value;

public class ChangeOrderRequest {
    private String orderNo;
    private boolean bypassWarning;
    private double newPrice;
    private String newPriceType;

    /**
     * Removes every comma, so "1,234.5" becomes "1234.5"; a null argument throws
     * NullPointerException.
     */
    private static String removeComma(String pPrice) {
        return pPrice.replaceAll(",", "");
    }

    private long newVolume;

    private String pin;
    private String extOrderNo;
    private String tradeDate;

    public ChangeOrderRequest(String orderNo, boolean bypassWarning, String newPrice, String newPriceType, String newVolume, String pin, String extOrderNo, String tradeDate) {
        this.orderNo = orderNo;
        this.bypassWarning = bypassWarning;
        // Parse errors surface here: "1,250.75" gives 1250.75, but text such as "abc" throws
        // NumberFormatException and no object is created.
        this.newPrice = Double.parseDouble(removeComma(newPrice));
        this.newPriceType = newPriceType;
        // Long.parseLong does not accept a decimal point, so "1,000" gives 1000 while "1,000.0"
        // throws NumberFormatException.
        this.newVolume = Long.parseLong(removeComma(newVolume));
        this.pin = pin;
        this.extOrderNo = extOrderNo;
        this.tradeDate = tradeDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public boolean isBypassWarning() {
        return bypassWarning;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public String getNewPriceType() {
        return newPriceType;
    }

    public long getNewVolume() {
        return newVolume;
    }

    public String getPin() {
        return pin;
    }

    public String getExtOrderNo() {
        return extOrderNo;
    }

    public String getTradeDate() {
        return tradeDate;
    }
}
