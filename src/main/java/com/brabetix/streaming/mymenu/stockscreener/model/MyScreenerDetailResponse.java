/*
 * Wraps one StockScreenerItemWithDetail as data, plus an error message. errorMsg starts as an
 * empty string rather than null, so it can be read without a null check.
 */
package com.brabetix.streaming.mymenu.stockscreener.model;

import com.brabetix.streaming.mymenu.model.StockScreenerItemWithDetail;

public class MyScreenerDetailResponse {

    private StockScreenerItemWithDetail data;
    private String errorMsg ="";

    public String getErrorMsg() {
        return errorMsg;
    }

    public StockScreenerItemWithDetail getData() {
        return data;
    }

    public void setData(StockScreenerItemWithDetail data) {
        this.data = data;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
