/*
 * Carries one equity account's number, front type, account type and a set of permission flags, and
 * answers permission and classification queries from them by exact, case-sensitive string match.
 * The package-private fields such as canTrade and sblFlag are reachable only through the methods
 * here or from code in the same package.
 */
package com.brabetix.streaming.account;

import java.io.Serializable;

public final class AccountEquityInfo implements Serializable {

    /**
     * Account number
     */
    public String accountNo;
    /**
     * SEOS, DGW, FIS
     */
    public String frontType;
    public String accountType;
    boolean canTrade;
    boolean canUseBasket;
    String sblFlag;
    public String clientType;
    public String brokerCode;
    public boolean canWithdraw;
    public boolean canTransfer;
    public boolean canOrder;


    public AccountEquityInfo(String accountNo, String frontType, String accountType, boolean canTrade, boolean canUseBasket, String sblFlag, String clientType, String brokerCode, boolean canWithdraw, boolean canTransfer, boolean canOrder) {
        this.accountNo = accountNo;
        this.frontType = frontType;
        this.accountType = accountType;
        this.canTrade = canTrade;
        this.canUseBasket = canUseBasket;
        this.sblFlag = sblFlag;
        this.clientType = clientType;
        this.brokerCode = brokerCode;
        this.canWithdraw = canWithdraw;
        this.canTransfer = canTransfer;
        this.canOrder = canOrder;
    }

    /**
     * Permission is the canTrade flag alone; canOrder, canWithdraw and canTransfer do not affect
     * it. AccountInfo.isAuthorized relies on this result.
     */
    public final boolean isPermitted() {
        return canTrade;
    }

    public final boolean isSeos() {
        return "SEOS".equals(frontType);
    }

    public final boolean isFis() {
        return "FIS".equals(frontType);
    }

    /**
     * Unlike AccountDerivativesInfo.isDataGateway, only the short form "DGW" matches here, so
     * "DataGateway" gives false.
     */
    public final boolean isDgw() {
        return "DGW".equals(frontType);
    }

    public final boolean isCreditBalance() {
        return "CREDIT_BALANCE".equals(accountType);
    }

    /**
     * The output leaves out brokerCode and the canWithdraw, canTransfer and canOrder flags.
     */
    @Override
    public final String toString() {
        final StringBuilder ret = new StringBuilder("AccountEquityInfo{");
        ret.append("accountNo='").append(accountNo).append('\'');
        ret.append(", frontType='").append(frontType).append('\'');
        ret.append(", accountType='").append(accountType).append('\'');
        ret.append(", canTrade=").append(canTrade);
        ret.append(", canUseBasket=").append(canUseBasket);
        ret.append(", sblFlag='").append(sblFlag).append('\'');
        ret.append(", clientType='").append(clientType).append('\'');
        ret.append('}');
        return ret.toString();
    }
}
