/*
 * Singleton that gathers click and view counters, a copy of the last selected symbol and portfolio
 * data. recordClick counts clicks only when the after-login sense config is enabled, and marks
 * them pending. sendStat and updatePortfolioEq pass work to SenseStatCollectorIntentService only
 * when their flag is set. reset empties the counters and clears the pending flag.
 */
package com.brabetix.streaming.session;

import android.content.Context;

import com.brabetix.streaming.portfolio.PortfolioData;
import com.brabetix.streaming.service.background.SenseStatCollectorIntentService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class SenseStats {

    private static SenseStats instance = null;
    /**
     * Copy of UserSession.lastSelectedSymbol taken by saveLastSymbol; starts as an empty string.
     */
    public String lastSymbol;
    // --- SENSE ---
    public HashMap<String, Integer> viewCounts;
    public HashMap<String, Integer> clickCounts;
    /**
     * Set by recordClick and cleared by reset; sendStat does nothing while it is false.
     */
    public boolean hasPendingClicks;
    public HashMap<String, PortfolioData> portfolios;
    /**
     * Gates getPortfolios and updatePortfolioEq; portfolios is read only while this is true.
     */
    public boolean hasPortfolios;
    // --- END SENSE ---


    private SenseStats() {
        // --- SENSE ---
        lastSymbol = "";
        hasPendingClicks = false;
        hasPortfolios = false;
        // reset also creates both maps, so recordClick never meets a null clickCounts.
        reset();
        // --- END SENSE ---
    }

    public static SenseStats getInstance() {
        if (instance == null) {
            instance = new SenseStats();
        }
        return instance;
    }

    public final void saveLastSymbol() {
        lastSymbol = UserSession.getInstance().lastSelectedSymbol;
    }

    /**
     * Any exception from the lookup, such as a missing after-login message, propagates to the
     * caller, including recordClick.
     */
    public static boolean isSenseEnabled() throws Exception {
        return UserSession.getInstance().afterLoginMessage.getFvSenseConfig().isEnable();
    }

    public final void recordClick(String item) throws Exception {
        if (isSenseEnabled()) {
            if (!"".equals(item)) {
                Integer clickCount = clickCounts.get(item);
                // The first click on an item stores 1, and each later click adds one: three clicks
                // on the same item leave 3.
                if (clickCount == null) {
                    clickCount = 1;
                } else {
                    clickCount++;
                }
                clickCounts.put(item, clickCount);
                hasPendingClicks = true;

                final StringBuilder b = new StringBuilder();
                b.append("All Click stat: ").append(Arrays.toString(clickCounts.keySet().toArray()));
            }
        }
    }

    /**
     * Returns a new list of the map's values in HashMap iteration order, or null rather than an
     * empty list when hasPortfolios is false.
     */
    public final ArrayList<PortfolioData> getPortfolios() {
        if (hasPortfolios) {
            ArrayList<PortfolioData> list = new ArrayList<PortfolioData>();
            for (String key : portfolios.keySet()) {
                list.add(portfolios.get(key));
            }
            return list;
        }
        return null;
    }

    private void resetViewCounts() {
        if (viewCounts == null) {
            viewCounts = new HashMap<String, Integer>();
        }
        viewCounts.clear();
    }

    private void resetClickCounts() {
        if (clickCounts == null) {
            clickCounts = new HashMap<String, Integer>();
        }
        clickCounts.clear();
    }

    public final void reset() {
        resetViewCounts();
        resetClickCounts();
        hasPendingClicks = false;
    }

    /**
     * The pending flag is not cleared here; only reset clears it.
     */
    public final void sendStat(final Context c) {
        if (hasPendingClicks)
            SenseStatCollectorIntentService.sendStat(c);
    }

    public final void updatePortfolioEq(final Context c) {
        if (hasPortfolios) {
            SenseStatCollectorIntentService.updatePortfolioEq(c);
        }
    }
}
