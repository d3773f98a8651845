/*
 * Holds one screened stock row as a string-to-string map parsed from a Gson JsonObject. The symbol
 * and isNew entries are copied out into their own fields. getValueList returns the remaining
 * values, and getValueByHeader looks up any single key.
 */
package com.brabetix.streaming.mymenu.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ScreenedStockData {
    public HashMap<String, String> valueMap = new HashMap<>();
    public String symbol = "";
    public boolean isNew;

    public void setValueMap(JsonObject filterStockData) {
        Gson gson = new Gson();
        Type stringStringMap = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // Every value must map to a string; nested objects or arrays make fromJson fail.
        HashMap<String, String> map = gson.fromJson(filterStockData, stringStringMap);

        valueMap = map;
        // symbol becomes null if the JSON has no "symbol" key.
        symbol = valueMap.get("symbol");
        // Boolean.valueOf is true only for "true" in any letter case; a missing key gives false.
        isNew = Boolean.valueOf(valueMap.get("isNew"));
    }

    public ArrayList<String> getValueList() {
        ArrayList<String> valueList = new ArrayList<>();
        // HashMap iteration order is unspecified, so the values need not follow the JSON key
        // order.
        for (String key : valueMap.keySet()) {
            if (!"symbol".equals(key) && !"isNew".equals(key)) {
                valueList.add(valueMap.get(key));
            }
        }
        return valueList;
    }

    public String getValueByHeader(String key) {
        return valueMap.get(key);
    }
}
