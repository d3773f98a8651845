/*
 * Serializable bean naming one policy; DCACancelOrderRequest carries a list of these to say which
 * plans to cancel, and the symbol travels alongside each id.
 */
package com.brabetix.streaming.mymenu.dca.model;

import java.io.Serializable;

/**
 * Names one DCA policy (plan) by its id, with the symbol it buys.
 */
public class PolicyId implements Serializable {
    private String policyId;
    private String symbol;

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
