/*
 * Holds a conditional order as entered, mostly as text, and turns its fields into display strings.
 * The top-level fields cover the base order. Three inner objects hold the settings for each
 * condition kind, and all three are created up front so a caller can fill whichever one the chosen
 * type needs. getTotalPrice parses the price and volume back into numbers to show an order value,
 * and falls back to "N/A".
 */
package com.brabetix.streaming.mymenu.condiseos.model;

import com.brabetix.streaming.mymenu.condiseos.util.NumberParser;
import com.brabetix.streaming.util.DecimalUtil;

public class CondiSeosPlaceOrderModel {

    private CondiSeosType type;

    /**
     * Side code. Only 'B' reads as a buy, so any other character, including the default '\0' of an
     * unset field, is shown as a sell.
     */
    private char side;

    private String symbol;

    private String price;

    /**
     * getTotalPrice compares this to "Limit" ignoring case, while getDisplayPrice compares it
     * exactly to "MP-MTL".
     */
    private String priceType;

    private String volume;

    private String pin;

    private ConditionStopOrder conditionStopOrder;

    private ConditionTrailingStop conditionTrailingStop;

    private ConditionBracketOrder conditionBracketOrder;

    private String validTil;

    private String accountNo;

    /**
     * The three condition objects are inner (non-static) classes, so each needs this enclosing
     * instance. No setter replaces them, so the getters below return these same objects.
     */
    public CondiSeosPlaceOrderModel() {
        conditionStopOrder = new ConditionStopOrder();
        conditionTrailingStop = new ConditionTrailingStop();
        conditionBracketOrder = new ConditionBracketOrder();
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public CondiSeosType getType() {
        return type;
    }

    public void setType(CondiSeosType type) {
        this.type = type;
    }

    public char getSide() {
        return side;
    }

    public String getDisplaySide() {
        if ('B' == side) {
            return "Buy:";
        } else {
            return "Sell:";
        }

    }

    public void setSide(char side) {
        this.side = side;
    }

    public String getPrice() {
        return price;
    }

    public String getDisplayPrice() {

        // The match is exact and case-sensitive. For any other price type the raw price text is
        // shown, which is null if it was never set.
        if ("MP-MTL".equals(priceType)) {
            return "MP-MTL";
        } else {
            return price;
        }

    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public ConditionStopOrder getConditionStopOrder() {
        return conditionStopOrder;
    }

    public ConditionTrailingStop getConditionTrailingStop() {
        return conditionTrailingStop;
    }

    public ConditionBracketOrder getConditionBracketOrder() {
        return conditionBracketOrder;
    }

    public String getValidTil() {
        return validTil;
    }

    public void setValidTil(String validTil) {
        this.validTil = validTil;
    }

    /**
     * Stop-order trigger settings. The fields are protected so the trailing-stop subclass can read
     * them for its own display format.
     */
    public class ConditionStopOrder {

        protected String triggerCondition;

        protected String triggerPrice;

        protected String triggerPriceType;

        public String getTriggerCondition() {
            return triggerCondition;
        }

        public void setTriggerCondition(String triggerCondition) {
            this.triggerCondition = triggerCondition;
        }

        public String getTriggerPrice() {
            return triggerPrice;
        }

        public String getDisplayTriggerPrice() {
            // For example, trigger price "25.50" with type "BAHT" shows "25.50 baht".
            return this.triggerPrice + " " + this.getTriggerPriceType().toLowerCase();
        }

        public void setTriggerPrice(String triggerPrice) {
            this.triggerPrice = triggerPrice;
        }

        public String getTriggerPriceType() {
            return triggerPriceType;
        }

        public void setTriggerPriceType(String triggerPriceType) {
            this.triggerPriceType = triggerPriceType;
        }

    }

    public class ConditionTrailingStop extends ConditionStopOrder {

        public ConditionTrailingStop() {
            super();

        }

        @Override
        public String getDisplayTriggerPrice() {
            // A percentage is joined to the number with no space and kept as is, so "3" and "%"
            // show "3%". Any other type uses the parent's space-and-lowercase form.
            if ("%".equals(triggerPriceType)) {
                return this.triggerPrice + this.getTriggerPriceType();
            } else {
                return this.triggerPrice + " " + this.getTriggerPriceType().toLowerCase();
            }
        }

    }

    /**
     * Bracket settings: an upper and a lower price that share one trigger price type, plus a
     * numeric last price that stays 0.0 until set.
     */
    public class ConditionBracketOrder {
        private String upperPrice;

        private String lowerPrice;

        private String triggerPriceType;

        private double lastPrice;

        public String getUpperPrice() {
            return upperPrice;
        }

        public String getDisplayUpperPrice() {
            return upperPrice + " " + triggerPriceType.toLowerCase();
        }

        public void setUpperPrice(String upperPrice) {
            this.upperPrice = upperPrice;
        }

        public String getDisplayLowerPrice() {
            return lowerPrice + " " + triggerPriceType.toLowerCase();
        }

        public String getLowerPrice() {
            return lowerPrice;
        }

        public void setLowerPrice(String lowerPrice) {
            this.lowerPrice = lowerPrice;
        }

        public String getTriggerPriceType() {
            return triggerPriceType;
        }

        public void setTriggerPriceType(String triggerPriceType) {
            this.triggerPriceType = triggerPriceType;
        }

        public double getLastPrice() {
            return lastPrice;
        }

        public void setLastPrice(double lastPrice) {
            this.lastPrice = lastPrice;
        }
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getTotalPrice() {

        // Only a limit order has a known price, so every other price type shows "N/A".
        if (this.priceType.equalsIgnoreCase("Limit")) {

            try {

                // Volume is parsed as an integer and widened to double, so the product is computed
                // in floating point. For example, price "12.50" and volume "100" give 1250.0,
                // which is formatted to two decimals with " baht" appended.
                double prc = NumberParser.parseDouble(price).doubleValue();
                double vol = NumberParser.parseInteger(volume).intValue();
                double total = prc * vol;

                return DecimalUtil.formatDecimals(total, 2) + " baht";

            } catch (Exception e) {
                e.printStackTrace();
                return "N/A";
            }
        }
        return "N/A";
    }

}
