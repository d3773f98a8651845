/*
 * Host result holding two host strings, tcHost and gwHost, read through getters.
 */
package com.brabetix.streaming.twofa.model;

public class GetHostResult {
    private String tcHost;

    public String getTcHost() {
        return tcHost;
    }

    public String getGwHost() {
        return gwHost;
    }

    private String gwHost;
}
