/*
 * Renders one list card for a consensus-recommendation notification. Each constructor inflates the
 * card layout into this view, binds the annotated fields through ButterKnife and makes the remove
 * icon open a tooltip. The caller then passes a NotiMessage to setViewData. It stores the message
 * in the inherited notification field and fills the time, topic, alert, buy/sell/hold figures,
 * extra detail, source label, news image and button text. Like, remove and header state are handed
 * to base-class helpers, and a tap on the like panel toggles the like state through the base
 * class.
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
import com.brabetix.streaming.notification.sense.SenseSourceLabels;
import com.brabetix.streaming.mymenu.sense.model.SenseRemovableContent;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppContextHolder;

public class SenseRecommendedIAAConsensus extends SenseLikableBaseView {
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
	@BindView(R.id.txt_rec_buy)
	public TextView tv_rec_buy;
	@BindView(R.id.txt_rec_sell)
	public TextView tv_rec_sell;
	@BindView(R.id.txt_rec_hold)
	public TextView tv_rec_hold;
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



	/**
	 * All three constructors end in initView, so inflation and binding happen whether the view is
	 * built from code or from XML.
	 */
	public SenseRecommendedIAAConsensus(Context context) {
		super(context);
		initView();
	}

	public SenseRecommendedIAAConsensus(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SenseRecommendedIAAConsensus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the layout's children directly to this view. This must
		// come before the bind call, which looks up the child ids and throws when one is absent.
		inflater.inflate(R.layout.sense_list_item_iaa_consensus, this);
		ButterKnife.bind(this);
		// The listener is wired here rather than through @OnClick, and only after binding, because
		// ivRemove is null until bind has run.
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
			SenseRemovableContent content) {
		// The message is stored first because setContentByMessage reads the notification field,
		// and the base-class helpers below take no message argument.
		this.notification = message;

		tvTime.setText(this.notification.getFormattedTime());
		tvHashTag.setText(NotificationTopic.topicFor(this.notification));
		tvDetail.setText(this.notification.alert);
		// Only the action is installed here; the button's label is set later by
		// setContentByMessage.
		tvBtn2.setOnClickListener(onClickBtn2);

		tv_rec_buy.setText(message.recommendBuy);
		tv_rec_sell.setText(message.recommendSell);
		tv_rec_hold.setText(message.recommendHold);

		// The removable content goes to the base class before the like and remove icons are set up
		// from it.
		setSenseRemovableContent(content);
		setupLikeStatus(btnLike, tvLike);
		setupRemoveIcon(ivRemove);
		setContentByMessage();
		setupSenseHeader(ivIcon,tvSenseTopic);

	}


	/**
	 * Fills the lower panel from the stored notification, so setViewData must have set it first.
	 * The button label defaults to read more, and only today_recommended_stock switches it to
	 * watch; a set_news message, for example, gets the set_news image and read more. A type that
	 * matches no branch leaves ivNews showing whatever image it had, which on a reused card is the
	 * previous message's.
	 */
	public void setContentByMessage() {
		tvSenseExtraDetail.setText(notification.detail);
		// The broker id is reached through UserSession's marketIndex, which must be non-null here
		// or this line throws.
		String source = SenseSourceLabels.sourceLabel(notification, UserSession.getInstance().marketIndex.brokerId);
		tvSenseExtraSource.setText(source);
		tvBtn2.setText(AppContextHolder.getInstance().context.getText(R.string.sense_read_more));

		if (notification.senseType == NotiMessage.SenseType.set_news) {
			ivNews.setImageResource(R.drawable.sense_set_news);
		} else if (notification.senseType == NotiMessage.SenseType.company_snapshot) {
			ivNews.setImageResource(R.drawable.sense_company_snapshot);
		} else if (notification.senseType == NotiMessage.SenseType.today_recommended_stock) {
			ivNews.setImageResource(R.drawable.sense_recommended_stock);
			tvBtn2.setText(AppContextHolder.getInstance().context.getText(R.string.sense_watch));
		} else if (notification.senseType == NotiMessage.SenseType.broker_research) {
			ivNews.setImageResource(R.drawable.sense_broker_research);
		} else if (notification.senseType == NotiMessage.SenseType.money_channel) {
			ivNews.setImageResource(R.drawable.sense_money_channel);
		} else if (notification.senseType == NotiMessage.SenseType.iaa_consensus) {
			ivNews.setImageResource(R.drawable.iaaconsensus);
		}
	}


	/**
	 * This is reached through the listener the binding puts on the whole like panel, not on
	 * btnLike, so a tap anywhere in the panel toggles the like.
	 */
	@OnClick(R.id.panel_sense_like)
	public void clickLike() {
		toggleLike(btnLike, tvLike);
	}


}
