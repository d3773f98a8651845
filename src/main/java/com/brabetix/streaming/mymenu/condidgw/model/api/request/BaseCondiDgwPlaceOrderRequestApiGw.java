/*
 * Carries the order fields shared by the stop and trailing gateway requests, which both subclasses
 * fill through these setters in their constructors. Fields left unset keep Java defaults: null for
 * the objects, false for bypassWarning and 0 for volume. The subclasses set at most one of
 * validitySessionCondition and validityDateCondition, chosen by validityType. They set price only
 * for LIMIT orders.
 */
package com.brabetix.streaming.mymenu.condidgw.model.api.request;

import com.brabetix.streaming.enumerator.api.PriceTypeEnumApiGw;
import com.brabetix.streaming.enumerator.api.SideEnumApiGw;
import com.brabetix.streaming.enumerator.api.TrusteeIdTypeEnumApiGw;
import com.brabetix.streaming.enumerator.api.ValidityTypeEnumApiGw;
import com.brabetix.streaming.mymenu.condidgw.model.api.enums.CondiDgwValidityConditionEnumApiGw;

public class BaseCondiDgwPlaceOrderRequestApiGw {

    /**
     * Both subclasses take this from the form's confirmed-warning flag.
     */
    private boolean bypassWarning;
    private String pin;
    private String symbol;
    private PriceTypeEnumApiGw priceType;
    /**
     * Boxed, so it stays null for non-LIMIT price types, where the subclasses never call setPrice.
     */
    private Double price;
    /**
     * Primitive, so an unset volume reads as 0 rather than null.
     */
    private long volume;
    private SideEnumApiGw side;
    private TrusteeIdTypeEnumApiGw trusteeIdType;
    private ValidityTypeEnumApiGw validityType;
    /**
     * Filled only when validityType is SESSION. It is null for any other type or for unknown
     * session text.
     */
    private CondiDgwValidityConditionEnumApiGw validitySessionCondition;
    /**
     * Filled only when validityType is DATE, with whatever Formats.convertDate returns for the
     * form's validity condition.
     */
    private String validityDateCondition;

    public boolean isBypassWarning() {
        return bypassWarning;
    }

    public void setBypassWarning(boolean bypassWarning) {
        this.bypassWarning = bypassWarning;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public PriceTypeEnumApiGw getPriceType() {
        return priceType;
    }

    public void setPriceType(PriceTypeEnumApiGw priceType) {
        this.priceType = priceType;
    }

    public SideEnumApiGw getSide() {
        return side;
    }

    public void setSide(SideEnumApiGw side) {
        this.side = side;
    }

    public TrusteeIdTypeEnumApiGw getTrusteeIdType() {
        return trusteeIdType;
    }

    public void setTrusteeIdType(TrusteeIdTypeEnumApiGw trusteeIdType) {
        this.trusteeIdType = trusteeIdType;
    }

    public ValidityTypeEnumApiGw getValidityType() {
        return validityType;
    }

    public void setValidityType(ValidityTypeEnumApiGw validityType) {
        this.validityType = validityType;
    }

    public CondiDgwValidityConditionEnumApiGw getValiditySessionCondition() {
        return validitySessionCondition;
    }

    public void setValiditySessionCondition(CondiDgwValidityConditionEnumApiGw validitySessionCondition) {
        this.validitySessionCondition = validitySessionCondition;
    }

    public String getValidityDateCondition() {
        return validityDateCondition;
    }

    public void setValidityDateCondition(String validityDateCondition) {
        this.validityDateCondition = validityDateCondition;
    }
    
}
