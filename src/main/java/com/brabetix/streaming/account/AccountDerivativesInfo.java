/*
 * Holds one derivatives account's number, front type, account type and trade flag, and classifies
 * the account by exact string match on the front type; toString renders all four fields for logs.
 */
package com.brabetix.streaming.account;

import java.io.Serializable;

public final class AccountDerivativesInfo implements Serializable {
    /**
     * Account number
     */
    public String accountNo;
    /**
     * "DataGateway", "DGW", "FIS", "SEOS",
     */
    public String frontType;
    String accountType;
    boolean canTrade;

    public AccountDerivativesInfo(String accountNo, String frontType, String accountType, boolean canTrade) {
        this.accountNo = accountNo;
        this.frontType = frontType;
        this.accountType = accountType;
        this.canTrade = canTrade;
    }

    /**
     * Both the spelling "DataGateway" and the short form "DGW" count as this front; any other
     * value, including null, gives false because the literal is the receiver of equals.
     */
    public final boolean isDataGateway() {
        return "DataGateway".equals(frontType) || "DGW".equals(frontType);
    }

    public final boolean isFis() {
        return "FIS".equals(frontType);
    }

    public final boolean isSeos() {
        return "SEOS".equals(frontType);
    }

    @Override
    public final String toString() {
        final StringBuilder ret = new StringBuilder("AccountDerivativesInfo{");
        ret.append("accountNo='").append(accountNo).append('\'');
        ret.append(", frontType='").append(frontType).append('\'');
        ret.append(", accountType='").append(accountType).append('\'');
        ret.append(", canTrade=").append(canTrade);
        ret.append('}');
        return ret.toString();
    }

}
