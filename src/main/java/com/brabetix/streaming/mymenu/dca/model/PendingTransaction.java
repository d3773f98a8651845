/*
 * Mutable bean for one pending transaction; as a Serializable it can be written out whole with
 * Java serialization, for example as an Intent extra.
 */
package com.brabetix.streaming.mymenu.dca.model;

import java.io.Serializable;

/**
 * One DCA transaction still waiting to be sent: its order number, activation and effective dates
 * and the status shown for it.
 */
public class PendingTransaction implements Serializable {
    private String orderNo;
    /**
     * Both dates are plain strings kept exactly as set; nothing here parses them or checks their
     * format or order.
     */
    private String activeDate;
    /**
     * Status is free text as set; this class gives no list of allowed values.
     */
    private String status;
    private String effectiveDate;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getActiveDate() {
        return activeDate;
    }

    public void setActiveDate(String activeDate) {
        this.activeDate = activeDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }
}
