/*
 * Assigns the header TextView of a NotificationListHeaderItem from the source view by id. unbind
 * clears the field and the stored target, and throws if called a second time.
 */
package com.brabetix.streaming.mymenu.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NotificationListHeaderItem_ViewBinding implements Unbinder {
    private NotificationListHeaderItem target;

    public NotificationListHeaderItem_ViewBinding(NotificationListHeaderItem target, View source) {
        this.target = target;

        target.header = Utils.findRequiredViewAsType(source, R.id.noti_header_item, "field 'header'", TextView.class);
    }

    @Override
    public void unbind() {
        NotificationListHeaderItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header = null;
    }
}
