/*
 * Interprets the '|'-separated reply of a user check and reduces it to one status code through
 * getResult. parse assumes the HTTP call succeeded and reads the session and dispatcher flags,
 * while failure builds the result for a failed call.
 */
package com.brabetix.r2d2.message;

import java.util.regex.Pattern;

public final class UserCheck {

    public boolean httpSuccess;
    public boolean sessionSuccess;
    public boolean canConnectToDispatcher;
    public String mode;
    public String errorMessage;

    /**
     * Checks run in order, so an HTTP failure wins over everything else. Example: reply T|F has a
     * valid session but no dispatcher, which gives SUCCESS (4); T|T|x gives CAN_CONNECT (3).
     */
    public final int getResult() {
        if (!httpSuccess)
            return UserCheckStatus.HTTP_FAILED;
        else if (!sessionSuccess)
            return UserCheckStatus.SESSION_FAILED;
        else if (canConnectToDispatcher)
            return UserCheckStatus.CAN_CONNECT;
        else
            return UserCheckStatus.SUCCESS;
    }

    /**
     * Sets httpSuccess to false, so getResult returns HTTP_FAILED whatever the other fields hold.
     */
    public static UserCheck failure(String message) {
        UserCheck r = new UserCheck();
        r.httpSuccess = false;
        r.errorMessage = message;
        r.sessionSuccess = false;
        r.canConnectToDispatcher = false;
        r.mode = "";
        return r;
    }

    /**
     * Only the exact text T counts as true; any other first or second column means false.
     */
    public static UserCheck parse(String value) {
        UserCheck r = new UserCheck();
        r.httpSuccess = true;
        r.errorMessage = "";

        try {
            String[] cols = value.trim().split(Pattern.quote("|"));
            if ("T".equals(cols[0])) {
                r.sessionSuccess = true;
                if ("T".equals(cols[1])) {
                    r.canConnectToDispatcher = true;
                    // A reply of T|T without a third column throws ArrayIndexOutOfBoundsException,
                    // which the catch below turns into a null result.
                    r.mode = cols[2];
                } else {
                    r.canConnectToDispatcher = false;
                    r.mode = "";
                }
            } else {
                r.sessionSuccess = false;
                r.canConnectToDispatcher = false;
                r.mode = "";
            }
            return r;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public final String toString() {
        return "UserCheck{" +
                "httpSuccess=" + httpSuccess +
                ", sessionSuccess=" + sessionSuccess +
                ", canConnectToDispatcher=" + canConnectToDispatcher +
                ", mode='" + mode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }

    /**
     * Status codes 1 to 4 as returned by getResult.
     */
    public static final class UserCheckStatus {
        public static final int HTTP_FAILED;

        public static final int SESSION_FAILED;

        public static final int CAN_CONNECT;

        public static final int SUCCESS;

        private static final int[] codes;

        static {
            HTTP_FAILED = 1;
            SESSION_FAILED = 2;
            CAN_CONNECT = 3;
            SUCCESS = 4;
            codes = new int[] { UserCheckStatus.HTTP_FAILED, UserCheckStatus.SESSION_FAILED, UserCheckStatus.CAN_CONNECT, UserCheckStatus.SUCCESS, };

        }

        protected UserCheckStatus() {
        }
    }
}
