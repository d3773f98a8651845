/*
 * Looks up four views in a ticker fragment's layout by resource id and stores them in the
 * fragment's fields, two of them typed as ListView. Every lookup is required, so a layout missing
 * any id fails here with the quoted field name in the error.
 */
package com.brabetix.streaming.realtime;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class TickerFragment_ViewBinding implements Unbinder {
  private TickerFragment target;

  public TickerFragment_ViewBinding(TickerFragment target, View source) {
    this.target = target;

    target.tickerWindow = Utils.findRequiredView(source, R.id.fm_ticker, "field 'tickerWindow'");
    target.tickerEQ = Utils.findRequiredViewAsType(source, R.id.lv_tk_eq, "field 'tickerEQ'", ListView.class);
    target.tickerDV = Utils.findRequiredViewAsType(source, R.id.lv_tk_dv, "field 'tickerDV'", ListView.class);
    target.separateLine = Utils.findRequiredView(source, R.id.drag_line_group, "field 'separateLine'");
  }

  @Override
  public void unbind() {
    TickerFragment target = this.target;
    // Nulling this.target right after the check makes a second unbind throw here instead of
    // repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tickerWindow = null;
    target.tickerEQ = null;
    target.tickerDV = null;
    target.separateLine = null;
  }
}
