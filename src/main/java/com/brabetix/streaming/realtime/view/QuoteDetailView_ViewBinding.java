/*
 * Holds the ButterKnife binding for QuoteDetailView. The constructor looks up each required view
 * under the given source view by id, checks its type, and stores it in the matching
 * package-visible field of the target; unbind sets those fields back to null. The binding keeps
 * its reference to the target until unbind, which can succeed only once.
 */
package com.brabetix.streaming.realtime.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class QuoteDetailView_ViewBinding implements Unbinder {
  private QuoteDetailView target;

  public QuoteDetailView_ViewBinding(QuoteDetailView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view
    // has another type, so the layout and these ids must be changed together.
    target.quoteAllDetail = Utils.findRequiredViewAsType(source, R.id.quoteAllDetail, "field 'quoteAllDetail'", LinearLayout.class);
    target.tradeLabel = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_tradevalue, "field 'tradeLabel'", TextView.class);
    target.tradeValue = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_tradevalue_value, "field 'tradeValue'", TextView.class);
    target.high = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_high_value, "field 'high'", TextView.class);
    target.low = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_low_value, "field 'low'", TextView.class);
    target.ceiling = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_ceiling_value, "field 'ceiling'", TextView.class);
    target.floor = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_floor_value, "field 'floor'", TextView.class);
    target.volume = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_vol_value, "field 'volume'", TextView.class);
    target.average = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_avg_value, "field 'average'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_more, "field 'more'", TextView.class);
  }

  @Override
  public void unbind() {
    QuoteDetailView target = this.target;
    // A second unbind finds target already null and throws instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means the binding no longer holds the view even if a later line
    // fails.
    this.target = null;

    target.quoteAllDetail = null;
    target.tradeLabel = null;
    target.tradeValue = null;
    target.high = null;
    target.low = null;
    target.ceiling = null;
    target.floor = null;
    target.volume = null;
    target.average = null;
    target.more = null;
  }
}
