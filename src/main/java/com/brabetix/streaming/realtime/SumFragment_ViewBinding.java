/*
 * Looks up the system time text, the summary list and the market status text in a SumFragment's
 * layout and stores them in its fields. unbind clears those fields once; a second call throws
 * because target is already null.
 */
package com.brabetix.streaming.realtime;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class SumFragment_ViewBinding implements Unbinder {

    private SumFragment target;

    public SumFragment_ViewBinding(SumFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at once if an id is missing or the view has the wrong type.
        target.vPresentTime = Utils.findRequiredViewAsType(source, R.id.txtSystemTime, "field 'vPresentTime'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.rt_sum_listView, "field 'listView'", ListView.class);
        target.tvMarketStatus = Utils.findRequiredViewAsType(source, R.id.mktStatusMain, "field 'tvMarketStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        SumFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vPresentTime = null;
        target.listView = null;
        target.tvMarketStatus = null;
    }
}
