/*
 * Holds the volume-by-price section: a VolumeByPriceChart and a no-data TextView bound by id, plus
 * a lastUpdateTime that starts at -1 and is left to callers.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.graph.VolumeByPriceChart;

public class QuoteVolumeByPriceViewHolder extends BindingViewHolder<Void> {
    public long lastUpdateTime = -1;
    @BindView(R.id.rt_quote_volume_by_price)
    public VolumeByPriceChart volumeByPriceChart;
    @BindView(R.id.textNoData)
    public TextView textNoData;
    public QuoteVolumeByPriceViewHolder(View itemView) {
        super(itemView);

    }
}
