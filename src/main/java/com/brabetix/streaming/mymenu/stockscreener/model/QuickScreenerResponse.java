/*
 * Wraps a list of StockScreenerItem under data; the list is null until set.
 */
package com.brabetix.streaming.mymenu.stockscreener.model;

import java.util.ArrayList;

public class QuickScreenerResponse {

    private ArrayList<StockScreenerItem> data;

    public ArrayList<StockScreenerItem> getData() {
        return data;
    }

    public void setData(ArrayList<StockScreenerItem> data) {
        this.data = data;
    }
}
