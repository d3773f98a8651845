/*
 * Lazy singleton of two flags. The first getInstance builds it and reads the session once; after
 * that, the flags change only when refreshType is called again.
 */
package com.brabetix.streaming.util;

import com.brabetix.streaming.session.UserSession;

/**
 * Which kinds of trading account the logged-in user holds, read from the session's account
 * lists. TabConfig offers the equity and futures watch-list tabs by it.
 */
public final class AccountType {

    private static AccountType instance;

    public boolean hasEquity;
    public boolean hasDerivatives;

    private AccountType() {
    }

    public static AccountType getInstance() {
        if (instance == null) {
            instance = new AccountType();
            instance.refreshType();
        }
        return instance;
    }

    /** Re-reads the session's account lists. */
    public final void refreshType() {
        UserSession session = UserSession.getInstance();
        // Equity follows marketEntries and derivatives follow accountEntries; an empty list gives
        // false, and both lists must be non-null here.
        hasEquity = !session.marketEntries.isEmpty();
        hasDerivatives = !session.accountEntries.isEmpty();
    }
}
