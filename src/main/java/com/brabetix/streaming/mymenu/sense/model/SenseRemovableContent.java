/*
 * Callbacks that receive the affected NotiMessage for performNotAFan or performHideFromScreen.
 */
package com.brabetix.streaming.mymenu.sense.model;

import com.brabetix.streaming.notification.data.NotiMessage;

public interface SenseRemovableContent {

    void performNotAFan(NotiMessage notificationData);

    void performHideFromScreen(NotiMessage notificationData);

}
