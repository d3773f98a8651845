/*
 * Renders one list card with two action buttons whose labels depend on the notification's type and
 * subtype. Each constructor inflates the template layout, binds fields through ButterKnife and
 * makes the remove icon open a tooltip. setViewData stores the NotiMessage in the inherited
 * notification field, fills the time, topic and alert text, labels the buttons and installs the
 * caller's two listeners. Like, remove and header setup are handed to the base class, and a tap on
 * the like panel toggles the like state.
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

public class SenseTemplateView1 extends SenseLikableBaseView {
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
	/**
	 * The second action button gets its listener from the caller and its label only from
	 * setBtnByMessage.
	 */
	@BindView(R.id.tvBtn_sense_button3)
	public TextView tvBtn3;
	@BindView(R.id.tvBtn_sense_like)
	public ImageView btnLike;
	@BindView(R.id.tv_sense_like)
	public TextView tvLike;
	@BindView(R.id.iv_remove)
	public ImageView ivRemove;



	/**
	 * All three constructors end in initView, so the layout is present however the view is
	 * created.
	 */
	public SenseTemplateView1(Context context) {
		super(context);
		initView();
	}

	public SenseTemplateView1(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SenseTemplateView1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The layout must be inflated into this view before binding, because bind throws for any
		// id it cannot find.
		inflater.inflate(R.layout.sense_list_item_template1, this);
		ButterKnife.bind(this);
		// This uses a plain listener set after bind, since ivRemove is null until then.
		ivRemove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setupTooltip(ivRemove);
			}
		});
	}

	public void setViewData(
			NotiMessage message,
			OnClickListener onClickBtn2,
			OnClickListener onClickBtn3,
			SenseRemovableContent content) {
		// The message must be stored before setBtnByMessage, which reads the notification field
		// directly.
		this.notification = message;

		tvTime.setText(this.notification.getFormattedTime());
		tvHashTag.setText(NotificationTopic.topicFor(this.notification));
		tvDetail.setText(this.notification.alert);
		// Labels and listeners are set independently; the label chosen by type does not change
		// which listener runs.
		setBtnByMessage();
		tvBtn2.setOnClickListener(onClickBtn2);
		tvBtn3.setOnClickListener(onClickBtn3);

		setSenseRemovableContent(content);
		setupLikeStatus(btnLike, tvLike);
		setupRemoveIcon(ivRemove);
		setupSenseHeader(ivIcon,tvSenseTopic);
	}



	/**
	 * Chooses both button labels. stock_calendar gives read more and buy/sell. stock_alert with
	 * any of the five listed subtypes gives watch and buy/sell, and with big_lot gives quote and
	 * buy/sell. Any other type or subtype leaves both labels as they were, either from the layout
	 * or from an earlier message bound to this view.
	 */
	public void setBtnByMessage() {
		if (notification.senseType==NotiMessage.SenseType.stock_calendar) {
			tvBtn2.setText(AppContextHolder.getInstance().context.getText(R.string.sense_read_more));
			tvBtn3.setText(AppContextHolder.getInstance().context.getText(R.string.sense_buy_sell));
		} else if (notification.senseType==NotiMessage.SenseType.stock_alert) {
			if (NotiMessage.SenseSubtype.most_active_value == notification.senseSubtype
					|| NotiMessage.SenseSubtype.most_active_volume == notification.senseSubtype
					|| NotiMessage.SenseSubtype.top_swing == notification.senseSubtype
					|| NotiMessage.SenseSubtype.top_gainer == notification.senseSubtype
					|| NotiMessage.SenseSubtype.top_loser == notification.senseSubtype) {
				tvBtn2.setText(AppContextHolder.getInstance().context.getText(R.string.sense_watch));
				tvBtn3.setText(AppContextHolder.getInstance().context.getText(R.string.sense_buy_sell));
			} else if (NotiMessage.SenseSubtype.big_lot == notification.senseSubtype) {
				tvBtn2.setText(AppContextHolder.getInstance().context.getText(R.string.sense_quote));
				tvBtn3.setText(AppContextHolder.getInstance().context.getText(R.string.sense_buy_sell));
			}
		}
	}


	/**
	 * This runs through the binding's debounced listener on the like panel and toggles the
	 * base-class like state shown in btnLike and tvLike.
	 */
	@OnClick(R.id.panel_sense_like)
	public void clickLike() {
		toggleLike(btnLike, tvLike);
	}


}
