/*
 * Getter-only reply; a missing field leaves result false, strMsg null and orders null. getOrders
 * returns the stored list itself, so callers must handle null.
 */
package com.brabetix.streaming.mymenu.condiseos.model;

import java.util.List;

/**
 * Legacy order-status reply: result flag, the server's message and the orders, already in display
 * form (one CondiSeosOrderStatus per order).
 */
public class CondiSeosOrderStatusResponse {

    private boolean result;

    private String strMsg;

    private List<CondiSeosOrderStatus> orders;

    public boolean isResult() {
        return result;
    }

    public String getStrMsg() {
        return strMsg;
    }

    public List<CondiSeosOrderStatus> getOrders() {
        return orders;
    }
}
