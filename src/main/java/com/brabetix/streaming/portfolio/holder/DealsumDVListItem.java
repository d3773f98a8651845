/*
 * Builds one deal row as a FrameLayout. Each constructor inflates pf_dealsum_dv_list_item into the
 * view itself and then binds the public summary labels and the detail group with its cost, fee,
 * vat and wh labels, so code holding the row can write into them directly.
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

public class DealsumDVListItem extends FrameLayout {

    @BindView(R.id.symbol) public TextView symbol;
    @BindView(R.id.side) public TextView side;
    @BindView(R.id.volume) public TextView volume;
    @BindView(R.id.position) public TextView position;
    @BindView(R.id.amount) public TextView amount;

    @BindView(R.id.list_detail) public ViewGroup detail;
    @BindView(R.id.cost) public TextView cost;
    @BindView(R.id.fee) public TextView fee;
    @BindView(R.id.vat) public TextView vat;
    @BindView(R.id.wh) public TextView wh;

    public DealsumDVListItem(Context context) {
        super(context);
        inflateLayout();
    }

    public DealsumDVListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public DealsumDVListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as root the inflated children are attached here, which is the tree bind
        // searches.
        inflater.inflate(R.layout.pf_dealsum_dv_list_item, this);
        // Must follow inflate; before it the required ids do not exist and binding throws.
        ButterKnife.bind(this);
    }
}
