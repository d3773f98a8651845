/*
 * Pairs an order number and a system string with a PlaceOrderDerivRequest in one Listener object.
 * The system field is private with no getter, so outside this class it appears only in toString.
 */
package com.brabetix.streaming.event;

import com.brabetix.r2d2.Listener;
import com.brabetix.streaming.request.value.PlaceOrderDerivRequest;

public final class FakeOrderPushDerivEvent implements Listener {

    private String system;
    public String orderNo;
    public PlaceOrderDerivRequest orderData;

    public FakeOrderPushDerivEvent(String system, String orderNo, PlaceOrderDerivRequest orderData) {
        this.system = system;
        this.orderNo = orderNo;
        this.orderData = orderData;
    }

    /**
     * Quotes system and orderNo, and prints orderData through its own toString.
     */
    @Override
    public String toString() {
        return "FakeOrderPushDeriv{" +
                "system='" + system + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderData=" + orderData +
                '}';
    }
}
