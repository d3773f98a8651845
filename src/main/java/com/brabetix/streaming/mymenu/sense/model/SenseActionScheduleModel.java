/*
 * Mutable bean that pairs a SenseActionType with the NotiMessage it applies to; nothing is
 * validated, so both fields stay null until their setters are called.
 */
package com.brabetix.streaming.mymenu.sense.model;

import com.brabetix.streaming.mymenu.sense.dispatch.SenseActionType;
import com.brabetix.streaming.notification.data.NotiMessage;

public class SenseActionScheduleModel {

    private SenseActionType action;
    private NotiMessage message;

    public SenseActionType getAction() {
        return action;
    }

    public void setAction(SenseActionType action) {
        this.action = action;
    }

    public NotiMessage getMessage() {
        return message;
    }

    public void setMessage(NotiMessage message) {
        this.message = message;
    }
}
