/*
 * View holder for one row. The constructor binds the label TextView and the selection ImageView
 * from the given view, which must contain both ids, so later updates need no further lookups.
 */
package com.brabetix.streaming.portfolio.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

/**
 * One row of the portfolio sort list: the option's label and the mark shown when it is the
 * selected option.
 */
public class PortSortListItem {

    @BindView(R.id.port_sort_txt)
    TextView txt_sort_item;

    @BindView(R.id.port_sort_img)
    ImageView img_selected;

    public PortSortListItem(View view) {
        ButterKnife.bind(this, view);
    }
}
