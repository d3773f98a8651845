/*
 * Holds two-factor settings as read-only data: three lists of broker identifiers and a
 * TwoFaCountries value. Each getter returns its field itself, not a copy, or null when it was
 * never filled.
 */
package com.brabetix.streaming.prelogin;

import java.util.List;

public class TwoFa {

    private List<String> requiredBrokers;
    private List<String> enabledBrokers;
    private List<String> canEditPhoneNumberBrokers;
    private TwoFaCountries countries;

    public List<String> getRequiredBrokers() {
        return requiredBrokers;
    }

    public List<String> getEnabledBrokers() {
        return enabledBrokers;
    }

    public List<String> getCanEditPhoneNumberBrokers() {
        return canEditPhoneNumberBrokers;
    }

    public TwoFaCountries getCountries() {
        return countries;
    }
}
