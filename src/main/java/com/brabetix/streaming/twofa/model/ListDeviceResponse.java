/*
 * Response that wraps a ListDeviceResult, which nests the ListDeviceInfo one level deeper.
 */
package com.brabetix.streaming.twofa.model;

public class ListDeviceResponse extends BaseResponse {
    private ListDeviceResult result;

    public ListDeviceResult getResult() {
        return result;
    }
}
