/*
 * Notification row with an icon, a topic, a time, a hashtag, alert text and one large image. All
 * three constructors inflate the layout and bind views through init. setViewData then fills the
 * row from a NotiMessage. Tapping the image opens ImageViewZoomPanActivity with the same URL that
 * was loaded.
 */
package com.brabetix.streaming.mymenu.notification.brokerapi.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brabetix.streaming.mymenu.ImageViewZoomPanActivity;
import com.brabetix.streaming.mymenu.notification.view.NotificationButton;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.view.StreamingImageView;

public class BrokerApiStandardImage extends BrokerApiStandard {

    /**
     * Created once in init with this row as both arguments, and reused for every item bound.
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

    @BindView(R.id.img)
    public ImageView image;

    public BrokerApiStandardImage(Context context) {
        super(context);
        init();
    }

    public BrokerApiStandardImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrokerApiStandardImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation must come before ButterKnife.bind, because the bound fields are looked up among
     * the inflated children. ivIcon is only usable after binding.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.noti_list_item_standard_image, this);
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

        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL value, so the image is loaded at its own
        // dimensions and then center-cropped.
        Glide.with(context)
                .load(buildUrl(item))
                .centerCrop().override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .into(image);

        // Replaced on every bind, so a tap uses the item most recently bound, not one left over
        // from an earlier reuse.
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(context.getApplicationContext(), ImageViewZoomPanActivity.class));
                // The URL is rebuilt at tap time, so it reflects the UserSession market selection
                // as it is then.
                intent.putExtra("IMAGE_URL_EXTRA", buildUrl(item));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public NotificationButton getNotificationButton() {
        return notificationButton;
    }
}
