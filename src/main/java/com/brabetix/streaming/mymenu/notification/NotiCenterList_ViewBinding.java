/*
 * Connects a NotiCenterList to the list pane layout. Each of its seven view fields is found by id,
 * type-checked and assigned. unbind nulls them all and throws if it is called twice.
 */
package com.brabetix.streaming.mymenu.notification;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class NotiCenterList_ViewBinding implements Unbinder {
    private NotiCenterList target;

    public NotiCenterList_ViewBinding(NotiCenterList target, View source) {
        this.target = target;


        // A missing view, or one of another type, makes the constructor throw with this field name
        // in the message.
        target.headerTitle = Utils.findRequiredViewAsType(source, R.id.setting_fm_title, "field 'headerTitle'", TextView.class);
        target.gotoSettingBtn = Utils.findRequiredViewAsType(source, R.id.noti_goto_setting, "field 'gotoSettingBtn'", Button.class);
        target.backToMore = Utils.findRequiredViewAsType(source, R.id.button_back, "field 'backToMore'", ImageView.class);
        target.notiDataView = Utils.findRequiredViewAsType(source, R.id.noti_data_view, "field 'notiDataView'", RelativeLayout.class);
        target.notificationListView = Utils.findRequiredViewAsType(source, R.id.notificationListView, "field 'notificationListView'", ListView.class);
        target.emptyString = Utils.findRequiredViewAsType(source, R.id.noti_list_empty, "field 'emptyString'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.notiListViewProgressBar, "field 'progressBar'", ProgressBar.class);
    }

    /**
     * No listeners are detached here, because NotiCenterList sets its own click and scroll
     * listeners in its constructor rather than through this binding.
     */
    @Override
    public void unbind() {
        NotiCenterList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated call fails at the check above.
        this.target = null;


        target.headerTitle = null;
        target.gotoSettingBtn = null;
        target.backToMore = null;
        target.notiDataView = null;
        target.notificationListView = null;
        target.emptyString = null;
        target.progressBar = null;
    }
}
