/*
 * Multi-order cancel request that carries CancelOrderDgw entries alongside the inherited PIN.
 */
package com.brabetix.streaming.request.value;

import java.util.List;

public class CancelMultiOrderDgwRequest extends CancelMultiOrderBaseRequest {
    private List<CancelOrderDgw> orders;

    public void setOrders(List<CancelOrderDgw> orders) {
        this.orders = orders;
    }
}
