/*
 * Dialog button handler that turns a notification message into a login request aimed at the sell
 * order page and passes it to the activity.
 */
package com.brabetix.streaming;

import android.content.DialogInterface;

import com.brabetix.streaming.data.auth.LoginRequest;
import com.brabetix.streaming.exception.PlainStreamingException;
import com.brabetix.streaming.notification.data.NotiMessage;

final class SellOrderClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final NotiMessage message;

    SellOrderClickListener(MainActivity activity, NotiMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            LoginRequest request = LoginRequest
                    .fromNotification(message,
                            LoginRequest.PageAction.sellOrder);
            activity.handleAccessData(request);
        } catch (PlainStreamingException e) {
            e.printStackTrace();
        }
    }
}
