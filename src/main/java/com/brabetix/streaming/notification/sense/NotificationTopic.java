/*
 * Maps a notification's type to the hashtag topic it is filed under, using a fixed table of
 * hashtags.
 */
package com.brabetix.streaming.notification.sense;

import com.brabetix.streaming.notification.data.NotiMessage;

public final class NotificationTopic {

    /**
     * topicFor uses hard-coded indexes into this table, so reordering or inserting entries changes
     * which topic each type maps to.
     */
    public static final String[] TOPICS = new String[]{
            "#MarketSummary",
            "#MostActiveVol",
            "#MostActiveVal",
            "#MatchedOrderAlert",
            "#PriceVolAlert",
            "#BrokerAnnouncement",
            "#TradingValByInvestorType",
            "#SETNews",
            "#ConditionalOrder",
            "#DCAOrder"
    };

    /**
     * A type without a branch yields an empty string; a null item throws on item.type.
     */
    public static String topicFor(NotiMessage item) {
        if (item.type == NotiMessage.NotiType.market_summary) {
            return TOPICS[0];
        } else if (item.type == NotiMessage.NotiType.most_active_volume) {
            return TOPICS[1];
        } else if (item.type == NotiMessage.NotiType.most_active_value) {
            return TOPICS[2];
        } else if (item.type == NotiMessage.NotiType.order) {
            return TOPICS[3];
        } else if (item.type == NotiMessage.NotiType.price || item.type == NotiMessage.NotiType.volume) {
            return TOPICS[4];
        } else if (item.type == NotiMessage.NotiType.announcement) {
            return TOPICS[5];
        } else if (item.type == NotiMessage.NotiType.investor_type) {
            return TOPICS[6];
        } else if (item.type == NotiMessage.NotiType.news) {
            return TOPICS[7];
        } else if (item.type == NotiMessage.NotiType.condition_order) {
            return TOPICS[8];
        } else if (item.type == NotiMessage.NotiType.dca) {
            return TOPICS[9];
        } else if (item.type == NotiMessage.NotiType.sense) {
            // Sense messages carry their own hashtag, which is returned as is.
            return item.hashtag;
        }
        else return "";
    }
}
