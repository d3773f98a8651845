/*
 * One verification entry whose method is always "PASSWORD", set by the initializer with no setter.
 * StartParameters carries the password for it.
 */
package com.brabetix.streaming.twofa.model;

public class StartVerifyParameters {

    private String verificationMethod;
    private StartParameters parameters;

    {
        this.verificationMethod = "PASSWORD";
    }

    public void setParameters(StartParameters parameters) {
        this.parameters = parameters;
    }
}
