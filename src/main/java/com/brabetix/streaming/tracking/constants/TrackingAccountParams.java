/*
 * Builds string maps describing an account for tracking, each with keys accountNo, system and
 * frontType. One map comes from the widget's selected account and another from the session's
 * default account. authorizedAccountParams extends the default-account map with an isAuthorized
 * flag.
 */
package com.brabetix.streaming.tracking.constants;

import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.widget.WidgetData;

import java.util.HashMap;
import java.util.Map;

public final class TrackingAccountParams {

    public static Map<String, String> accountParams() {
        // The selected account must be set: a null value here throws NullPointerException when its
        // fields are read.
        final AccountInfo accountInfo = WidgetData.getInstance().selectedAccount;
        final String accountID = accountInfo.accountNo;
        final String accountSystem = accountInfo.market;
        final String accountType = UserSession.getInstance().getAccountName(accountInfo);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accountNo", accountID);
        params.put("system", accountSystem);
        params.put("frontType", accountType);
        return params;
    }

    public static Map<String, String> currentAccountParams() {
        final UserSession userSession = UserSession.getInstance();
        // A missing session or default account yields empty strings for all three values rather
        // than null or an exception.
        final AccountInfo accountInfo = userSession != null ? userSession.getDefaultAccountKey() : null;
        final String accountID = accountInfo != null ? accountInfo.accountNo : "";
        final String accountSystem = accountInfo != null ? accountInfo.market : "";
        final String accountType = accountInfo != null ? userSession.getAccountName(accountInfo) : "";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accountNo", accountID);
        params.put("system", accountSystem);
        params.put("frontType", accountType);
        return params;
    }

    public static Map<String, String> authorizedAccountParams(boolean isAuthorized) {
        // Relies on currentAccountParams returning a mutable HashMap; the flag is written as YES
        // or NO.
        final Map<String, String> params = currentAccountParams();
        params.put("isAuthorized", isAuthorized ? "YES" : "NO");
        return params;
    }

}
