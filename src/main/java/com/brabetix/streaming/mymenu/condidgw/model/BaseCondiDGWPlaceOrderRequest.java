/*
 * Mutable bean holding the fields of a DGW conditional order. Every field has a plain getter and
 * setter with no checks, so whatever the form stores is carried as it is, including nulls.
 * Subclasses add the fields specific to their condition.
 */
package com.brabetix.streaming.mymenu.condidgw.model;

/**
 * Order fields shared by the DGW stop and trailing stop requests, as the form fills them: side
 * "B"/"S", price type "limit"/"mtl", validity type "day"/"date"/"session" with its condition
 * (date "yyyy-MM-dd" or session code), NVDR flag "2" or " ".
 */
public class BaseCondiDGWPlaceOrderRequest {
    private String accountNo;
    private String symbol;
    private String side;
    /**
     * Primitive, so a request whose volume was never set carries 0.
     */
    private long volume;
    /**
     * Boxed, so it can stay null; a primitive double would default to 0 instead.
     */
    private Double price;
    private String priceType;
    private String validityType;
    /**
     * Read together with validityType: a date string for "date", a session code for "session".
     */
    private String validityCondition;
    /**
     * Kept in memory as a plain string for the lifetime of the request object.
     */
    private String pin;
    /**
     * False on a new request until the setter changes it.
     */
    private boolean confirmedWarning;
    /**
     * Any string is accepted; the values listed for the class are not enforced here.
     */
    private String nvdr;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getValidityType() {
        return validityType;
    }

    public void setValidityType(String validityType) {
        this.validityType = validityType;
    }

    public String getValidityCondition() {
        return validityCondition;
    }

    public void setValidityCondition(String validityCondition) {
        this.validityCondition = validityCondition;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public boolean isConfirmedWarning() {
        return confirmedWarning;
    }

    public void setConfirmedWarning(boolean confirmedWarning) {
        this.confirmedWarning = confirmedWarning;
    }

    public String getNvdr() {
        return nvdr;
    }

    public void setNvdr(String nvdr) {
        this.nvdr = nvdr;
    }
}
