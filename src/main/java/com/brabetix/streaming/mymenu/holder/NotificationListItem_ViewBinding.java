/*
 * Looks up and assigns the time and detail TextViews of a NotificationListItem, failing if either
 * view is missing or has the wrong type. unbind nulls both fields and the target, so a repeated
 * call throws.
 */
package com.brabetix.streaming.mymenu.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NotificationListItem_ViewBinding implements Unbinder {
    private NotificationListItem target;

    public NotificationListItem_ViewBinding(NotificationListItem target, View source) {
        this.target = target;

        target.timeLabel = Utils.findRequiredViewAsType(source, R.id.tv_noti_time, "field 'timeLabel'", TextView.class);
        target.headlineLabel = Utils.findRequiredViewAsType(source, R.id.tv_noti_detail, "field 'headlineLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        NotificationListItem target = this.target;
        // The null check stops a second unbind from clearing an already released row.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.timeLabel = null;
        target.headlineLabel = null;
    }
}
