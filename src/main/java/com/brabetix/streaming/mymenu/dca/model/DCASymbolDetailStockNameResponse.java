/*
 * Getter-only reply holder; both fields start as "", so an unassigned stock name reads as empty
 * rather than null.
 */
package com.brabetix.streaming.mymenu.dca.model;

/**
 * Reply of the symbol detail call: the stock's full name. An empty errorMsg means success.
 */
public class DCASymbolDetailStockNameResponse {
    private String errorMsg = "";
    private String stockName = "";

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getStockName() {
        return stockName;
    }
}
