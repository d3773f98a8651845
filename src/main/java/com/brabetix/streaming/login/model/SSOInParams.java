/*
 * Holds an SSO session token, the sttService value and an error description, all read-only here;
 * being Serializable, an instance can travel wherever Java serialization is used.
 */
package com.brabetix.streaming.login.model;

import java.io.Serializable;

public class SSOInParams implements Serializable {

    private String ssoSessionToken;
    private String sttService;
    private String errorDescription;

    public String getSsoSessionToken() {
        return ssoSessionToken;
    }

    public String getSttService() {
        return sttService;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
