/*
 * Extends the shared account fields with six Double values that are null when unset. mr and pp are
 * declared here and in the sibling classes, not in the base, so an AccountInfoBaseResponse
 * reference needs a cast to reach them.
 */
package com.brabetix.r2d2.message.api;

public class AccountInfoFisResponse extends AccountInfoBaseResponse {
    private Double asset;
    private Double equity;
    private Double liabilities;
    private Double lmv;
    private Double mr;
    private Double pp;
    
    public AccountInfoFisResponse() {
        super();
    }
    
    public Double getPp() {
        return pp;
    }

    public Double getMr() {
        return mr;
    }

    public Double getLiabilities() {
        return liabilities;
    }

    public Double getLmv() {
        return lmv;
    }

    public Double getAsset() {
        return asset;
    }

    public Double getEquity() {
        return equity;
    }
}
