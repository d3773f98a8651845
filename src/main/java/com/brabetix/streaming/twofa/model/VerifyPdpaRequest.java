/*
 * Request body carrying one system identifier, set through its setter.
 */
package com.brabetix.streaming.twofa.model;

public class VerifyPdpaRequest {
    private String systemId;

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }
}
