/*
 * Notification row that adds to the text row a large image, detail text and an optional source
 * line. The constructors inflate the layout and bind views through init. setViewData fills
 * everything from a NotiMessage. Unlike the image-only row, the image here has no click handler.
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

import com.bumptech.glide.Glide;
import com.brabetix.streaming.mymenu.notification.view.NotificationButton;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingImageView;

public class BrokerApiStandardTextImage extends BrokerApiStandard {

    /**
     * Created once in init and rebound to each item in setViewData.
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

    @BindView(R.id.tv_extra_source)
    public TextView tvExtraSource;

    @BindView(R.id.img)
    public ImageView image;

    @BindView(R.id.tv_extra_detail)
    public TextView tvExtraDetail;

    public BrokerApiStandardTextImage(Context context) {
        super(context);
        init();
    }

    public BrokerApiStandardTextImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrokerApiStandardTextImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation must come before ButterKnife.bind, which finds the fields among the inflated
     * children. ivIcon is usable only after binding.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.noti_list_item_standard_text_image, this);
        ButterKnife.bind(this);

        notificationButton = new NotificationButton(this, this);
        ivIcon.skipTint = true;
    }

    @Override
    public void setViewData(NotiMessage item) {

        Context context = getContext();

        hideViews(panelLike, viewLine1, ivRemove);
        super.loadImage(item, ivIcon);
        setTopic(item, tvTopic);
        tvHashTag.setText(item.hashtag);
        tvDetail.setText(item.alert);

        notificationButton.bindNotification(item);

        tvTime.setText(item.getFormattedTime());

        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image is loaded at its own size
        // before center-cropping.
        Glide.with(context)
                .load(buildUrl(item))
                .centerCrop().override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .into(image);

        tvExtraDetail.setText(item.detail);
        // The visibility is set in both branches, so a reused row never keeps the previous item's
        // source line.
        if (item.showSource) {
            // For example, a content source "Desk" shows the sense_source label, then " : Desk".
            tvExtraSource.setText(getContext().getString(R.string.sense_source) + " : " + item.contentSource);
            tvExtraSource.setVisibility(VISIBLE);
        } else {
            tvExtraSource.setVisibility(GONE);
        }

    }


    @Override
    public NotificationButton getNotificationButton() {
        return notificationButton;
    }
}
