/*
 * Getter-only reply; a reply without result reads as false (not accepted), and one without strMsg
 * gives null.
 */
package com.brabetix.streaming.mymenu.condiseos.model;

/**
 * Legacy place-order reply: result true when the order was accepted, strMsg the server's message
 * in either case.
 */
public class CondiSeosPlaceOrderResponse {

    private boolean result;

    private String strMsg;

    public boolean isResult() {
        return result;
    }

    public String getStrMsg() {
        return strMsg;
    }
}
