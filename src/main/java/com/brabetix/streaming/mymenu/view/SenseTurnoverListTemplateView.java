/*
 * Renders one notification as a simpler list item: time, topic hashtag and alert text, plus the
 * inherited like, remove and header helpers, with no action buttons or extra detail area. The
 * constructors inflate the layout and bind its children. Callers then pass a NotiMessage to
 * setViewData, and like-panel clicks reach clickLike through the generated binding.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.mymenu.sense.model.SenseRemovableContent;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.notification.sense.NotificationTopic;
import com.brabetix.streaming.tns.R;

public class SenseTurnoverListTemplateView extends SenseLikableBaseView {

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

    public SenseTurnoverListTemplateView(Context context) {
        super(context);
        initView();
    }

    public SenseTurnoverListTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SenseTurnoverListTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflation must precede ButterKnife.bind, and binding must precede wiring ivRemove, which is
     * null until bound. A tap on the remove icon opens a tooltip anchored to that icon.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sense_list_item_turnover_list, this);
        ButterKnife.bind(this);
        ivRemove.setOnClickListener(v -> setupTooltip(ivRemove));
    }

    /**
     * The notification must be non-null because its formatted time is read immediately. It is
     * stored in the inherited field before the base-class helpers run, so they see the same
     * message as the text views.
     */
    public void setViewData(NotiMessage notification, SenseRemovableContent senseRemovableContent) {
        this.notification = notification;
        tvTime.setText(this.notification.getFormattedTime());
        tvHashTag.setText(NotificationTopic.topicFor(this.notification));
        tvDetail.setText(this.notification.alert);

        setSenseRemovableContent(senseRemovableContent);
        setupLikeStatus(btnLike, tvLike);
        setupRemoveIcon(ivRemove);
        setupSenseHeader(ivIcon, tvSenseTopic);
    }

    /**
     * Bound to the whole like panel rather than the icon, so a tap anywhere in that panel toggles
     * the like state.
     */
    @OnClick(R.id.panel_sense_like)
    public void clickLike() {
        toggleLike(btnLike, tvLike);
    }
}
