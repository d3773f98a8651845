/*
 * Holds the volume-by-date section: a TextView under the volume-by-date index id, a no-data text
 * and the header table layout, all bound by the base constructor.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brabetix.streaming.tns.R;

public class QuoteVolumeByDateViewHolder extends BindingViewHolder<Void> {

    @BindView(R.id.rt_quote_volume_by_date_index)
    public TextView textClose;

    @BindView(R.id.textNoData)
    public TextView textNoData;

    @BindView(R.id.quote_volume_by_date_header_table)
    public LinearLayout groupData;

    public QuoteVolumeByDateViewHolder(View itemView) {
        super(itemView);

    }
}
