/*
 * Models one notification entry, built either from a flat string map or from a server JSON object
 * whose payload sits in a nested param object, and also used for separator rows. The type, sense
 * type and sense subtype strings are lowercased and mapped to enums, and the error constant is
 * used for anything unknown. The equity flag and the action list are parsed with lenient defaults.
 * isValid and isMissingRequiredFields let callers drop incomplete entries, equals compares a
 * handful of identifying fields, and the display helpers format text and time through DateFormats.
 */
package com.brabetix.streaming.notification.data;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brabetix.streaming.mymenu.notification.model.NotiAction;
import com.brabetix.streaming.util.JsonUtils;
import com.brabetix.streaming.util.TextUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotiMessage implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	/**
	 * Constant names must match the lowercased wire strings exactly, because setType looks them up
	 * with valueOf, so renaming a constant changes which inputs parse.
	 */
	public enum NotiType {
        price, volume, announcement, research, market_summary, most_active_value, most_active_volume, news, order,
        sense, condition_order, investor_type, dca, broker, main_noti, error // error will indicate parsing error
    }

    /**
     * setSenseType looks these up by lowercased name, so the constant names are also the accepted
     * wire values.
     */
    public enum SenseType {
        stock_calendar,
        set_news,
        turnover_list,
        stock_alert,
        today_recommended_stock,
        last_trading_date_alert,
        broker_research,
		company_snapshot,
        technical_alert,
        greeting,
		broker_stock_announcement,
        broker_stock_image,
        money_channel,
        iaa_consensus,
        stock_screener,
        feedback_rating_face,
        error // error will indicate parsing error
    }

    /**
     * setSenseSubtype matches these against the lowercased sense_subtype string, and unknown or
     * missing values become error.
     */
    public enum SenseSubtype {
        most_active_value,
        most_active_volume,
        top_gainer,
        top_loser,
        top_swing,
        big_lot,
        break_52_weeks_high,
        break_52_weeks_low,
        break_5_days_avg_volume,
		error,
    }

	// -1 when no id was received
	public long notiId = -1;
    public boolean expanded;
    public int priority = 5;

    // news content
    private String newsTitle;
    public String detail;

    /**
     * The parsers here never set these flags, but NotiPullResult sets both to true for entries
     * from the shown list.
     */
    public boolean added;
    public boolean shown;
    public ArrayList<NotiAction> actions;

    // separator entry
    public boolean separator;
    public String text;

    public String displayType;

    public String contentId;
    public String linkUrl;
    public String iconName;
    public String iconUrl;
    public String iconServerUrl;
    public String imageUrl;
    public String imageServerUrl;

    public String recommendBuy;
    public String recommendSell;
    public String recommendHold;
    public boolean showSource;
    public String contentSource;

	// sense/miscellaneous
	public String senseTypeKey;
	/**
	 * The parsed enum, while senseTypeKey keeps the lowercased raw text, so an unrecognised type
	 * can still be compared by equals.
	 */
	public SenseType senseType;
	public String senseSubtypeKey;
	public SenseSubtype senseSubtype;
	public String pdfUrl;
	public String hashtag;


    // order
	@Deprecated public String orderId;
	public String brokerId;
    public String orderBuySell;
    private String account;


	public String symbol;
	public String userRef;
	/**
	 * Expected as a yyyyMMddHHmm minute stamp by getFormattedTime. fromJson2 trims two trailing
	 * characters from the server value to get this form.
	 */
	public String time;
	// type
	public NotiType type;
	// alert
	public String alert;
	// price
	public String price;
	// order
    private String order;
    // dt
	public String date;
	// equity
	private String equityValue;
	// defaults to true
	public boolean equity = true;

    // news
    private String newsTimestamp;

    public boolean liked;
    public String mainNotiType;
    // page argument (such as a screener id) carried to the landing page; not part of the payload
    public String subtitle;


	/**
	 * Creates the "Unread messages below" separator entry.
	 */
	public static NotiMessage createUnreadSeparator() {
		// A separator carries only its label in text and leaves alert and time null, so isValid
		// returns false for it.
		NotiMessage noti = new NotiMessage();
		noti.text = "Unread messages below";
		noti.separator = true;
		return noti;
	}

    /**
     * Reads text as a yyyyMMdd key, not the date field. A parse failure, for example on a
     * separator label, returns the raw text unchanged.
     */
    public String getFormattedDate() {
        try {
            return DateFormats.formatDisplayDate(text);
        } catch (ParseException e) {
            return text;
        }
    }

    /**
     * True for price and volume alerts.
     */
    public boolean isPriceAlert() {
        return type == NotiType.price || type == NotiType.volume;
    }

    /**
     * An unparseable time string is returned unchanged instead of failing the display.
     */
    public String getFormattedTime() {
	    try {
	    	return DateFormats.formatTime(time);
	    } catch (ParseException e) {
	    	return time;
	    }
    }

	public boolean hasId() {
		return notiId != -1;
	}

	/**
	 * The announcement branch checks orderId and date, which come from the oid and dt keys. Every
	 * type not named in a branch, including error, counts as complete.
	 */
	public boolean isMissingRequiredFields() {
		if (type == NotiType.price || type == NotiType.volume) {
			// price and volume
			return TextUtil.isNullOrEmpty(symbol) || TextUtil.isNullOrEmpty(price);
		} else if (type == NotiType.announcement){
		    // announcement
			return TextUtil.isNullOrEmpty(orderId) || TextUtil.isNullOrEmpty(date);
		} else if (type == NotiType.research || type == NotiType.order || type == NotiType.news) {
			// research, order, news
			return false;
		} else if (type == NotiType.sense) {
			// Sense entries need a symbol, whatever their sense type.
			return TextUtil.isNullOrEmpty(this.symbol);
		} else if (type == NotiType.condition_order) {
			return false;
		} else {
			return false;
		}
	}

    /**
     * Tests if immediate fields are non empty and contains a valid
     * noti type.
     */
    public boolean isValid() {
    	// The type must be a recognised one, but the fields that isMissingRequiredFields checks
    	// are not part of this test.
    	return !TextUtil.isNullOrEmpty(alert) && !TextUtil.isNullOrEmpty(time) && (type != NotiType.error);
    }

    private void setType(String type) {
    	if (type != null) {
    		// Lowercasing and trimming let " PRICE " match NotiType.price. A null type stays null,
    		// and valueOf then throws, which lands in error.
    		type = type.toLowerCase().trim();
		}
    	// all_broker_api is read as broker
		if ("all_broker_api".equalsIgnoreCase(type)) {
			type = "broker";
		}
    	try {
            // Any string that is not an exact constant name, such as "market-summary", maps to
            // error, and that makes isValid false.
            this.type = NotiType.valueOf(type);
        } catch (Exception e) {
            this.type = NotiType.error;
        }
    }

    private void setSenseType(String senseType) {
        if (senseType != null) {
            senseType = senseType.toLowerCase().trim();
        }
        // Stored before the lookup, so an unrecognised sense type keeps its text here while
        // senseType becomes error.
        this.senseTypeKey = senseType;
        try {
            this.senseType = SenseType.valueOf(senseType);
        } catch (Exception e) {
            this.senseType = SenseType.error;
        }
    }

    private void setSenseSubtype(String senseSubtype) {
        if (senseSubtype != null) {
            senseSubtype = senseSubtype.toLowerCase().trim();
        }
        this.senseSubtypeKey = senseSubtype;
        try {
            this.senseSubtype = SenseSubtype.valueOf(senseSubtype);
        } catch (Exception e) {
            this.senseSubtype = SenseSubtype.error;
        }
    }

	private void setEquity(String equityValue) {
		this.equityValue = equityValue;
		// Keeps the raw string alongside the derived flag.
		this.equity = parseEquityFlag(equityValue);
	}

	/**
	 * Compares only alert, time, type, senseTypeKey and symbol, and ignores notiId, date and every
	 * other payload field. It assumes this entry's alert and time are non-null, which isValid
	 * ensures.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
        if (!(o instanceof NotiMessage)) {
            return false;
        }
        NotiMessage m = (NotiMessage) o;
        if (!this.alert.equals(m.alert)) {
            return false;
        }
        if (!this.time.equals(m.time)) {
            return false;
        }
        if (this.type != m.type) {
            return false;
        }
		// Both keys null counts as equal, while exactly one null key (the XOR) counts as
		// different.
		if (this.senseTypeKey != null && m.senseTypeKey != null) {
			if (!this.senseTypeKey.equals(m.senseTypeKey)) {
				return false;
			}
		} else if (this.senseTypeKey != null ^ m.senseTypeKey != null) {
            return false;
        }
		if (this.symbol != null && m.symbol != null) {
			return this.symbol.equals(m.symbol);
		} else {
			// Reached when at least one symbol is null. Because == binds tighter than ^, this
			// reads a ^ (b == false). Both null gives false ^ true = true, and exactly one null
			// gives false.
			return (this.symbol != null) ^ (m.symbol != null) == false;
		}
	}

    /**
     * Uses the same keys as the param object in fromJson2 but sets neither notiId nor liked, so
     * notiId stays -1 and hasId returns false. A missing key leaves its field null, and a missing
     * type becomes error.
     */
    public static NotiMessage fromMap(Map<String, String> map) {
        NotiMessage m = new NotiMessage();
        m.alert = map.get("alert");
        m.time = map.get("time");
        m.setType(map.get("type"));
        m.brokerId = map.get("brokerId");
        m.userRef = map.get("userref");
        m.price = map.get("price");
        m.symbol = map.get("symbol");
        m.orderId = map.get("oid");
        m.date = map.get("dt");
        m.order = map.get("order");
        m.setEquity(map.get("equity"));
        m.account = map.get("account");
        m.setSenseType(map.get("sense_type"));
        m.hashtag = map.get("hashtag");
        m.contentId = map.get("content_id");
        m.newsTitle = map.get("newsTitle");
        m.newsTimestamp = map.get("news_timestamp");
        m.detail = map.get("detail");
        m.setSenseSubtype(map.get("sense_subtype"));
        m.pdfUrl = map.get("url_pdf");
        m.imageUrl = map.get("url_img");
        m.imageServerUrl = map.get("url_img_server");
        m.iconName = map.get("icon_name");
        m.iconUrl = map.get("url_icon");
        m.iconServerUrl = map.get("url_icon_server");
        m.displayType = map.get("display_type");
        m.linkUrl = map.get("url_link");
        m.recommendBuy = map.get("recommend_buy");
        m.recommendSell = map.get("recommend_sell");
        m.recommendHold = map.get("recommend_hold");
        String isShowSource = map.get("is_show_source");
        // Only the text true, in any letter case, enables showSource, so a missing value gives
        // false.
        m.showSource = "true".equalsIgnoreCase(isShowSource);
        m.contentSource = map.get("content_source");
        m.mainNotiType = map.get("main_noti_type");
        m.actions = parseActions(map.get("actions"));

        return m;
    }

    public static NotiMessage fromJson2(JSONObject json) {
	    NotiMessage m = new NotiMessage();
        try {
            // Throws when param is absent. That skips every field below and returns a message with
            // null alert and time, which isValid rejects.
            JSONObject param = json.getJSONObject("param");

            // Fields are filled in order, so a JSONException partway through leaves the earlier
            // fields set and the later ones at their defaults.
            m.alert = JsonUtils.getJsonString(json, "alert");
            String formattedTime = JsonUtils.getJsonString(json, "time");
            // Drops the last two characters, so a 14-character server value becomes the
            // 12-character minute stamp that DateFormats parses.
            formattedTime = formattedTime.substring(0, formattedTime.length() - 2);
            m.time = formattedTime;
            m.setType(JsonUtils.getJsonString(json, "type"));
            m.price = JsonUtils.getJsonString(param, "price");
            m.brokerId = JsonUtils.getJsonString(param, "brokerId");
            m.userRef = JsonUtils.getJsonString(param, "userref");
            m.symbol = JsonUtils.getJsonString(param, "symbol");
            m.orderId = JsonUtils.getJsonString(param, "oid");
            m.date = JsonUtils.getJsonString(param, "dt");
            m.order = JsonUtils.getJsonString(param, "order");
            m.setEquity(JsonUtils.getJsonString(param, "equity"));
            m.account = JsonUtils.getJsonString(param, "account");
            m.setSenseType(JsonUtils.getJsonString(param, "sense_type"));
            m.hashtag = JsonUtils.getJsonString(param, "hashtag");
            m.contentId = JsonUtils.getJsonString(param, "content_id");
            m.newsTitle = JsonUtils.getJsonString(param, "newsTitle");
            m.newsTimestamp = JsonUtils.getJsonString(param, "news_timestamp");
            m.detail = JsonUtils.getJsonString(param, "detail");
            m.setSenseSubtype(JsonUtils.getJsonString(param, "sense_subtype"));
            m.pdfUrl = JsonUtils.getJsonString(param, "url_pdf");
            m.imageUrl = JsonUtils.getJsonString(param, "url_img");
            m.imageServerUrl = JsonUtils.getJsonString(param, "url_img_server");
            m.iconName = JsonUtils.getJsonString(param, "icon_name");
            m.iconUrl = JsonUtils.getJsonString(param, "url_icon");
            m.iconServerUrl = JsonUtils.getJsonString(param, "url_icon_server");
            m.displayType = JsonUtils.getJsonString(param, "display_type");
            m.linkUrl = JsonUtils.getJsonString(param, "url_link");
            m.recommendBuy = JsonUtils.getJsonString(param, "recommend_buy");
            m.recommendSell = JsonUtils.getJsonString(param, "recommend_sell");
            m.recommendHold = JsonUtils.getJsonString(param, "recommend_hold");
            m.showSource = "true".equalsIgnoreCase(JsonUtils.getJsonString(param, "is_show_source"));
            m.contentSource = JsonUtils.getJsonString(param, "content_source");
            m.mainNotiType = JsonUtils.getJsonString(param, "main_noti_type");
            // liked and id are read from the top-level object, not from param.
            m.liked = JsonUtils.getJsonBoolean(json, "isLiked");
            m.notiId = JsonUtils.getJsonLong(json, "id");
            m.actions = parseActions(JsonUtils.getJsonString(param, "actions"));


        } catch (JSONException e) {
            Log.e("NotiParseJSONError", e.getMessage());
            e.printStackTrace();
        }

        return m;
    }

    /**
     * Returns Gson's result directly, which is null for a null or empty string. The empty list is
     * returned only when parsing throws, for example on malformed JSON.
     */
    private static ArrayList<NotiAction> parseActions(String jsonStr) {
        ArrayList<NotiAction> actions = new ArrayList<>();
        try {
            final Gson gson = new Gson();
            TypeToken<ArrayList<NotiAction>> token = new TypeToken<ArrayList<NotiAction>>(){};
            actions = gson.fromJson(jsonStr, token.getType());

        } catch (Exception e) {
            // fall back to the empty list
        }
        return actions;
    }

    /**
     * A missing value means true. Otherwise Boolean.parseBoolean gives true only for "true" in any
     * letter case, so values such as "yes" or "1" give false.
     */
    private static boolean parseEquityFlag(String equityStr) {
		if (equityStr == null) {
			return true;
		}
		try {
			return Boolean.parseBoolean(equityStr);
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Object.clone makes a shallow copy, so the clone and the original share the actions list.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
