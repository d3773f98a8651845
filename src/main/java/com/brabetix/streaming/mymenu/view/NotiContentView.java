/*
 * A list row for one notification message, showing its time, topic tag and alert text. Every
 * constructor inflates and binds the layout through initView. setViewData then fills the row and
 * keeps the message in the public notification field.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.notification.sense.NotificationTopic;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.tns.R;

public class NotiContentView extends LinearLayout {

    @BindView(R.id.tv_noti_time)
    public TextView tvTime;
    @BindView(R.id.tv_noti_hashtag)
    public TextView tvHashTag;
    @BindView(R.id.tv_noti_detail)
    public TextView tvDetail;

    public NotiMessage notification;

    public NotiContentView(Context context) {
        super(context);
        initView();
    }

    public NotiContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NotiContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.noti_list_item, this);
        ButterKnife.bind(this);
    }


    /**
     * The time text comes from the message's own formatting and the tag from
     * NotificationTopic.topicFor. Only the detail text gets the given listener, so taps elsewhere
     * on the row are not routed to it. Passing null clears any listener an earlier call set on the
     * detail.
     */
    public void setViewData(NotiMessage data, View.OnClickListener onClickListener) {
        notification = data;
        tvTime.setText(notification.getFormattedTime());
        tvHashTag.setText(NotificationTopic.topicFor(notification));
        tvDetail.setText(notification.alert);
        tvDetail.setOnClickListener(onClickListener);
    }
}
