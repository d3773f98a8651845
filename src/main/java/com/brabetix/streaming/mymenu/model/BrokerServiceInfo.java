/*
 * A BaseResponse subclass that carries broker service details in a single result object.
 */
package com.brabetix.streaming.mymenu.model;

import com.brabetix.streaming.twofa.model.BaseResponse;

public class BrokerServiceInfo extends BaseResponse {
    private BrokerServiceInfoResult result;

    public BrokerServiceInfoResult getResult() {
        return result;
    }
}
