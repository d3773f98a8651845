/*
 * Binder that fills DCABackTestTabManager's two tab fields from a view and later sets them back to
 * null.
 */
package com.brabetix.streaming.mymenu.dca.util;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.WireFrameTab;

public class DCABackTestTabManager_ViewBinding implements Unbinder {
    private DCABackTestTabManager target;

    public DCABackTestTabManager_ViewBinding(DCABackTestTabManager target, View source) {
        this.target = target;

        // If the id is missing or the view is not a WireFrameTab, findRequiredViewAsType throws,
        // and the message names the field.
        target.tabType = Utils.findRequiredViewAsType(source, R.id.tab_dca_type, "field 'tabType'", WireFrameTab.class);
        target.tabDate = Utils.findRequiredViewAsType(source, R.id.tab_dca_date, "field 'tabDate'", WireFrameTab.class);
    }

    @Override
    public void unbind() {
        DCABackTestTabManager target = this.target;
        // The target is cleared before the fields, so a second call to unbind reaches this check
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabType = null;
        target.tabDate = null;
    }
}
