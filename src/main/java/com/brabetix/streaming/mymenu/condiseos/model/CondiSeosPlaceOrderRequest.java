/*
 * Carries a conditional order in typed form: volume as an int, prices as Double, the condition
 * type as an enum, and side, order type and trigger fields as text.
 * CondiSeosPlaceOrderRequestApiGw reads it field by field to build the gateway request.
 */
package com.brabetix.streaming.mymenu.condiseos.model;

public class CondiSeosPlaceOrderRequest {

    private CondiSeosType conditionType;

    private String side;

    private String symbol;

    /**
     * Whole units of volume; the gateway request widens this to long.
     */
    private int volume;

    /**
     * The price fields are boxed so that null can mark a value that was never set. Their setters
     * take a primitive double, so once a price is set it cannot become null again.
     */
    private Double price;

    private String orderType;

    private String triggerCond;

    /**
     * One trigger price serves both stop and trailing-stop conditions. The gateway request copies
     * it into whichever field matches conditionType.
     */
    private Double triggerPrice;

    private String triggerPriceType;

    private Double upperPrice;

    private Double lowerPrice;

    /**
     * The gateway request sends this onward under the name validTill.
     */
    private String validTil;

    private String pin;

    /**
     * Stays false until set.
     */
    private boolean nvdr;

    private String accountNo;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public boolean isNvdr() {
        return nvdr;
    }

    public void setNvdr(boolean nvdr) {
        this.nvdr = nvdr;
    }

    public CondiSeosType getConditionType() {
        return conditionType;
    }

    public void setConditionType(CondiSeosType conditionType) {
        this.conditionType = conditionType;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getTriggerCond() {
        return triggerCond;
    }

    public void setTriggerCond(String triggerCond) {
        this.triggerCond = triggerCond;
    }

    public Double getTriggerPrice() {
        return triggerPrice;
    }

    public void setTriggerPrice(double triggerPrice) {
        this.triggerPrice = triggerPrice;
    }

    public String getTriggerPriceType() {
        return triggerPriceType;
    }

    public void setTriggerPriceType(String triggerPriceType) {
        this.triggerPriceType = triggerPriceType;
    }

    public String getValidTil() {
        return validTil;
    }

    public void setValidTil(String validTil) {
        this.validTil = validTil;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public Double getUpperPrice() {
        return upperPrice;
    }

    public void setUpperPrice(double upperPrice) {
        this.upperPrice = upperPrice;
    }

    public Double getLowerPrice() {
        return lowerPrice;
    }

    public void setLowerPrice(double lowerPrice) {
        this.lowerPrice = lowerPrice;
    }

}
