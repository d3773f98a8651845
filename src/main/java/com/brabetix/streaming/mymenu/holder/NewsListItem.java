/*
 * A news list row that inflates its own layout into itself and then binds the time, clip, symbol
 * and headline views. The views are public fields that callers fill in.
 */
package com.brabetix.streaming.mymenu.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

public class NewsListItem extends FrameLayout {

    @BindView(R.id.mo_news_time)
    public TextView timeLabel;
    @BindView(R.id.mo_news_clip)
    public ImageView clipImage;
    @BindView(R.id.mo_news_symbol)
    public TextView symbolLabel;
    @BindView(R.id.mo_news_detail_header)
    public TextView headlineLabel;

    public NewsListItem(Context context) {
        super(context);
        LayoutInflater li =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.fm_mo_news_list_item, this);
        // Binding has to come after inflate, because the lookups search the children that the
        // inflate call just added.
        ButterKnife.bind(this);
    }

}
