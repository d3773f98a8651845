/*
 * Groups country settings: a default TwoFaCountryCode, a list of broker identifiers and a list of
 * TwoFaCountryCode entries, each returned directly without copying.
 */
package com.brabetix.streaming.prelogin;

import java.util.List;

public class TwoFaCountries {

    private TwoFaCountryCode defaultCountry;
    private List<String> multiCountryBrokers;
    private List<TwoFaCountryCode> multiCountries;

    public List<String> getMultiCountryBrokers() {
        return multiCountryBrokers;
    }

    public TwoFaCountryCode getDefaultCountry() {
        return defaultCountry;
    }

    public List<TwoFaCountryCode> getMultiCountries() {
        return multiCountries;
    }

}
