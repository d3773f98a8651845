/*
 * Plain holder for a placement reply: two strings, both null until set, with no check of the
 * status code.
 */
package com.brabetix.streaming.mymenu.condidgw.model;

/**
 * Result of placing a DGW conditional order. status is "T" (placed), "F" (refused) or "W" (a
 * warning the user may confirm); message is the text to show.
 */
public class CondiDGWPlaceOrderResponse {
    /**
     * Kept as a string, so a code outside "T", "F" and "W" is stored unchanged and must be handled
     * by the reader.
     */
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
