/*
 * Keeps screener selections, follow flags and loaded lists in one process-wide instance, created
 * on the first getInstance call and shared by every caller after that.
 */
package com.brabetix.streaming.mymenu.stockscreener.utils;

import com.brabetix.streaming.mymenu.stockscreener.model.MyScreener;
import com.brabetix.streaming.mymenu.stockscreener.model.StockScreenerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ScreenerState {

    private static ScreenerState instance = null;

    public String selectedName;
    public Map<String, Boolean> followedStatus = new HashMap<>();
    /**
     * Starts at -1, below any list index.
     */
    public int selectedIndex = -1;
    public ArrayList<StockScreenerItem> stockItems;
    public ArrayList<MyScreener> screeners;

    private ScreenerState() {
    }

    public static ScreenerState getInstance() {
        if (instance == null)
            instance = new ScreenerState();
        return instance;
    }

    /**
     * Returns 0 while screeners is still null, so callers need no null check.
     */
    public final int getScreenerCount() {
        if (screeners == null) {
            return 0;
        }
        return screeners.size();
    }

}
