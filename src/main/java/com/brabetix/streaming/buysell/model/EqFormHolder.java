/*
 * Serializable set of public fields for an order form: symbol, price and volume as strings,
 * integer price and validity type codes, iceberg, and two flags. toString prints every field
 * except symbol and autoPrice.
 */
package com.brabetix.streaming.buysell.model;

import java.io.Serializable;

public final class EqFormHolder implements Serializable {

    public String symbol;
    public String price;
    public String volume;
    public boolean conditionShow;
    public int priceType;
    public int validityType;
    public String iceberg;
    public boolean autoPrice;


    public final String toString() {
        return "FormViewHolderEq{" +
                "price='" + price + '\'' +
                ", volume='" + volume + '\'' +
                ", isConditionShow=" + conditionShow +
                ", priceTypeEnum=" + priceType +
                ", validityTypeEnum=" + validityType +
                ", iceberg='" + iceberg + '\'' +
                '}';
    }
}
