/*
 * Keeps one process-wide pair of LoginRequest values, the current request and a saved earlier one,
 * behind a lazily created singleton. backupCurrent moves current into previous only for the listed
 * origins and page actions, or when hasIvAndParams is true. Otherwise previous keeps its old
 * value. In every case current ends up null.
 */
package com.brabetix.streaming.customize;

import com.brabetix.streaming.data.auth.LoginRequest;

public final class MainActivityAccess {

    private static MainActivityAccess instance = null;

    private MainActivityAccess() {
    }

    public static MainActivityAccess getInstance() {
        if(instance == null) {
            instance = new MainActivityAccess();
        }
        return instance;
    }

    public LoginRequest current = null;
    public LoginRequest previous = null;

    public final boolean hasCurrent() {
        return current != null;
    }

    public final boolean hasPrevious() {
        return previous != null;
    }

    public final void backupCurrent() {
        if (current != null && (current.origin == LoginRequest.Origin.notificationSource ||
                current.origin == LoginRequest.Origin.thirdPartyWhitelisted ||
                current.origin == LoginRequest.Origin.brokerWhitelisted ||
                current.action == LoginRequest.PageAction.dcaPage ||
                current.action == LoginRequest.PageAction.technicalChart ||
                current.hasIvAndParams())
        ) {
            previous = current;
        }
        current = null;
    }

    public final void clear() {
        current = null;
        previous = null;
    }

    /**
     * Shows only the current request, or a fixed placeholder when it is null.
     */
    @Override
    public final String toString() {
        if (current != null) {
            return current.toString();
        }
        return "AccessMainActivityData{null}";
    }
}
