/*
 * A notification list row that inflates its layout into itself and binds the time and detail
 * TextViews. It also holds two date formats for minute-precision stamps.
 */
package com.brabetix.streaming.mymenu.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.tns.R;

import java.text.SimpleDateFormat;

public class NotificationListItem extends FrameLayout {

    @BindView(R.id.tv_noti_time)
    TextView timeLabel;

    @BindView(R.id.tv_noti_detail)
    TextView headlineLabel;

    /**
     * Neither format passes a Locale, so both use the device's default locale.
     */
    SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyyMMddHHmm");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public NotificationListItem(Context context) {
        super(context);
        LayoutInflater li =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.noti_list_item, this);
        ButterKnife.bind(this);
    }

}
