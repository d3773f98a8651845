/*
 * Assigns the four TextView fields of a TickerRowDV from its row view and clears them on unbind.
 * findRequiredViewAsType fails construction if an id is absent or its view is not a TextView, and
 * names the field in the message. Unbind works once: a second call finds target null and throws.
 */
package com.brabetix.streaming.realtime;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class TickerRowDV_ViewBinding implements Unbinder {
  private TickerRowDV target;

  public TickerRowDV_ViewBinding(TickerRowDV target, View source) {
    this.target = target;

    target.symbol = Utils.findRequiredViewAsType(source, R.id.rt_tk_dv_symbol, "field 'symbol'", TextView.class);
    target.buySell = Utils.findRequiredViewAsType(source, R.id.rt_tk_dv_buysell, "field 'buySell'", TextView.class);
    target.px = Utils.findRequiredViewAsType(source, R.id.rt_tk_dv_px, "field 'px'", TextView.class);
    target.qty = Utils.findRequiredViewAsType(source, R.id.rt_tk_dv_qty, "field 'qty'", TextView.class);
  }

  @Override
  public void unbind() {
    TickerRowDV target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symbol = null;
    target.buySell = null;
    target.px = null;
    target.qty = null;
  }
}
