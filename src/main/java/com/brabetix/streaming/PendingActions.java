package com.brabetix.streaming;

import java.util.ArrayList;

/**
 * Holds pending actions. flush dispatches only the first one present, in this order: login,
 * logout, broker selection, broker list, otherwise idle.
 */
public final class PendingActions {

    String userId;
    String password;
    String brokerId;
    ArrayList<String> brokerList;
    String logoutReason;
    private ActionHandler handler;

    public PendingActions(ActionHandler handler2) {
        handler = handler2;
    }

    final void flush() {
        // The credentials are not cleared here, so every flush calls onLogin again until the
        // caller nulls them.
        if (userId != null && password != null) {
            handler.onLogin(userId, password);
        } else if (logoutReason != null) {
            // A logout also drops any pending broker selection.
            handler.onLogout(logoutReason);
            logoutReason = null;
            brokerId = null;
        } else if (brokerId != null) {
            handler.onBrokerSelected(brokerId);
            brokerId = null;
        } else if (brokerList != null) {
            handler.onBrokersLoaded(brokerList);
            brokerList = null;
        } else {
            handler.onIdle();
        }
    }


    public interface ActionHandler {
        void onBrokerSelected(String brokerId);
        void onLogin(String username, String password);
        void onBrokersLoaded(ArrayList<String> brokers);
        void onLogout(String logoutReason);
        void onIdle();
    }
}
