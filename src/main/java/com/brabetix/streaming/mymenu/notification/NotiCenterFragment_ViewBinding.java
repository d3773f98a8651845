/*
 * Connects a NotiCenterFragment to its layout by finding the flipper, list and detail views by id
 * and assigning them to its fields. unbind nulls those fields and throws if it is called a second
 * time.
 */
package com.brabetix.streaming.mymenu.notification;

import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NotiCenterFragment_ViewBinding implements Unbinder {
    private NotiCenterFragment target;

    public NotiCenterFragment_ViewBinding(NotiCenterFragment target, View source) {
        this.target = target;


        // The flipper is checked to be a ViewFlipper, while the two panes are taken as plain
        // Views.
        target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper_noti, "field 'flipper'", ViewFlipper.class);
        target.notiList = Utils.findRequiredView(source, R.id.noti_list, "field 'notiList'");
        target.notiDetail = Utils.findRequiredView(source, R.id.noti_detail, "field 'notiDetail'");
    }

    @Override
    public void unbind() {
        NotiCenterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.flipper = null;
        target.notiList = null;
        target.notiDetail = null;

    }
}
