/*
 * Collapsed summary panel that inflates rt_sum_tfex and binds three total-market fields
 * (txtTotalMarket, txtTotalMarketVolume, txtTotalMarketOI), which callers fill directly.
 */
package com.brabetix.streaming.realtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.DcaPositionView;
import com.brabetix.streaming.view.StreamingTextView;
import com.brabetix.streaming.view.text.SmartTextView;

public class SumTFEXCollapse extends FrameLayout {

    @BindView(R.id.txtTotalMarket)
    StreamingTextView txtTotalMarket;
    @BindView(R.id.txtVolumeTotalMarket)
    public SmartTextView txtTotalMarketVolume;
    @BindView(R.id.txtPreTotalMarket)
    public SmartTextView txtTotalMarketOI;


    /**
     * One DcaPositionView per panel, created at construction and public for callers.
     */
    public DcaPositionView summary = new DcaPositionView();

    public SumTFEXCollapse(Context context) {
        super(context);
        initView();
    }

    public SumTFEXCollapse(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SumTFEXCollapse(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors end here; ButterKnife.bind must follow inflate because it searches
     * the inflated children.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.rt_sum_tfex, this);
        ButterKnife.bind(this);
    }
}
