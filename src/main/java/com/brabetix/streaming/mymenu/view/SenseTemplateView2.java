/*
 * Renders one list card for news-style notifications, with a single action button and an
 * extra-detail panel. Each constructor inflates the template layout, binds fields through
 * ButterKnife and makes the remove icon open a tooltip. setViewData stores the NotiMessage in the
 * inherited notification field, fills the time, topic and alert text, installs the button listener
 * and hands like, remove and header setup to the base class. It then calls setContentByMessage to
 * fill the detail, source, image and button label. A tap on the like panel toggles the like state.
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

public class SenseTemplateView2 extends SenseLikableBaseView {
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
	 * All three constructors end in initView, so inflation and binding happen for code- and
	 * XML-created views alike.
	 */
	public SenseTemplateView2(Context context) {
		super(context);
		initView();
	}

	public SenseTemplateView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SenseTemplateView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The layout must be inflated into this view before bind, which throws for any id it
		// cannot find.
		inflater.inflate(R.layout.sense_list_item_template2, this);
		ButterKnife.bind(this);
		// This is set after bind because ivRemove is null before it.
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
		// The message is stored first because setContentByMessage and the base-class helpers read
		// it from the field.
		this.notification = message;

		tvTime.setText(this.notification.getFormattedTime());
		tvHashTag.setText(NotificationTopic.topicFor(this.notification));
		tvDetail.setText(this.notification.alert);
		tvBtn2.setOnClickListener(onClickBtn2);

		setSenseRemovableContent(content);
		setupLikeStatus(btnLike, tvLike);
		setupRemoveIcon(ivRemove);
		setupSenseHeader(ivIcon,tvSenseTopic);
		// This runs after the header setup. It writes only the detail, source, news image and
		// button views, none of which are given to setupSenseHeader.
		setContentByMessage();

	}


	/**
	 * The button label defaults to read more and becomes watch only for today_recommended_stock.
	 * Five types pick a news image. Any other type, iaa_consensus included, leaves ivNews with its
	 * previous image, which on a reused card is the last message's.
	 */
	public void setContentByMessage() {
		tvSenseExtraDetail.setText(notification.detail);
		// This throws if UserSession's marketIndex is null, since brokerId is read through it.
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
		}
	}


	/**
	 * Invoked through the debounced panel listener installed by the binding, so a tap anywhere in
	 * the like panel toggles.
	 */
	@OnClick(R.id.panel_sense_like)
	public void clickLike() {
		toggleLike(btnLike, tvLike);
	}


}
