/*
 * Holds one shared catalog of condition-order choices, each an Option pairing a code with a
 * display label, grouped in public lists. The private constructor fills every list once, in a
 * fixed order, and the getters then hand out entries by position, so reordering the adds changes
 * what the getters return. getPriceBasis and getTriggerOption map an integer type, and for
 * triggers a Boolean flag or a side character, to a default entry, and return a fresh Option with
 * a null code and empty label when no default applies.
 */
package com.brabetix.streaming.mymenu.condidgw.condition;

import java.util.ArrayList;

public final class ConditionOptions {

    /**
     * Created on the first getInstance call and reused by every later call, so all callers, such
     * as ConditionState, share the same lists.
     */
    private static ConditionOptions instance;

    public static ConditionOptions getInstance() {
        if (instance == null) {
            instance = new ConditionOptions();
        }
        return instance;
    }

    /**
     * Lists are public and mutable, so any edit a caller makes is seen by every other user of the
     * shared instance.
     */
    public ArrayList<Option> orderTypes = new ArrayList<Option>();
    public ArrayList<Option> priceTriggers = new ArrayList<Option>();
    public ArrayList<Option> indexTriggers = new ArrayList<Option>();
    public ArrayList<Option> priceBasis = new ArrayList<Option>();
    public ArrayList<Option> validityTypes = new ArrayList<Option>();
    public ArrayList<Option> marketSessions = new ArrayList<Option>();
    public ArrayList<Option> logicOperators = new ArrayList<Option>();
    public ArrayList<Option> lowOffsetTriggers = new ArrayList<Option>();
    public ArrayList<Option> highOffsetTriggers = new ArrayList<Option>();
    public ArrayList<Option> spreadTypes = new ArrayList<Option>();

    /**
     * Positions matter: getLimitType and getMtlType read indexes 0 and 1 of orderTypes, and the
     * default getters read index 0 of their lists.
     */
    private ConditionOptions() {
        orderTypes.add(new Option("limit", "Limit"));
        orderTypes.add(new Option("mtl", "MP-MTL"));

        priceTriggers.add(new Option("bid_ge", "Bid \u2265 Trigger Price"));
        priceTriggers.add(new Option("bid_le", "Bid \u2264 Trigger Price"));
        priceTriggers.add(new Option("offer_ge", "Offer \u2265 Trigger Price"));
        priceTriggers.add(new Option("offer_le", "Offer \u2264 Trigger Price"));
        priceTriggers.add(new Option("last_ge", "Last \u2265 Trigger Price"));
        priceTriggers.add(new Option("last_le", "Last \u2264 Trigger Price"));
        priceTriggers.add(new Option("high_ge", "High \u2265 Trigger Price"));
        priceTriggers.add(new Option("high_le", "High \u2264 Trigger Price"));
        priceTriggers.add(new Option("low_ge", "Low \u2265 Trigger Price"));
        priceTriggers.add(new Option("low_le", "Low \u2264 Trigger Price"));
        priceTriggers.add(new Option("avg_ge", "Avg \u2265 Trigger Price"));
        priceTriggers.add(new Option("avg_le", "Avg \u2264 Trigger Price"));

        indexTriggers.add(new Option("index_ge", "Index \u2265 Trigger Price"));
        indexTriggers.add(new Option("index_le", "Index \u2264 Trigger Price"));

        priceBasis.add(new Option("price", "Price"));
        priceBasis.add(new Option("percentage", "Percentage"));
        priceBasis.add(new Option("prior_price", "Prior price"));
        priceBasis.add(new Option("prior_percentage", "Prior percentage"));

        validityTypes.add(new Option("day", "Day"));
        validityTypes.add(new Option("date", "Date"));
        validityTypes.add(new Option("session", "Session"));

        marketSessions.add(new Option("open1", "Open 1"));
        marketSessions.add(new Option("pre_open2", "Pre-Open 2"));
        marketSessions.add(new Option("open2", "Open 2"));
        marketSessions.add(new Option("callmarket", "Call Market"));
        marketSessions.add(new Option("close", "Close"));

        logicOperators.add(new Option("and", "And"));
        logicOperators.add(new Option("or", "Or"));

        // The low-offset and high-offset lists reuse the codes "last_price", "bid" and "offer", so
        // a code alone does not tell which list an Option came from, while Option.equals still
        // separates them by label.
        lowOffsetTriggers.add(new Option("last_price", "Last Price \u2265 Low + Trigger Price"));
        lowOffsetTriggers.add(new Option("bid", "Bid \u2265 Low + Trigger Price"));
        lowOffsetTriggers.add(new Option("offer", "Offer \u2265 Low + Trigger Price"));

        highOffsetTriggers.add(new Option("last_price", "Last Price \u2264 High - Trigger Price"));
        highOffsetTriggers.add(new Option("bid", "Bid \u2264 High - Trigger Price"));
        highOffsetTriggers.add(new Option("offer", "Offer \u2264 High - Trigger Price"));

        spreadTypes.add(new Option("spread", "Spread"));
        spreadTypes.add(new Option("percentage", "Percentage"));
    }

    public final Option getLimitType() {
        return orderTypes.get(0);
    }

    public final Option getMtlType() {
        return orderTypes.get(1);
    }

    /**
     * Only type 0 has a default ("price"); any other value, such as 1 or -1, yields a new
     * Option(null, "") rather than null.
     */
    public final Option getPriceBasis(int type) {

        switch (type) {
            case 0:
                return priceBasis.get(0);
            default:
                return new Option(null, "");
        }
    }

    /**
     * For type 0, a null or false priceOption gives the empty Option and true gives "bid_ge", the
     * first price trigger. Every other type picks by side: 'B' returns the "last_price" low-offset
     * entry, and any other character, such as 'S', returns the "last_price" high-offset entry.
     */
    public final Option getTriggerOption(int type, Boolean priceOption, char side) {
        switch (type) {
            case 0:
                if (priceOption == null)
                    return new Option(null, "");
                else if (priceOption)
                    return priceTriggers.get(0);
                else
                    return new Option(null, "");
            default:
                if (side == 'B')
                    return lowOffsetTriggers.get(0);
                else
                    return highOffsetTriggers.get(0);
        }
    }
}
