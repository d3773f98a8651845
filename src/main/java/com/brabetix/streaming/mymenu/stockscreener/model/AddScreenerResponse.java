/*
 * Wraps an AddScreenerId under data; it stays null until setData is called.
 */
package com.brabetix.streaming.mymenu.stockscreener.model;

public class AddScreenerResponse {

    private AddScreenerId data;

    public AddScreenerId getData() {
        return data;
    }

    public void setData(AddScreenerId data) {
        this.data = data;
    }
}
