/*
 * Renders one notification as a list item that has two caller-wired action buttons, a like toggle,
 * a remove icon and an extra detail and source area. Each constructor inflates the template layout
 * into the view and binds its children through ButterKnife. setViewData then stores the
 * NotiMessage in the inherited notification field and fills the text. It then runs the base-class
 * setup helpers and finishes with setContentByMessage, which reads that stored message. Clicks on
 * the like panel go to clickLike through the generated binding, and clicks on the remove icon open
 * a tooltip anchored to that icon.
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

import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.notification.sense.NotificationTopic;
import com.brabetix.streaming.notification.sense.SenseSourceLabels;
import com.brabetix.streaming.mymenu.sense.model.SenseRemovableContent;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppContextHolder;

public class SenseTemplateView3 extends SenseLikableBaseView {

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
    @BindView(R.id.tvBtn_sense_button2)
    public TextView tvBtn2;
    @BindView(R.id.tvBtn_sense_button3)
    public TextView tvBtn3;
    @BindView(R.id.iv_news)
    public ImageView ivNews;
    @BindView(R.id.tv_sense_extra_detail)
    public TextView tvSenseExtraDetail;
    @BindView(R.id.tv_sense_extra_source)
    public TextView tvSenseExtraSource;

    @BindView(R.id.tvBtn_sense_like)
    public ImageView btnLike;
    @BindView(R.id.tv_sense_like)
    public TextView tvLike;
    @BindView(R.id.iv_remove)
    public ImageView ivRemove;

    public SenseTemplateView3(Context context) {
        super(context);
        initView();
    }

    public SenseTemplateView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SenseTemplateView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor ends here. Inflation has to come before ButterKnife.bind because binding
     * looks up the children by id in the freshly inflated layout. The remove listener needs
     * ivRemove already bound, or it would dereference null.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sense_list_item_template3, this);
        ButterKnife.bind(this);
        ivRemove.setOnClickListener(v -> setupTooltip(ivRemove));
    }

    /**
     * The notification must not be null, since getFormattedTime is called on it straight away. It
     * is stored first because setContentByMessage, called last, reads the field rather than the
     * parameter. Either button listener may be null, which leaves that button with no click
     * handler.
     */
    public void setViewData(NotiMessage notification, OnClickListener btn2Listener, OnClickListener btn3Listener, SenseRemovableContent senseRemovableContent) {
        this.notification = notification;
        tvTime.setText(this.notification.getFormattedTime());
        tvHashTag.setText(NotificationTopic.topicFor(this.notification));

        tvDetail.setText(this.notification.alert);
        tvBtn2.setOnClickListener(btn2Listener);
        tvBtn3.setOnClickListener(btn3Listener);

        setSenseRemovableContent(senseRemovableContent);
        setupLikeStatus(btnLike, tvLike);
        setupRemoveIcon(ivRemove);
        setupSenseHeader(ivIcon, tvSenseTopic);
        setContentByMessage();
    }

    /**
     * Reads the notification stored by setViewData, so it is only meaningful after that call. The
     * source label combines the message with the broker id from the current UserSession's market
     * index.
     */
    public void setContentByMessage() {
        tvSenseExtraDetail.setText(notification.detail);
        tvSenseExtraSource.setText(SenseSourceLabels.sourceLabel(notification, UserSession.getInstance().marketIndex.brokerId));

        // The image and button labels are only set for technical_alert. For any other sense type
        // these views keep whatever the layout or an earlier binding left, which matters when a
        // row is reused for a different message.
        if (notification.senseType == NotiMessage.SenseType.technical_alert) {
            ivNews.setImageResource(R.drawable.sense_technical_alert);
            tvBtn2.setText(AppContextHolder.getString(R.string.sense_quote));
            tvBtn3.setText(AppContextHolder.getString(R.string.sense_buy_sell));
        }
    }

    /**
     * The click target is the whole panel_sense_like container, not just the btnLike icon. A tap
     * anywhere on that panel toggles the like state shown by btnLike and tvLike.
     */
    @OnClick(R.id.panel_sense_like)
    public void clickLike() {
        toggleLike(btnLike, tvLike);
    }
}
