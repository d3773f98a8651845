/*
 * Fills the five TextView fields of a TickerRowQuote, including the time and chg views that the
 * other row bindings lack, and nulls the same five on unbind. A lookup that finds no view or a
 * non-TextView throws with the field's name. Unbind runs once, and any later call throws because
 * target is already null.
 */
package com.brabetix.streaming.realtime;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class TickerRowQuote_ViewBinding implements Unbinder {
  private TickerRowQuote target;

  public TickerRowQuote_ViewBinding(TickerRowQuote target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.rt_tk_qt_time, "field 'time'", TextView.class);
    target.buySell = Utils.findRequiredViewAsType(source, R.id.rt_tk_qt_buysell, "field 'buySell'", TextView.class);
    target.px = Utils.findRequiredViewAsType(source, R.id.rt_tk_qt_px, "field 'px'", TextView.class);
    target.qty = Utils.findRequiredViewAsType(source, R.id.rt_tk_qt_qty, "field 'qty'", TextView.class);
    target.chg = Utils.findRequiredViewAsType(source, R.id.rt_tk_qt_chg, "field 'chg'", TextView.class);
  }

  @Override
  public void unbind() {
    TickerRowQuote target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.buySell = null;
    target.px = null;
    target.qty = null;
    target.chg = null;
  }
}
