/*
 * Process-wide state for the logged-in user, kept in one lazily created singleton: account lists
 * with lookup maps, favourite symbol groups, the symbol catalog, system market, default and
 * last-selected accounts, and the SettingManager. load fills most of it from the after-login
 * message, loadCatalog fills the symbol catalog from a pipe message, and getDefaultAccountKey
 * picks an account by checking candidate keys against the account maps. reset returns fields to
 * their starting values and also clears notification and customize caches. restoreFromStorage
 * copies a stored session into the existing singleton field by field. The cookie helpers copy or
 * clear the HTTP client's and the WebView's cookie stores.
 */
package com.brabetix.streaming.session;

import android.content.Context;
import android.webkit.CookieManager;

import com.brabetix.r2d2.firmware.PersistentCookieManager;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.message.PipeMessage;
import com.brabetix.streaming.buysell.model.DvFormHolder;
import com.brabetix.streaming.buysell.model.EqFormHolder;
import com.brabetix.streaming.customize.CustomizeManager;
import com.brabetix.streaming.customize.data.CustomizeData;
import com.brabetix.streaming.data.auth.LoginRequest;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.data.message.FavouriteList;
import com.brabetix.streaming.data.message.FavouriteList2015;
import com.brabetix.streaming.mymenu.NewsSourceEntry;
import com.brabetix.streaming.notification.NotificationCenter;
import com.brabetix.streaming.popupactivity.model.PopupActivityRequest;
import com.brabetix.streaming.popupactivity.model.PopupActivityToken;
import com.brabetix.streaming.realtime.model.CategoryItem;
import com.brabetix.streaming.realtime.model.WatchListCatalog;
import com.brabetix.streaming.account.AccountDerivativesInfo;
import com.brabetix.streaming.account.AccountEquityInfo;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.account.Credential;
import com.brabetix.streaming.account.HostConfig;
import com.brabetix.streaming.account.SymbolInfo;
import com.brabetix.streaming.account.SymbolList;
import com.brabetix.streaming.account.UserLoginInfo;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.util.SharedState;
import com.brabetix.streaming.util.SortOrder;

import java.io.Serializable;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class UserSession implements Serializable {

    /**
     * Created on the first getInstance call; restoreFromStorage reads this field directly, so
     * getInstance must run before it.
     */
    private static UserSession instance;

    public EqFormHolder order;
    public DvFormHolder old_order;
    public UserLoginInfo marketIndex;
    public HostConfig marketSelection;
    public CategoryItem currentSubscription;
    public SymbolCatalog underlyingCatalog;
    public AfterLoginMessage afterLoginMessage;
    public List<String> commodityTypes;
    public String sessionToken;
    /**
     * Each account list is paired with a map; findMarket and findDerivativeAccount look entries up
     * by the account number they are given.
     */
    public List<AccountEquityInfo> marketEntries;
    public HashMap<String, AccountEquityInfo> marketEntriesByName;
    public List<AccountDerivativesInfo> accountEntries;
    public HashMap<String, AccountDerivativesInfo> accountEntriesByName;
    public AccountInfo defaultAccountKey;
    /**
     * Together with defaultOverridden, decides whether getDefaultAccountKey tries the default or
     * the last-selected account first.
     */
    private boolean defaultAccountEnabled;
    public AccountInfo lastSelectedAccountKey;
    public List<SymbolList> favouriteGroups;
    /**
     * Private and filled by load; other code reads it through findFavouriteGroup.
     */
    private HashMap<String, SymbolList> favouriteGroupsByName;
    public List<SymbolList> editableFavouriteGroups;
    public String lastSelectedSymbol;
    public String lastSelectedFavoriteName;
    /**
     * Taken from the first character of the server's system-market string. isDerivativeSystem
     * treats 'D' as derivatives, and ' ' means no login data has been loaded yet.
     */
    public char systemMarket;
    public PopupActivityRequest pendingOrder;
    public boolean supportsFeature;
    public CustomizeManager customizeManager;
    public int fetchCount;
    public LoginRequest loginInfo;
    public NewsSourceEntry menuState;
    public boolean sessionActive;
    private boolean defaultOverridden;
    public List<String> equityCodes;
    public List<String> sectorCodes;
    public String lastError;
    public SettingManager settingManager;
    public boolean autoLogin;
    public SortOrder sortOrder;
    private boolean sblEnabled;
    public boolean supportsSBL;
    public boolean loggedIn;
    public boolean marketDataReady;
    public String lastSelectedTag;
    public PopupActivityToken popupHandler;

    private UserSession() {
        super();
        this.defaultOverridden = false;
        this.marketIndex = null;
        this.marketSelection = null;
        this.currentSubscription = null;
        this.underlyingCatalog = new SymbolCatalog();
        (this.commodityTypes = new ArrayList<String>()).add("Common Stock");
        this.marketEntries = new ArrayList<AccountEquityInfo>();
        this.marketEntriesByName = new HashMap<String, AccountEquityInfo>();
        this.accountEntries = new ArrayList<AccountDerivativesInfo>();
        this.accountEntriesByName = new HashMap<String, AccountDerivativesInfo>();
        this.defaultAccountKey = null;
        this.defaultAccountEnabled = true;
        this.lastSelectedAccountKey = null;
        this.defaultOverridden = false;
        this.favouriteGroups = new ArrayList<SymbolList>();
        this.editableFavouriteGroups = new ArrayList<SymbolList>();
        this.favouriteGroupsByName = new HashMap<String, SymbolList>();
        this.lastSelectedSymbol = null;
        this.lastSelectedFavoriteName = null;
        this.systemMarket = ' ';
        this.pendingOrder = null;
        this.supportsFeature = false;
        this.customizeManager = new CustomizeManager();
        this.equityCodes = new ArrayList<String>();
        this.sectorCodes = new ArrayList<String>();
        this.lastError = null;
        this.sessionActive = false;
        this.settingManager = new SettingManager();
        this.autoLogin = false;
        this.sortOrder = new SortOrder();
        this.sblEnabled = false;
        this.marketDataReady = false;
        this.lastSelectedTag = null;
        this.popupHandler = null;
    }

    /**
     * Lazy creation: the first call builds the session and later calls return that same object.
     */
    public static UserSession getInstance() {
        if (UserSession.instance == null) {
            UserSession.instance = new UserSession();
        }
        return UserSession.instance;
    }

    // Replaces the WebView cookies with the client's cookies; some names carry quoted values.
    public static void clearCookies() {
        final PersistentCookieManager cookieManager = ApiClient.instance.core.cookieManager;
        final CookieManager instance = CookieManager.getInstance();
        try {
            // A failure to clear the WebView store is only printed, and the copy below still runs.
            instance.removeAllCookies(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        final List<String> list = Arrays.asList("if", "st", "tm", "rl");
        // Each cookie is set on its own domain as a plain "name=value" string.
        for (final HttpCookie httpCookie : cookieManager.getAllCookies()) {
            final String domain = httpCookie.getDomain();
            final String name = httpCookie.getName();
            instance.setCookie(domain, name + "=" + (list.contains(name) ? ("\"" + httpCookie.getValue() + "\"") : httpCookie.getValue()));
        }
        // Writes the WebView cookie store to persistent storage so the copied cookies survive.
        instance.flush();
    }

    /**
     * Each store is cleared in its own try block, so an exception from the client store does not
     * stop the WebView store from being cleared.
     */
    public static void clearAllCookies() {
        try {
            ApiClient.instance.core.cookieManager.clearCookies();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            CookieManager.getInstance().removeAllCookies(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets every field back to its constructor value, and also nulls the token, order holders,
     * login info and menu state, which the constructor leaves unset. Preferences are lost because
     * a fresh SettingManager replaces the old one.
     */
    public final void reset() {
        this.marketIndex = null;
        this.marketSelection = null;
        this.currentSubscription = null;
        this.underlyingCatalog.clear();
        this.afterLoginMessage = null;
        this.commodityTypes.clear();
        this.commodityTypes.add("Common Stock");
        this.marketEntries.clear();
        this.marketEntriesByName.clear();
        this.accountEntries.clear();
        this.accountEntriesByName.clear();
        this.defaultAccountKey = null;
        this.defaultAccountEnabled = true;
        this.defaultOverridden = false;
        this.lastSelectedAccountKey = null;
        this.favouriteGroups.clear();
        this.editableFavouriteGroups.clear();
        this.favouriteGroupsByName.clear();
        this.lastSelectedSymbol = null;
        this.lastSelectedFavoriteName = null;
        this.systemMarket = ' ';
        this.sessionToken = null;
        this.order = null;
        this.old_order = null;
        this.pendingOrder = null;
        this.supportsFeature = false;
        // The customize manager is kept and only its image cache is emptied, whereas
        // settingManager and sortOrder are replaced with new objects.
        this.customizeManager.clearImageCache();
        this.fetchCount = 0;
        this.loginInfo = null;
        this.menuState = null;
        this.sessionActive = false;
        // The instance returned here is unused; only the static reset on the next line changes
        // notification state.
        NotificationCenter.getInstance();
        NotificationCenter.reset();
        this.lastError = null;
        this.settingManager = new SettingManager();
        this.autoLogin = false;
        this.sortOrder = new SortOrder();
        this.sblEnabled = false;
        this.marketDataReady = false;
        // Drops the static customize data cache shared across the app, not just this session's
        // copy.
        CustomizeData.cachedData = null;
        this.equityCodes.clear();
        this.sectorCodes.clear();
        this.lastSelectedTag = null;
        this.popupHandler = null;
    }

    /**
     * Stores the after-login message and derives favourites, the system market, default and
     * last-selected accounts, the underlying filters and SBL support from it. Every nested getter
     * is dereferenced without a null check, and an empty system-market string makes charAt(0)
     * throw.
     */
    public final void load(final AfterLoginMessage afterLoginMessage) {
        this.afterLoginMessage = afterLoginMessage;
        WatchListCatalog.getInstance();
        // The first category of type 1 becomes the provisional current subscription; a later match
        // on lastSelectedFavoriteName can replace it.
        final List<CategoryItem> favouriteLists = WatchListCatalog.buildFavouriteLists();
        final Iterator<CategoryItem> iterator = favouriteLists.iterator();
        while (iterator.hasNext()) {
            final CategoryItem currentSubscription = iterator.next();
            if (currentSubscription.type == 1) {
                this.currentSubscription = currentSubscription;
                break;
            }
        }
        final List<FavouriteList2015> favouriteList2015s = afterLoginMessage.getFvAttributeMap().getFavouriteList2015();
        // The favourite list and its name map are emptied before being refilled from the message.
        this.favouriteGroups.clear();
        this.favouriteGroupsByName.clear();
        for (final FavouriteList2015 favouriteList2015 : favouriteList2015s) {
            // Lists with a null or empty detail section add no groups.
            if (favouriteList2015.getDetail() != null && favouriteList2015.getDetail().size() > 0) {
                for (final FavouriteList favouriteList : favouriteList2015.getDetail()) {
                    final ArrayList<String> symbols = new ArrayList<String>();
                    for (final Object symbol : favouriteList.getSymbolList()) {
                        // Each symbol is stored as the result of its toString.
                        symbols.add(symbol.toString());
                    }
                    final SymbolList symbolList = new SymbolList(favouriteList.getListName(), symbols);
                    this.favouriteGroups.add(symbolList);
                    // The same SymbolList object goes into both lists, so a change made through
                    // the editable list shows in favouriteGroups too.
                    if (favouriteList2015.getIsEditable()) {
                        this.editableFavouriteGroups.add(symbolList);
                    }
                    // If two lists share a name, the map keeps the later one while favouriteGroups
                    // keeps both.
                    this.favouriteGroupsByName.put(favouriteList.getListName(), symbolList);
                }
            }
        }
        this.systemMarket = afterLoginMessage.getFvSystemMarket().charAt(0);
        // The default key comes from the default-market attributes; the last-selected key below
        // comes from the stored client settings section of the message.
        this.defaultAccountKey = new AccountInfo(afterLoginMessage.getFvAttributeMap().getDefaultMarket().getDefaultAccount(), afterLoginMessage.getFvAttributeMap().getDefaultMarket().getDefaultMarket());
        this.defaultAccountEnabled = afterLoginMessage.getFvAttributeMap().getDefaultMarket().getIsEnableDefaultAccount();
        this.lastSelectedAccountKey = new AccountInfo(afterLoginMessage.getFvIOSSettings().getLastSelectedAccountNo(), afterLoginMessage.getFvIOSSettings().getLastSelectedAccountMarket());
        // The ten filter slots and layoutKeys are each replaced outright by the server's matching
        // underlying or most-actives list.
        this.underlyingCatalog.filterOne = afterLoginMessage.getFvSET50FuturesUnderlying();
        this.underlyingCatalog.filterTwo = afterLoginMessage.getFvSectorFuturesUnderlying();
        this.underlyingCatalog.filterThree = afterLoginMessage.getFvMetalFuturesUnderlying();
        this.underlyingCatalog.filterFour = afterLoginMessage.getFvEnergyFuturesUnderlying();
        this.underlyingCatalog.filterFive = afterLoginMessage.getFvCurrencyFuturesUnderlying();
        this.underlyingCatalog.filterSix = afterLoginMessage.getFvInterestRateFuturesUnderlying();
        this.underlyingCatalog.filterSeven = afterLoginMessage.getFvStockFuturesUnderlying();
        this.underlyingCatalog.filterEight = afterLoginMessage.getFvOptionsUnderlying();
        this.underlyingCatalog.filterNine = afterLoginMessage.getFvAgriculturalFuturesUnderlying();
        this.underlyingCatalog.filterTen = afterLoginMessage.getFvDeferredContractFuturesUnderlying();
        this.underlyingCatalog.layoutKeys = afterLoginMessage.getFvMostActivesSeriesList();
        this.supportsSBL = afterLoginMessage.getFvIsSupportSBL();
        final String lastSelectedSymbol = afterLoginMessage.getFvIOSSettings().getLastSelectedSymbol();
        // A null or empty value leaves the previously stored symbol in place rather than clearing
        // it.
        if (lastSelectedSymbol != null && !"".equals(lastSelectedSymbol)) {
            this.lastSelectedSymbol = lastSelectedSymbol;
        }
        final String lastSelectedFavoriteName = afterLoginMessage.getFvIOSSettings().getLastSelectedFavoriteName();
        // Without a saved favourite name the search is skipped, so the subscription chosen above
        // stays.
        if (lastSelectedFavoriteName == null || "".equals(lastSelectedFavoriteName)) {
            return;
        }
        // Only type-1 categories whose name matches exactly qualify. If none matches, the first
        // type-1 category found earlier stays selected; if there was no type-1 category at all,
        // the previous subscription is kept.
        for (final CategoryItem category : favouriteLists) {
            if (category.type == 1 && category.name.equals(lastSelectedFavoriteName)) {
                this.currentSubscription = category;
                break;
            }
        }
    }

    /**
     * The same key s selects the theme logo, the tab drawables and the cached menu images.
     */
    public final void applyCustomizations(final Context context, final String s) {
        CustomizeManager.loadThemeLogo(context, s);
        this.customizeManager.loadTabDrawables(context, s);
        this.customizeManager.cacheMymenuImages(context, s);
    }

    /**
     * Adds entries from each optional array in the pipe message to the catalog, then sorts the
     * symbols and rebuilds the filters. A missing key only skips that group. The sort and rebuild
     * must come after all additions so the filters see every symbol.
     */
    public final void loadCatalog(final PipeMessage pipeMessage) {
        final String[] equities = pipeMessage.itemValues.get("equity");
        if (equities != null) {
            for (final String entry : equities) {
                final Credential credential = new Credential(entry);
                this.underlyingCatalog.addQuote(credential);
            }
        }
        final String[] indexes = pipeMessage.itemValues.get("index");
        if (indexes != null) {
            for (final String entry : indexes) {
                this.underlyingCatalog.addGroupOne(entry);
            }
        }
        final String[] maiIndustries = pipeMessage.itemValues.get("maiIndustry");
        if (maiIndustries != null) {
            for (final String entry : maiIndustries) {
                this.underlyingCatalog.addGroupTwo(entry);
            }
        }
        final String[] industries = pipeMessage.itemValues.get("industry");
        if (industries != null) {
            for (final String entry : industries) {
                this.underlyingCatalog.addGroupThree(entry);
            }
        }
        final String[] sectors = pipeMessage.itemValues.get("sector");
        if (sectors != null) {
            for (final String entry : sectors) {
                this.underlyingCatalog.addGroupFour(entry);
            }
        }
        final String[] futures = pipeMessage.itemValues.get("futuresAndUnderlying");
        if (futures != null) {
            for (final String entry : futures) {
                // Each entry is "symbol~underlying". For example, "ABC~XYZ" adds symbol ABC with
                // underlying XYZ and the flag true. An entry without "~" yields a single field, so
                // split[1] throws ArrayIndexOutOfBoundsException.
                final String[] split = entry.split(Pattern.quote("~"));
                final SymbolInfo symbolInfo = new SymbolInfo(split[0], split[1], true);
                this.underlyingCatalog.addSymbol(symbolInfo);
            }
        }
        final String[] options = pipeMessage.itemValues.get("options");
        if (options != null) {
            for (final String entry : options) {
                // Every option entry gets "SET50" as its underlying and the flag false, while
                // futures entries get true.
                final SymbolInfo symbolInfo = new SymbolInfo(entry, "SET50", false);
                this.underlyingCatalog.addSymbol(symbolInfo);
            }
        }
        // Sorts the symbol list into its natural order before the filters are rebuilt from it.
        Collections.sort(this.underlyingCatalog.allSymbols);
        this.underlyingCatalog.rebuildFilters();
    }

    /**
     * Stores the host config here and also in SharedState.sharedInstance, so code reading either
     * place sees the same object.
     */
    public final void setHandler(final HostConfig marketSelection) {
        this.marketSelection = marketSelection;
        SharedState.sharedInstance = marketSelection;
    }

    /**
     * Builds a comma-separated list of the commodity types in lower case. For example, ["Common
     * Stock", "Warrant"] gives "common stock,warrant", and an empty list gives "".
     */
    public final String getCommodityTypesString() {
        String s = "";
        for (int i = 0; i < this.commodityTypes.size(); ++i) {
            if (i == 0) {
                s += this.commodityTypes.get(i).toLowerCase();
            } else {
                s = s + "," + this.commodityTypes.get(i).toLowerCase();
            }
        }
        return s;
    }

    public final AccountEquityInfo findMarket(final String s) {
        return this.marketEntriesByName.get(s);
    }

    public final AccountDerivativesInfo findDerivativeAccount(final String s) {
        return this.accountEntriesByName.get(s);
    }

    /**
     * Returns the frontType of the matching equity or derivative entry. The result is "" when no
     * entry matches or when the key belongs to neither market type.
     */
    public final String getAccountName(final AccountInfo accountInfo) {
        if (accountInfo.isEquityMarket()) {
            final AccountEquityInfo market = this.findMarket(accountInfo.accountNo);
            if (market != null) {
                return market.frontType;
            }
        } else if (accountInfo.isDerivativeMarket()) {
            final AccountDerivativesInfo derivativeAccount = this.findDerivativeAccount(accountInfo.accountNo);
            if (derivativeAccount != null) {
                return derivativeAccount.frontType;
            }
        }
        return "";
    }

    /**
     * A candidate key counts only if it is non-null, isValid, and its account number is found in
     * the map for its market type. While the default is enabled and not overridden, the default
     * key is tried before the last-selected key; otherwise the order is reversed. Example: the
     * default is enabled, but its account is missing from marketEntriesByName while the
     * last-selected account is present, so the last-selected key is returned.
     */
    public final AccountInfo getDefaultAccountKey() {
        if (this.defaultAccountEnabled && !this.defaultOverridden) {
            if (this.defaultAccountKey != null && this.defaultAccountKey.isValid() && ((this.defaultAccountKey.isEquityMarket() && this.findMarket(this.defaultAccountKey.accountNo) != null) || (this.defaultAccountKey.isDerivativeMarket() && this.findDerivativeAccount(this.defaultAccountKey.accountNo) != null))) {
                return this.defaultAccountKey;
            }
            if (this.lastSelectedAccountKey != null && this.lastSelectedAccountKey.isValid() && ((this.lastSelectedAccountKey.isEquityMarket() && this.findMarket(this.lastSelectedAccountKey.accountNo) != null) || (this.lastSelectedAccountKey.isDerivativeMarket() && this.findDerivativeAccount(this.lastSelectedAccountKey.accountNo) != null))) {
                return this.lastSelectedAccountKey;
            }
        } else {
            if (this.lastSelectedAccountKey != null && this.lastSelectedAccountKey.isValid() && ((this.lastSelectedAccountKey.isEquityMarket() && this.findMarket(this.lastSelectedAccountKey.accountNo) != null) || (this.lastSelectedAccountKey.isDerivativeMarket() && this.findDerivativeAccount(this.lastSelectedAccountKey.accountNo) != null))) {
                return this.lastSelectedAccountKey;
            }
            if (this.defaultAccountKey != null && this.defaultAccountKey.isValid() && ((this.defaultAccountKey.isEquityMarket() && this.findMarket(this.defaultAccountKey.accountNo) != null) || (this.defaultAccountKey.isDerivativeMarket() && this.findDerivativeAccount(this.defaultAccountKey.accountNo) != null))) {
                return this.defaultAccountKey;
            }
        }
        // If neither key qualifies, the first equity account (market "E") is used, then the first
        // derivative account (market "D").
        if (this.marketEntries.size() > 0) {
            final AccountEquityInfo accountEquityInfo = this.marketEntries.get(0);
            if (accountEquityInfo != null) {
                return new AccountInfo(accountEquityInfo.accountNo, "E");
            }
        }
        if (this.accountEntries.size() > 0) {
            final AccountDerivativesInfo accountDerivativesInfo = this.accountEntries.get(0);
            if (accountDerivativesInfo != null) {
                return new AccountInfo(accountDerivativesInfo.accountNo, "D");
            }
        }
        // With no accounts at all the result is a key with an empty number and a blank market,
        // never null.
        return new AccountInfo("", " ");
    }

    /**
     * Makes the last-selected account take priority in getDefaultAccountKey. This lasts until
     * reset clears the flag or restoreFromStorage replaces it.
     */
    public final void overrideDefaultAccount(final AccountInfo accountInfo) {
        this.defaultOverridden = true;
        this.lastSelectedAccountKey = accountInfo;
    }

    public final SymbolList findFavouriteGroup(final String key) {
        return this.favouriteGroupsByName.get(key);
    }

    /**
     * True only when the system-market character loaded by load is 'D'.
     */
    public final boolean isDerivativeSystem() {
        return this.systemMarket == 'D';
    }

    /**
     * Unlike getDefaultAccountKey, this returns null when there is no usable equity account.
     */
    public final AccountInfo getFirstMarketKey() {
        if (this.marketEntries.size() > 0) {
            final AccountEquityInfo accountEquityInfo = this.marketEntries.get(0);
            if (accountEquityInfo != null) {
                return new AccountInfo(accountEquityInfo.accountNo, "E");
            }
        }
        return null;
    }

    public final AccountInfo getFirstDerivativeKey() {
        if (this.accountEntries.size() > 0) {
            final AccountDerivativesInfo accountDerivativesInfo = this.accountEntries.get(0);
            if (accountDerivativesInfo != null) {
                return new AccountInfo(accountDerivativesInfo.accountNo, "D");
            }
        }
        return null;
    }

    /**
     * This check and the two that follow each read one flag of the account from
     * getCurrentDerivativeAccount, and each returns false when there is no such account.
     */
    public final boolean isDerivativeAllowed() {
        final AccountDerivativesInfo currentDerivativeAccount = this.getCurrentDerivativeAccount();
        return currentDerivativeAccount != null && currentDerivativeAccount.isDataGateway();
    }

    public final boolean isDerivativeSell() {
        final AccountDerivativesInfo currentDerivativeAccount = this.getCurrentDerivativeAccount();
        return currentDerivativeAccount != null && currentDerivativeAccount.isFis();
    }

    public final boolean isDerivativeBuy() {
        final AccountDerivativesInfo currentDerivativeAccount = this.getCurrentDerivativeAccount();
        return currentDerivativeAccount != null && currentDerivativeAccount.isSeos();
    }

    /**
     * Always uses the first derivative account in the list, looked up again in the map by its
     * number; the result is null if the list is empty or the map lacks that number.
     */
    public final AccountDerivativesInfo getCurrentDerivativeAccount() {
        final AccountInfo firstDerivativeKey = this.getFirstDerivativeKey();
        if (firstDerivativeKey != null) {
            return this.findDerivativeAccount(firstDerivativeKey.accountNo);
        }
        return null;
    }

    /**
     * Loads a stored session and copies its fields into the singleton instead of replacing the
     * singleton, so existing references to it stay valid. supportsSBL, sblEnabled, loggedIn and
     * marketDataReady are not copied and keep their current values.
     */
    public static void restoreFromStorage(final Context context) {
        try {
            final UserSession userSession = AppStorage.loadUserSession(context);
            if (userSession != null) {
                UserSession.instance.marketIndex = userSession.marketIndex;
                // Assigned directly, so SharedState.sharedInstance is not updated the way
                // setHandler would update it.
                UserSession.instance.marketSelection = userSession.marketSelection;
                UserSession.instance.currentSubscription = userSession.currentSubscription;
                UserSession.instance.underlyingCatalog = userSession.underlyingCatalog;
                UserSession.instance.afterLoginMessage = userSession.afterLoginMessage;
                UserSession.instance.commodityTypes = userSession.commodityTypes;
                UserSession.instance.marketEntries = userSession.marketEntries;
                UserSession.instance.marketEntriesByName = userSession.marketEntriesByName;
                UserSession.instance.accountEntries = userSession.accountEntries;
                UserSession.instance.accountEntriesByName = userSession.accountEntriesByName;
                UserSession.instance.defaultAccountKey = userSession.defaultAccountKey;
                UserSession.instance.defaultAccountEnabled = userSession.defaultAccountEnabled;
                UserSession.instance.defaultOverridden = userSession.defaultOverridden;
                UserSession.instance.lastSelectedAccountKey = userSession.lastSelectedAccountKey;
                UserSession.instance.favouriteGroups = userSession.favouriteGroups;
                UserSession.instance.favouriteGroupsByName = userSession.favouriteGroupsByName;
                UserSession.instance.editableFavouriteGroups = userSession.editableFavouriteGroups;
                UserSession.instance.lastSelectedSymbol = userSession.lastSelectedSymbol;
                UserSession.instance.lastSelectedFavoriteName = userSession.lastSelectedFavoriteName;
                UserSession.instance.systemMarket = userSession.systemMarket;
                UserSession.instance.sessionToken = userSession.sessionToken;
                UserSession.instance.order = userSession.order;
                UserSession.instance.old_order = userSession.old_order;
                UserSession.instance.pendingOrder = userSession.pendingOrder;
                UserSession.instance.supportsFeature = userSession.supportsFeature;
                UserSession.instance.customizeManager = userSession.customizeManager;
                UserSession.instance.fetchCount = userSession.fetchCount;
                UserSession.instance.loginInfo = userSession.loginInfo;
                UserSession.instance.menuState = userSession.menuState;
                UserSession.instance.sessionActive = userSession.sessionActive;
                UserSession.instance.lastError = userSession.lastError;
                UserSession.instance.settingManager = userSession.settingManager;
                UserSession.instance.autoLogin = userSession.autoLogin;
                UserSession.instance.sortOrder = userSession.sortOrder;
                UserSession.instance.equityCodes = userSession.equityCodes;
                UserSession.instance.sectorCodes = userSession.sectorCodes;
                UserSession.instance.lastSelectedTag = userSession.lastSelectedTag;
                UserSession.instance.popupHandler = userSession.popupHandler;
            }
            else {
                // No stored session: the singleton is reset rather than left with stale data.
                UserSession.instance.reset();
            }
            final StringBuilder sb = new StringBuilder();
            sb.append("readUserSessionFromStorage: ");
            sb.append(UserSession.instance);
        }
        catch (Exception ex) {
            // Any exception while loading or copying also resets the session, so a partly copied
            // state is not left behind.
            UserSession.instance.reset();
            ex.printStackTrace();
        }
    }
}
