/*
 * List row for a broker stock announcement. Construction inflates the row layout into this view
 * and binds its children. The remove icon opens the removal tooltip from SenseBaseView. The like
 * panel toggles like state through inherited helpers. setViewData fills the row from a NotiMessage
 * and must run before any tooltip option is used, since the options read the stored notification.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.notification.sense.NotificationTopic;
import com.brabetix.streaming.mymenu.sense.model.SenseRemovableContent;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.tns.R;

public class SenseBrokerStockAnnouncement extends SenseLikableBaseView {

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
    @BindView(R.id.tvBtn_sense_like)
    public ImageView btnLike;
    @BindView(R.id.tv_sense_like)
    public TextView tvLike;
    @BindView(R.id.iv_remove)
    public ImageView ivRemove;

    public SenseBrokerStockAnnouncement(Context context) {
        super(context);
        initView();
    }

    public SenseBrokerStockAnnouncement(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SenseBrokerStockAnnouncement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflating with this as root attaches the layout as children. Binding must follow, because it
     * looks the ids up in that hierarchy. The remove listener is set after binding, while ivRemove
     * is non-null.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sense_list_item_broker_stock_announcement, this);
        ButterKnife.bind(this);

        ivRemove.setOnClickListener(v -> {
            setupTooltip(ivRemove);
        });
    }

    /**
     * Wired by the binding class to the like panel through a debouncing listener.
     */
    @OnClick(R.id.panel_sense_like)
    public void clickLike() {
        toggleLike(btnLike, tvLike);
    }

    /**
     * The notification is assigned first because the text setters, setupLikeStatus,
     * setupRemoveIcon and later tooltip clicks all read it. Calling this again on a reused row
     * overwrites every field shown.
     */
    public void setViewData(NotiMessage notification, SenseRemovableContent removableContent) {

        this.notification = notification;

        tvTime.setText(this.notification.getFormattedTime());
        tvHashTag.setText(NotificationTopic.topicFor(this.notification));
        tvDetail.setText(this.notification.alert);

        setSenseRemovableContent(removableContent);

        setupLikeStatus(btnLike, tvLike);

        setupRemoveIcon(ivRemove);

        setupSenseHeader(ivIcon, tvSenseTopic);
    }
}
