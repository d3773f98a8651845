/*
 * Builds analytics tracking events as API messages for notification, sense, settings and symbol
 * actions. Each public static method picks an event name, a second label (NOTI_INBOX, OUT_APP,
 * NOTI_SETTING or null) and a tag list, usually from TrackingFeatures. It gets a Track builder
 * from the inherited getNotiTrackBuilder when a NotiMessage is involved, or from getTrackBuilder
 * otherwise. It then adds event-specific properties and hands the builder to buildTrackAPI.
 * Several methods return null instead of an event when input is missing or the message has the
 * wrong type, so callers must handle null.
 */
package com.brabetix.streaming.analytics;

import com.brabetix.sense.bigdata.protobuf.web.API;
import com.brabetix.sense.bigdata.protobuf.web.Track;
import com.brabetix.streaming.tracking.constants.TrackingFeatures;
import com.brabetix.streaming.mymenu.notification.model.NotiAction;
import com.brabetix.streaming.notification.data.NotiMessage;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class SenseEventTracker extends SenseStatBuilderFactory {

  /**
   * Hands the session info to the parent factory; every event method here is static, so none of
   * them uses this instance.
   */
  public SenseEventTracker(SessionInfo sessionInfo) {
    super(sessionInfo);
  }

  /**
   * Like, unlike, not-a-fan and hide-from-screen differ only in event name: each uses the sense
   * tag and adds nothing beyond what getNotiTrackBuilder puts on the builder.
   */
  public static API likeEvent(NotiMessage msg) {
    Track.Builder trackingBuilder = getNotiTrackBuilder("SENSE_LIKE", "NOTI_INBOX",
        TrackingFeatures.SENSE_TAG,
        msg);
    return buildTrackAPI(trackingBuilder);
  }

  public static API unlikeEvent(NotiMessage msg) {
    Track.Builder trackingBuilder = getNotiTrackBuilder("SENSE_UNLIKE", "NOTI_INBOX",
        TrackingFeatures.SENSE_TAG,
        msg);
    return buildTrackAPI(trackingBuilder);
  }

  public static API notAFanEvent(NotiMessage msg) {
    Track.Builder trackingBuilder = getNotiTrackBuilder("SENSE_NOT_A_FAN", "NOTI_INBOX",
        TrackingFeatures.SENSE_TAG,
        msg);
    return buildTrackAPI(trackingBuilder);
  }

  public static API hideFromScreenEvent(NotiMessage msg) {
    Track.Builder trackingBuilder = getNotiTrackBuilder("SENSE_HIDE_FROM_SCREEN", "NOTI_INBOX",
        TrackingFeatures.SENSE_TAG,
        msg);
    return buildTrackAPI(trackingBuilder);
  }

  /**
   * Returns null when either argument is null or the message is not main_noti, so sense messages
   * are never tracked here; senseActionEvent is the sense-type counterpart under the sense tag.
   */
  public static API mainNotiActionEvent(NotiMessage msg, NotiAction action) {
    if (action == null || msg == null) {
      return null;
    }
    if (msg.type != NotiMessage.NotiType.main_noti) {
      return null;
    }
    Track.Builder trackingBuilder = getNotiTrackBuilder("NOTI_ACTION", "NOTI_INBOX",
        TrackingFeatures.NOTIFICATION_TAG,
        msg);
    addActionFields(trackingBuilder, action);
    return buildTrackAPI(trackingBuilder);
  }

  public static API senseActionEvent(NotiMessage msg, NotiAction action) {
    if (action == null || msg == null) {
      return null;
    }
    if (msg.type != NotiMessage.NotiType.sense) {
      return null;
    }
    Track.Builder trackingBuilder = getNotiTrackBuilder("SENSE_ACTION", "NOTI_INBOX",
        TrackingFeatures.SENSE_TAG,
        msg);
    addActionFields(trackingBuilder, action);
    return buildTrackAPI(trackingBuilder);
  }

  /**
   * Removes any symbol property already on the builder before writing the action's symbol, then
   * adds display text, action type, screener, link, source and content ids under camelCase keys.
   */
  private static void addActionFields(Track.Builder trackingBuilder, NotiAction action) {
    removeTrackProperty(trackingBuilder, "symbol");
    putTrackProperty(trackingBuilder, "symbol", action.getSymbol());
    putTrackProperty(trackingBuilder, "displayText", action.getDisplay_text());
    putTrackProperty(trackingBuilder, "actionType", action.getAction_type());
    putTrackProperty(trackingBuilder, "screenerId", action.getScreener_id());
    putTrackProperty(trackingBuilder, "linkUrl", action.getLink_url());
    putTrackProperty(trackingBuilder, "sourceId", action.getSource_id());
    putTrackProperty(trackingBuilder, "contentId", action.getContent_id());
  }

  /**
   * Only a null text yields null; the message goes to getNotiTrackBuilder without the null and
   * type checks senseActionEvent makes, and only displayText is added.
   */
  public static API senseActionTextEvent(NotiMessage msg, String text) {
    if (text == null) {
      return null;
    }
    Track.Builder trackingBuilder = getNotiTrackBuilder("SENSE_ACTION", "NOTI_INBOX",
        TrackingFeatures.SENSE_TAG,
        msg);
    putTrackProperty(trackingBuilder, "displayText", text);
    return buildTrackAPI(trackingBuilder);
  }

  /**
   * Same as senseActionTextEvent but under NOTI_ACTION with the notification tag.
   */
  public static API notiActionTextEvent(NotiMessage msg, String text) {
    if (text == null) {
      return null;
    }
    Track.Builder trackingBuilder = getNotiTrackBuilder("NOTI_ACTION", "NOTI_INBOX",
        TrackingFeatures.NOTIFICATION_TAG,
        msg);
    putTrackProperty(trackingBuilder, "displayText", text);
    return buildTrackAPI(trackingBuilder);
  }

  /**
   * Only sense-type messages are tracked; the tag list is built inline as sense plus FEEDBACK
   * rather than taken from TrackingFeatures.
   */
  public static API feedbackFaceEvent(NotiMessage msg, int score) {
    if (msg == null) {
      return null;
    }
    if (msg.type != NotiMessage.NotiType.sense) {
      return null;
    }
    Track.Builder trackingBuilder = getNotiTrackBuilder("SENSE_FEEDBACK_FACE", "NOTI_INBOX",
        Arrays.asList("sense", "FEEDBACK"),
        msg);
    // The symbol property is dropped and the message's contentId added; score is stored as its
    // decimal string, so 4 becomes "4" and -1 becomes "-1".
    removeTrackProperty(trackingBuilder, "symbol");
    putTrackProperty(trackingBuilder, "contentId", msg.contentId);
    putTrackProperty(trackingBuilder, "score", String.valueOf(score));
    return buildTrackAPI(trackingBuilder);
  }

  /**
   * Enable and disable events carry no message, only the event name, the NOTI_SETTING label and
   * the sense tag.
   */
  public static API enableEvent() {
    Track.Builder trackingBuilder = getTrackBuilder("SENSE_ENABLE", "NOTI_SETTING",
        TrackingFeatures.SENSE_TAG);
    return buildTrackAPI(trackingBuilder);
  }

  public static API disableEvent() {
    Track.Builder trackingBuilder = getTrackBuilder("SENSE_DISABLE", "NOTI_SETTING",
        TrackingFeatures.SENSE_TAG);
    return buildTrackAPI(trackingBuilder);
  }

  /**
   * Unlike the other message-based events, this one uses the OUT_APP label instead of NOTI_INBOX.
   */
  public static API clickNotiEvent(NotiMessage msg) {
    Track.Builder trackingBuilder = getNotiTrackBuilder("SENSE_CLICK_NOTI", "OUT_APP",
        TrackingFeatures.SENSE_TAG,
        msg);
    return buildTrackAPI(trackingBuilder);
  }

  public static API readEvent(NotiMessage msg, long readTime) {
    Track.Builder trackingBuilder = getNotiTrackBuilder("SENSE_READ", "NOTI_INBOX",
        TrackingFeatures.SENSE_TAG,
        msg);
    // readTime is stored as its decimal string, for example 2500 becomes "2500", with no unit
    // conversion here.
    putTrackProperty(trackingBuilder, "readTime", String.valueOf(readTime));
    return buildTrackAPI(trackingBuilder);
  }

  public static API changeSymbolEvent(String symbol) {
    // Null and empty symbols both return null before any builder is created.
    if (symbol == null) {
      return null;
    }
    if (symbol.isEmpty()) {
      return null;
    }
    // Label and tags are null here; the casts give the null arguments definite types so the
    // compiler can pick a getTrackBuilder signature.
    Track.Builder trackingBuilder = getTrackBuilder("CHANGE_SYMBOL", (String) null,
        (List<String>) null);
    putTrackProperty(trackingBuilder, "symbol", symbol);
    return buildTrackAPI(trackingBuilder);
  }

  public static API portfolioViewEvent(Map<String, String> paramsStat) {
    Track.Builder trackingBuilder = getTrackBuilder("PORTFOLIO_VIEW", "OUT_APP",
        TrackingFeatures.SENSE_TAG);
    // Copies every entry of paramsStat into the track properties; a key already set on the builder
    // is replaced by the map's value.
    trackingBuilder.putAllProperties(paramsStat);
    return buildTrackAPI(trackingBuilder);
  }

  public static API favouriteViewEvent() {
    Track.Builder trackingBuilder = getTrackBuilder("FAVOURITE_VIEW", "OUT_APP",
        TrackingFeatures.SENSE_TAG);
    return buildTrackAPI(trackingBuilder);
  }

  /**
   * Rejects null or empty symbols like changeSymbolEvent, but uses the OUT_APP label and sense
   * tag.
   */
  public static API selectSymbolEvent(String symbol) {
    if (symbol == null) {
      return null;
    }
    if (symbol.isEmpty()) {
      return null;
    }
    Track.Builder trackingBuilder = getTrackBuilder("SELECT_SYMBOL", "OUT_APP",
        TrackingFeatures.SENSE_TAG);
    putTrackProperty(trackingBuilder, "symbol", symbol);
    return buildTrackAPI(trackingBuilder);
  }
}
