/*
 * Describes one order's state as a flat set of stored values: identifiers, quantities, price,
 * timing, rejection details and flags for which amendments are allowed. Getters return fields
 * unchanged and derive nothing, so no link between balance and vol, matched or cancelled is
 * enforced here. Quantities are long and default to 0. Text fields, including all dates and times,
 * default to null.
 */
package com.brabetix.r2d2.message.api;

public class OrderStatus {

    private String accountNo;
    /**
     * balance, cancelled, matched, icebergVol and vol are long counts; a zero cannot be told apart
     * from a value that was never set.
     */
    private long balance;
    /**
     * These four flags are read through canCancel() and the other can-prefixed methods rather than
     * is/get getters, so JavaBeans-style introspection does not list them as properties.
     */
    private boolean canCancel;
    private boolean canChangeAccount;
    private boolean canChangePriceVol;
    private boolean canChangeTrusteeId;
    private String cancelId;
    private String cancelTime;
    private long cancelled;
    private String counterPartyMember;
    private String enterId;
    private String entryDate;
    private String entryTime;
    private long icebergVol;
    private long matched;
    private String nvdrFlag;
    private String orderNo;
    /**
     * Order numbers carrying the Dgw, Fis and Seos suffixes used by the account-info subclasses
     * sit beside orderNo; each is null unless set, independently of the others.
     */
    private String orderNoDgw;
    private String orderNoFis;
    private String orderNoSeos;
    private String orderType;
    private double price;
    private String priceType;
    /**
     * rejectCode is a primitive int, so 0 comes back both when it was set to 0 and when it is
     * absent, whereas rejectReason is null when absent.
     */
    private int rejectCode;
    private String rejectReason;
    private int sequenceNumber;
    private String setOrderNo;
    /**
     * showOrderStatus and showOrderStatusMeaning are stored separately; nothing here keeps the
     * meaning in step with the status.
     */
    private String showOrderStatus;
    private String showOrderStatusMeaning;
    private String side;
    private String specialOrderType;
    private String status;
    private String symbol;
    private String tradeDate;
    private boolean tradeReport;
    private String tradeReportType;
    private String tradeTime;
    private String validity;
    /**
     * version and sequenceNumber are plain ints with no ordering or increment logic in this class.
     */
    private int version;
    private long vol;

    public OrderStatus() {
    }

    public String getAccountNo() {
        return accountNo;
    }

    public long getBalance() {
        return balance;
    }

    public boolean canCancel() {
        return canCancel;
    }

    public boolean canChangeAccount() {
        return canChangeAccount;
    }

    public boolean canChangePriceVol() {
        return canChangePriceVol;
    }
    
    public boolean canChangeTrusteeId() {
        return canChangeTrusteeId;
    }

    public String getCancelId() {
        return cancelId;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public long getCancelled() {
        return cancelled;
    }

    public String getCounterPartyMember() {
        return counterPartyMember;
    }

    public String getEnterId() {
        return enterId;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public long getIcebergVol() {
        return icebergVol;
    }

    public long getMatched() {
        return matched;
    }

    public String getNvdrFlag() {
        return nvdrFlag;
    }

    public String getOrderNo() {
        return orderNo;
    }
    
    public String getOrderNoSeos() {
        return orderNoSeos;
    }

    public String getOrderNoFis() {
        return orderNoFis;
    }
    
    public String getOrderNoDgw() {
        return orderNoDgw;
    }

    /**
     * @return order type
     */
    public String getOrderType() {
        return orderType;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceType() {
        return priceType;
    }

    public int getRejectCode() {
        return rejectCode;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public String getSetOrderNo() {
        return setOrderNo;
    }

    public String getShowOrderStatus() {
        return showOrderStatus;
    }

    public String getShowOrderStatusMeaning() {
        return showOrderStatusMeaning;
    }

    public String getSide() {
        return side;
    }

    public String getSpecialOrderType() {
        return specialOrderType;
    }

    public String getStatus() {
        return status;
    }

    public String getSymbol() {
        return symbol;
    }

    public boolean isTradeReport() {
        return tradeReport;
    }

    public String getTradeReportType() {
        return tradeReportType;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getValidity() {
        return validity;
    }

    public int getVersion() {
        return version;
    }

    public long getVol() {
        return vol;
    }
}
