/*
 * Fallback list row showing the topic header, time, hashtag and alert text of a NotiMessage. It
 * inflates and binds its layout on construction. Its remove icon opens the removal tooltip from
 * SenseBaseView. Although it extends SenseLikableBaseView, it binds no like views and sets no like
 * state.
 */
package com.brabetix.streaming.mymenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.notification.sense.NotificationTopic;
import com.brabetix.streaming.mymenu.sense.model.SenseRemovableContent;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.tns.R;

public class SenseDefaultContentView extends SenseLikableBaseView {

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
    @BindView(R.id.iv_remove)
    public ImageView ivRemove;

    public SenseDefaultContentView(Context context) {
        super(context);
        initView();
    }

    public SenseDefaultContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SenseDefaultContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates into this view before binding, because binding looks up ids in the inflated
     * children. The remove listener needs ivRemove to be bound first.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sense_default_list_item, this);
        ButterKnife.bind(this);

        ivRemove.setOnClickListener(v -> setupTooltip(ivRemove));
    }


    /**
     * setupLikeStatus and setupRemoveIcon are not called, so the remove icon keeps the layout's
     * visibility whatever hasId returns.
     */
    public void setViewData(NotiMessage notification, SenseRemovableContent removableContent) {

        // Must be set before the text setters and any tooltip option click, which read it.
        this.notification = notification;

        tvTime.setText(this.notification.getFormattedTime());
        tvHashTag.setText(NotificationTopic.topicFor(this.notification));
        tvDetail.setText(this.notification.alert);

        // Without this call the tooltip options find a null callback and do nothing.
        setSenseRemovableContent(removableContent);

        // Sets the same fixed header as every other row type.
        setupSenseHeader(ivIcon, tvSenseTopic);
    }
}
