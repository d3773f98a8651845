/*
 * Holds the widget's latest account, portfolio and favourites data as one process-wide instance
 * reached through getInstance. WidgetDataLoader clears it at the start of each fetch and then
 * fills its fields one at a time as responses arrive.
 */
package com.brabetix.streaming.widget;

import com.brabetix.r2d2.message.AccountInfo;
import com.brabetix.r2d2.message.AccountSummary;
import com.brabetix.r2d2.message.PortfolioMessage;
import com.brabetix.r2d2.message.SecurityDataMessage;
import com.brabetix.r2d2.message.SecurityQuote;
import com.brabetix.r2d2.message.ServiceMessage;
import com.brabetix.streaming.account.AccountEquityInfo;


import java.util.ArrayList;
import java.util.List;

public final class WidgetData {
    /**
     * Written fully qualified because the imported AccountInfo is the message type used by
     * portfolioSummary.
     */
    public  com.brabetix.streaming.account.AccountInfo selectedAccount;
    AccountEquityInfo selectedAccountInfo;
    double portfolioGain = 0;
    SecurityDataMessage accountInfo;
    ArrayList<FavouriteRow> favorites;
    List<ServiceMessage> favoriteQuotes;
    String selectedSymbol;
    AccountInfo portfolioSummary;
    List<PortfolioMessage> portfolioItems;
    AccountSummary portInfo ;
    List<SecurityQuote> portInfoItems;

    /**
     * Starts at 1 and is not touched by clear, so it keeps its value from one fetch to the next.
     */
    int state = 1;

    private static WidgetData instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static WidgetData getInstance() {
        if(instance == null){
            instance = new WidgetData();
        }
        return instance;
    }

    /**
     * Sets every loaded field to null and the gain to 0, but leaves state as it is.
     */
    public void clear() {
        accountInfo = null;
        favorites = null;
        favoriteQuotes = null;
        selectedSymbol = null;
        selectedAccountInfo = null;
        portfolioSummary = null;
        portfolioItems = null;
        portInfo = null;
        portInfoItems = null;
        selectedAccount = null;
        portfolioGain = 0;
    }

}
