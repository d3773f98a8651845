/*
 * Gson-parsed result of the screener token request; reload reads isSuccess, then either token or
 * errorMessage.
 */
package com.brabetix.streaming.mymenu.model;

public class StockScreenerTokenResponseMessage {
    public Boolean isSuccess;
    public String errorMessage;
    public String token;

    public StockScreenerTokenResponseMessage(Boolean isSuccess, String token, String errorMessage) {
        this.isSuccess = isSuccess;
        this.token = token;
        this.errorMessage = errorMessage;
    }
}
