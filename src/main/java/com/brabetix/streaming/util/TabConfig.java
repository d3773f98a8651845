/*
 * Decides which watch-list tabs to show and builds each tab's lists from WatchListCatalog.
 * getTabNames works out the tab set from AccountType and UserSession on every call. getTabCount
 * and getTabLists derive from it, so names, count and lists always line up index by index.
 * findInstrument searches a freshly built list for one tab. The single instance holds no state of
 * its own; it only gives these methods a shared access point.
 */
package com.brabetix.streaming.util;

import com.brabetix.streaming.realtime.model.CategoryItem;
import com.brabetix.streaming.realtime.model.WatchListCatalog;
import com.brabetix.streaming.session.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the watch-list picker: Favourite, SET (equity lists), TFEX (futures and options
 * lists) and Account. SET is offered to users with an equity account or on the equity system,
 * TFEX to users with a derivatives account or on the derivatives system.
 */
public final class TabConfig {

    public static final String FAVOURITE = "Favourite";
    public static final String SET = "SET";
    public static final String TFEX = "TFEX";
    public static final String ACCOUNT = "Account";

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static TabConfig instance;

    private TabConfig() {
    }

    public static TabConfig getInstance() {
        if (instance == null) {
            instance = new TabConfig();
        }
        return instance;
    }

    /**
     * At least one market tab is always present: SET shows whenever the session is not on the
     * derivatives system, and TFEX shows whenever it is. A user with neither flag on the equity
     * system gets Favourite, SET, Account (3 tabs); a user with both flags gets all 4.
     */
    public final String[] getTabNames() {
        List<String> names = new ArrayList<>();
        AccountType type = AccountType.getInstance();
        boolean derivativeSystem = UserSession.getInstance().isDerivativeSystem();
        names.add(FAVOURITE);
        if (type.hasEquity || !derivativeSystem) {
            names.add(SET);
        }
        if (type.hasDerivatives || derivativeSystem) {
            names.add(TFEX);
        }
        names.add(ACCOUNT);
        return names.toArray(new String[0]);
    }

    /**
     * Rebuilds the names each time, so the count follows the current account and session.
     */
    public final int getTabCount() {
        return getTabNames().length;
    }

    @SuppressWarnings("unchecked")
    public final ArrayList<CategoryItem>[] getTabLists() {
        String[] names = getTabNames();
        // Java cannot create a generic array directly, so a raw array is made and the unchecked
        // warning is suppressed above.
        ArrayList<CategoryItem>[] lists = new ArrayList[names.length];
        for (int i = 0; i < names.length; i++) {
            lists[i] = buildList(names[i]);
        }
        return lists;
    }

    private static ArrayList<CategoryItem> buildList(String tabName) {
        WatchListCatalog.getInstance();
        if (FAVOURITE.equals(tabName)) {
            return WatchListCatalog.buildFavouriteLists();
        } else if (SET.equals(tabName)) {
            return WatchListCatalog.buildMarketLists();
        } else if (TFEX.equals(tabName)) {
            return WatchListCatalog.buildFuturesLists();
        }
        return WatchListCatalog.buildAccountLists();
    }

    /**
     * The selectable list called itemName in the tab tabName, or null when there is none.
     */
    public static CategoryItem findInstrument(String tabName, String itemName) {
        // The tab's lists are rebuilt on each search, and the first match wins; a null itemName
        // never matches because equals(null) is false.
        for (CategoryItem item : buildList(tabName)) {
            if (item.type == 1 && item.name != null && item.name.equals(itemName)) {
                return item;
            }
        }
        return null;
    }
}
