/*
 * Adds matched volume, matched price and a reason string to the fields inherited from
 * PendingTransaction, and is Serializable; DCAOrderStatusDetailResponse keeps a list of these next
 * to its pending ones.
 */
package com.brabetix.streaming.mymenu.dca.model;

import java.io.Serializable;

public class ActivatedTransaction extends PendingTransaction implements Serializable {
    /**
     * Volume is a long and price a double; both read as zero when never set.
     */
    private long matchedVolume;
    private double matchedPrice;
    private String reason;

    public long getMatchedVolume() {
        return matchedVolume;
    }

    public void setMatchedVolume(long matchedVolume) {
        this.matchedVolume = matchedVolume;
    }

    public double getMatchedPrice() {
        return matchedPrice;
    }

    public void setMatchedPrice(double matchedPrice) {
        this.matchedPrice = matchedPrice;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
