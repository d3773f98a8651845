/*
 * Holder typed on String, with one TextView bound from the id text in butterknife's R class.
 */
package com.brabetix.streaming.realtime.quote.viewaction;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.R;

public class QuoteSectionHeaderViewHolder extends BindingViewHolder<String> {
    @BindView(R.id.text)
    public TextView text;

    public QuoteSectionHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
