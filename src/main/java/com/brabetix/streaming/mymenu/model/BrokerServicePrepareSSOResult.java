/*
 * A read-only pair of strings, params and iv, with no setters.
 */
package com.brabetix.streaming.mymenu.model;

public class BrokerServicePrepareSSOResult {

    private String params;
    private String iv;

    public String getIv() {
        return iv;
    }

    public String getParams() {
        return params;
    }
}
