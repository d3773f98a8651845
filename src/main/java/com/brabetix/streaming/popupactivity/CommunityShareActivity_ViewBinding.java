/*
 * Binds CommunityShareActivity's icon pane and outer layout by id from the given root view,
 * throwing if either is missing or of the wrong class. unbind clears both fields once and throws
 * on a second call. No listeners are attached or removed here.
 */
package com.brabetix.streaming.popupactivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class CommunityShareActivity_ViewBinding implements Unbinder {
    private CommunityShareActivity target;

    public CommunityShareActivity_ViewBinding(CommunityShareActivity target, View source) {
        this.target = target;

        target.appIconPane = Utils.findRequiredViewAsType(source, R.id.app_icon_pane, "field 'appIconPane'", LinearLayout.class);
        target.outer_layout = Utils.findRequiredViewAsType(source, R.id.outer_layout, "field 'outer_layout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        CommunityShareActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appIconPane = null;
        target.outer_layout = null;

    }
}
