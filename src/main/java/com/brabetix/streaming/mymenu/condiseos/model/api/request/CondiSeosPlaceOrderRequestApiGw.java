/*
 * Converts a CondiSeosPlaceOrderRequest into the shape the gateway expects, and does all of the
 * work in the constructor. Text codes for side, order type, trigger condition and trigger unit
 * become gateway enums, and an unrecognised code becomes null. Only the fields of the chosen
 * condition type are filled, and the price only for limit orders, so every other field is left
 * null.
 */
package com.brabetix.streaming.mymenu.condiseos.model.api.request;

import com.brabetix.streaming.enumerator.api.SideEnumApiGw;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosPlaceOrderRequest;
import com.brabetix.streaming.mymenu.condiseos.model.api.enums.CondiSeosConditionTypeEnumApiGw;
import com.brabetix.streaming.mymenu.condiseos.model.api.enums.CondiSeosPriceTypeEnumApiGw;
import com.brabetix.streaming.mymenu.condiseos.model.api.enums.CondiSeosStopTriggerConditionEnumApiGw;
import com.brabetix.streaming.mymenu.condiseos.model.api.enums.CondiSeosTrailingTriggerPriceTypeEnumApiGw;

public class CondiSeosPlaceOrderRequestApiGw {

    private String symbol;
    private boolean nvdr;
    private SideEnumApiGw side;
    /**
     * Filled from the request's int volume, widened to long.
     */
    private long volume;
    private String pin;
    /**
     * Spelled validTill here, but filled from the request's validTil.
     */
    private String validTill;
    private CondiSeosPriceTypeEnumApiGw orderType;
    private Double price;

    private CondiSeosConditionTypeEnumApiGw conditionType;
    private CondiSeosStopTriggerConditionEnumApiGw stopTriggerCondition;
    /**
     * The constructor fills at most one of the three condition groups below, and the others stay
     * null.
     */
    private Double stopTriggerPrice;
    private Double trailingStopTriggerPrice;
    private CondiSeosTrailingTriggerPriceTypeEnumApiGw trailingStopTriggerPriceType;
    private Double bracketLowerPrice;
    private Double bracketUpperPrice;


    public CondiSeosPlaceOrderRequestApiGw(CondiSeosPlaceOrderRequest condiSeosPlaceOrderRequest) {
        this.symbol = condiSeosPlaceOrderRequest.getSymbol();
        this.nvdr = condiSeosPlaceOrderRequest.isNvdr();
        this.side = SideEnumApiGw.fromCondiSideJsp(condiSeosPlaceOrderRequest.getSide());
        // Widening from int to long cannot overflow.
        this.volume = condiSeosPlaceOrderRequest.getVolume();
        this.pin = condiSeosPlaceOrderRequest.getPin();
        this.validTill = condiSeosPlaceOrderRequest.getValidTil();

        // Any order type other than the exact texts "LIMIT" and "MP_MTL" becomes null here.
        this.orderType = CondiSeosPriceTypeEnumApiGw.fromCondiSeosPriceTypeJsp(condiSeosPlaceOrderRequest.getOrderType());
        // A price is sent only with a limit order and only when the request's price was set. For
        // MP_MTL or an unmapped type it stays null even if the request carries a price.
        if (CondiSeosPriceTypeEnumApiGw.LIMIT == orderType && null != condiSeosPlaceOrderRequest.getPrice()) {
            this.price = condiSeosPlaceOrderRequest.getPrice();
        }

        // This is null when the request has no condition type, and then none of the branches below
        // fills anything.
        this.conditionType = CondiSeosConditionTypeEnumApiGw.fromConditionTypeJsp(condiSeosPlaceOrderRequest.getConditionType());
        // For a stop condition, trigger ">=" with trigger price 25.0 gives
        // LAST_GREATER_EQUAL_STOP_PX and a stopTriggerPrice of 25.0.
        if (CondiSeosConditionTypeEnumApiGw.STOP == this.conditionType) {
            this.stopTriggerCondition = CondiSeosStopTriggerConditionEnumApiGw.fromStopTriggerConditionJsp(condiSeosPlaceOrderRequest.getTriggerCond());
            this.stopTriggerPrice = condiSeosPlaceOrderRequest.getTriggerPrice();
        } else if (CondiSeosConditionTypeEnumApiGw.TRAILING_STOP == this.conditionType) {
            this.trailingStopTriggerPrice = condiSeosPlaceOrderRequest.getTriggerPrice();
            this.trailingStopTriggerPriceType = CondiSeosTrailingTriggerPriceTypeEnumApiGw.fromTriggerPriceTypeJsp(condiSeosPlaceOrderRequest.getTriggerPriceType());
        } else if (CondiSeosConditionTypeEnumApiGw.BRACKET == this.conditionType) {
            this.bracketLowerPrice = condiSeosPlaceOrderRequest.getLowerPrice();
            this.bracketUpperPrice = condiSeosPlaceOrderRequest.getUpperPrice();
        }
    }

    /**
     * Plain accessors. The setters do no validation or mapping, so values set after construction
     * skip the conversions made in the constructor.
     */
    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public CondiSeosConditionTypeEnumApiGw getConditionType() {
        return conditionType;
    }

    public void setConditionType(CondiSeosConditionTypeEnumApiGw conditionType) {
        this.conditionType = conditionType;
    }

    public boolean isNvdr() {
        return nvdr;
    }

    public void setNvdr(boolean nvdr) {
        this.nvdr = nvdr;
    }

    public CondiSeosPriceTypeEnumApiGw getOrderType() {
        return orderType;
    }

    public void setOrderType(CondiSeosPriceTypeEnumApiGw orderType) {
        this.orderType = orderType;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public SideEnumApiGw getSide() {
        return side;
    }

    public void setSide(SideEnumApiGw side) {
        this.side = side;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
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

    public Double getBracketLowerPrice() {
        return bracketLowerPrice;
    }

    public void setBracketLowerPrice(Double bracketLowerPrice) {
        this.bracketLowerPrice = bracketLowerPrice;
    }

    public Double getBracketUpperPrice() {
        return bracketUpperPrice;
    }

    public void setBracketUpperPrice(Double bracketUpperPrice) {
        this.bracketUpperPrice = bracketUpperPrice;
    }

    public Double getStopTriggerPrice() {
        return stopTriggerPrice;
    }

    public void setStopTriggerPrice(Double stopTriggerPrice) {
        this.stopTriggerPrice = stopTriggerPrice;
    }

    public CondiSeosStopTriggerConditionEnumApiGw getStopTriggerCondition() {
        return stopTriggerCondition;
    }

    public void setStopTriggerCondition(CondiSeosStopTriggerConditionEnumApiGw stopTriggerCondition) {
        this.stopTriggerCondition = stopTriggerCondition;
    }

    public Double getTrailingStopTriggerPrice() {
        return trailingStopTriggerPrice;
    }

    public void setTrailingStopTriggerPrice(Double trailingStopTriggerPrice) {
        this.trailingStopTriggerPrice = trailingStopTriggerPrice;
    }

    public CondiSeosTrailingTriggerPriceTypeEnumApiGw getTrailingStopTriggerPriceType() {
        return trailingStopTriggerPriceType;
    }

    public void setTrailingStopTriggerPriceType(CondiSeosTrailingTriggerPriceTypeEnumApiGw trailingStopTriggerPriceType) {
        this.trailingStopTriggerPriceType = trailingStopTriggerPriceType;
    }
}
