/*
 * Pairs an order number and a system string with a PlaceOrderRequest in one Listener object. The
 * system field is private with no getter, so outside this class it shows up only in toString.
 */
package com.brabetix.streaming.event;

import com.brabetix.r2d2.Listener;
import com.brabetix.streaming.request.value.PlaceOrderRequest;

public final class FakeOrderPushEvent implements Listener {

    private String system;
    public String orderNo;
    public PlaceOrderRequest orderData;

    public FakeOrderPushEvent(String system, String orderNo, PlaceOrderRequest orderData) {
        this.system = system;
        this.orderNo = orderNo;
        this.orderData = orderData;
    }

    @Override
    public String toString() {
        return "FakeOrderPush{" +
                "system='" + system + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderData=" + orderData +
                '}';
    }
}
