/*
 * A list row view that inflates its own layout and binds fourteen child views to public fields.
 * Callers fill those fields to show one order's symbol, side, price, volume and status, plus a
 * detail section with time, balance, order, matched and cancelled values and cancel and change
 * buttons.
 */
package com.brabetix.streaming.portfolio.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderEQListItem extends FrameLayout {

    private Context context;
    public static Logger log = LoggerFactory.getLogger(OrderEQListItem.class);

    @BindView(R.id.cancelled_checkbox) public ImageView cancelledCheckBox;
    @BindView(R.id.symbol) public TextView symbolItem;
    @BindView(R.id.side) public TextView sideItem;
    @BindView(R.id.price) public TextView priceItem;
    @BindView(R.id.volume) public TextView volumeItem;
    @BindView(R.id.status) public TextView statusItem;

    @BindView(R.id.order_detail_time_data) public TextView timeItem;
    @BindView(R.id.order_detail_balance_data) public TextView balanceItem;
    @BindView(R.id.order_detail_order_data) public TextView orderItem;
    @BindView(R.id.order_detail_matched_data) public TextView matchedItem;
    @BindView(R.id.order_detail_cancelled_data) public TextView cancelledItem;

    @BindView(R.id.order_more_detail) public RelativeLayout moreDetail;
    @BindView(R.id.btn_cancel_order) public TextView btnCancelOrder;
    @BindView(R.id.btn_change_order) public TextView btnChangeOrder;

    /**
     * Only this constructor exists, so rows are built in code. XML inflation would need a
     * Context-and-AttributeSet constructor.
     */
    public OrderEQListItem(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children directly under this
        // FrameLayout, which is where the bound ids are searched.
        inflater.inflate(R.layout.pf_order_eq_list_item, this);
        // Binding must follow inflation, because every lookup is required and throws if its id is
        // not yet in the tree.
        ButterKnife.bind(this);
    }
}
