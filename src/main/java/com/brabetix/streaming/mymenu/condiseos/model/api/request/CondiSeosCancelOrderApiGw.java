/*
 * Both fields are set once, in the constructor, and nothing in this class changes them afterwards.
 */
package com.brabetix.streaming.mymenu.condiseos.model.api.request;

/**
 * One entry of the gateway's cancel list: the account and the conditional order number.
 */
public class CondiSeosCancelOrderApiGw {

    private String accountNo;

    private String orderNo;

    public CondiSeosCancelOrderApiGw(String accountNo, String orderNo) {
        this.accountNo = accountNo;
        this.orderNo = orderNo;
    }
}
