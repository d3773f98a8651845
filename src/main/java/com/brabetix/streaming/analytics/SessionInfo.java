/*
 * Reads the current marketIndex from UserSession, substituting "" or -1 when data is missing.
 */
package com.brabetix.streaming.analytics;

import com.brabetix.streaming.account.UserLoginInfo;
import com.brabetix.streaming.session.UserSession;

public final class SessionInfo {

    public static String getSessionId() {
        UserLoginInfo mi = UserSession.getInstance().marketIndex;
        return mi == null ? "" : orEmpty(mi.brokerId);
    }

    public static long getUserRef() {
        try {
            // Any exception, such as a null marketIndex or a non-numeric userref, gives -1.
            return Long.valueOf(UserSession.getInstance().marketIndex.userref);
        } catch (Exception e) {
            return -1L;
        }
    }

    static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
