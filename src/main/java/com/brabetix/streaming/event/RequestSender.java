/*
 * Replaces the session's default account with one built from the given number and market, then
 * posts a LogoutEvent on the client session. The bus and session are read into static fields once,
 * when the class loads, so a later reassignment of ApiClient.instance is not picked up.
 */
package com.brabetix.streaming.event;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountInfo;

public final class RequestSender {

    static ClientApi bus = ApiClient.instance;
    static UserSession service = UserSession.getInstance();

    public static void sendRequest(String accountNo, String market){

        AccountInfo account = new AccountInfo(accountNo, market);
        service.overrideDefaultAccount(account);
        bus.getSession().post(new LogoutEvent());
    }
}
