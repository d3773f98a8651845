/*
 * Getter-only record of one order made under a policy: order number, effective date, activation
 * time, matched price and quantity, shown status and reject reason. The numeric fields are boxed,
 * so each of those getters can return null, and unboxing a null into a primitive throws
 * NullPointerException.
 */
package com.brabetix.streaming.mymenu.dca.model;

public class DCAPolicyOrderTransaction {
    private String orderNo;
    private String effectiveDate;
    private Long activationTime;
    private Double matchedPx;
    private Long matchedQty;
    private String showStatus;
    private String rejectReason;

    public String getOrderNo() {
        return orderNo;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public Long getActivationTime() {
        return activationTime;
    }

    public Double getMatchedPx() {
        return matchedPx;
    }

    public Long getMatchedQty() {
        return matchedQty;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public String getRejectReason() {
        return rejectReason;
    }
}
