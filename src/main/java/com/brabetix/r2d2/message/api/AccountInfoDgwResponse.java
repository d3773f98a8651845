/*
 * Adds loan, mr and pp to the shared account fields; all three are Double, so each getter returns
 * null when unset.
 */
package com.brabetix.r2d2.message.api;

public class AccountInfoDgwResponse extends AccountInfoBaseResponse {
    private Double loan;
    private Double mr;
    private Double pp;
    
    public AccountInfoDgwResponse() {
        super();
    }
    
    public Double getPp() {
        return pp;
    }

    public Double getMr() {
        return mr;
    }

    public Double getLoan() {
        return loan;
    }

    
}
