/*
 * Butter Knife binding for OrderDVListItem. The constructor finds each annotated view by ID in the
 * source view, checks its type and stores it in the matching target field, then wires clicks on
 * the stop-detail label to reqStopDetail. unbind reverses this, clearing every field and that
 * click listener so the row's views no longer refer back to the target.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class OrderDVListItem_ViewBinding implements Unbinder {
  private OrderDVListItem target;

  /**
   * Kept so that unbind can remove the click listener after target.stopDetail has already been set
   * to null.
   */
  private View stopDetailView;

  public OrderDVListItem_ViewBinding(final OrderDVListItem target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException carrying the quoted description if the ID is absent
    // or the view has the wrong type, so the layout and the fields must stay in step.
    target.cancelledCheckBox = Utils.findRequiredViewAsType(source, R.id.cancelled_checkbox, "field 'cancelledCheckBox'", ImageView.class);
    target.symbolItem = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'symbolItem'", TextView.class);
    target.posItem = Utils.findRequiredViewAsType(source, R.id.position, "field 'posItem'", TextView.class);
    target.sideItem = Utils.findRequiredViewAsType(source, R.id.side, "field 'sideItem'", TextView.class);
    target.priceItem = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceItem'", TextView.class);
    target.volumeItem = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volumeItem'", TextView.class);
    target.statusItem = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusItem'", TextView.class);
    target.dateItem = Utils.findRequiredViewAsType(source, R.id.order_detail_date_data, "field 'dateItem'", TextView.class);
    target.balanceItem = Utils.findRequiredViewAsType(source, R.id.order_detail_balance_data, "field 'balanceItem'", TextView.class);
    target.timeItem = Utils.findRequiredViewAsType(source, R.id.order_detail_time_data, "field 'timeItem'", TextView.class);
    target.matchedItem = Utils.findRequiredViewAsType(source, R.id.order_detail_matched_data, "field 'matchedItem'", TextView.class);
    target.orderNoItem = Utils.findRequiredViewAsType(source, R.id.order_detail_order_data, "field 'orderNoItem'", TextView.class);
    target.cancelledItem = Utils.findRequiredViewAsType(source, R.id.order_detail_cancelled_data, "field 'cancelledItem'", TextView.class);
    target.validityItem = Utils.findRequiredViewAsType(source, R.id.order_detail_validity_data, "field 'validityItem'", TextView.class);
    target.validityUntilItem = Utils.findRequiredViewAsType(source, R.id.order_detail_validity_until_data, "field 'validityUntilItem'", TextView.class);
    target.tfexItem = Utils.findRequiredViewAsType(source, R.id.order_detail_tfex_data, "field 'tfexItem'", TextView.class);
    // The stop-detail view is looked up once and used both for the field and for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.stop_detail, "field 'stopDetail' and method 'reqStopDetail'");
    target.stopDetail = Utils.castView(view, R.id.stop_detail, "field 'stopDetail'", TextView.class);
    stopDetailView = view;
    // Debouncing ignores repeat clicks that arrive before the previous click has been handled, so
    // a quick double tap starts one stop-detail request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reqStopDetail();
      }
    });
    target.moreDetail = Utils.findRequiredViewAsType(source, R.id.order_more_detail, "field 'moreDetail'", LinearLayout.class);
    target.btnCancelOrder = Utils.findRequiredViewAsType(source, R.id.btn_cancel_order, "field 'btnCancelOrder'", TextView.class);
    target.btnChangeOrder = Utils.findRequiredViewAsType(source, R.id.btn_change_order, "field 'btnChangeOrder'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderDVListItem target = this.target;
    // Unbinding twice is an error: target is cleared on the first call, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelledCheckBox = null;
    target.symbolItem = null;
    target.posItem = null;
    target.sideItem = null;
    target.priceItem = null;
    target.volumeItem = null;
    target.statusItem = null;
    target.dateItem = null;
    target.balanceItem = null;
    target.timeItem = null;
    target.matchedItem = null;
    target.orderNoItem = null;
    target.cancelledItem = null;
    target.validityItem = null;
    target.validityUntilItem = null;
    target.tfexItem = null;
    target.stopDetail = null;
    target.moreDetail = null;
    target.btnCancelOrder = null;
    target.btnChangeOrder = null;

    // Removing the listener drops the view's reference to the target through the callback.
    stopDetailView.setOnClickListener(null);
    stopDetailView = null;
  }
}
