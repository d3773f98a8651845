/*
 * Shows one sense notification as a rating card whose seek bar picks a score, mirrored in a score
 * label, a face drawable level and the notification's priority. The constructors inflate the
 * layout and bind views. setViewData then attaches the item and the caller's send and
 * more-feedback handlers, and uses the liked flag to choose between the open rating panel and the
 * finished-feedback panel. showScore writes to the inherited notification field, so scores only
 * reach an item once setViewData has stored it.
 */
package com.brabetix.streaming.mymenu.sense.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brabetix.streaming.notification.sense.NotificationTopic;
import com.brabetix.streaming.mymenu.sense.model.SenseRemovableContent;
import com.brabetix.streaming.mymenu.view.SenseBaseView;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.tns.R;

public class SenseFeedbackRatingFace extends SenseBaseView {
	@BindView(R.id.tv_time)
	public TextView tvTime;
	@BindView(R.id.tv_hashtag)
	public TextView tvHashTag;
	@BindView(R.id.tv_sense_detail)
	public TextView tvDetail;
	@BindView(R.id.text_score)
	public TextView textScore;
	@BindView(R.id.image_face)
	public ImageView imageFace;
	@BindView(R.id.seekbar_score)
	public SeekBar seekbarScore;
	@BindView(R.id.panel_send)
	public View panelSend;
	@BindView(R.id.text_more_feedback)
	public View textMoreFeedback;
	@BindView(R.id.panel_active)
	public View panelActive;
	@BindView(R.id.panel_inactive)
	public View panelInActive;
	@BindView(R.id.iv_remove)
	public ImageView ivRemove;
	@BindView(R.id.iv_icon)
	public ImageView ivIcon;
	@BindView(R.id.tv_topic)
	public TextView tvSenseTopic;

	public SenseFeedbackRatingFace(Context context) {
		super(context);
		initViews(context);
	}

	public SenseFeedbackRatingFace(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SenseFeedbackRatingFace(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.sense_feedback_rating_face, this);
		// Binding must follow inflation, because the bound fields are looked up among the views
		// just added to this container.
		ButterKnife.bind(this);

		ivRemove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the remove icon to the inherited setupTooltip as its anchor.
				setupTooltip(ivRemove);
			}
		});

		seekbarScore.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// This fires for user drags and for programmatic setProgress calls alike, so the
				// item's priority follows every progress change.
				showScore(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/**
	 * For progress 7, the label gets score_value formatted with 7 and the face drawable switches
	 * to level 7. The priority is written only when an item is attached.
	 */
	private void showScore(int progress) {
		textScore.setText(getResources().getString(R.string.score_value, progress));
		imageFace.setImageLevel(progress);
		if (notification != null) {
			notification.priority = progress;
		}
	}

	public void setViewData(
			NotiMessage notificationItem,
			SenseRemovableContent senseRemovableContent,
			OnClickListener sendListener,
			OnClickListener moreFeedbackListener
	) {
		// The item is stored first because showScore, called below, writes the priority into this
		// field.
		notification = notificationItem;
		tvTime.setText(notification.getFormattedTime());
		tvHashTag.setText(NotificationTopic.topicFor(notificationItem));
		tvDetail.setText(notification.alert);
		panelSend.setOnClickListener(sendListener);
		textMoreFeedback.setOnClickListener(moreFeedbackListener);

		// A liked item counts as already rated: the score controls and send button are hidden and
		// only the more-feedback link is offered.
		if (notification.liked) {
			//Feedback done
			panelActive.setVisibility(View.GONE);
			panelInActive.setVisibility(View.VISIBLE);
			panelSend.setVisibility(View.GONE);
			textMoreFeedback.setVisibility(View.VISIBLE);

		} else {
			//Not yet give feedback
			panelActive.setVisibility(View.VISIBLE);
			panelInActive.setVisibility(View.GONE);
			panelSend.setVisibility(View.VISIBLE);
			textMoreFeedback.setVisibility(View.GONE);
			seekbarScore.setProgress(notificationItem.priority);
			// setProgress does not call the listener when the bar already holds that value, so
			// showScore is called directly to refresh the label and face anyway.
			showScore(notificationItem.priority);
		}

		setupRemoveIcon(ivRemove);
		setupSenseHeader(ivIcon, tvSenseTopic);

		// Hands the caller's SenseRemovableContent to the base view; this class itself never calls
		// it.
		setSenseRemovableContent(senseRemovableContent);
	}
}
