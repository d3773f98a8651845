/*
 * Request body holding the old and new PIN strings, each set by its own setter.
 */
package com.brabetix.streaming.twofa.model;

public class ChangePinRequest {
    private String oldPIN;
    private String newPIN;

    public void setNewPIN(String newPIN) {
        this.newPIN = newPIN;
    }

    public void setOldPIN(String oldPIN) {
        this.oldPIN = oldPIN;
    }
}
