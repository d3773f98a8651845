/*
 * Binder that assigns all seven view fields of DCAOrderTabManager from a source view and sets them
 * back to null on unbind.
 */
package com.brabetix.streaming.mymenu.dca.util;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.WireFrameTab;

public class DCAOrderTabManager_ViewBinding implements Unbinder {
    private DCAOrderTabManager target;

    public DCAOrderTabManager_ViewBinding(DCAOrderTabManager target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view has the wrong type. tabDateCustom is
        // looked up as a plain TextView, and the other six as WireFrameTab.
        target.tabFrequency = Utils.findRequiredViewAsType(source, R.id.tab_frequency, "field 'tabFrequency'", WireFrameTab.class);
        target.tabDateMonthly = Utils.findRequiredViewAsType(source, R.id.tab_date_monthly, "field 'tabDateMonthly'", WireFrameTab.class);
        // This binder can set package-private fields such as tabDateWeekly because it sits in the
        // same package.
        target.tabDateWeekly = Utils.findRequiredViewAsType(source, R.id.tab_date_weekly, "field 'tabDateWeekly'", WireFrameTab.class);
        target.tabDateCustom = Utils.findRequiredViewAsType(source, R.id.tab_date_custom, "field 'tabDateCustom'", TextView.class);
        target.tabTime = Utils.findRequiredViewAsType(source, R.id.tab_time, "field 'tabTime'", WireFrameTab.class);
        target.tabDurationMonthly = Utils.findRequiredViewAsType(source, R.id.tab_duration_monthly, "field 'tabDurationMonthly'", WireFrameTab.class);
        target.tabDurationWeekly = Utils.findRequiredViewAsType(source, R.id.tab_duration_weekly, "field 'tabDurationWeekly'", WireFrameTab.class);
    }

    @Override
    public void unbind() {
        DCAOrderTabManager target = this.target;
        // Clearing the target first makes unbind one-shot, so a second call throws
        // IllegalStateException. After unbind, any DCAOrderTabManager method that touches these
        // views throws NullPointerException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabFrequency = null;
        target.tabDateMonthly = null;
        target.tabDateWeekly = null;
        target.tabDateCustom = null;
        target.tabTime = null;
        target.tabDurationMonthly = null;
        target.tabDurationWeekly = null;
    }
}
