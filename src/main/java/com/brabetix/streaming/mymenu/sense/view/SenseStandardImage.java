/*
 * Shows a sense notification as a card with hashtag, alert text, time, a remote image and like and
 * remove controls. Each constructor inflates the image layout, binds fields through ButterKnife
 * and creates the NotificationButton, so setViewData can only run after construction. setViewData
 * stores the item, fills the texts and starts the Glide load from buildUrl. It also makes the
 * image open ImageViewZoomPanActivity, and the inherited helpers then draw like state, remove icon
 * and header.
 */
package com.brabetix.streaming.mymenu.sense.view;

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
import com.bumptech.glide.RequestBuilder;
import com.brabetix.streaming.mymenu.ImageViewZoomPanActivity;
import com.brabetix.streaming.mymenu.notification.view.NotificationButton;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.tns.R;

public class SenseStandardImage extends SenseStandard {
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
	@BindView(R.id.iv_remove)
	public ImageView ivRemove;
	@BindView(R.id.tv_like)
	public TextView tvLike;

	@BindView(R.id.tvBtn_like)
	public ImageView btnLike;

	private NotificationButton notificationButton;

	public SenseStandardImage(Context context) {
		super(context);
		initViews();
	}

    /*
    constructor
     */

	public SenseStandardImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SenseStandardImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.noti_list_item_standard_image, this);
		ButterKnife.bind(this);
		// Created right after binding, because getNotificationButton and setButtonListener expect
		// it to be non-null.
		notificationButton = new NotificationButton(this, this);
		ivRemove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
		// Stored in the inherited field before anything else, so the base helpers called at the
		// end see the new item.
		notification = notificationItem;
		tvHashTag.setText(notification.hashtag);
		tvDetail.setText(notification.alert);
		// Hands the item to the shared action button, which the buttonListener set through
		// setButtonListener also reaches.
		notificationButton.bindNotification(notificationItem);
		tvTime.setText(notification.getFormattedTime());

		// The context is captured for the click handler below. In the Glide request,
		// Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image is requested at its original
		// size rather than the view's size.
		final Context context = getContext();
		// Load the image into the view with a placeholder
		((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context)
				.load(buildUrl(notificationItem))
				.centerCrop())
				.placeholder(R.drawable.bg_sense_placeholder))
				.override(Integer.MIN_VALUE, Integer.MIN_VALUE))
				.into(image);

		// The listener is reassigned on every bind, so a reused card opens the image of its latest
		// item.
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(
						context.getApplicationContext(), ImageViewZoomPanActivity.class));
				// The URL is rebuilt at click time from the current session rather than reused
				// from the load above; it may be null when buildUrl fails.
				intent.putExtra("IMAGE_URL_EXTRA", buildUrl(notificationItem));
				context.startActivity(intent);
			}
		});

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
