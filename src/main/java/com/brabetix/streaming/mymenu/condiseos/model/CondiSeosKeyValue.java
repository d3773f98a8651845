/*
 * A single shared instance keeps the option lists shown to the user and converts the chosen
 * display text into request codes. Public arrays supply the choices for side, condition, price
 * type, trigger condition and trigger price unit. Private maps turn a chosen label into a code,
 * for example "Limit" into "LIMIT" or "Last Price >= Trigger Price" into ">=". Default getters
 * pick a label from the condition type or side.
 */
package com.brabetix.streaming.mymenu.condiseos.model;

import java.util.HashMap;

public class CondiSeosKeyValue {

    public static final String[] SIDE = {"Buy", "Sell"};

    /**
     * The entries are whatever toString returns for the three CondiSeosType constants, in stop,
     * trailing, bracket order.
     */
    public static final String[] CONDITION = {CondiSeosType.STOP_ORDER.toString(), CondiSeosType.TRAILING_STOP.toString(), CondiSeosType.BRACKET_ORDER.toString()};

    public static final String PRICE_TYPE_LIMIT = "Limit";

    public static final String PRICE_TYPE_MP_MTL = "MP-MTL";

    /**
     * Private, but getPriceTypeArray hands out this same array instance rather than a copy.
     */
    private static final String[] PRICE_TYPE = new String[]{PRICE_TYPE_LIMIT, PRICE_TYPE_MP_MTL};

    public static final String TRIGGER_CONDITION_STOP_ORDER_LP_MORETHAN_TP = "Last Price >= Trigger Price";

    public static final String TRIGGER_CONDITION_STOP_ORDER_LP_LESSTHAN_TP = "Last Price <= Trigger Price";

    public static final String[] TRIGGER_CONDITION_STOP_ORDER = new String[]{TRIGGER_CONDITION_STOP_ORDER_LP_MORETHAN_TP, TRIGGER_CONDITION_STOP_ORDER_LP_LESSTHAN_TP};

    public static final String TRIGGER_CONDITION_TRAILING_STOP_LP_MORETHAN_TP = "Last Price >= Low + Trigger Price";

    public static final String TRIGGER_CONDITION_TRAILING_STOP_LP_LESSTHAN_TP = "Last Price <= High - Trigger Price";

    public static final String[] TRIGGER_CONDITION_TRAILING_STOP = new String[]{TRIGGER_CONDITION_TRAILING_STOP_LP_MORETHAN_TP, TRIGGER_CONDITION_TRAILING_STOP_LP_LESSTHAN_TP};

    public static final String TRIGGER_PRICE_UNIT_PERCENT = "%";

    public static final String TRIGGER_PRICE_UNIT_BATH = "Baht";

    public static final String[] TRIGGER_PRICE_UNIT = new String[]{TRIGGER_PRICE_UNIT_PERCENT, TRIGGER_PRICE_UNIT_BATH};

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static CondiSeosKeyValue instance;

    private HashMap<String, String> priceType;

    private HashMap<String, String> triggerCondStopOrder;

    private HashMap<String, String> triggerCondTrailingStop;

    private HashMap<String, String> priceUnit;

    /**
     * Fills all four lookup maps. Each map's keys are the public display constants above, so a
     * label passed to a getter must match one of them exactly.
     */
    private CondiSeosKeyValue() {
        initPriceType();
        initTriggerCondStopOrder();
        initTriggerCondTrailingStop();
        initPriceUnit();
    }

    /**
     * Lazily creates the instance on first use. Later calls return the same object with the same
     * maps.
     */
    public static CondiSeosKeyValue getInstance() {
        if (instance == null)
            instance = new CondiSeosKeyValue();

        return instance;
    }

    private void initPriceType() {
        priceType = new HashMap<>();
        priceType.put(PRICE_TYPE_LIMIT, "LIMIT");
        priceType.put(PRICE_TYPE_MP_MTL, "MP_MTL");
    }

    private void initTriggerCondStopOrder() {
        triggerCondStopOrder = new HashMap<>();
        triggerCondStopOrder.put(TRIGGER_CONDITION_STOP_ORDER_LP_MORETHAN_TP, ">=");
        triggerCondStopOrder.put(TRIGGER_CONDITION_STOP_ORDER_LP_LESSTHAN_TP, "<=");
    }

    private void initTriggerCondTrailingStop() {
        triggerCondTrailingStop = new HashMap<>();
        triggerCondTrailingStop.put(TRIGGER_CONDITION_TRAILING_STOP_LP_MORETHAN_TP, ">=");
        triggerCondTrailingStop.put(TRIGGER_CONDITION_TRAILING_STOP_LP_LESSTHAN_TP, "<=");
    }

    private void initPriceUnit() {
        priceUnit = new HashMap<>();
        priceUnit.put(TRIGGER_PRICE_UNIT_PERCENT, "PERCENT");
        priceUnit.put(TRIGGER_PRICE_UNIT_BATH, "BAHT");
    }

    public String[] getConditionArray() {
        return CONDITION;
    }

    public String[] getSideArray() {
        return SIDE;
    }

    /**
     * Converts a price type label into its code, for example "MP-MTL" to "MP_MTL". Any other text,
     * or null, yields null.
     */
    public String getPriceType(String priceTypeStr) {
        return priceType.get(priceTypeStr);
    }

    public String[] getPriceTypeArray() {
        return PRICE_TYPE;
    }

    /**
     * STOP_ORDER gets "Limit". Every other type, including null, gets "MP-MTL".
     */
    public String getDefaultPriceType(CondiSeosType condiSeosType) {
        if (CondiSeosType.STOP_ORDER == condiSeosType) {
            return PRICE_TYPE_LIMIT;
        }
        return PRICE_TYPE_MP_MTL;
    }

    /**
     * Maps a stop order condition label to ">=" or "<=". Labels from the trailing stop list are
     * not keys here and give null.
     */
    public String getTriggerCondStopOrder(String triggerCondition) {
        return triggerCondStopOrder.get(triggerCondition);
    }

    /**
     * Same as the stop order lookup but keyed by the trailing stop labels, for example "Last Price
     * <= High - Trigger Price" to "<=".
     */
    public String getTriggerCondTrailingStop(String triggerCondition) {
        return triggerCondTrailingStop.get(triggerCondition);
    }

    /**
     * Picks the default trailing stop condition from a side character. 'B' gives the ">= Low +
     * Trigger Price" label; any other character, including 'b', gives the "<= High - Trigger
     * Price" label.
     */
    public String getTriggerCondTrailingStop(char side) {
        final char sideBuy = 'B';
        if (sideBuy == side) {
            return TRIGGER_CONDITION_TRAILING_STOP[0];
        }
        return TRIGGER_CONDITION_TRAILING_STOP[1];
    }

    public String[] getTriggerCondStopOrderArray() {
        return TRIGGER_CONDITION_STOP_ORDER;
    }

    public String[] getTrailingStopTriggerPriceUnitArray() {
        return TRIGGER_PRICE_UNIT;
    }

    /**
     * Stop orders always use "Baht" as the trigger price unit.
     */
    public String getTriggerPriceTypeStopOrder() {
        return TRIGGER_PRICE_UNIT_BATH;
    }

    /**
     * Bracket orders always use "Baht" as the trigger price unit.
     */
    public String getTriggerPriceTypeBracketOrder() {
        return TRIGGER_PRICE_UNIT_BATH;
    }

    /**
     * The default trailing stop unit is "%", the first entry of TRIGGER_PRICE_UNIT.
     */
    public String getTriggerTrialingStopPriceUnit() {
        return TRIGGER_PRICE_UNIT_PERCENT;
    }

    /**
     * Converts a unit label into its code: "%" to "PERCENT", "Baht" to "BAHT", anything else to
     * null.
     */
    public String getTriggerTrialingStopPriceUnit(String triggerPriceUnit) {
        return priceUnit.get(triggerPriceUnit);
    }
}
