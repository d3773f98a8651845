/*
 * Multi-order cancel request whose orders are plain strings rather than structured entries, plus
 * the inherited PIN.
 */
package com.brabetix.streaming.request.value;

import java.util.List;

public class CancelMultiOrderSeosRequest extends CancelMultiOrderBaseRequest {
    private List<String> orders;

    public void setOrders(List<String> orders) {
        this.orders = orders;
    }
}
