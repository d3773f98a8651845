/*
 * Cancel request made of a list of DCACancelOrderPolicy entries plus a PIN, with setters only and
 * no getters.
 */
package com.brabetix.streaming.mymenu.dca.model;

import java.util.List;

public class DCACancelOrderRequestApiGw {
    private List<DCACancelOrderPolicy> cancelRequests;
    private String pin;

    public void setCancelRequests(List<DCACancelOrderPolicy> cancelRequests) {
        this.cancelRequests = cancelRequests;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
