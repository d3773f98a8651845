/*
 * Builds one account-summary row as a FrameLayout. Every constructor inflates the
 * pf_dealsum_ac_list_item layout into the view itself and then binds the public label and group
 * fields, so code holding the row can set their contents directly.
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

public class DealsumACSumListItem extends FrameLayout {

    @BindView(R.id.account_eq) public TextView equityLabel;
    @BindView(R.id.account_dv) public TextView derivativesLabel;

    @BindView(R.id.account_detail) public ViewGroup accountDetail;
    @BindView(R.id.account_no) public TextView accountNo;
    @BindView(R.id.fee_and_vat) public TextView feeAndVat;
    @BindView(R.id.net_paid_received) public TextView netPaidReceived;

    @BindView(R.id.account_total) public ViewGroup accountTotal;
    @BindView(R.id.total_net_paid_received) public TextView totalNetPaidReceived;

    public DealsumACSumListItem(Context context) {
        super(context);
        inflateLayout();
    }

    public DealsumACSumListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public DealsumACSumListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) this.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this FrameLayout, which is
        // where bind then searches for the ids.
        inflater.inflate(R.layout.pf_dealsum_ac_list_item, this);
        // Must run after inflate: before it the required ids are absent and binding throws.
        ButterKnife.bind(this);

    }
}
