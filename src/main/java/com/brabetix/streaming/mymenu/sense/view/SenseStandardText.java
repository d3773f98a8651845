/*
 * Shows a text-only sense notification card with hashtag, alert, time, like and remove controls
 * and an action button. Construction inflates the text layout, binds fields and creates the
 * NotificationButton. setViewData then stores the item, fills the texts and hands the item to the
 * button, and the inherited helpers draw the like state, remove icon and header.
 */
package com.brabetix.streaming.mymenu.sense.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brabetix.streaming.mymenu.notification.view.NotificationButton;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.tns.R;

public class SenseStandardText extends SenseStandard {
	@BindView(R.id.tv_time)
	public TextView tvTime;
	@BindView(R.id.iv_icon)
	public ImageView ivIcon;
	@BindView(R.id.tv_topic)
	public TextView tvSenseTopic;
	@BindView(R.id.tv_detail)
	public TextView tvDetail;
	@BindView(R.id.tv_hashtag)
	public TextView tvHashTag;
	@BindView(R.id.iv_remove)
	public ImageView ivRemove;
	@BindView(R.id.tv_like)
	public TextView tvLike;

	@BindView(R.id.tvBtn_like)
	public ImageView btnLike;

	private NotificationButton notificationButton;

	public SenseStandardText(Context context) {
		super(context);
		initViews();
	}

	public SenseStandardText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SenseStandardText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.noti_list_item_standard_text, this);
		ButterKnife.bind(this);
		// Created during construction, so setButtonListener and getNotificationButton never see
		// null after the constructor returns.
		notificationButton = new NotificationButton(this, this);
		ivRemove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the remove icon to the inherited setupTooltip as its anchor.
				setupTooltip(ivRemove);
			}
		});
	}

	/**
	 * The binding class attaches this to the whole panel_like view. It delegates to the inherited
	 * toggleLike with this card's like icon and label.
	 */
	@OnClick(R.id.panel_like)
	public void clickLike() {
		toggleLike(btnLike, tvLike);
	}


	@Override
	public void setViewData(NotiMessage notificationItem) {
		// The item is stored first in the inherited field, where the helper calls at the end can
		// reach it.
		notification = notificationItem;
		tvHashTag.setText(notification.hashtag);
		tvDetail.setText(notification.alert);
		// Hands the item to the shared action button, which the listener from setButtonListener
		// also reaches.
		notificationButton.bindNotification(notificationItem);
		tvTime.setText(notification.getFormattedTime());

		// These helpers run last, after the item and button are in place.
		setupLikeStatus(btnLike, tvLike);
		setupRemoveIcon(ivRemove);
		setupSenseHeader(ivIcon, tvSenseTopic);
	}

	@Override
	public NotificationButton getNotificationButton() {
		return notificationButton;
	}
}
