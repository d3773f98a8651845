/*
 * Adds a list of CancelOrderFis entries to the inherited PIN so several orders can be cancelled at
 * once.
 */
package com.brabetix.streaming.request.value;

import java.util.List;

public class CancelMultiOrderFisRequest extends CancelMultiOrderBaseRequest {
    private List<CancelOrderFis> orders;

    public void setOrders(List<CancelOrderFis> orders) {
        this.orders = orders;
    }
}
