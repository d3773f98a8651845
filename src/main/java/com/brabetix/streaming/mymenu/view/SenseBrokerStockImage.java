/*
 * List row for a broker stock item that carries an image. Like the announcement row, it inflates,
 * binds, and wires the remove icon to the tooltip and the like panel to inherited helpers.
 * setViewData also loads message.imageUrl into the image view with Glide. Tapping the image opens
 * ImageViewZoomPanActivity with that URL.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.brabetix.streaming.notification.sense.NotificationTopic;
import com.brabetix.streaming.mymenu.ImageViewZoomPanActivity;
import com.brabetix.streaming.mymenu.sense.model.SenseRemovableContent;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.tns.R;

public class SenseBrokerStockImage extends SenseLikableBaseView {

    @BindView(R.id.layout_sense_group_item)
    public View layout;
    @BindView(R.id.iv_icon)
    public ImageView ivIcon;
    @BindView(R.id.tv_topic)
    public TextView tvSenseTopic;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_hashtag)
    public TextView tvHashTag;
    @BindView(R.id.tv_sense_detail)
    public TextView tvDetail;
    @BindView(R.id.img)
    public ImageView image;
    @BindView(R.id.tvBtn_sense_like)
    public ImageView btnLike;
    @BindView(R.id.tv_sense_like)
    public TextView tvLike;
    @BindView(R.id.iv_remove)
    public ImageView ivRemove;

    /**
     * Holds the same context passed to the super constructor. It is used for Glide loading and for
     * starting the zoom activity.
     */
    private Context context;

    public SenseBrokerStockImage(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SenseBrokerStockImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SenseBrokerStockImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflation must precede binding, and binding must precede the remove listener, since ivRemove
     * is null until bound.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sense_list_item_broker_stock_image, this);
        ButterKnife.bind(this);

        ivRemove.setOnClickListener(v -> {
            setupTooltip(ivRemove);
        });
    }

    /**
     * Connected to the like panel by the binding class. Rapid repeat taps are debounced there.
     */
    @OnClick(R.id.panel_sense_like)
    public void clickLike() {
        toggleLike(btnLike, tvLike);
    }

    /**
     * Assigns the notification before the helpers that read it, then binds text, like state,
     * remove icon and header. The image and its click target come last.
     */
    public void setViewData(NotiMessage message, SenseRemovableContent removableContent) {

        notification = message;

        tvTime.setText(notification.getFormattedTime());
        tvHashTag.setText(NotificationTopic.topicFor(notification));
        tvDetail.setText(notification.alert);

        setSenseRemovableContent(removableContent);

        setupLikeStatus(btnLike, tvLike);

        setupRemoveIcon(ivRemove);

        setupSenseHeader(ivIcon, tvSenseTopic);

        // The placeholder shows while the image loads. The SIZE_ORIGINAL override asks Glide for
        // the image at its full pixel size instead of the image view's size; centerCrop then fills
        // the view.
        Glide.with(context)
                .load(message.imageUrl)
                .centerCrop()
                .placeholder(R.drawable.bg_sense_placeholder)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(image);

        // The lambda captures this call's message. Rebinding the row replaces the listener, so a
        // tap always opens the URL bound last.
        image.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getApplicationContext(), ImageViewZoomPanActivity.class));
            intent.putExtra("IMAGE_URL_EXTRA", message.imageUrl);
            context.startActivity(intent);
        });
    }
}
