/*
 * Text-only notification row: icon, topic, time, hashtag and alert text, with no image view. The
 * constructors inflate the layout and bind views through init. setViewData fills the row from a
 * NotiMessage using the shared helpers in BrokerApiStandard.
 */
package com.brabetix.streaming.mymenu.notification.brokerapi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.mymenu.notification.view.NotificationButton;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingImageView;

public class BrokerApiStandardText extends BrokerApiStandard {

    /**
     * Built once in init with this row as both arguments, then rebound to each new item.
     */
    private NotificationButton notificationButton;

    @BindView(R.id.panel_like)
    public LinearLayout panelLike;

    @BindView(R.id.viewLine1)
    public View viewLine1;

    @BindView(R.id.iv_remove)
    public ImageView ivRemove;

    @BindView(R.id.iv_icon)
    public StreamingImageView ivIcon;

    @BindView(R.id.tv_topic)
    public TextView tvTopic;

    @BindView(R.id.tv_time)
    public TextView tvTime;

    @BindView(R.id.tv_hashtag)
    public TextView tvHashTag;

    @BindView(R.id.tv_detail)
    public TextView tvDetail;

    public BrokerApiStandardText(Context context) {
        super(context);
        init();
    }

    public BrokerApiStandardText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrokerApiStandardText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated into this view before binding, because ButterKnife looks up the
     * fields among its children. ivIcon can only be touched after bind.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.noti_list_item_standard_text, this);
        ButterKnife.bind(this);

        notificationButton = new NotificationButton(this, this);
        ivIcon.skipTint = true;
    }

    @Override
    public void setViewData(NotiMessage item) {

        hideViews(panelLike, viewLine1, ivRemove);
        super.loadImage(item, ivIcon);
        setTopic(item, tvTopic);

        tvHashTag.setText(item.hashtag);
        tvDetail.setText(item.alert);

        notificationButton.bindNotification(item);

        tvTime.setText(item.getFormattedTime());
    }

    @Override
    public NotificationButton getNotificationButton() {
        return notificationButton;
    }
}
