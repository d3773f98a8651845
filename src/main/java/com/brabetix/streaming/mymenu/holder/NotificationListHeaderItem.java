/*
 * Custom row view whose constructor inflates the header layout into this FrameLayout, after which
 * ButterKnife binds header to the inflated TextView, so a caller only needs to set header's text.
 */
package com.brabetix.streaming.mymenu.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

/**
 * The date header row above a day's notifications, the header counterpart of
 * NotificationListItem.
 */
public class NotificationListHeaderItem extends FrameLayout {

    @BindView(R.id.noti_header_item)
    TextView header;

    /**
     * Inflates fm_mo_noti_list_header_item into this frame before binding.
     */
    public NotificationListHeaderItem(Context context) {
        super(context);
        LayoutInflater li =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.fm_mo_noti_list_header_item, this);
        // Must follow inflate, because the bound view exists only once the layout is attached to
        // this frame.
        ButterKnife.bind(this);
    }
}
