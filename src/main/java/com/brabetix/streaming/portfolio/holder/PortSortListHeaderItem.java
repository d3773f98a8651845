/*
 * Holds the header TextView of one inflated row. The constructor binds it with ButterKnife, so the
 * row layout must contain port_sort_header_item.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

/**
 * Section header row of the portfolio sort list.
 */
public class PortSortListHeaderItem {

    @BindView(R.id.port_sort_header_item)
    TextView header;

    public PortSortListHeaderItem(View view) {
        ButterKnife.bind(this, view);
    }
}
