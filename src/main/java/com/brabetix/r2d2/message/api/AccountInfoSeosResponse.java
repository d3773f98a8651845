/*
 * Extends the shared account fields with seven Double values, each returned unchanged and null
 * when unset. Unboxing a null one into a double throws NullPointerException. mr is declared here
 * rather than in the base class, so reaching getMr from an AccountInfoBaseResponse reference needs
 * a cast to this type.
 */
package com.brabetix.r2d2.message.api;

public class AccountInfoSeosResponse extends AccountInfoBaseResponse {
    private Double asset;
    private Double availableCashBalance;
    private Double equityBalance;
    private Double liabilities;
    private Double longMarketValue;
    private Double mr;
    private Double purchasingPower;
    
    public AccountInfoSeosResponse() {
        super();
    }
    
    public Double getMr() {
        return mr;
    }

    public Double getPurchasingPower() {
        return purchasingPower;
    }

    public Double getLiabilities() {
        return liabilities;
    }

    public Double getAvailableCashBalance() {
        return availableCashBalance;
    }

    public Double getLongMarketValue() {
        return longMarketValue;
    }

    public Double getAsset() {
        return asset;
    }

    public Double getEquityBalance() {
        return equityBalance;
    }
}
