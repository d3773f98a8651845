package com.brabetix.streaming.mymenu.dca.model;

/**
 * Getter-only status detail. The boxed fields (entryTime, matchedQty, matchedPx, cancelTime)
 * can be null, and unboxing a null into a primitive throws NullPointerException.
 */
public class DCAOrderStatusDetailResponseApiGw {
    private String policyNo;
    private String recursion;
    private String session;
    private String accountNo;
    private String symbol;
    private Long entryTime;
    private String entryId;
    private String startDate;
    private String endDate;
    private String status;
    private String showStatus;
    private String showStatusMeaning;
    private String cancelId;
    private Long matchedQty;
    /**
     * matchedPx is a Double here as in DCAPolicyOrderTransaction, and a double in
     * DCAOrderStatusDetailResponse, so copying it across needs a null check.
     */
    private Double matchedPx;
    private Long cancelTime;
    /**
     * amount is an int here but a long in DCAOrderStatusDetailResponse.
     */
    private int amount;
    private boolean nvdr;
    /**
     * These are primitive ints, so an absent value reads as 0.
     */
    private int dayOfWeek;
    private int dateOfMonth;

    public String getPolicyNo() {
        return policyNo;
    }

    public String getRecursion() {
        return recursion;
    }

    public String getSession() {
        return session;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getSymbol() {
        return symbol;
    }

    public Long getEntryTime() {
        return entryTime;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStatus() {
        return status;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public String getShowStatusMeaning() {
        return showStatusMeaning;
    }

    public String getCancelId() {
        return cancelId;
    }

    public Long getMatchedQty() {
        return matchedQty;
    }

    public Double getMatchedPx() {
        return matchedPx;
    }

    public Long getCancelTime() {
        return cancelTime;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isNvdr() {
        return nvdr;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public int getDateOfMonth() {
        return dateOfMonth;
    }
}
