/*
 * Wires a BidOfferListItem to the views of its inflated layout and later releases them. The
 * constructor looks up each id under source and assigns it, cast to the expected class, to the
 * matching field of target, grouping the numbered ids into four arrays of five. unbind reverses
 * this by nulling each field it set, and the stored target doubles as a flag so the release
 * happens only once.
 */
package com.brabetix.streaming.realtime;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class BidOfferListItem_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  private BidOfferListItem target;

  /**
   * Each findRequiredViewAsType call throws instead of returning null when an id is absent or its
   * view is not of the given class; the quoted field name is used in that error message.
   */
  public BidOfferListItem_ViewBinding(BidOfferListItem target, View source) {
    this.target = target;

    target.symbol = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'symbol'", TextView.class);
    target.px = Utils.findRequiredViewAsType(source, R.id.price, "field 'px'", TextView.class);
    target.change = Utils.findRequiredViewAsType(source, R.id.chg, "field 'change'", TextView.class);
    target.high = Utils.findRequiredViewAsType(source, R.id.high, "field 'high'", TextView.class);
    target.low = Utils.findRequiredViewAsType(source, R.id.low, "field 'low'", TextView.class);
    target.ceiling = Utils.findRequiredViewAsType(source, R.id.ceil, "field 'ceiling'", TextView.class);
    target.floor = Utils.findRequiredViewAsType(source, R.id.floor, "field 'floor'", TextView.class);
    // row4 and row5 have no access modifier, which this class can still assign because it is in
    // the target's package.
    target.row4 = Utils.findRequiredViewAsType(source, R.id.bids_row4, "field 'row4'", LinearLayout.class);
    target.row5 = Utils.findRequiredViewAsType(source, R.id.bids_row5, "field 'row5'", LinearLayout.class);
    // Every element comes from a required lookup, so no null reaches the filter and each array
    // holds five views in id order 1 to 5.
    target.bidPxs = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.b_p_1, "field 'bidPxs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.b_p_2, "field 'bidPxs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.b_p_3, "field 'bidPxs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.b_p_4, "field 'bidPxs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.b_p_5, "field 'bidPxs'", TextView.class));
    target.bidQtys = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.b_v_1, "field 'bidQtys'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.b_v_2, "field 'bidQtys'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.b_v_3, "field 'bidQtys'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.b_v_4, "field 'bidQtys'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.b_v_5, "field 'bidQtys'", TextView.class));
    target.offerPxs = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.o_p_1, "field 'offerPxs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.o_p_2, "field 'offerPxs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.o_p_3, "field 'offerPxs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.o_p_4, "field 'offerPxs'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.o_p_5, "field 'offerPxs'", TextView.class));
    target.offerQtys = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.o_v_1, "field 'offerQtys'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.o_v_2, "field 'offerQtys'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.o_v_3, "field 'offerQtys'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.o_v_4, "field 'offerQtys'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.o_v_5, "field 'offerQtys'", TextView.class));
  }

  @Override
  public void unbind() {
    // Reading and clearing the field first makes a second call hit the check and throw.
    BidOfferListItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected while the item object is still held;
    // code is not a binding and is left alone.
    target.symbol = null;
    target.px = null;
    target.change = null;
    target.high = null;
    target.low = null;
    target.ceiling = null;
    target.floor = null;
    target.row4 = null;
    target.row5 = null;
    target.bidPxs = null;
    target.bidQtys = null;
    target.offerPxs = null;
    target.offerQtys = null;
  }
}
