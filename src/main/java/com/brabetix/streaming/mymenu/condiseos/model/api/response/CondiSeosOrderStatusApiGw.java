/*
 * Holds one conditional order's status as the gateway API reports it, and exposes each field
 * through a read-only getter. The class declares no setters and no constructor, so its fields keep
 * their Java defaults unless code that writes private fields directly fills them.
 */
package com.brabetix.streaming.mymenu.condiseos.model.api.response;

public class CondiSeosOrderStatusApiGw {

    private String accountNo;
    /**
     * Boxed Long, so an absent time stays null rather than 0, and unboxing getActivateTime without
     * a null check would throw.
     */
    private Long activateTime;
    /**
     * Primitive, so it reads false when the source gives no value, and an order then counts as not
     * cancellable.
     */
    private boolean canCancel;
    private String cancelId;
    /**
     * Boxed like activateTime and entryTime, so it can be null.
     */
    private Long cancelTime;
    private String condition;
    private String conditionOrderType;
    private String entryId;
    private Long entryTime;
    private String frontType;
    /**
     * Boxed Double, so it may be null where the primitive px would be 0.0.
     */
    private Double lastTrailingPoint;
    /**
     * Held as text, like triggerPx and upperPx, unlike px, so callers must parse these before any
     * arithmetic.
     */
    private String lowerPx;
    private boolean nvdr;
    private String orderNo;
    private String orderType;
    /**
     * Primitive price and quantity default to 0.0 and 0 when missing, so they cannot tell an
     * absent value from a real zero.
     */
    private double px;
    private long qty;
    private String rejectCode;
    private String rejectMeaning;
    private String showStatus;
    private String showStatusMeaning;
    private String side;
    private String sttOrderNo;
    private String symbol;
    private String triggerCond;
    private String triggerPx;
    private String upperPx;
    private String validToDate;

    public String getAccountNo() {
        return accountNo;
    }

    public Long getActivateTime() {
        return activateTime;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public String getCancelId() {
        return cancelId;
    }

    public Long getCancelTime() {
        return cancelTime;
    }

    public String getCondition() {
        return condition;
    }

    public String getConditionOrderType() {
        return conditionOrderType;
    }

    public String getEntryId() {
        return entryId;
    }

    public Long getEntryTime() {
        return entryTime;
    }

    public String getFrontType() {
        return frontType;
    }

    public Double getLastTrailingPoint() {
        return lastTrailingPoint;
    }

    public String getLowerPx() {
        return lowerPx;
    }

    public boolean isNvdr() {
        return nvdr;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public double getPx() {
        return px;
    }

    public long getQty() {
        return qty;
    }

    public String getRejectCode() {
        return rejectCode;
    }

    public String getRejectMeaning() {
        return rejectMeaning;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public String getShowStatusMeaning() {
        return showStatusMeaning;
    }

    public String getSide() {
        return side;
    }

    public String getSttOrderNo() {
        return sttOrderNo;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTriggerCond() {
        return triggerCond;
    }

    public String getTriggerPx() {
        return triggerPx;
    }

    public String getUpperPx() {
        return upperPx;
    }

    public String getValidToDate() {
        return validToDate;
    }
}
