/*
 * Serializable set of public fields for an order form. It holds the same eight fields as
 * EqFormHolder plus validity date, time and session, stop-order settings and a position. The
 * fields have no defaults or checks, and the int fields hold codes whose meaning comes from
 * whatever fills them. toString lists every field except symbol, using labels that differ from the
 * field names; for example, autoPrice appears as isPerformAutoPrice.
 */
package com.brabetix.streaming.buysell.model;

import java.io.Serializable;

public final class DvFormHolder implements Serializable {

    public String symbol;
    public String price;
    public String volume;
    public boolean conditionShow;
    public int priceType;
    public int validityType;
    public String iceberg;
    public boolean autoPrice;
    public String validDate;
    public String validTime;
    public int validSession;
    public boolean hasStopOrder;
    public String stopSymbol;
    public int condition;
    public String stopPrice;
    public String position;

    public final String toString() {
        return "FormViewHolderDv{" +
                "price='" + price + '\'' +
                ", volume='" + volume + '\'' +
                ", isConditionShow=" + conditionShow +
                ", priceTypeEnum=" + priceType +
                ", validityTypeEnum=" + validityType +
                ", iceberg='" + iceberg + '\'' +
                ", isPerformAutoPrice=" + autoPrice +
                ", validTilDate='" + validDate + '\'' +
                ", validTilTime='" + validTime + '\'' +
                ", validTilSession=" + validSession +
                ", hasStopOrder=" + hasStopOrder +
                ", stopSymbol='" + stopSymbol + '\'' +
                ", condition=" + condition +
                ", stopPrice='" + stopPrice + '\'' +
                ", position='" + position + '\'' +
                '}';
    }


}
