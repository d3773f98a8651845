/*
 * Adds a list of ResultAttribute results to BaseResponse; only a getter is declared here, with no
 * setter.
 */
package com.brabetix.streaming.mymenu.dca.model;

import com.brabetix.streaming.twofa.model.BaseResponse;

import java.util.List;

public class AttributeResponse extends BaseResponse {
    private List<ResultAttribute> result;

    public List<ResultAttribute> getResult() {
        return result;
    }
}
