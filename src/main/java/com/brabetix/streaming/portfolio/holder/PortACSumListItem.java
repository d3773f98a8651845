/*
 * A row view for one account's summary: equity and derivatives labels, an account-detail group,
 * the account number, and unrealized and realized figures. All three constructors end in init, so
 * the row can be built in code or from XML, with or without a default style.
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

public class PortACSumListItem extends FrameLayout {

    @BindView(R.id.account_eq) public TextView equityLabel;
    @BindView(R.id.account_dv) public TextView derivativesLabel;

    @BindView(R.id.account_detail) public ViewGroup accountDetail;

    @BindView(R.id.account_no) public TextView accountNo;
    @BindView(R.id.unrealized) public TextView unrealized;
    @BindView(R.id.realized) public TextView realized;

    public PortACSumListItem(Context context) {
        super(context);
        init();
    }

    public PortACSumListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PortACSumListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The layout's children are attached under this FrameLayout first, so the six required lookups
     * in bind can find them; binding before inflating would throw.
     */
    private void init() {

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pf_port_ac_list_item, this);
        ButterKnife.bind(this);
    }
}
