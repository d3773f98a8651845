/*
 * Holds the PIN that the multi-order cancel requests extending it share.
 */
package com.brabetix.streaming.request.value;

public class CancelMultiOrderBaseRequest {
    private String pin;

    public void setPin(String pin) {
        this.pin = pin;
    }
}
