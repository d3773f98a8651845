/*
 * Shows a sense notification card with hashtag, alert, time, a remote image, an extra detail text
 * and an optional source line, plus like, remove and action-button controls. Construction inflates
 * the text-and-image layout, binds fields and creates the NotificationButton. setViewData stores
 * the item, fills every view and loads the image through Glide at original size from buildUrl. It
 * finishes with the inherited like, remove and header helpers. Unlike the image-only card, the
 * picture here has no click action.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.brabetix.streaming.mymenu.notification.view.NotificationButton;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.tns.R;

public class SenseStandardTextImage extends SenseStandard {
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
	@BindView(R.id.img)
	public ImageView image;
	@BindView(R.id.tvBtn_like)
	public ImageView btnLike;
	@BindView(R.id.iv_remove)
	public ImageView ivRemove;
	@BindView(R.id.tv_like)
	public TextView tvLike;

	@BindView(R.id.tv_extra_source)
	public TextView tvSenseExtraSource;

	@BindView(R.id.tv_extra_detail)
	public TextView tvSenseExtraDetail;

	private NotificationButton notificationButton;

	public SenseStandardTextImage(Context context) {
		super(context);
		initViews();
	}

	public SenseStandardTextImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SenseStandardTextImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.noti_list_item_standard_text_image, this);
		ButterKnife.bind(this);
		// Created during construction, so setButtonListener and getNotificationButton never see
		// null afterwards.
		notificationButton = new NotificationButton(this, this);
		ivRemove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setupTooltip(ivRemove);
			}
		});
	}

	/**
	 * The binding attaches this to the panel_like view, and it delegates to the inherited
	 * toggleLike with this card's icon and label.
	 */
	@OnClick(R.id.panel_like)
	public void clickLike() {
		toggleLike(btnLike, tvLike);
	}

	@Override
	public void setViewData(NotiMessage notificationItem) {
		// Stored in the inherited field before anything else, so the helpers at the end see the
		// new item.
		notification = notificationItem;
		tvHashTag.setText(notification.hashtag);
		tvDetail.setText(notification.alert);
		notificationButton.bindNotification(notificationItem);
		tvTime.setText(notification.getFormattedTime());

		// Load the image into the view with a placeholder
		((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(getContext())
				.load(buildUrl(notificationItem))
				.centerCrop())
				.placeholder(R.drawable.bg_sense_placeholder))
				.override(Integer.MIN_VALUE, Integer.MIN_VALUE))
				.into(image);

		// detail is shown as given, and a null value leaves the text empty.
		tvSenseExtraDetail.setText(notification.detail);
		// With showSource set, the line is the sense_source string followed by " : " and
		// contentSource.
		if (notification.showSource) {
			tvSenseExtraSource.setText(
					getContext().getString(R.string.sense_source)
							+ " : " + notification.contentSource);
			tvSenseExtraSource.setVisibility(View.VISIBLE);
		} else {
			// Hidden explicitly, so a card rebound to an item without a source does not keep the
			// previous item's line.
			tvSenseExtraSource.setVisibility(View.GONE);
		}

		// These helpers run last, after all item fields are shown.
		setupLikeStatus(btnLike, tvLike);
		setupRemoveIcon(ivRemove);
		setupSenseHeader(ivIcon, tvSenseTopic);
	}

	@Override
	public NotificationButton getNotificationButton() {
		return notificationButton;
	}
}
