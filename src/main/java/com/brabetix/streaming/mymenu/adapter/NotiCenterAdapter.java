/*
 * Backs the notification center list. setItems stores the raw notifications, and rebuildItems
 * flattens them into visibleItems: a date header row before each day's messages, plus at most one
 * unread separator. The ListView reads only visibleItems. getItemViewType maps each row to a
 * NotiViewType using the separator and expanded flags, the message type, displayType and
 * senseType/subtype, and getView reuses or creates the matching view and attaches click listeners.
 * Those listeners and the NotificationActionListener callbacks record tracking events, often store
 * a pending item in SenseNotificationManager, and then navigate through the MainActivity owned by
 * notiCenterList.fragment. visibleItems is derived from notifications, so every change to
 * notifications must be followed by rebuildItems and notifyDataSetChanged.
 */
package com.brabetix.streaming.mymenu.adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

import com.brabetix.r2d2.request.WebRequest;
import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.analytics.SenseEventTracker;
import com.brabetix.streaming.customize.TemplateCustomActivity;
import com.brabetix.streaming.data.auth.LoginRequest;
import com.brabetix.streaming.exception.PlainStreamingException;
import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.mymenu.notification.NotiCenterDetail;
import com.brabetix.streaming.mymenu.notification.NewsDetailWebViewClient;
import com.brabetix.streaming.mymenu.notification.NewsUrlWebViewClient;
import com.brabetix.streaming.mymenu.notification.NotiCenterFragment;
import com.brabetix.streaming.mymenu.notification.NotiCenterList;
import com.brabetix.streaming.mymenu.notification.brokerapi.view.BrokerApiStandard;
import com.brabetix.streaming.mymenu.notification.brokerapi.view.BrokerApiStandardImage;
import com.brabetix.streaming.mymenu.notification.brokerapi.view.BrokerApiStandardText;
import com.brabetix.streaming.mymenu.notification.brokerapi.view.BrokerApiStandardTextImage;
import com.brabetix.streaming.mymenu.notification.model.NotiAction;
import com.brabetix.streaming.mymenu.notification.view.NotificationActionListener;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseActionScheduler;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseActionType;
import com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker;
import com.brabetix.streaming.mymenu.sense.model.SenseRemovableContent;
import com.brabetix.streaming.mymenu.sense.view.SenseFeedbackRatingFace;
import com.brabetix.streaming.mymenu.sense.view.SenseStandard;
import com.brabetix.streaming.mymenu.sense.view.SenseStandardImage;
import com.brabetix.streaming.mymenu.sense.view.SenseStandardText;
import com.brabetix.streaming.mymenu.sense.view.SenseStandardTextImage;
import com.brabetix.streaming.mymenu.view.DateLineView;
import com.brabetix.streaming.mymenu.view.NotiContentView;
import com.brabetix.streaming.mymenu.view.SenseBrokerStockAnnouncement;
import com.brabetix.streaming.mymenu.view.SenseBrokerStockImage;
import com.brabetix.streaming.mymenu.view.SenseDefaultContentView;
import com.brabetix.streaming.mymenu.view.SenseExpireAlertTemplateView;
import com.brabetix.streaming.mymenu.view.SenseGreetingView;
import com.brabetix.streaming.mymenu.view.SenseRecommededStockView;
import com.brabetix.streaming.mymenu.view.SenseRecommendedIAAConsensus;
import com.brabetix.streaming.mymenu.view.SenseTemplateView1;
import com.brabetix.streaming.mymenu.view.SenseTemplateView2;
import com.brabetix.streaming.mymenu.view.SenseTemplateView3;
import com.brabetix.streaming.mymenu.view.SenseTurnoverListTemplateView;
import com.brabetix.streaming.notification.data.DateFormats;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.notification.data.NotiMessage.NotiType;
import com.brabetix.streaming.notification.data.NotiMessage.SenseSubtype;
import com.brabetix.streaming.notification.data.NotiMessage.SenseType;
import com.brabetix.streaming.sense.model.SenseRequest;
import com.brabetix.streaming.notification.sense.SenseContentFetcher;
import com.brabetix.streaming.notification.sense.SenseNotificationManager;
import com.brabetix.streaming.notification.sense.SenseSourceLabels;
import com.brabetix.streaming.session.RecentSymbols;
import com.brabetix.streaming.session.SenseStats;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.tooltip.TooltipManager;
import com.brabetix.streaming.util.AppContextHolder;
import com.brabetix.streaming.util.AppInfo;
import com.brabetix.streaming.util.ErrorDialogs;
import com.brabetix.streaming.util.ErrorDialogs$1;
import com.brabetix.streaming.util.ErrorDialogs$3;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.util.TabConfig;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter of Notification Center
 */
public final class NotiCenterAdapter extends BaseAdapter implements NotificationActionListener, SenseRemovableContent {

	/**
	 * Provides the fragment whose activity every navigation path casts to MainActivity, and whose
	 * notiDetail tag holds the announcement detail view.
	 */
	NotiCenterList notiCenterList;
	 /**
	  * Source list as passed to setItems; it is kept by reference, so removeItem also removes the
	  * entry from the caller's list.
	  */
	 List<NotiMessage> notifications = new ArrayList<NotiMessage>();
	 /**
	  * Derived rows (headers, messages, separator) that all ListView positions index into;
	  * rebuildItems replaces this list rather than editing it.
	  */
	 List<NotiMessage> visibleItems = new ArrayList<NotiMessage>(); 

	public NotiCenterAdapter(NotiCenterList notiCenterListView) {
		this.notiCenterList = notiCenterListView;
	}

	@Override
	public int getCount() {
		// The count includes date headers and the separator, not just messages.
		return this.visibleItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.visibleItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; findPosition locates rows by flag or equals instead of by id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The type is resolved first because several types share one view class
		// (SenseTemplateView1 serves nine types), so each branch checks the recycled view's class
		// before reusing it.
		int viewType = getItemViewType(position);
		
		final NotiMessage noti = (NotiMessage) getItem(position);
		// The unread separator is drawn with the same DateLineView as date headers; only the
		// separator message's formatted date differs.
		if (NotiViewType.UNREAD_LINE.viewType == viewType) {
			if (!(convertView instanceof DateLineView)) {
				convertView = new DateLineView(parent.getContext());
			}
			((DateLineView) convertView).tvDate.setText(noti.getFormattedDate());
		} else if (NotiViewType.DATE.viewType == viewType) {
			if (!(convertView instanceof DateLineView)) {
				convertView = new DateLineView(parent.getContext());
			}
			((DateLineView) convertView).tvDate.setText(noti.getFormattedDate());
		} else if (NotiViewType.NOTI_CONTENT.viewType == viewType) {
			if (!(convertView instanceof NotiContentView)) {
				convertView = new NotiContentView(parent.getContext());
			}
			((NotiContentView) convertView).setViewData(noti, new NotiItemClickListener(position));
		} else if (NotiViewType.SENSE_CONTENT_STOCK_CALENDAR.viewType == viewType) {
			if (!(convertView instanceof SenseTemplateView1)) {
				convertView = new SenseTemplateView1(parent.getContext());
			}
			((SenseTemplateView1) convertView).setViewData(noti,
					new DetailWithViewListener(noti, convertView),
					new BuySellListener(noti), this);
		} else if (NotiViewType.SENSE_CONTENT_SET_NEWS.viewType == viewType) {
			if (!(convertView instanceof SenseTemplateView2)) {
				convertView = new SenseTemplateView2(parent.getContext());
			}
			((SenseTemplateView2) convertView).setViewData(noti, new DetailWithViewListener(noti, convertView), this);
		} else if (NotiViewType.SENSE_CONTENT_MONEY_CHANNEL.viewType == viewType) {
			if (!(convertView instanceof SenseTemplateView2)) {
				convertView = new SenseTemplateView2(parent.getContext());
			}
			((SenseTemplateView2) convertView).setViewData(noti, new DetailWithViewListener(noti, convertView), this);
		} else if (NotiViewType.SENSE_CONTENT_TURNOVER_LIST.viewType == viewType) {
			if (!(convertView instanceof SenseTurnoverListTemplateView)) {
				convertView = new SenseTurnoverListTemplateView(parent.getContext());
			}
			((SenseTurnoverListTemplateView) convertView).setViewData(noti, this);
		} else if (NotiViewType.SENSE_CONTENT_MOST_ACTIVE_VALUE.viewType == viewType
				|| NotiViewType.SENSE_CONTENT_MOST_ACTIVE_VOLUME.viewType == viewType
				|| NotiViewType.SENSE_CONTENT_TOP_GAINER.viewType == viewType
				|| NotiViewType.SENSE_CONTENT_TOP_LOSER.viewType == viewType
				|| NotiViewType.SENSE_CONTENT_TOP_SWING.viewType == viewType) {
			if (!(convertView instanceof SenseTemplateView1)) {
				convertView = new SenseTemplateView1(parent.getContext());
			}
			((SenseTemplateView1) convertView).setViewData(
					noti,
					new WatchListener(noti),
					new BuySellListener(noti), this);
		} else if (NotiViewType.SENSE_CONTENT_EXPIRED_ALERT.viewType == viewType) {
			if (!(convertView instanceof SenseExpireAlertTemplateView)) {
				convertView = new SenseExpireAlertTemplateView(parent.getContext());
			}
			((SenseExpireAlertTemplateView) convertView).setViewData(noti, 
					new PortfolioListener(noti),
					this);
		} else if (NotiViewType.SENSE_CONTENT_RECOMMENDED_STOCK.viewType == viewType) {
			if (!(convertView instanceof SenseRecommededStockView)) {
				convertView = new SenseRecommededStockView(parent.getContext());
			}
			((SenseRecommededStockView) convertView).setViewData(noti,
					new DetailWithViewListener(noti, convertView),
					this);
		} else if (NotiViewType.SENSE_CONTENT_BROKER_RESEARCH.viewType == viewType) {
			// Broker research rows download a PDF on click rather than opening a web detail.
			if (!(convertView instanceof SenseTemplateView2)) {
				convertView = new SenseTemplateView2(parent.getContext());
			}
			((SenseTemplateView2) convertView).setViewData(noti, new PdfDownloadListener(noti, convertView), this);
		} else if (NotiViewType.SENSE_CONTENT_COMPANY_SNAPSHOT.viewType == viewType) {
			// Company snapshot rows open TemplateCustomActivity through OpenTemplateListener.
			if (!(convertView instanceof SenseTemplateView2)) {
				convertView = new SenseTemplateView2(parent.getContext());
			}
			((SenseTemplateView2) convertView).setViewData(noti, new OpenTemplateListener(noti, convertView), this);
		} else if (NotiViewType.SENSE_CONTENT_BREAK_52_WEEKS_HIGH.viewType == viewType
				|| NotiViewType.SENSE_CONTENT_BREAK_52_WEEKS_LOW.viewType == viewType
				|| NotiViewType.SENSE_CONTENT_BREAK_5_DAYS_AVG_VOLUME.viewType == viewType) {
			// Technical-alert rows open the quote screen for the symbol through DetailListener.
			if (!(convertView instanceof SenseTemplateView3)) {
				convertView = new SenseTemplateView3(parent.getContext());
			}
			((SenseTemplateView3) convertView).setViewData(
					noti,
					new DetailListener(noti),
					new BuySellListener(noti), this);
		} else if (NotiViewType.SENSE_CONTENT_BIG_LOT.viewType == viewType) {
			if (!(convertView instanceof SenseTemplateView1)) {
				convertView = new SenseTemplateView1(parent.getContext());
			}
			((SenseTemplateView1) convertView).setViewData(noti,
					new DetailListener(noti),
					new BuySellListener(noti), this);
		}  else if (NotiViewType.SENSE_GREETING.viewType == viewType) {
			if (!(convertView instanceof SenseGreetingView)) {
				convertView = new SenseGreetingView(parent.getContext());
			}
			((SenseGreetingView) convertView).setViewData(noti,
					new NotiItemClickListener(position),
					this);
		} else if (NotiViewType.SENSE_CONTENT_BROKER_STOCK_ANNOUNCEMENT.viewType == viewType) {
			if (!(convertView instanceof SenseBrokerStockAnnouncement)) {
				convertView = new SenseBrokerStockAnnouncement(parent.getContext());
			}
			((SenseBrokerStockAnnouncement) convertView).setViewData(noti, this);
		} else if (NotiViewType.SENSE_CONTENT_BROKER_STOCK_IMAGE.viewType == viewType) {
			if (!(convertView instanceof SenseBrokerStockImage)) {
				convertView = new SenseBrokerStockImage(parent.getContext());
			}
			((SenseBrokerStockImage) convertView).setViewData(noti, this);
		} else if (NotiViewType.SENSE_CONTENT_DEFAULT.viewType == viewType) {
			if (!(convertView instanceof SenseDefaultContentView)) {
				convertView = new SenseDefaultContentView(parent.getContext());
			}
			((SenseDefaultContentView) convertView).setViewData(noti, this);
		} else if (NotiViewType.SENSE_CONTENT_SENSE_TYPE_TEXT_STD.viewType == viewType) {
			if (!(convertView instanceof SenseStandardText)) {
				convertView = new SenseStandardText(parent.getContext());
			}
			// Standard sense views route their buttons back to this adapter, and receive this
			// adapter as removable content so hide actions reach performHideFromScreen and
			// performNotAFan.
			bindStandard((SenseStandard) convertView, noti, this);
		} else if (NotiViewType.SENSE_CONTENT_SENSE_TYPE_IMAGE_STD.viewType == viewType) {
			if (!(convertView instanceof SenseStandardImage)) {
				convertView = new SenseStandardImage(parent.getContext());
			}
			bindStandard((SenseStandard) convertView, noti, this);
		} else if (NotiViewType.SENSE_CONTENT_SENSE_TYPE_TEXT_IMAGE_STD.viewType == viewType) {
			if (!(convertView instanceof SenseStandardTextImage)) {
				convertView = new SenseStandardTextImage(parent.getContext());
			}
			bindStandard((SenseStandard) convertView, noti, this);
		} else if (NotiViewType.BROKER_API_CONTENT_TYPE_TEXT_STD.viewType == viewType) {
			if (!(convertView instanceof BrokerApiStandardText)) {
				convertView = new BrokerApiStandardText(parent.getContext());
			}
			// Broker API views get only the button listener; no removable content is set for them.
			bindBrokerStandard((BrokerApiStandard) convertView, noti);
		} else if (NotiViewType.BROKER_API_CONTENT_TYPE_IMAGE_STD.viewType == viewType) {
			if (!(convertView instanceof BrokerApiStandardImage)) {
				convertView = new BrokerApiStandardImage(parent.getContext());
			}
			bindBrokerStandard((BrokerApiStandard) convertView, noti);
		} else if (NotiViewType.BROKER_API_CONTENT_TYPE_TEXT_IMAGE_STD.viewType == viewType) {
			if (!(convertView instanceof BrokerApiStandardTextImage)) {
				convertView = new BrokerApiStandardTextImage(parent.getContext());
			}
			bindBrokerStandard((BrokerApiStandard) convertView, noti);
		} else if (NotiViewType.SENSE_CONTENT_IAA.viewType == viewType) {
			if (!(convertView instanceof SenseRecommendedIAAConsensus)) {
				convertView = new SenseRecommendedIAAConsensus(parent.getContext());
			}
			((SenseRecommendedIAAConsensus) convertView).setViewData(noti,
					new DetailWithViewListener(noti, convertView),
					this);
		} else if (NotiViewType.SENSE_FEEDBACK_RATING_FACE.viewType == viewType) {
			if (!(convertView instanceof SenseFeedbackRatingFace)) {
				convertView = new SenseFeedbackRatingFace(parent.getContext());
			}
			((SenseFeedbackRatingFace) convertView).setViewData(noti,
					this,
					new FeedbackRatingListener(noti, convertView),
					new DetailWithViewListener(noti, convertView));
		} else {
			if (!(convertView instanceof DateLineView)) {
				convertView = new DateLineView(parent.getContext());
			} 
			((DateLineView) convertView).tvDate.setText(noti.getFormattedDate());
		} 
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Returns 32; ListView needs every getItemViewType result in [0, count). That holds
		// because the viewType numbers run 0 to 31 without gaps, so a new constant must take the
		// next number.
		return NotiViewType.values().length;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Check order decides the row: the separator flag wins, then expanded (a date header),
		// then the message type. For sense messages, a displayType of text_std, image_std or
		// text_image_std overrides senseType, so a stock_calendar message with displayType
		// "text_std" renders as SENSE_CONTENT_SENSE_TYPE_TEXT_STD.
		NotiMessage noti = visibleItems.get(position);
		if (noti.separator) {
			return NotiViewType.UNREAD_LINE.viewType;
		} else if (noti.expanded) {
			return NotiViewType.DATE.viewType;
		} else if (noti.type == NotiType.sense) {
			if ("text_std".equals(noti.displayType)) {
				return NotiViewType.SENSE_CONTENT_SENSE_TYPE_TEXT_STD.viewType;
			} else if ("image_std".equals(noti.displayType)) {
				return NotiViewType.SENSE_CONTENT_SENSE_TYPE_IMAGE_STD.viewType;
			} else if ("text_image_std".equals(noti.displayType)) {
				return NotiViewType.SENSE_CONTENT_SENSE_TYPE_TEXT_IMAGE_STD.viewType;
			} else if (noti.senseType == NotiMessage.SenseType.stock_calendar) {
				return NotiViewType.SENSE_CONTENT_STOCK_CALENDAR.viewType;
			} else if (noti.senseType == NotiMessage.SenseType.set_news) {
				return NotiViewType.SENSE_CONTENT_SET_NEWS.viewType;
			} else if (noti.senseType == NotiMessage.SenseType.turnover_list) {
				return NotiViewType.SENSE_CONTENT_TURNOVER_LIST.viewType;
			} else if (noti.senseType == NotiMessage.SenseType.today_recommended_stock) {
				return NotiViewType.SENSE_CONTENT_RECOMMENDED_STOCK.viewType;
			} else if (noti.senseType == NotiMessage.SenseType.stock_alert) {
				// A stock_alert whose subtype matches none of these leaves the sense chain and
				// ends at NOTI_CONTENT, not SENSE_CONTENT_DEFAULT.
				if (noti.senseSubtype == NotiMessage.SenseSubtype.most_active_value) {
					return NotiViewType.SENSE_CONTENT_MOST_ACTIVE_VALUE.viewType;
				} else if (noti.senseSubtype == NotiMessage.SenseSubtype.most_active_volume) {
					return NotiViewType.SENSE_CONTENT_MOST_ACTIVE_VOLUME.viewType;
				} else if (noti.senseSubtype == NotiMessage.SenseSubtype.top_gainer) {
					return NotiViewType.SENSE_CONTENT_TOP_GAINER.viewType;
				} else if (noti.senseSubtype == NotiMessage.SenseSubtype.top_loser) {
					return NotiViewType.SENSE_CONTENT_TOP_LOSER.viewType;
				} else if (noti.senseSubtype == NotiMessage.SenseSubtype.top_swing) {
					return NotiViewType.SENSE_CONTENT_TOP_SWING.viewType;
				} else if (noti.senseSubtype == NotiMessage.SenseSubtype.big_lot) {
					return NotiViewType.SENSE_CONTENT_BIG_LOT.viewType;
				}
			} else if (noti.senseType == NotiMessage.SenseType.last_trading_date_alert) {
				return NotiViewType.SENSE_CONTENT_EXPIRED_ALERT.viewType;
			} else if (noti.senseType == NotiMessage.SenseType.broker_research) {
				return NotiViewType.SENSE_CONTENT_BROKER_RESEARCH.viewType;
			} else if (noti.senseType == NotiMessage.SenseType.company_snapshot) {
				return NotiViewType.SENSE_CONTENT_COMPANY_SNAPSHOT.viewType;
			} else if (noti.senseType == NotiMessage.SenseType.technical_alert) {
				// As with stock_alert, a technical_alert with any other subtype falls through to
				// NOTI_CONTENT.
				if (noti.senseSubtype == NotiMessage.SenseSubtype.break_52_weeks_high) {
					return NotiViewType.SENSE_CONTENT_BREAK_52_WEEKS_HIGH.viewType;
				} else if (noti.senseSubtype == NotiMessage.SenseSubtype.break_52_weeks_low) {
					return NotiViewType.SENSE_CONTENT_BREAK_52_WEEKS_LOW.viewType;
				} else if (noti.senseSubtype == NotiMessage.SenseSubtype.break_5_days_avg_volume) {
					return NotiViewType.SENSE_CONTENT_BREAK_5_DAYS_AVG_VOLUME.viewType;
				}
			} else if (noti.senseType == NotiMessage.SenseType.greeting) {
				return NotiViewType.SENSE_GREETING.viewType;
			} else if (noti.senseType == NotiMessage.SenseType.broker_stock_announcement) {
				return NotiViewType.SENSE_CONTENT_BROKER_STOCK_ANNOUNCEMENT.viewType;
			} else if (noti.senseType == NotiMessage.SenseType.broker_stock_image) {
				return NotiViewType.SENSE_CONTENT_BROKER_STOCK_IMAGE.viewType;
			} else if (noti.senseType == NotiMessage.SenseType.money_channel) {
				return NotiViewType.SENSE_CONTENT_MONEY_CHANNEL.viewType;
			} else if (noti.senseType == NotiMessage.SenseType.iaa_consensus) {
				return NotiViewType.SENSE_CONTENT_IAA.viewType;
			} else if (noti.senseType == NotiMessage.SenseType.feedback_rating_face) {
				return NotiViewType.SENSE_FEEDBACK_RATING_FACE.viewType;
			}
			else {
				return NotiViewType.SENSE_CONTENT_DEFAULT.viewType;
			}
		} else if (noti.type == NotiMessage.NotiType.broker || noti.type == NotiMessage.NotiType.main_noti) {
			
			// Broker and main_noti messages with any other displayType also fall through to
			// NOTI_CONTENT.
			if ("text_std".equals(noti.displayType)) {
				return NotiViewType.BROKER_API_CONTENT_TYPE_TEXT_STD.viewType;
			} else if ("image_std".equals(noti.displayType)) {
				return NotiViewType.BROKER_API_CONTENT_TYPE_IMAGE_STD.viewType;
			} else if ("text_image_std".equals(noti.displayType)) {
				return NotiViewType.BROKER_API_CONTENT_TYPE_TEXT_IMAGE_STD.viewType;
			}
		}
		// Price, volume, order, news, announcement and dca messages land here, and NotiContentView
		// sends their clicks to NotiItemClickListener.
		return NotiViewType.NOTI_CONTENT.viewType;
	}
	
	/**
	 * Each viewType equals the constant's ordinal; getViewTypeCount relies on values().length
	 * matching the highest number plus one.
	 */
	public enum NotiViewType {
		UNREAD_LINE(0),
		DATE(1),
		NOTI_CONTENT(2),
		SENSE_CONTENT_STOCK_CALENDAR(3),
		SENSE_CONTENT_SET_NEWS(4),
		SENSE_CONTENT_TURNOVER_LIST(5),
		SENSE_CONTENT_MOST_ACTIVE_VALUE(6),
		SENSE_CONTENT_MOST_ACTIVE_VOLUME(7),
		SENSE_CONTENT_TOP_GAINER(8),
		SENSE_CONTENT_TOP_LOSER(9),
		SENSE_CONTENT_TOP_SWING(10),
		SENSE_CONTENT_EXPIRED_ALERT(11),
		SENSE_CONTENT_RECOMMENDED_STOCK(12),
		SENSE_CONTENT_BROKER_RESEARCH(13),
		SENSE_CONTENT_COMPANY_SNAPSHOT(14),
		SENSE_CONTENT_BREAK_52_WEEKS_HIGH(15),
		SENSE_CONTENT_BREAK_52_WEEKS_LOW(16),
		SENSE_CONTENT_BREAK_5_DAYS_AVG_VOLUME(17),
		SENSE_CONTENT_BIG_LOT(18),
		SENSE_GREETING(19),
		SENSE_CONTENT_BROKER_STOCK_ANNOUNCEMENT(20),
		SENSE_CONTENT_BROKER_STOCK_IMAGE(21),
		SENSE_CONTENT_DEFAULT(22),
		SENSE_CONTENT_MONEY_CHANNEL(23),
		SENSE_CONTENT_IAA(24),
		SENSE_CONTENT_SENSE_TYPE_TEXT_STD(25),
		SENSE_CONTENT_SENSE_TYPE_IMAGE_STD(26),
		SENSE_CONTENT_SENSE_TYPE_TEXT_IMAGE_STD(27),
		SENSE_FEEDBACK_RATING_FACE(28),
		BROKER_API_CONTENT_TYPE_TEXT_STD(29),
		BROKER_API_CONTENT_TYPE_IMAGE_STD(30),
		BROKER_API_CONTENT_TYPE_TEXT_IMAGE_STD(31);
		
		int viewType;
		
		NotiViewType(int type) {
			viewType = type;
		}
	};
	
	/**
	 * Any exception from rebuildItems is printed and swallowed, and notifyDataSetChanged is then
	 * skipped, so the list keeps showing its previous rows.
	 */
	public final void setItems(List<NotiMessage> notifications)
	{ 
		try {
			
			this.notifications = notifications;
			rebuildItems();
			
			notifyDataSetChanged();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	} 
	
	private void rebuildItems() {
		// The new list is assigned before it is filled, so getCount and getItem see it as soon as
		// this method starts.
		visibleItems = new ArrayList<NotiMessage>();
		HashMap<String, ArrayList<NotiMessage>> map = new HashMap<String, ArrayList<NotiMessage>>();
		
		// HashMap has no order, so keyList records date keys in first-seen order; groups appear in
		// the order their first message appears in notifications.
		ArrayList<String> keyList = new ArrayList<String>(); 
		
		for (NotiMessage message : notifications)
		{
			ArrayList<NotiMessage> dateList = null;
			try {
				// A message whose time fails to parse is left out of visibleItems but stays in
				// notifications. For example, times on day A, day B, then day A give keys [A, B]
				// and rows [header A, m1, m3, header B, m2].
				String key_yet = DateFormats.toDateKey(message.time);
				if (!map.containsKey(key_yet))
				{
					dateList = new ArrayList<NotiMessage>();
					map.put(key_yet, dateList);
					keyList.add(key_yet);
				}
				else
				{
					dateList = map.get(key_yet);
				}
			
				dateList.add(message);
				
			} catch (ParseException e) {
				
				e.printStackTrace();
			}
			
		}
		  
		for (String key : keyList)
		{
			// The header is a synthetic message with expanded set and the date key as text;
			// getItemViewType turns expanded into the DATE row type.
			NotiMessage msg = new NotiMessage();
			msg.expanded = true;
			msg.text = key;
			visibleItems.add(msg); 
			ArrayList<NotiMessage> arrayList = map.get(key);
		
			this.visibleItems.addAll(arrayList);
		} 
		
		// insert the unread separator before the first unread message (or before its date header)
		for (int i = 0; i < visibleItems.size(); i++)
		{
			NotiMessage message = visibleItems.get(i);
			// Row 0 is always a header, so i > 0 never skips a message; expanded rows are excluded
			// so only real messages can be unread.
			if (!message.expanded && !message.shown && i > 0)
			{
				// If the unread message directly follows its date header, the separator goes above
				// that header. Example: [header A, m1 read, header B, m2 unread]: i=3, row 2 is a
				// header, so the separator is inserted at 2. The break keeps one separator at
				// most, and none is added when every message is shown.
				int insertPosition = i;
				NotiMessage notiMessage = visibleItems.get(insertPosition - 1);
				if (notiMessage.expanded)
				{ 
					insertPosition = insertPosition - 1;
				}
				visibleItems.add(insertPosition, NotiMessage.createUnreadSeparator());
				break;
			}
		}
		
		for (NotiMessage o : visibleItems)
		{
			try {
				String key_yet = DateFormats.toDateKey(o.time);
				String item = key_yet + " " + o.toString() + " read: "
						+ o.shown;
				
			} catch (Exception e) {
				Log.e("NotiDataStickyHeader", "OOPS! This is dummy Date: " + o.text);
			}
		}
	}
	
	public final int findPosition(NotiMessage noti)
	{
		// A null message and a message absent from visibleItems both give -1.
		if (noti == null)
			return -1;
		
		for (int i= 0; i < visibleItems.size(); i++)
		{
			NotiMessage n = visibleItems.get(i);
			// A separator is matched by flag rather than equals, so any separator row counts as
			// the position of the requested separator.
			if (noti.separator)
			{
				if (n.separator)
				{
					return i;
				} 
			}
			else if (noti.equals(n))
			{
				return i;
			} 
		}
		
		return -1;
	}
	
	/**
	 * Gives the view's on-screen top minus a fixed 78dp and the status bar height. Example:
	 * density 2, y=500, status bar 48px gives 500 - (156 + 48) = 296. The result is negative for
	 * views near the top.
	 */
	private static int getStatusBarOffset(View v) {

		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		int y = loc[1];

		// 78dp converted to pixels
		int dps = (int) (78 * v.getResources().getDisplayMetrics().density);

		int resId = v.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int result = 0;
		// If the platform has no status_bar_height resource, the identifier is 0 and that term is
		// left at zero.
		if (resId > 0) {
			result = v.getResources().getDimensionPixelSize(resId);
		}

		return (y - (dps + result));
	}
	
	private static void trackSymbolStat(NotiMessage item)
	{
		// Only non-empty symbols are recorded; a failure while recording is logged, so the click
		// continues.
		if(item.symbol != null && item.symbol.length() > 0)
		{
			try {
				SenseStats.getInstance().recordClick(item.symbol);
			}catch(Exception e)
			{
				Log.e("SenseCollectStat", e.getMessage());
			}
		}
	}
	

	/**
	 * Callers always pass this adapter as removableContent, so both button actions and removal
	 * actions return here.
	 */
	private void bindStandard(SenseStandard view, NotiMessage noti, SenseRemovableContent removableContent) {
		view.setButtonListener(this);
		view.setViewData(noti);
		view.setSenseRemovableContent(removableContent);
	}
	
	private void bindBrokerStandard(BrokerApiStandard view, NotiMessage noti) {
		view.setButtonListener(this);
		view.setViewData(noti);
	}

	@Override
	public void openQuote(NotiMessage noti, NotiAction action) {
		// An action's symbol takes precedence over the message's own. Setting it as last symbol
		// before navigating lets the realtime screen open on that symbol.
		trackAction(noti, action, "Quote");
		trackSymbolStat(noti);
		String symbol = action != null ? action.getSymbol() : noti.symbol;
		RecentSymbols.getInstance().setLastSymbol(symbol, false);
		MainActivity activity = (MainActivity) notiCenterList.fragment.getActivity();
		activity.navigateTo(UserSession.getInstance().customizeManager.getRealtimePosition(), 2);
	} 
	
	@Override
	public void openBuySell(NotiMessage noti, NotiAction action) {
		trackAction(noti, action, "Buy/Sell");
		trackSymbolStat(noti);
		try {
			NotiMessage message = noti;
			// When an action supplies a symbol, a clone carries it, so the stored notification
			// keeps its original symbol.
			if (action != null) {
				message = cloneWithSymbol(message, action);
			}
			LoginRequest loginRequest = LoginRequest.fromNotification(message, LoginRequest.PageAction.buyOrder);
			loginRequest.whitelisted = true;
			MainActivity activity = (MainActivity) notiCenterList.fragment.getActivity();
			activity.handleAccessData(loginRequest);
		} catch (PlainStreamingException e) {
			e.printStackTrace();
			// If no login request can be built from the message, the message's alert is shown as
			// an error instead.
			AlertHelper.showErrorAlert(notiCenterList.fragment.getActivity(), noti.alert, null, true);
		}
	}
	
	/**
	 * If cloning is not supported, the original message is returned with its symbol unchanged.
	 */
	private static NotiMessage cloneWithSymbol(NotiMessage noti, NotiAction action) {
		try {
			NotiMessage newMessage = (NotiMessage) noti.clone();
			newMessage.symbol = action.getSymbol();
			noti = newMessage;
		} catch (CloneNotSupportedException e) {
		}
		return noti;
	}
	
	@Override
	public void openSss(NotiMessage noti, NotiAction action) {
		// A null action name is passed, so tracking relies on the action object. action must be
		// non-null because its screener id is read.
		trackAction(noti, action, null);
		trackSymbolStat(noti);
		try {
			// The screener id travels in the clone's subtitle, so the stored notification's
			// subtitle is unchanged; a failed clone ends the call silently.
			NotiMessage newMessage = (NotiMessage) noti.clone();
			newMessage.subtitle = action.getScreener_id();
			LoginRequest loginRequest = LoginRequest.fromNotification(newMessage, LoginRequest.PageAction.subtitlePage);
			MainActivity activity = (MainActivity) notiCenterList.fragment.getActivity();
			activity.handleAccessData(loginRequest);
		} catch (PlainStreamingException e) {
			e.printStackTrace();
			AlertHelper.showErrorAlert(notiCenterList.fragment.getActivity(), noti.alert, null, true);
		} catch (CloneNotSupportedException e) {
		}
	}
	
	@Override
	public void openLink(NotiMessage noti, NotiAction action, View detailView) {
		trackAction(noti, action, "Read More..");
		trackSymbolStat(noti);
		int offset = getStatusBarOffset(detailView);

		SenseNotificationManager manager = SenseNotificationManager.getInstance();
		// The pending item and offset are stored before title and subtitle, and the my-menu screen
		// reads all of them after navigation.
		manager.setPendingItem(noti, offset);
		// prepare subtitle
		if (noti.senseType == SenseType.today_recommended_stock) {
			manager.subtitle = "Recommended By "
					+ SenseSourceLabels.brokerName(UserSession.getInstance().marketIndex.brokerId);
		} else if (noti.senseType == SenseType.feedback_rating_face) {
			manager.subtitle = " ";
		}
		else {
			manager.subtitle = noti.symbol;
		}
		
		// The title source goes by priority: an action's content id builds a sense detail request
		// URL; then an action's link URL; then the message's linkUrl for iaa_consensus and
		// feedback rating rows; otherwise fetched sense content.
		if (action != null && action.getContent_id() != null) {
			SenseRequest senseRequest = new SenseRequest();
			senseRequest.itemId = action.getSymbol();
			senseRequest.content = action.getContent_id();
			senseRequest.reference = action.getSource_id();

			AppContextHolder appContextHolder = AppContextHolder.getInstance();
			Context context = appContextHolder.context;
			WebRequest request = StreamingRequestFactory.senseDetailRequest(context, senseRequest);
			request.toUrl();
			manager.title = request.toUrl();
		} else if (action != null && action.getLink_url() != null) {
			manager.title = action.getLink_url();
		} else if (noti.senseType == SenseType.iaa_consensus
				|| noti.senseType == SenseType.feedback_rating_face) {
			manager.title = noti.linkUrl;
		} 
		else {
			manager.title = SenseContentFetcher.fetchSenseContent(noti);
		}
		
		MainActivity activity = (MainActivity) notiCenterList.fragment.getActivity();
		activity.navigateTo(UserSession.getInstance().customizeManager.getMymenuPosition(), 17);
	}
	
	/**
	 * A redirect is handled exactly like a link.
	 */
	@Override
	public void openSenseRedirect(NotiMessage noti, NotiAction action, View detailView) {
		openLink(noti, action, detailView);
	}
	
	@Override
	public void showText(NotiMessage noti, NotiAction action, View detailView) {
		// Same pending-item setup as openLink, but the action's detail text goes into description;
		// action must be non-null.
		int offset = getStatusBarOffset(detailView);
		SenseNotificationManager.getInstance().setPendingItem(noti, offset);
		SenseNotificationManager.getInstance().description = action.getDetail();
		MainActivity activity = (MainActivity) notiCenterList.fragment.getActivity();
		activity.navigateTo(UserSession.getInstance().customizeManager.getMymenuPosition(), 25);
	}
	
	/**
	 * Downloads the message's PDF to a fixed news.pdf in the app's external Downloads folder and
	 * shows a progress dialog while it loads.
	 */
	final class PdfDownloadListener implements View.OnClickListener {

		private NotiMessage item;
		private View detailView;
		PdfDownloadListener(NotiMessage item, View detailView) {
			this.item = item;
			this.detailView = detailView;
		}

		@Override
		public void onClick(View v) {
			trackAction(item, null, "Read More..");
			trackSymbolStat(item);
			int offset = getStatusBarOffset(detailView);
			SenseNotificationManager.getInstance().setPendingItem(item, offset);
			Context context = notiCenterList.fragment.getActivity();
			String pdfUrl = item.pdfUrl;
			// The clicked view is disabled and passed to the error dialog and the completion
			// receiver.
			v.setEnabled(false);
			File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "news.pdf");
			// Any previous news.pdf is deleted so that the file at this fixed path comes from the
			// new download.
			if (file.exists()) {
				file.delete();
			}
			ProgressDialog dialog = ProgressDialog.show(context, context.getString(R.string.pdf_loading_titile),
					context.getString(R.string.pdf_loading_context), true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnKeyListener(new ErrorDialogs$1(dialog));
			if (pdfUrl != null && pdfUrl.length() != 0) {
				DownloadManager.Request request;
				try {
					request = new DownloadManager.Request(Uri.parse(pdfUrl));
					request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "news.pdf");
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				} catch (Exception e) {
					// A URL that cannot form a request shows an error and closes the progress
					// dialog before anything is enqueued.
					ErrorDialogs.showErrorDialog(context, v, "Pdf download error!");
					dialog.dismiss();
					return;
				}
				DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				// The completion receiver is registered before enqueue, so a download that
				// finishes quickly still reaches it.
				context.registerReceiver(new ErrorDialogs$3(dialog, v, downloadManager, file),
						new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
				downloadManager.enqueue(request);
				return;
			}
			// A null or empty pdfUrl ends here with an error and a dismissed dialog.
			ErrorDialogs.showErrorDialog(context, v, "PDF file is blank!");
			dialog.dismiss();
		}
		
	}
	
	/**
	 * Reads the rating from the row's seek bar, tracks it, and marks the message liked.
	 */
	final class FeedbackRatingListener implements View.OnClickListener {
		private NotiMessage item;
		private View detailView;
		
		FeedbackRatingListener(NotiMessage item, View detailView) {
			this.item = item;
			this.detailView = detailView;
		}

		@Override
		public void onClick(View v) {
			// detailView must contain R.id.seekbar_score; its progress becomes the score sent in
			// the feedback event.
			SeekBar seekBar = (SeekBar) detailView.findViewById(R.id.seekbar_score);
			SenseTracker tracker = SenseTracker.getInstance();
			SenseTracker.getInstance();
			tracker.track(SenseEventTracker.feedbackFaceEvent(item, seekBar.getProgress()));
			
			// The LIKE action is scheduled and then flushed at once instead of waiting for a later
			// dispatch.
			SenseActionScheduler.getInstance().schedule(item, SenseActionType.LIKE);
			SenseActionScheduler.getInstance().flushNow();
			
			// The liked flag is set on the shared message object, and notifyDataSetChanged redraws
			// the row with it.
			item.liked = true;
			notifyDataSetChanged();
			
		}
	}
	
	/**
	 * Opens company snapshot content in TemplateCustomActivity rather than in the my-menu screen.
	 */
	final class OpenTemplateListener implements View.OnClickListener {
		private NotiMessage item;
		private View detailView;
		OpenTemplateListener(NotiMessage item, View detailView) {
			this.item = item;
			this.detailView = detailView;
		}

		@Override
		public void onClick(View v) {
			trackAction(item, null, "Read More..");
			trackSymbolStat(item);
			int offset = getStatusBarOffset(detailView);
			SenseNotificationManager.getInstance().setPendingItem(item, offset);
			
			Activity mainActivity = notiCenterList.fragment.getActivity();
			RecentSymbols recentSymbols = RecentSymbols.getInstance();
			recentSymbols.setLastSymbol(item.symbol, false);
			SenseNotificationManager.getInstance().setPendingItem(item, offset);
			// A null symbol gives an empty subtitle; otherwise the subtitle is upper-cased, so
			// "abc" becomes "ABC".
			String subTitle = "";
			if (item.symbol != null) {
				subTitle = item.symbol.toUpperCase();
			}
			SenseNotificationManager.getInstance().subtitle = subTitle;
			String content = SenseContentFetcher.fetchSenseContent(item);
			// The fetched content travels as the last argument of MyMenuViewValue, with rowIndex
			// set to 1.
			MyMenuViewValue webViewData = new MyMenuViewValue("", -1, -1, content);
			webViewData.rowIndex = 1;
			 
			Intent intent = new Intent(mainActivity, TemplateCustomActivity.class);
			intent.putExtra("webviewData", webViewData);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

			// The result comes back through MainActivity with request code 3.
			mainActivity.startActivityForResult(intent, 3);

		}
	}
	
	/**
	 * Sends a row's detail click to openLink with no action, so the title comes from linkUrl or
	 * fetched content, and the row view supplies the offset.
	 */
	final class DetailWithViewListener implements View.OnClickListener {
		private NotiMessage item;
		private View detailView;
		
		DetailWithViewListener(NotiMessage item, View detailView) {
			this.item = item;
			this.detailView = detailView;
		}

		@Override
		public void onClick(View v) {
			openLink(item, null, detailView);
		}
		
	}
	
	/**
	 * Builds a portfolio login request from the message and hands it to MainActivity; failures
	 * show the message's alert.
	 */
	final class PortfolioListener implements View.OnClickListener {
		private NotiMessage item;
		
		PortfolioListener(NotiMessage item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			trackAction(item, null, "Portfolio");
			trackSymbolStat(item);
			try {
				LoginRequest loginRequest = LoginRequest.fromNotification(item, LoginRequest.PageAction.portfolio);
				MainActivity activity = (MainActivity) notiCenterList.fragment.getActivity();
				activity.handleAccessData(loginRequest);
			} catch (PlainStreamingException e) {
				e.printStackTrace();
				AlertHelper.showErrorAlert(notiCenterList.fragment.getActivity(), item.alert, null, true);
			}
		}
		
	}
	
	final class WatchListener implements View.OnClickListener {
		private NotiMessage item;
		
		WatchListener(NotiMessage item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			trackAction(item, null, "Watch");
			trackSymbolStat(item);
			TabConfig.getInstance();
			// Only the listed stock_alert subtypes and today_recommended_stock change
			// currentSubscription; any other row navigates with the previous subscription.
			if (item.senseType == SenseType.stock_alert) {
				if (item.senseSubtype == SenseSubtype.top_gainer) {
					UserSession.getInstance().currentSubscription = TabConfig.findInstrument("SET", ".Top Gainer");
				} else if (item.senseSubtype == SenseSubtype.top_loser) {
					UserSession.getInstance().currentSubscription = TabConfig.findInstrument("SET", ".Top Loser");
				} else if (item.senseSubtype == SenseSubtype.most_active_value) {
					UserSession.getInstance().currentSubscription = TabConfig.findInstrument("SET", ".Most Active Value");
				} else if (item.senseSubtype == SenseSubtype.most_active_volume) {
					UserSession.getInstance().currentSubscription = TabConfig.findInstrument("SET", ".Most Active Volume");
				} else if (item.senseSubtype == SenseSubtype.top_swing) {
					UserSession.getInstance().currentSubscription = TabConfig.findInstrument("SET", ".Top Swing");
				}
			} else if (item.senseType == SenseType.today_recommended_stock) {
				UserSession.getInstance().currentSubscription = TabConfig.findInstrument("Favourite", "Broker Favourite");
			}
			MainActivity activity = (MainActivity) notiCenterList.fragment.getActivity();
			activity.navigateTo(UserSession.getInstance().customizeManager.getRealtimePosition(), 1);
		}
		
	}
	
	/**
	 * Opens the quote for the message's own symbol, because no action is passed.
	 */
	final class DetailListener implements View.OnClickListener {
		private NotiMessage item;
		
		DetailListener(NotiMessage item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			openQuote(item, null);
		}
		
	}
	
	/**
	 * Starts a buy order for the message itself; with no action there is no clone.
	 */
	final class BuySellListener implements View.OnClickListener {
		private NotiMessage item;
		
		BuySellListener(NotiMessage item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			openBuySell(item, null);
		}
		
	}
	
	/**
	 * Stores a position instead of a message, so the item is looked up in visibleItems when the
	 * click happens.
	 */
	final class NotiItemClickListener implements View.OnClickListener {
		private int position;
		
		NotiItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			final NotiMessage item = (NotiMessage) getItem(position);	
			// These four types all open the buy order page through a login request.
			if (item.type == NotiType.price || item.type == NotiType.volume || item.type == NotiType.order || item.type == NotiType.news) {
				try {
					LoginRequest loginRequest = LoginRequest.fromNotification(item, LoginRequest.PageAction.buyOrder);
					MainActivity activity = (MainActivity) notiCenterList.fragment.getActivity();
					activity.handleAccessData(loginRequest);
				} catch (PlainStreamingException e) {
					e.printStackTrace();
					AlertHelper.showErrorAlert(notiCenterList.fragment.getActivity(), item.alert, null, true);
				}
			} else if (item.type == NotiType.announcement) {
				NotiCenterFragment fragment = notiCenterList.fragment;
				// Announcements without an order id do nothing.
				if(item.orderId == null || "".equals(item.orderId)){
					return;
				}
				
				// fragment.notiDetail must carry a NotiCenterDetail as its tag; its web view is
				// set up for zoom and JavaScript before loading.
				NotiCenterDetail detail = (NotiCenterDetail) fragment.notiDetail.getTag();
				detail.wvNewsDetail.getSettings().setBuiltInZoomControls(true);
				detail.wvNewsDetail.getSettings().setSupportZoom(true);
				detail.wvNewsDetail.getSettings().setJavaScriptEnabled(true);
				Activity activity = detail.fragment.getActivity();
				detail.wvNewsDetail.setWebViewClient(new NewsUrlWebViewClient(detail));
				UserSession session = UserSession.getInstance();
				// The URL combines the https prefix, the selected server, the broker id, the order
				// id, the message date and the platform name.
				String url = activity.getString(R.string.url_https) + session.marketSelection.serverName
						+ "/S08_BrokerAdminNewsDisplay.jsp?txtBrokerId=" + UserSession.getInstance().marketIndex.brokerId
						+ "&oid=" + item.orderId + "&dt=" + item.date + "&platform="
						+ AppInfo.getPlatformName(detail.fragment.getActivity());
				detail.wvNewsDetail.loadUrl(url);
				detail.loadingView.setVisibility(View.GONE);
				// The URL client is set before loadUrl and replaced by the detail client
				// afterwards; the loading view is hidden and the detail tab is shown.
				detail.wvNewsDetail.setWebViewClient(new NewsDetailWebViewClient(detail));
				fragment.showTab(1);
			}
			else if (item.type == NotiType.dca) {
				try {
					LoginRequest loginRequest = LoginRequest.fromNotification(item, LoginRequest.PageAction.dcaNotification);
					MainActivity activity = (MainActivity) notiCenterList.fragment.getActivity();
					activity.handleAccessData(loginRequest);
				} catch (PlainStreamingException e) {
					// For dca messages a failure is only printed; no alert is shown, unlike the
					// other branches.
					e.printStackTrace();
				}
			}
		}
		
	};

	@Override
	public void performNotAFan(NotiMessage noti) {
		TooltipManager.getInstance();
		// The action is both dispatched and scheduled, and then the message leaves the local list,
		// so the row disappears whatever the server result.
		SenseActionScheduler.getInstance().dispatch(noti, SenseActionType.NOT_A_FAN);
		SenseActionScheduler.getInstance().schedule(noti, SenseActionType.NOT_A_FAN);
		this.removeItem(noti);
	}

	@Override
	public void performHideFromScreen(NotiMessage noti) {
		TooltipManager.getInstance();
		SenseActionScheduler.getInstance().dispatch(noti, SenseActionType.HIDE_FROM_SCREEN);
		SenseActionScheduler.getInstance().schedule(noti, SenseActionType.HIDE_FROM_SCREEN);
		this.removeItem(noti);
	}

	/**
	 * Removal uses NotiMessage equality on the source list. The full rebuild is needed because
	 * date headers and the unread separator are derived from it.
	 */
	private void removeItem(NotiMessage noti) {
		this.notifications.remove(noti);
		rebuildItems();
		notifyDataSetChanged();
	}
	
	/**
	 * main_noti messages get notification events; every other message, including a null one, gets
	 * sense events. With no action, actionName labels the event; otherwise the event is built from
	 * the action.
	 */
	private static void trackAction(NotiMessage noti, NotiAction action, String actionName) {
		SenseTracker.getInstance();
		if (noti != null && noti.type == NotiType.main_noti) {
			if (action == null) {
				SenseTracker.getInstance().track(SenseEventTracker.notiActionTextEvent(noti, actionName));
			} else {
				SenseTracker.getInstance().track(SenseEventTracker.mainNotiActionEvent(noti, action));
			}
		} else {
			if (action == null) {
				SenseTracker.getInstance().track(SenseEventTracker.senseActionTextEvent(noti, actionName));
			} else {
				SenseTracker.getInstance().track(SenseEventTracker.senseActionEvent(noti, action));
			}
		}
	}

}
