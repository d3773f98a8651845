/*
 * Copies the four EQ row TextViews into a TickerRowEQ's fields when constructed, and nulls them on
 * unbind. A missing id or a view of another type stops construction with the field name quoted.
 * Because target is cleared on the first unbind, a repeated unbind raises IllegalStateException.
 */
package com.brabetix.streaming.realtime;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class TickerRowEQ_ViewBinding implements Unbinder {
  private TickerRowEQ target;

  public TickerRowEQ_ViewBinding(TickerRowEQ target, View source) {
    this.target = target;

    target.symbol = Utils.findRequiredViewAsType(source, R.id.rt_tk_eq_symbol, "field 'symbol'", TextView.class);
    target.buySell = Utils.findRequiredViewAsType(source, R.id.rt_tk_eq_buysell, "field 'buySell'", TextView.class);
    target.px = Utils.findRequiredViewAsType(source, R.id.rt_tk_eq_px, "field 'px'", TextView.class);
    target.qty = Utils.findRequiredViewAsType(source, R.id.rt_tk_eq_qty, "field 'qty'", TextView.class);
  }

  @Override
  public void unbind() {
    TickerRowEQ target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.symbol = null;
    target.buySell = null;
    target.px = null;
    target.qty = null;
  }
}
