/*
 * Attaches NotificationReadMoreFragment's back button, title and detail text views from the
 * inflated layout to the fragment's fields, and clears those fields again in unbind.
 */
package com.brabetix.streaming.mymenu.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NotificationReadMoreFragment_ViewBinding implements Unbinder {
    private NotificationReadMoreFragment target;

    public NotificationReadMoreFragment_ViewBinding(NotificationReadMoreFragment target, View source) {
        this.target = target;

        // Each lookup fails if the layout lacks the id or the view has another type.
        target.backButton = (ImageView)Utils.findRequiredViewAsType(source, R.id.btn_std_mo_webview_back, "field 'backButton'", ImageView.class);
        target.title = (TextView)Utils.findRequiredViewAsType(source, R.id.tv_std_mo_webview_title, "field 'title'", TextView.class);
        target.detailTextView = (TextView)Utils.findRequiredViewAsType(source, R.id.detail_textView, "field 'detailTextView'", TextView.class);
    }

    public void unbind() {
        NotificationReadMoreFragment target = this.target;
        // A second unbind call throws, because the target was already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backButton = null;
        target.title = null;
        target.detailTextView = null;
    }
}
