/*
 * Connects QuoteInfoViewHolder's fields to the views under a source view and reverses the
 * connection on unbind. Every lookup is required, so a layout missing any id throws with a message
 * naming the field. quoteAllDetail is found once and serves two roles: it is cast into the field
 * and given a long-click listener that forwards to openShortcut. The root view is kept separately
 * so unbind can detach that listener after the holder's fields are nulled. Unbind may run once; a
 * second call throws.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class QuoteInfoViewHolder_ViewBinding implements Unbinder {
  private QuoteInfoViewHolder target;

  /**
   * Kept apart from target.quoteAllDetail so the listener can still be removed in unbind after the
   * holder field is cleared.
   */
  private View quoteAllDetailView;

  /**
   * target is final so the anonymous listener can capture it; that listener keeps calling this
   * holder until unbind detaches it.
   */
  public QuoteInfoViewHolder_ViewBinding(final QuoteInfoViewHolder target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method because a missing view breaks both.
    view = Utils.findRequiredView(source, R.id.quoteAllDetail, "field 'quoteAllDetail' and method 'openShortcut'");
    // castView checks that the found view is a LinearLayout and throws with the field name if it
    // is not.
    target.quoteAllDetail = Utils.castView(view, R.id.quoteAllDetail, "field 'quoteAllDetail'", LinearLayout.class);
    quoteAllDetailView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // The holder's boolean is returned as-is; openShortcut always answers true, so the press
        // is consumed.
        return target.openShortcut();
      }
    });
    target.tradeLabel = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_tradevalue, "field 'tradeLabel'", TextView.class);
    target.tradeValue = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_tradevalue_value, "field 'tradeValue'", TextView.class);
    target.high = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_high_value, "field 'high'", TextView.class);
    target.low = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_low_value, "field 'low'", TextView.class);
    target.dynamicLabel = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_dynamic_label, "field 'dynamicLabel'", TextView.class);
    target.dynamicValue = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_dynamic_label_value, "field 'dynamicValue'", TextView.class);
    target.projectLabel = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_proj_volume, "field 'projectLabel'", TextView.class);
    target.projectValue = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_proj_volume_value, "field 'projectValue'", TextView.class);
    target.ceiling = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_ceiling_value, "field 'ceiling'", TextView.class);
    target.floor = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_floor_value, "field 'floor'", TextView.class);
    target.volume = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_vol_value, "field 'volume'", TextView.class);
    target.average = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_avg_value, "field 'average'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_more, "field 'more'", TextView.class);
    target.volumeLabel = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_vol, "field 'volumeLabel'", TextView.class);
    // highLabel is package-private in the holder, which this same-package class can still assign.
    target.highLabel = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_high, "field 'highLabel'", TextView.class);
    target.lowLabel = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_low, "field 'lowLabel'", TextView.class);
    target.ceilingLabel = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_ceiling, "field 'ceilingLabel'", TextView.class);
    target.floorLabel = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_floor, "field 'floorLabel'", TextView.class);
    target.averageLabel = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_avg, "field 'averageLabel'", TextView.class);
    target.moreLeftLayout = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_left_detail_ll, "field 'moreLeftLayout'", LinearLayout.class);
    target.moreRightLayout = Utils.findRequiredViewAsType(source, R.id.rt_quote_symbol_right_detail_ll, "field 'moreRightLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QuoteInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.quoteAllDetail = null;
    target.tradeLabel = null;
    target.tradeValue = null;
    target.high = null;
    target.low = null;
    target.dynamicLabel = null;
    target.dynamicValue = null;
    target.projectLabel = null;
    target.projectValue = null;
    target.ceiling = null;
    target.floor = null;
    target.volume = null;
    target.average = null;
    target.more = null;
    target.volumeLabel = null;
    target.highLabel = null;
    target.lowLabel = null;
    target.ceilingLabel = null;
    target.floorLabel = null;
    target.averageLabel = null;
    target.moreLeftLayout = null;
    target.moreRightLayout = null;

    // Without this the view would keep a listener that references the holder, even after the
    // holder's fields are nulled.
    quoteAllDetailView.setOnLongClickListener(null);
    quoteAllDetailView = null;
  }
}
