/*
 * Getter-only reply; when a field is missing from the reply, result stays false and strMsg stays
 * null.
 */
package com.brabetix.streaming.mymenu.condiseos.model;

/**
 * Legacy cancel reply: result true when the cancel went through, strMsg the server's message.
 */
public class CondiSeosCancelOrderResponse {

    private boolean result;

    private String strMsg;

    public boolean isResult() {
        return result;
    }

    public String getStrMsg() {
        return strMsg;
    }
}
