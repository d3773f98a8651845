/*
 * Serializable status detail for one policy: identifiers, account, symbol, dates, status and
 * meaning, cancel data, matched average price and volume, amount, an NVDR flag, and lists of
 * activated and pending transactions. getCancelId and getCancelDate turn a null field into an
 * empty string. errorMsg starts empty, so it reads as null only after an explicit
 * setErrorMsg(null). The NVDR flag has two accessor pairs over one field.
 */
package com.brabetix.streaming.mymenu.dca.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DCAOrderStatusDetailResponse implements Serializable {

    private String policyId;
    private String dcaType;
    private String accountNo;
    private String symbol;
    private String entryDate;
    private String durationDate;
    private String status;
    private String meaning;
    private String cancelId;
    private double matchedAvgPrice;
    private long matchedVolume;
    private String cancelDate;
    /**
     * ActivatedTransaction extends PendingTransaction, so both lists share the pending fields.
     * Each list is stored and returned by reference, not copied.
     */
    private ArrayList<ActivatedTransaction> activatedTransactions;
    private ArrayList<PendingTransaction> pendingTransactions;
    
    private String session;
    private String entryId;
    private String errorMsg = "";
    /**
     * A long here, while DCAOrderStatusDetailResponseApiGw holds amount as an int, which widens to
     * long without loss when copied.
     */
    private long amount;
    private boolean isNVDR;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getDcaType() {
        return dcaType;
    }

    public void setDcaType(String dcaType) {
        this.dcaType = dcaType;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getDurationDate() {
        return durationDate;
    }

    public void setDurationDate(String durationDate) {
        this.durationDate = durationDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getCancelId() {
        // A null field comes back as "", so callers can compare or display it without a null
        // check. A non-null value is returned unchanged.
        return cancelId == null ? "" : cancelId;
    }

    public void setCancelId(String cancelId) {
        this.cancelId = cancelId;
    }

    public double getMatchedAvgPrice() {
        return matchedAvgPrice;
    }

    public void setMatchedAvgPrice(double matchedAvgPrice) {
        this.matchedAvgPrice = matchedAvgPrice;
    }

    /**
     * Overload that widens a long to double. A call with an int or long argument picks this one,
     * since long is more specific than double, and a double argument picks the other. Both write
     * the same field: setMatchedAvgPrice(25L) stores 25.0. Longs beyond 2^53 can lose precision in
     * the conversion.
     */
    public void setMatchedAvgPrice(long matchedAvgPrice) {
        this.matchedAvgPrice = matchedAvgPrice;
    }

    public long getMatchedVolume() {
        return matchedVolume;
    }

    public void setMatchedVolume(long matchedVolume) {
        this.matchedVolume = matchedVolume;
    }

    public String getCancelDate() {
        // Same null-to-empty rule as getCancelId.
        return cancelDate == null ? "" : cancelDate;
    }

    public void setCancelDate(String cancelDate) {
        this.cancelDate = cancelDate;
    }

    public ArrayList<ActivatedTransaction> getActivatedTransactions() {
        return activatedTransactions;
    }

    public void setActivatedTransactions(ArrayList<ActivatedTransaction> activatedTransactions) {
        this.activatedTransactions = activatedTransactions;
    }

    public ArrayList<PendingTransaction> getPendingTransactions() {
        return pendingTransactions;
    }

    public void setPendingTransactions(ArrayList<PendingTransaction> pendingTransactions) {
        this.pendingTransactions = pendingTransactions;
    }

    /**
     * getIsNVDR/setIsNVDR and isNVDR/setNVDR read and write the same isNVDR field. Bean
     * introspection therefore sees two properties, isNVDR and NVDR, for one value, and a change
     * through either pair shows through the other.
     */
    public boolean getIsNVDR() {
        return isNVDR;
    }

    public void setIsNVDR(boolean nvdr) {
        isNVDR = nvdr;
    }

    public boolean isNVDR() {
        return isNVDR;
    }

    public void setNVDR(boolean nvdr) {
        isNVDR = nvdr;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }
}
