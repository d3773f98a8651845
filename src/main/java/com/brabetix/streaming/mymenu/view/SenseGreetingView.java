/*
 * A list row for a greeting message. Each constructor inflates the greeting layout into this view
 * and binds its child views. setViewData then copies the message's time, topic tag, alert text and
 * extra detail into those views, wires the caller's listener and runs the inherited removable and
 * header setup. Even though it extends the likable base, this row binds no like controls, and it
 * hides its remove icon on every bind.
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

import com.brabetix.streaming.mymenu.sense.model.SenseRemovableContent;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.notification.sense.NotificationTopic;
import com.brabetix.streaming.tns.R;

public class SenseGreetingView extends SenseLikableBaseView {

  @BindView(R.id.iv_icon)
  public ImageView ivIcon;
  @BindView(R.id.tv_topic)
  public TextView tvSenseTopic;
  @BindView(R.id.iv_remove)
  public View ivRemove;

  @BindView(R.id.tv_time)
  public TextView tvTime;
  @BindView(R.id.tv_hashtag)
  public TextView tvHashTag;
  @BindView(R.id.tv_sense_detail)
  public TextView tvDetail;
  @BindView(R.id.sense_extra_detail)
  public TextView tvExtraDetail;

  public SenseGreetingView(Context context) {
    super(context);
    initView();
  }

  public SenseGreetingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public SenseGreetingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater inflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.sense_list_item_greeting, this);
    // Binding must follow inflation, since the lookups search the children that inflate just
    // added.
    ButterKnife.bind(this);
  }


  public void setViewData(NotiMessage notification, OnClickListener listener, SenseRemovableContent content){
    // The message goes into the inherited field before anything else, so the inherited helpers
    // called at the end see this message and not the one from an earlier bind.
    this.notification = notification;

    tvTime.setText((this.notification.getFormattedTime()));
    tvHashTag.setText(NotificationTopic.topicFor(this.notification));
    tvDetail.setText(this.notification.alert);
    // Only the detail text gets the caller's listener, so taps elsewhere in the row do not reach
    // it.
    tvDetail.setOnClickListener(listener);
    tvExtraDetail.setText(this.notification.detail);
    // INVISIBLE hides the icon but keeps its space in the layout, unlike GONE.
    ivRemove.setVisibility(View.INVISIBLE);

    setSenseRemovableContent(content);

    setupSenseHeader(ivIcon, tvSenseTopic);
  }
}
