package com.brabetix.streaming;

import java.util.ArrayList;

/**
 * Holds pending startup messages. flush dispatches only the first one present, in this order:
 * force update, logout message, announcement, what's new, otherwise done.
 */
public final class PendingActions {

    String forceUpdateMessage;
    String forceUpdateType;
    String announcementMessage;
    ArrayList<String> whatsNewList;
    String logoutMessage;
    private ActionHandler handler;

    public PendingActions(ActionHandler handler2) {
        handler = handler2;
    }

    final void flush() {
        // The force update is not cleared here, so every flush shows it again until the caller
        // nulls it.
        if (forceUpdateMessage != null && forceUpdateType != null) {
            handler.showForceUpdate(forceUpdateMessage, forceUpdateType);
        } else if (logoutMessage != null) {
            // A logout message also drops any pending announcement.
            handler.showMessage(logoutMessage);
            logoutMessage = null;
            announcementMessage = null;
        } else if (announcementMessage != null) {
            handler.showAnnouncement(announcementMessage);
            announcementMessage = null;
        } else if (whatsNewList != null) {
            handler.showWhatsNew(whatsNewList);
            whatsNewList = null;
        } else {
            handler.onPendingActionsDone();
        }
    }


    public interface ActionHandler {
        void showAnnouncement(String message);
        void showForceUpdate(String message, String type);
        void showWhatsNew(ArrayList<String> list);
        void showMessage(String message);
        void onPendingActionsDone();
    }
}
