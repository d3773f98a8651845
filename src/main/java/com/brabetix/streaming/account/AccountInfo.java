/*
 * Identifies an account by number and market letter, with checks for market, matching, copying,
 * clearing and validity. isAuthorized ties it to the session: for an equity account it looks up
 * the equity details held by UserSession and defers to their trade permission.
 */
package com.brabetix.streaming.account;

import java.io.Serializable;

public final class AccountInfo implements Serializable {

    public String accountNo;
    /**
     * Market: Equity = 'E'  ,   Derivatives = 'D'.
     */
    public String market;

    /**
     * @param accountNo String accountNo
     * @param market    String "E" (equity) or "D" (derivatives)
     */
    public AccountInfo(String accountNo, String market) {
        this.accountNo = accountNo;
        this.market = market;
    }

    public final boolean isEquityMarket() {
        return "E".equals(market);
    }

    public final boolean isDerivativeMarket() {
        return "D".equals(market);
    }

    /**
     * Both stored fields must be non-null for a match; the arguments may be null and then simply
     * fail equals.
     */
    public final boolean matches(String account, String market) {
        return accountNo != null && this.market != null && accountNo.equals(account) && this.market.equals(market);
    }

    /**
     * other itself must be non-null, since its fields are read directly.
     */
    public final boolean matchesInfo(AccountInfo other) {
        return accountNo != null && market != null && accountNo.equals(other.accountNo) && market.equals(other.market);
    }

    /**
     * A null source leaves this object unchanged rather than clearing it.
     */
    public final void copyFrom(AccountInfo info) {
        if (info != null) {
            this.accountNo = info.accountNo;
            this.market = info.market;
        }
    }

    /**
     * After clearing, isValid returns false because both lengths are zero.
     */
    public final void clear() {
        accountNo = "";
        market = "";
    }

    /**
     * True for an equity account that the session holds and that may trade.
     */
    public final boolean isAuthorized() {
        // Derivatives and unknown markets are never authorized, and the session is not consulted
        // for them.
        if (!isEquityMarket()) {
            return false;
        }
        AccountEquityInfo equityInfo = com.brabetix.streaming.session.UserSession.getInstance().findMarket(accountNo);
        return equityInfo != null && equityInfo.isPermitted();
    }

    public final boolean isValid() {
        return accountNo != null && market != null && accountNo.length() > 0 && market.length() > 0;
    }

    @Override
    public final String toString() {
        final StringBuilder ret = new StringBuilder("AccountInfo{");
        ret.append("accountNo='").append(accountNo).append('\'');
        ret.append(", market='").append(market).append('\'');
        ret.append('}');
        return ret.toString();
    }
}
