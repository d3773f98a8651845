/*
 * Pairs a TwoFaCountryCode with the number string, keeping the two separate. Both are set once by
 * the constructor and have no setters.
 */
package com.brabetix.streaming.twofa.model;

import com.brabetix.streaming.prelogin.TwoFaCountryCode;

public class TelNoInter {

    public TelNoInter(TwoFaCountryCode code, String no) {
        this.code = code;
        this.no = no;
    }

    private TwoFaCountryCode code;
    private String no;

    public TwoFaCountryCode getCode() {
        return code;
    }

    public String getNo() {
        return no;
    }

}
