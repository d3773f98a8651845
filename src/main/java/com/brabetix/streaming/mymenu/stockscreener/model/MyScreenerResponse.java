/*
 * data has no default, so unlike errorMsg it can be null when the reply leaves it out; check it
 * before iterating.
 */
package com.brabetix.streaming.mymenu.stockscreener.model;

import java.util.ArrayList;

/**
 * The my-screener list reply. errorMsg stays "" unless the server sends one.
 */
public class MyScreenerResponse {

    private ArrayList<MyScreener> data;
    private String errorMsg = "";

    public ArrayList<MyScreener> getData() {
        return data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
