/*
 * Request body carrying a single new phone number string, set by its setter.
 */
package com.brabetix.streaming.twofa.model;

public class ChangeTelNoRequest {
    private String newTelNo;

    public void setNewTelNo(String newTelNo) {
        this.newTelNo = newTelNo;
    }
}
