/*
 * Builds one deal row as a FrameLayout. Every constructor inflates pf_dealsum_eq_list_item into
 * the view itself and then binds the detail group and the symbol, side, volume, amount, price, fee
 * and vat labels to public fields, so code holding the row can set them directly.
 */
package com.brabetix.streaming.portfolio.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

public class DealsumEQListItem extends FrameLayout {

    @BindView(R.id.list_detail) public ViewGroup detail;
    @BindView(R.id.symbol) public TextView symbol;
    @BindView(R.id.side) public TextView side;
    @BindView(R.id.volume) public TextView volume;
    @BindView(R.id.buy_sell_amount) public TextView buySellAmount;
    @BindView(R.id.price) public TextView price;
    @BindView(R.id.amount) public TextView amount;
    @BindView(R.id.total_fee) public TextView totalFee;
    @BindView(R.id.vat) public TextView vat;

    public DealsumEQListItem(Context context) {
        super(context);
        inflateLayout();
    }

    public DealsumEQListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public DealsumEQListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated children here, which is where bind looks.
        inflater.inflate(R.layout.pf_dealsum_eq_list_item, this);
        // Has to follow inflate, or the required ids are missing and binding throws.
        ButterKnife.bind(this);
    }
}
