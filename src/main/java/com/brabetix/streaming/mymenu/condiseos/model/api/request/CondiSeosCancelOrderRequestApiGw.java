/*
 * Builds the gateway cancel request from a model cancel request. The PIN is copied, and each order
 * in the request becomes one entry that pairs the request's single account number with that
 * order's number.
 */
package com.brabetix.streaming.mymenu.condiseos.model.api.request;

import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosCancelOrder;
import com.brabetix.streaming.mymenu.condiseos.model.CondiSeosCancelOrderRequest;

import java.util.ArrayList;
import java.util.List;

public class CondiSeosCancelOrderRequestApiGw {
    private List<CondiSeosCancelOrderApiGw> cancelRequests;
    private String pin;

    public CondiSeosCancelOrderRequestApiGw(CondiSeosCancelOrderRequest condiSeosCancelOrderRequest) {
        this.pin = condiSeosCancelOrderRequest.getPin();

        // If the order list is null, cancelRequests stays null rather than empty, while an empty
        // list gives an empty list. Entries keep the order of the source list.
        if (condiSeosCancelOrderRequest.getOrders() != null) {
            this.cancelRequests = new ArrayList<>();
            for(CondiSeosCancelOrder condiSeosCancelOrder : condiSeosCancelOrderRequest.getOrders()) {
                this.cancelRequests.add(new CondiSeosCancelOrderApiGw(condiSeosCancelOrderRequest.getAccountNo(), condiSeosCancelOrder.getOrderNo()));
            }
        }
    }

    public List<CondiSeosCancelOrderApiGw> getCancelRequests() {
        return cancelRequests;
    }

    public void setCancelRequests(List<CondiSeosCancelOrderApiGw> cancelRequests) {
        this.cancelRequests = cancelRequests;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
