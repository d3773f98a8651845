/*
 * Read-only list of per-symbol place-order outcomes, each a DcaPlaceOrderDetailApiGw.
 */
package com.brabetix.streaming.mymenu.dca.model;

import java.util.List;

public class DcaPlaceOrderResponseApiGw {
    private List<DcaPlaceOrderDetailApiGw> orderResponses;

    public List<DcaPlaceOrderDetailApiGw> getOrderResponses() {
        return orderResponses;
    }
}
