/*
 * Reads API feature switches from the session's after-login message. The general check picks its
 * switch by account kind, and the condi and DCA checks each read one fixed switch.
 */
package com.brabetix.streaming.util;

import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.AccountEquityInfo;

/**
 * Checks whether API features are enabled in the after-login message.
 */
public final class ApiFeatureChecker {

    /**
     * Kinds are tested in the order seos, fis, dgw, so an account that reports more than one kind
     * gets the first match. An account of none of these kinds gets false.
     */
    public static boolean isApiEnabled(AccountEquityInfo account) {
        AfterLoginMessage msg = UserSession.getInstance().afterLoginMessage;
        if (account.isSeos()) {
            return msg.getFvIsEnableSeosApi();
        } else if (account.isFis()) {
            return msg.getFvIsEnableFisApi();
        } else if (account.isDgw()) {
            return msg.getFvIsEnableDgwApi();
        } else {
            return false;
        }
    }

    public static boolean isCondiApiEnabled() {
        return UserSession.getInstance().afterLoginMessage.getFvIsEnableCondiApi();
    }

    public static boolean isDcaApiEnabled() {
        return UserSession.getInstance().afterLoginMessage.getFvIsEnableDcaApi();
    }
}
