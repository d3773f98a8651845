/*
 * Expanded summary panel that inflates rt_sum_tfex_expand and binds two parallel columns of
 * SmartTextView fields, txtVolume* and txtPre*. Each column has one row per category, from total
 * futures and options through put/call to total market. Callers fill the public fields directly,
 * since the class holds no update logic. All three constructors inflate and bind the same way.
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

public class SumTFEXExpand extends FrameLayout {
    /**
     * Package-private, unlike the other fields, so only code in this package can set it.
     */
    @BindView(R.id.txtTotalMarket)
    StreamingTextView txtTotalMarket;
    @BindView(R.id.txtVolumeTotalFutures)
    public SmartTextView txtVolumeTotalFutures;
    @BindView(R.id.txtVolumeTotalOptions)
    public SmartTextView txtVolumeTotalOptions;
    @BindView(R.id.txtVolumeEquityIndex)
    public SmartTextView txtVolumeEquityIndex;
    @BindView(R.id.txtVolumeSingleStock)
    public SmartTextView txtVolumeSingleStock;
    @BindView(R.id.txtVolumeInterestRate)
    public SmartTextView txtVolumeInterestRate;
    @BindView(R.id.txtVolumeMetal)
    public SmartTextView txtVolumeMetal;
    @BindView(R.id.txtVolumeAgricultural)
    public SmartTextView txtVolumeAgricultural;
    @BindView(R.id.txtVolumeDeferred)
    public SmartTextView txtVolumeDeferred;
    @BindView(R.id.txtVolumeCurrency)
    public SmartTextView txtVolumeCurrency;
    @BindView(R.id.txtVolumePutOptions)
    public SmartTextView txtVolumePutOptions;
    @BindView(R.id.txtVolumeCallOptions)
    public SmartTextView txtVolumeCallOptions;
    @BindView(R.id.txtVolumePutCall)
    public SmartTextView txtVolumePutCall;
    /**
     * Uses the same id name as the collapsed panel's txtTotalMarketVolume, and txtPreTotalMarket
     * below matches its txtTotalMarketOI. Each panel inflates its own layout, so each binds its
     * own view.
     */
    @BindView(R.id.txtVolumeTotalMarket)
    public SmartTextView txtVolumeTotalMarket;


    /**
     * The txtPre* fields mirror the txtVolume* list above one for one, ending with the
     * total-market row.
     */
    @BindView(R.id.txtPreTotalFutures)
    public SmartTextView txtPreTotalFutures;
    @BindView(R.id.txtPreTotalOptions)
    public SmartTextView txtPreTotalOptions;
    @BindView(R.id.txtPreEquityIndex)
    public SmartTextView txtPreEquityIndex;
    @BindView(R.id.txtPreSingleStock)
    public SmartTextView txtPreSingleStock;
    @BindView(R.id.txtPreInterestRate)
    public SmartTextView txtPreInterestRate;
    @BindView(R.id.txtPreMetal)
    public SmartTextView txtPreMetal;
    @BindView(R.id.txtPreAgricultural)
    public SmartTextView txtPreAgricultural;
    @BindView(R.id.txtPreDeferred)
    public SmartTextView txtPreDeferred;
    @BindView(R.id.txtPreCurrency)
    public SmartTextView txtPreCurrency;
    @BindView(R.id.txtPrePutOptions)
    public SmartTextView txtPrePutOptions;
    @BindView(R.id.txtPreCallOptions)
    public SmartTextView txtPreCallOptions;
    @BindView(R.id.txtPrePutCall)
    public SmartTextView txtPrePutCall;
    @BindView(R.id.txtPreTotalMarket)
    public SmartTextView txtPreTotalMarket;

    /**
     * One DcaPositionView per panel, created at construction and public for callers.
     */
    public DcaPositionView summary = new DcaPositionView();


    public SumTFEXExpand(Context context) {
        super(context);
        initView();
    }

    public SumTFEXExpand(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SumTFEXExpand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflate must come before ButterKnife.bind, which looks the fields up among the inflated
     * children; a missing id makes bind throw.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.rt_sum_tfex_expand, this);
        ButterKnife.bind(this);
    }
}
