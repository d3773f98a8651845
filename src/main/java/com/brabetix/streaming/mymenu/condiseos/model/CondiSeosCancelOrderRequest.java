/*
 * Request bean for the account, the orders to cancel and the PIN. It does no checks, so an empty
 * or null orders list is carried as it is.
 */
package com.brabetix.streaming.mymenu.condiseos.model;

import java.util.List;

/**
 * Cancel request for several conditional orders of one account, confirmed with the PIN. Sent as
 * is (Gson) to the legacy server, or mapped to CondiSeosCancelOrderRequestApiGw.
 */
public class CondiSeosCancelOrderRequest {

    private String accountNo;

    /**
     * setOrders stores the caller's list reference, not a copy, so later changes to that list show
     * up in this request.
     */
    private List<CondiSeosCancelOrder> orders;

    private String pin;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public List<CondiSeosCancelOrder> getOrders() {
        return orders;
    }

    public void setOrders(List<CondiSeosCancelOrder> orders) {
        this.orders = orders;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
