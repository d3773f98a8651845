/*
 * Connects an OrderEQListItem's public view fields to views found under a source view, and
 * disconnects them later. The constructor resolves each id once. Each lookup is required, so a
 * missing id or a view of the wrong class stops construction with an exception naming the field.
 * unbind nulls the same fields and may run only once; after that the row no longer holds its child
 * views.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brabetix.streaming.tns.R;

public class OrderEQListItem_ViewBinding implements Unbinder {
    private OrderEQListItem target;

    /**
     * source is the tree searched for ids; ButterKnife.bind(this) passes the item itself as both
     * target and source.
     */
    public OrderEQListItem_ViewBinding(OrderEQListItem target, View source) {
        this.target = target;

        // The quoted description is used only in the exception message when this id is absent or
        // holds another view type.
        target.cancelledCheckBox = Utils.findRequiredViewAsType(source, R.id.cancelled_checkbox, "field 'cancelledCheckBox'", ImageView.class);
        target.symbolItem = Utils.findRequiredViewAsType(source, R.id.symbol, "field 'symbolItem'", TextView.class);
        target.sideItem = Utils.findRequiredViewAsType(source, R.id.side, "field 'sideItem'", TextView.class);
        target.priceItem = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceItem'", TextView.class);
        target.volumeItem = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volumeItem'", TextView.class);
        target.statusItem = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusItem'", TextView.class);

        // Each assignment is independent of the others, so their order has no effect; a field can
        // be added or removed alone, as long as unbind is changed to match.
        target.timeItem = Utils.findRequiredViewAsType(source, R.id.order_detail_time_data, "field 'timeItem'", TextView.class);
        target.balanceItem = Utils.findRequiredViewAsType(source, R.id.order_detail_balance_data, "field 'balanceItem'", TextView.class);
        target.orderItem = Utils.findRequiredViewAsType(source, R.id.order_detail_order_data, "field 'orderItem'", TextView.class);
        target.matchedItem = Utils.findRequiredViewAsType(source, R.id.order_detail_matched_data, "field 'matchedItem'", TextView.class);
        target.cancelledItem = Utils.findRequiredViewAsType(source, R.id.order_detail_cancelled_data, "field 'cancelledItem'", TextView.class);
        target.moreDetail = Utils.findRequiredViewAsType(source, R.id.order_more_detail, "field 'moreDetail'", RelativeLayout.class);
        target.btnCancelOrder = Utils.findRequiredViewAsType(source, R.id.btn_cancel_order, "field 'btnCancelOrder'", TextView.class);
        target.btnChangeOrder = Utils.findRequiredViewAsType(source, R.id.btn_change_order, "field 'btnChangeOrder'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copying to a local and clearing this.target before any field is touched makes a second
        // call hit the null check and throw rather than repeat the work.
        OrderEQListItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here. A field added there must be added
        // here too, or the row keeps a view reference after unbinding.
        target.cancelledCheckBox = null;
        target.symbolItem = null;
        target.sideItem = null;
        target.priceItem = null;
        target.volumeItem = null;
        target.statusItem = null;

        target.timeItem = null;
        target.balanceItem = null;
        target.orderItem = null;
        target.matchedItem = null;
        target.cancelledItem = null;
        target.moreDetail = null;
        target.btnCancelOrder = null;
        target.btnChangeOrder = null;
    }
}
