/*
 * List row for an expiry alert. It shows the topic header, time, hashtag and alert text plus a
 * second button whose click handler is supplied by the caller. Construction inflates and binds the
 * layout and wires the remove icon to the removal tooltip. setViewData fills the fields and sets
 * that button's text from the message's senseType. The like panel toggles like state through
 * inherited helpers.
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
import com.brabetix.streaming.util.AppContextHolder;

public class SenseExpireAlertTemplateView extends SenseLikableBaseView {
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
    @BindView(R.id.tvBtn_sense_like)
    public ImageView btnLike;
    @BindView(R.id.tv_sense_like)
    public TextView tvLike;
    @BindView(R.id.iv_remove)
    public ImageView ivRemove;

    public SenseExpireAlertTemplateView(Context context) {
        super(context);
        initView();
    }

    public SenseExpireAlertTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SenseExpireAlertTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflation precedes binding, and binding precedes setting the remove listener, which needs
     * ivRemove to be non-null.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sense_list_item_expire_alert, this);
        ButterKnife.bind(this);

        ivRemove.setOnClickListener(v -> {
            setupTooltip(ivRemove);
        });
    }

    /**
     * The notification is assigned first because setBtnByMessage, setupRemoveIcon and tooltip
     * clicks all read it. clickListener replaces any listener set on the button by an earlier
     * call.
     */
    public void setViewData(NotiMessage notification, View.OnClickListener clickListener, SenseRemovableContent removableContent) {
        this.notification = notification;
        tvTime.setText(this.notification.getFormattedTime());
        tvHashTag.setText(NotificationTopic.topicFor(this.notification));
        tvDetail.setText(this.notification.alert);

        setBtnByMessage();

        tvBtn2.setOnClickListener(clickListener);

        setSenseRemovableContent(removableContent);

        setupLikeStatus(btnLike, tvLike);

        setupRemoveIcon(ivRemove);

        setupSenseHeader(ivIcon, tvSenseTopic);
    }

    /**
     * Only last_trading_date_alert changes the button text. For any other senseType the text is
     * left as it was, which on a reused row can be text set for an earlier message.
     */
    public void setBtnByMessage() {
        if (notification.senseType == NotiMessage.SenseType.last_trading_date_alert) {
            // The text is read through AppContextHolder's context rather than this view's context.
            tvBtn2.setText(AppContextHolder.getInstance().context.getText(R.string.sense_portfolio));
        }
    }

    /**
     * Wired to the like panel by the row's binding class.
     */
    @OnClick(R.id.panel_sense_like)
    public void clickLike() {
        toggleLike(btnLike, tvLike);
    }

}
