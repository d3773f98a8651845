/*
 * A BaseResponse subclass whose result holds the data returned when preparing SSO.
 */
package com.brabetix.streaming.mymenu.model;

import com.brabetix.streaming.twofa.model.BaseResponse;

public class BrokerServicePrepareSSO extends BaseResponse {

    private BrokerServicePrepareSSOResult result;

    public BrokerServicePrepareSSOResult getResult() {
        return result;
    }
}
