/*
 * Pairs a calling code with a country code as plain strings, with no checks in the setters.
 * Implementing Serializable lets instances go into a Bundle or Intent extra.
 */
package com.brabetix.streaming.prelogin;

import java.io.Serializable;

public class TwoFaCountryCode implements Serializable {

    private String callingCode;
    private String countryCode;

    public String getCallingCode() {
        return callingCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCallingCode(String callingCode) {
        this.callingCode = callingCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
