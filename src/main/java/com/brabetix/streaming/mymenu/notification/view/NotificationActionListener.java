package com.brabetix.streaming.mymenu.notification.view;

import android.view.View;

import com.brabetix.streaming.mymenu.notification.model.NotiAction;
import com.brabetix.streaming.notification.data.NotiMessage;

/**
 * Hook for the action buttons in {@link NotificationButton}.
 * The row only routes clicks; implementations handle each action type.
 */
public interface NotificationActionListener {
    /**
     * Only openLink, openSenseRedirect and showText take a View. NotificationButton passes its
     * parentView to them.
     */
    void openQuote(NotiMessage notification, NotiAction action);
    void openSenseRedirect(NotiMessage notification, NotiAction action, View view);
    void showText(NotiMessage notification, NotiAction action, View view);
    void openBuySell(NotiMessage notification, NotiAction action);
    void openSss(NotiMessage notification, NotiAction action);
    void openLink(NotiMessage notification, NotiAction action, View view);
}
