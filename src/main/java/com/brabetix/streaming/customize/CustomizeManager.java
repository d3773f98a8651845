/*
 * Builds and holds the app's bottom tabs and menu layout from a pipe-separated settings string,
 * falling back to CustomizeParser defaults when the string is null, empty or not flagged "T". The
 * constructor turns feature flags from the session's AfterLoginMessage into a "Standard Menu"
 * section, then lets CustomizeParser parse the main and state parts into tab positions, custom
 * pages and extra menu groups, all kept in menuConfig. Five-slot icon, drawable and label arrays
 * are filled by tab position. Later, loadTabDrawables and cacheMymenuImages load themed images,
 * and createFragment maps a tab position to its fragment; most getters read straight through
 * menuConfig.
 */
package com.brabetix.streaming.customize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.LruCache;

import androidx.fragment.app.Fragment;

import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.buysell.BuySellFragment;
import com.brabetix.streaming.customize.data.CustomizeConfig;
import com.brabetix.streaming.customize.data.CustomizeData;
import com.brabetix.streaming.customize.data.CustomizePageData;
import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.logout.LogoutFragment;
import com.brabetix.streaming.mymenu.MyMenuFragment;
import com.brabetix.streaming.mymenu.model2.MyMenuSection;
import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.notification.sense.SenseNotificationManager;
import com.brabetix.streaming.portfolio.PortfolioFragment;
import com.brabetix.streaming.realtime.RealtimeFragment;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppContextHolder;
import com.brabetix.streaming.util.StreamingRequestFactory;
import com.brabetix.streaming.util.ThemeFiles;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomizeManager implements Serializable {
    /**
     * The constructor keeps the raw "<zipFile>=<md5>$<thirdFile>=<md5>" list in
     * menuConfig.md5Data; LoginRequests splits it into this field and thirdZipMD5.
     */
    public String zipMD5;
    public String thirdZipMD5;

    /**
     * Transient, so serialization skips it and a deserialized manager holds null here until
     * initImageCache runs again.
     */
    private transient LruCache<String, Bitmap> moreImagesCache;
    /**
     * Holds every tab position, tab array and menu list; each constructor and resetToDefault
     * assign it, so the getters read it without a null check.
     */
    public CustomizeConfig menuConfig;

    /**
     * Expects fields separated by '|': index 0 must be exactly "T", 1 an integer version, 2 the
     * main settings, 3 the state settings and 5 the zip MD5 list. With "T" first it needs at least
     * six fields or indexing throws, and a non-integer version makes Integer.parseInt throw
     * NumberFormatException. Null, empty or non-"T" input leaves the default settings.
     */
    public CustomizeManager(String settingsVal) {
        // Runs before any early return, so every path ends with empty MD5 strings and a live image
        // cache.
        initFields();
        initImageCache();

        if (settingsVal == null) {
            menuConfig = CustomizeParser.defaultSettings();
            return;
        } else if (settingsVal.isEmpty()) {
            menuConfig = CustomizeParser.defaultSettings();
            return;
        }

        // split takes a regex, so the pipe is escaped; an unescaped '|' would split between every
        // character. Trailing empty fields are dropped, so "T|2|M|S|x|" gives only five elements
        // and categories[5] throws.
        final String[] categories = settingsVal.split("\\|");

        boolean validVal = "T".equals(categories[0]);

        if (!validVal) {
            menuConfig = CustomizeParser.defaultSettings();
            return;
        }

        String version = categories[1];
        String mainVal = categories[2];
        String stateVal = categories[3];
        String zipMd5 = categories[5];

        // Every flag starts off and ROURL starts empty, so without an AfterLoginMessage in the
        // session only the unconditional items are built.
        boolean isShowStandardTechChart = false;
        boolean isShowNonIntermissionMenu = false;
        boolean isShowSurveillanceMenu = false;
        boolean isShowMarginContractMenu = false;
        boolean isShowConditionOrder = false;
        boolean isShowOddLot = false;
        boolean isShowTenderMenu = false;
        boolean isShowStockScreener = false;
        boolean isShowDCA = false;
        boolean isShowConditionalOrderDgw = false;
        boolean isShowRO = false;
        String ROURL = "";
        boolean isShowDevicesManagement = false;
        boolean isShowEPayment = false;
        // The session message is read once here; the Technical Chart branch reads it again, but
        // that branch runs only when this block set its flag.
        if (UserSession.getInstance().afterLoginMessage != null) {

            AfterLoginMessage afterLoginMessage = UserSession.getInstance().afterLoginMessage;

            isShowStandardTechChart = afterLoginMessage.getFvIsShowStandardTechChart();
            isShowNonIntermissionMenu = afterLoginMessage.getFvIsShowNonIntermissionMenu();
            isShowSurveillanceMenu = afterLoginMessage.getFvIsShowSurveillanceMenu();
            isShowMarginContractMenu = afterLoginMessage.getFvIsShowMarginContractMenu();
            isShowConditionOrder = afterLoginMessage.getFvIsShowConditionOrder();
            isShowOddLot = afterLoginMessage.getFvIsShowOddLot();
            isShowTenderMenu = afterLoginMessage.getFvIsShowTenderMenu();
            isShowStockScreener = afterLoginMessage.getFvIsShowStockScreener();
            isShowDCA = afterLoginMessage.getFvIsShowDCA();
            isShowConditionalOrderDgw = afterLoginMessage.getFvIsShowConditionalOrderDGW();
            isShowRO = afterLoginMessage.getFvIsShowRO();
            ROURL = afterLoginMessage.getFvROURL();
            isShowDevicesManagement = afterLoginMessage.getFvIsShowDevicesManagement();
            isShowEPayment = afterLoginMessage.getFvIsShowEPayment();

        }

        // The standard section is built first and later placed at the head of mymenuList, ahead of
        // the groups from the state settings.
        List<MyMenuSection> standardMenuList = new ArrayList<>();
        MyMenuSection customMenu0 = new MyMenuSection();
        customMenu0.name = "Standard Menu";
        standardMenuList.add(customMenu0);

        // Items are appended to the section's own list, so the add order below is the order the
        // menu receives.
        List<MyMenuViewValue> menuListVal = customMenu0.items;


        if (isShowDCA) {
            MyMenuViewValue viewVal = new MyMenuViewValue("DCA Order", 21, R.drawable.ic_mymenu_dca);
            viewVal.linkTarget = "DCA_ORDER";
            menuListVal.add(viewVal);
        }
        if (isShowTenderMenu) {
            MyMenuViewValue viewVal = new MyMenuViewValue("Delivery Request", 5, R.drawable.ic_mymenu_tender);
            // Delivery Request gets no linkTarget; it is marked special with viewType -1 and
            // carries the tender request URL in webviewLink instead.
            viewVal.viewType = -1;
            viewVal.isSpecial = true;
            viewVal.rowIndex = 1;
            viewVal.webviewLink = StreamingRequestFactory.tenderRequest().toUrl();
            menuListVal.add(viewVal);
        }
        if (isShowConditionalOrderDgw) {
            MyMenuViewValue viewVal = new MyMenuViewValue("Trigger Symbol Order", 23, R.drawable.ic_mymenu_condi_order);
            viewVal.linkTarget = "CONDY_ORDER_DGW";
            menuListVal.add(viewVal);
        }
        if (isShowConditionOrder) {
            MyMenuViewValue viewVal = new MyMenuViewValue("Stop / Bracket Order", 24, R.drawable.ic_mymenu_condi_order);
            viewVal.linkTarget = "CONDY_ORDER_STD";
            menuListVal.add(viewVal);
        }

        if (isShowEPayment) {
            MyMenuViewValue viewVal = new MyMenuViewValue("E-Payment", 29, R.drawable.ic_mymenu_e_payment);
            viewVal.linkTarget = "E_PAYMENT";
            menuListVal.add(viewVal);
        }
        if (isShowRO) {
            // The Right Offering link is the url_https string resource, then the application's
            // tierName, then ROURL from the login message, joined with no separator.
            String titleTierNam = AppContextHolder.getInstance().context.getString(R.string.url_https) + ((StreamingApplication) AppContextHolder.getInstance().context.getApplicationContext()).tierName;
            String title = titleTierNam + ROURL;
            MyMenuViewValue viewVal = new MyMenuViewValue("Right Offering", 5, R.drawable.ic_ro, title);
            viewVal.linkTarget = "RIGHT_OFFERING";
            viewVal.rowIndex = 1;
            menuListVal.add(viewVal);
        }
        if (isShowStockScreener) {
            MyMenuViewValue viewVal = new MyMenuViewValue("Stock Screener", 18, R.drawable.ic_mymenu_stockscreener);
            viewVal.linkTarget = "STOCK_SCREENER";
            menuListVal.add(viewVal);
        }
        if (isShowStandardTechChart) {
            // The four-argument constructor passes the chart URL from the login message; orderMode
            // and rowIndex 7 are set alongside linkTarget.
            MyMenuViewValue viewVal = new MyMenuViewValue("Technical Chart", 5, R.drawable.ic_mymenu_std_tech_chart, UserSession.getInstance().afterLoginMessage.getFvStandardTechChartURL());
            viewVal.linkTarget = "TECHNICAL_CHART";
            viewVal.orderMode = "TECHNICAL_CHART";
            viewVal.rowIndex = 7;
            menuListVal.add(viewVal);
        }

        // Historical Chart, Comparison Chart, QR Code, News, the notification settings entry and
        // Settings are added whatever the flags say.
        MyMenuViewValue histChart = new MyMenuViewValue("Historical Chart", -1, R.drawable.ic_mymenu_hist);
        histChart.linkTarget = "HISTORICAL_CHART";
        menuListVal.add(histChart);
        MyMenuViewValue compareChart = new MyMenuViewValue("Comparison Chart", 1, R.drawable.ic_mymenu_compare);
        compareChart.linkTarget = "COMPARE_CHART";
        menuListVal.add(compareChart);
        if (isShowOddLot) {
            MyMenuViewValue viewVal = new MyMenuViewValue("Odd Lot", 16, R.drawable.ic_mymenu_odd_lot);
            viewVal.linkTarget = "ODD_LOT";
            menuListVal.add(viewVal);
        }
        MyMenuViewValue qrCode = new MyMenuViewValue("QR Code", -2, R.drawable.ic_mymenu_qr_code);
        qrCode.linkTarget = "QR_CODE";
        menuListVal.add(qrCode);
        MyMenuViewValue news = new MyMenuViewValue("News", 2, R.drawable.ic_mymenu_news);
        news.linkTarget = "NEWS";
        menuListVal.add(news);

        SenseNotificationManager instance = SenseNotificationManager.getInstance();
        // The title comes from SenseNotificationManager, and the icon switches to the sense
        // variant only when sense is enabled.
        String title = SenseNotificationManager.getSettingsTitle(AppContextHolder.getInstance().context.getResources());
        int icon = R.drawable.icon_more_noti;
        if (instance.isSenseEnabled())
            icon = R.drawable.icon_more_sense_white;
        MyMenuViewValue sense = new MyMenuViewValue(title, 7, icon);
        sense.linkTarget = "SETTINGS_SENSE_NOTI";
        menuListVal.add(sense);

        if (isShowDevicesManagement) {
            MyMenuViewValue viewVal = new MyMenuViewValue("Devices Management", 28, R.drawable.ic_mymenu_devices_management);
            viewVal.linkTarget = "DEVICES_MANAGEMENT";
            menuListVal.add(viewVal);
        }

        if (isShowMarginContractMenu) {
            MyMenuViewValue viewVal = new MyMenuViewValue("Margin Rate", 15, R.drawable.ic_mymenu_margin_rate);
            viewVal.linkTarget = "MARGIN_RATE";
            menuListVal.add(viewVal);
        }

        if (isShowNonIntermissionMenu) {
            MyMenuViewValue viewVal = new MyMenuViewValue("Non-intermission Securities", 26, R.drawable.ic_mymenu_non_intermission);
            viewVal.linkTarget = "NON_INTERMISSION_SECURITIES";
            menuListVal.add(viewVal);
        }

        if (isShowSurveillanceMenu) {
            MyMenuViewValue viewVal = new MyMenuViewValue("Surveillance Securities", 27, R.drawable.ic_mymenu_surveillance);
            viewVal.linkTarget = "SURVEILLANCE_SECURITIES";
            menuListVal.add(viewVal);
        }


        // Settings is the last unconditional item, so only the hidden Logout entry below can
        // follow it.
        MyMenuViewValue setting = new MyMenuViewValue("Settings", 3, R.drawable.ic_mymenu_settings);
        setting.linkTarget = "SETTING";
        menuListVal.add(setting);

        // The main part sets the fixed tab positions; the custom positions found here are handed
        // to the state parse next.
        menuConfig = CustomizeParser.parseSettings(mainVal);

        // Without a logout tab, logout is offered in the standard menu instead
        if (menuConfig.logoutPosition < 0 && standardMenuList.size() > 0) {
            MyMenuViewValue logout = new MyMenuViewValue("Logout", 10, R.drawable.ic_mymenu_logout);
            logout.isHidden = true;
            standardMenuList.get(0).items.add(logout);
        }
        // The state parse returns a second config; its custom positions, downloads, page data and
        // custom menus are merged into menuConfig below, while the fixed positions stay from the
        // main parse.
        CustomizeConfig menuConfigX = CustomizeParser.parseSettingsWithState(stateVal, menuConfig.custom0Position, menuConfig.custom1Position, menuConfig.custom2Position);
        List<MyMenuSection> data = CustomizeParser.buildMenuGroups(menuConfigX.customMenus);
        List<MyMenuSection> all = new ArrayList<>();
        all.addAll(standardMenuList);
        all.addAll(data);
        menuConfig.md5Data = zipMd5;
        // versionId comes from categories[1]; for example "12" becomes 12.
        menuConfig.versionId = Integer.parseInt(version);
        menuConfig.custom0Position = menuConfigX.custom0Position;
        menuConfig.custom1Position = menuConfigX.custom1Position;
        menuConfig.custom2Position = menuConfigX.custom2Position;
        menuConfig.fileToDownloads.addAll(menuConfigX.fileToDownloads);
        menuConfig.mainTabCusPageDatas.addAll(menuConfigX.mainTabCusPageDatas);
        menuConfig.customMenus.addAll(menuConfigX.customMenus);
        // The merged list is the standard section followed by the state groups, passed through
        // applyGroupKeys.
        menuConfig.mymenuList = CustomizeParser.applyGroupKeys(all);
        int realtimePos = menuConfig.realtimePosition;
        int buySellPos = menuConfig.buySellPosition;
        int portfolioPos = menuConfig.portfolioPosition;
        int myMenuPos = menuConfig.mymenuPosition;
        int appCustom0Pos = menuConfig.custom0Position;
        int appCustom1Pos = menuConfig.custom1Position;
        int appCustom2Pos = menuConfig.custom2Position;
        int logoutPos = menuConfig.logoutPosition;
        // Each tab array has five slots indexed by tab position; a position outside 0 to 4, such
        // as -1, is skipped and its slot stays 0 or null. Example: realtime 0, buy/sell 1,
        // portfolio 2, my menu 3 and logout -1 fill slots 0 to 3 and leave slot 4 at 0.
        int[] resIds = new int[5];
        if (realtimePos >= 0 && realtimePos < 5)
            resIds[realtimePos] = R.drawable.tab_bottom_realtime_img_state;
        if (buySellPos >= 0 && buySellPos < 5)
            resIds[buySellPos] = R.drawable.tab_bottom_buysell_img_state;
        if (portfolioPos >= 0 && portfolioPos < 5)
            resIds[portfolioPos] = R.drawable.tab_bottom_portfolio_img_state;
        if (myMenuPos >= 0 && myMenuPos < 5)
            resIds[myMenuPos] = R.drawable.tab_bottom_mymenu_img_state;
        if (logoutPos >= 0 && logoutPos < 5)
            resIds[logoutPos] = R.drawable.tab_bottom_logout_img_state;
        // Stored before the custom-tab writes below; menuConfig.mainTabIcons refers to this same
        // array, so those later writes still appear in it.
        menuConfig.mainTabIcons = resIds;
        // Custom tab drawables are not set here; loadTabDrawables fills them from theme files.
        Drawable[] resDrawables = new Drawable[5];
        // Loads through the context held by AppContextHolder; loadTabDrawables later rebuilds this
        // array with the caller's context and adds custom tab images.
        if (realtimePos >= 0 && realtimePos < 5)
            resDrawables[realtimePos] = AppContextHolder.getInstance().context.getResources().getDrawable(R.drawable.tab_bottom_realtime_img_state);
        if (buySellPos >= 0 && buySellPos < 5)
            resDrawables[buySellPos] = AppContextHolder.getInstance().context.getResources().getDrawable(R.drawable.tab_bottom_buysell_img_state);
        if (portfolioPos >= 0 && portfolioPos < 5)
            resDrawables[portfolioPos] = AppContextHolder.getInstance().context.getResources().getDrawable(R.drawable.tab_bottom_portfolio_img_state);
        if (myMenuPos >= 0 && myMenuPos < 5)
            resDrawables[myMenuPos] = AppContextHolder.getInstance().context.getResources().getDrawable(R.drawable.tab_bottom_mymenu_img_state);
        if (logoutPos >= 0 && logoutPos < 5)
            resDrawables[logoutPos] = AppContextHolder.getInstance().context.getResources().getDrawable(R.drawable.tab_bottom_logout_img_state);
        menuConfig.mainTabDrawables = resDrawables;
        // Custom tab slots get the logout state icon id; when two tabs share a position the later
        // write wins, so a custom tab replaces a fixed tab's id in that slot.
        if (appCustom0Pos >= 0 && appCustom0Pos < 5)
            resIds[appCustom0Pos] = R.drawable.tab_bottom_logout_img_state;
        if (appCustom1Pos >= 0 && appCustom1Pos < 5)
            resIds[appCustom1Pos] = R.drawable.tab_bottom_logout_img_state;
        if (appCustom2Pos >= 0 && appCustom2Pos < 5)
            resIds[appCustom2Pos] = R.drawable.tab_bottom_logout_img_state;
        // Labels follow the same slot rules: fixed tabs take string resources, and custom tabs
        // take menuName from the page at index 0, 1 or 2.
        String[] resLabels = new String[5];
        if (realtimePos >= 0 && realtimePos < 5)
            resLabels[realtimePos] = AppContextHolder.getString(R.string.menu_main_realtime);
        if (buySellPos >= 0 && buySellPos < 5)
            resLabels[buySellPos] = AppContextHolder.getString(R.string.menu_main_buysell);
        if (portfolioPos >= 0 && portfolioPos < 5)
            resLabels[portfolioPos] = AppContextHolder.getString(R.string.menu_main_port);
        if (myMenuPos >= 0 && myMenuPos < 5)
            resLabels[myMenuPos] = AppContextHolder.getString(R.string.menu_mymenu);
        if (logoutPos >= 0 && logoutPos < 5)
            resLabels[logoutPos] = AppContextHolder.getString(R.string.menu_main_logout);
        menuConfig.mainTabLabels = resLabels;
        // A custom label needs its page to exist and be non-null; with only two pages, custom2's
        // slot keeps whatever fixed label or null it already held. The array is already in
        // mainTabLabels, so these writes appear there too.
        List<CustomizePageData> pageVals = menuConfig.mainTabCusPageDatas;
        if (appCustom0Pos >= 0 && appCustom0Pos < 5 && pageVals.size() > 0 && pageVals.get(0) != null)
            resLabels[appCustom0Pos] = pageVals.get(0).menuName;
        if (appCustom1Pos >= 0 && appCustom1Pos < 5 && pageVals.size() > 1 && pageVals.get(1) != null)
            resLabels[appCustom1Pos] = pageVals.get(1).menuName;
        if (appCustom2Pos >= 0 && appCustom2Pos < 5 && pageVals.size() > 2 && pageVals.get(2) != null)
            resLabels[appCustom2Pos] = pageVals.get(2).menuName;
    }

    /**
     * Resets both MD5 strings to empty; every constructor and resetToDefault call it.
     */
    private void initFields() {
        zipMD5 = "";
        thirdZipMD5 = "";
    }

    /**
     * Gives the same state as the string constructor with null input: empty MD5s, a new cache and
     * default settings.
     */
    public CustomizeManager() {
        initFields();
        initImageCache();

        menuConfig = CustomizeParser.defaultSettings();
    }

    /**
     * Sizes the cache at one thirty-second of the VM's maximum heap in kilobytes, and sizeOf also
     * reports kilobytes so the units match. Example: a 256 MB heap gives 262144 / 32 = 8192 KB,
     * about 8 MB of bitmaps before least-recently-used entries are evicted. Each call replaces the
     * cache and drops any cached images.
     */
    public final void initImageCache() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 32;

        moreImagesCache =
                new LruCache<String, Bitmap>(cacheSize) {
                    @Override
                    protected int sizeOf(String key, Bitmap bitmap) {
                        // A 100x100 ARGB_8888 bitmap is 40000 bytes and counts as 39 after integer
                        // division.
                        return (bitmap.getByteCount() / 1024);
                    }
                };
    }

    /**
     * Positions are tested in a fixed order from realtime to custom2, so if two tabs share a
     * position the earlier check wins; a position no tab claims yields an empty Fragment.
     */
    public final Fragment createFragment(int position) {
        Fragment fragment;

        if (position == getRealtimePosition()) {
            fragment = new RealtimeFragment();
        } else if (position == getBuySellPosition()) {
            fragment = new BuySellFragment();
        } else if (position == getPortfolioPosition()) {
            fragment = new PortfolioFragment();
        } else if (position == getMymenuPosition()) {
            fragment = new MyMenuFragment();
        } else if (position == getLogoutPosition()) {
            fragment = new LogoutFragment();
        } else if (position == getCustom0Position()) {
            // The three custom tabs share one fragment class, and customTabIndex tells it which
            // custom page to show.
            TemplateCustomMainTabFragment tplFragment = new TemplateCustomMainTabFragment();
            tplFragment.customTabIndex = 0;
            fragment = tplFragment;
        } else if (position == getCustom1Position()) {
            TemplateCustomMainTabFragment tplFragment = new TemplateCustomMainTabFragment();
            tplFragment.customTabIndex = 1;
            fragment = tplFragment;
        } else if (position == getCustom2Position()) {
            TemplateCustomMainTabFragment tplFragment = new TemplateCustomMainTabFragment();
            tplFragment.customTabIndex = 2;
            fragment = tplFragment;
        } else {
            fragment = new Fragment();
        }

        return fragment;
    }

    /**
     * Rebuilds the five tab drawables from the given context, then replaces custom tab slots with
     * theme images for customName. It uses the positions already in menuConfig, so it must run
     * after the settings are parsed.
     */
    public final void loadTabDrawables(Context context, String customName) {
        try {
            Drawable[] resDrawables = new Drawable[5];
            if (getRealtimePosition() >= 0 && getRealtimePosition() < 5)
                resDrawables[getRealtimePosition()] = context.getResources().getDrawable(R.drawable.tab_bottom_realtime_img_state);
            if (getBuySellPosition() >= 0 && getBuySellPosition() < 5)
                resDrawables[getBuySellPosition()] = context.getResources().getDrawable(R.drawable.tab_bottom_buysell_img_state);
            if (getPortfolioPosition() >= 0 && getPortfolioPosition() < 5)
                resDrawables[getPortfolioPosition()] = context.getResources().getDrawable(R.drawable.tab_bottom_portfolio_img_state);
            if (getMymenuPosition() >= 0 && getMymenuPosition() < 5)
                resDrawables[getMymenuPosition()] = context.getResources().getDrawable(R.drawable.tab_bottom_mymenu_img_state);
            if (getLogoutPosition() >= 0 && getLogoutPosition() < 5)
                resDrawables[getLogoutPosition()] = context.getResources().getDrawable(R.drawable.tab_bottom_logout_img_state);

            // Stored before the custom loads so the fixed drawables are in place even if every
            // custom load fails.
            menuConfig.mainTabDrawables = resDrawables;

            Drawable image_active;
            Drawable image_inactive;
            List<CustomizePageData> pageVals = menuConfig.mainTabCusPageDatas;

            // Each custom tab loads inside its own try, so a missing page or image only leaves
            // that slot null and the other custom tabs still load.
            if (getCustom0Position() >= 0 && getCustom0Position() < 5) {
                try {
                    // The active and inactive file names come from the page's iconResource through
                    // appendBeforeExtension, and selectorDrawable joins the pair into one
                    // drawable.
                    image_active = ThemeFiles.loadScaledThemeDrawable(context, ThemeFiles.appendBeforeExtension(pageVals.get(0).iconResource, "_active"), customName);
                    image_inactive = ThemeFiles.loadScaledThemeDrawable(context, ThemeFiles.appendBeforeExtension(pageVals.get(0).iconResource, "_inactive"), customName);
                    resDrawables[getCustom0Position()] = ThemeFiles.selectorDrawable(image_active, image_inactive);
                } catch (Exception ex) {
                    // pageVals.get(0) throws when there are no pages; that exception lands here
                    // and is logged under this tag.
                    Log.e("CustomMenu0", ex.getMessage());
                }
            }
            if (getCustom1Position() >= 0 && getCustom1Position() < 5) {
                try {
                    image_active = ThemeFiles.loadScaledThemeDrawable(context, ThemeFiles.appendBeforeExtension(pageVals.get(1).iconResource, "_active"), customName);
                    image_inactive = ThemeFiles.loadScaledThemeDrawable(context, ThemeFiles.appendBeforeExtension(pageVals.get(1).iconResource, "_inactive"), customName);
                    resDrawables[getCustom1Position()] = ThemeFiles.selectorDrawable(image_active, image_inactive);
                } catch (Exception ex) {
                    Log.e("CustomMenu1", ex.getMessage());
                }
            }
            if (getCustom2Position() >= 0 && getCustom2Position() < 5) {
                try {
                    image_active = ThemeFiles.loadScaledThemeDrawable(context, ThemeFiles.appendBeforeExtension(pageVals.get(2).iconResource, "_active"), customName);
                    image_inactive = ThemeFiles.loadScaledThemeDrawable(context, ThemeFiles.appendBeforeExtension(pageVals.get(2).iconResource, "_inactive"), customName);
                    resDrawables[getCustom2Position()] = ThemeFiles.selectorDrawable(image_active, image_inactive);
                } catch (Exception ex) {
                    Log.e("CustomMenu2", ex.getMessage());
                }
            }

            menuConfig.mainTabDrawables = resDrawables;
        } catch (Exception e) {
            // Reached by failures outside the per-tab blocks, such as a failing getDrawable; if
            // that happens before the first store, mainTabDrawables keeps its previous array.
            e.printStackTrace();
        }
    }

    /**
     * Static, so it needs no manager; a null bitmap keeps the logo already in CustomizeData, and a
     * thrown error only prints a stack trace.
     */
    public static void loadThemeLogo(Context context, String customName) {
        try {
            Bitmap logo = ThemeFiles.loadThemeBitmap(context, "theme_logo.png", customName);
            if (logo != null) {
                CustomizeData.getInstance().themeLogo = logo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches theme bitmaps for menu items keyed by their imagePath. The cache field must be
     * non-null, so after deserialization initImageCache has to run first.
     */
    public final void cacheMymenuImages(Context context, String customName) {
        try {
            List<MyMenuSection> moreList = getMymenuList();
            for (MyMenuSection section : moreList) {
                List<MyMenuViewValue> mlVals = section.items;
                for (MyMenuViewValue vVal : mlVals) {
                    String fileName = vVal.imagePath;
                    // Only items with imageId -1 and a non-empty imagePath are loaded from theme
                    // files; items with any other imageId are skipped.
                    if (vVal.imageId == -1) {
                        if (fileName != null && fileName.length() > 0) {
                            try {
                                Bitmap tmpImg = ThemeFiles.loadThemeBitmap(context, fileName, customName);
                                moreImagesCache.put(fileName, tmpImg);

                            } catch (Exception e) {
                                // A failed image is logged and skipped so the remaining items
                                // still load.
                                e.printStackTrace();
                                Log.e("cacheImage", e.getMessage(), e);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("cacheImageMother", "error: " + ex.getMessage(), ex);
            ex.printStackTrace();

            // An error while walking the menu list empties the whole cache so no partial set is
            // kept.
            moreImagesCache.evictAll();
        }
    }

    public List<MyMenuSection> getMymenuList() {
        return menuConfig.mymenuList;
    }

    public int getRealtimePosition() {
        return menuConfig.realtimePosition;
    }

    public int getBuySellPosition() {
        return menuConfig.buySellPosition;
    }

    public int getPortfolioPosition() {
        return menuConfig.portfolioPosition;
    }

    public int getMymenuPosition() {
        return menuConfig.mymenuPosition;
    }

    public int getLogoutPosition() {
        return menuConfig.logoutPosition;
    }

    public int getDefaultPosition() {
        return menuConfig.defaultPosition;
    }

    public int getCustom0Position() {
        return menuConfig.custom0Position;
    }

    public int getCustom1Position() {
        return menuConfig.custom1Position;
    }

    public int getCustom2Position() {
        return menuConfig.custom2Position;
    }

    public int[] getMainTabIcons() {
        return menuConfig.mainTabIcons;
    }

    public String[] getMainTabLabels() {
        return menuConfig.mainTabLabels;
    }

    /**
     * Maps custom index 0, 1 or 2 to that page's url; any other index, a null or empty page list,
     * or a null page keeps the placeholder default.
     */
    public final String getCustomTabUrl(int position) {
        String defaultUrl = "https://www.broker.example";

        List<CustomizePageData> pageVals = menuConfig.mainTabCusPageDatas;

        if (pageVals != null) {
            if (pageVals.size() != 0) {
                if (position == 0 && pageVals.get(0) != null)
                    defaultUrl = pageVals.get(0).url;
                else if (position == 1 && pageVals.get(1) != null)
                    defaultUrl = pageVals.get(1).url;
                else if (position == 2 && pageVals.get(2) != null)
                    defaultUrl = pageVals.get(2).url;
            }
        }

        return defaultUrl;
    }

    /**
     * Reads appLink from the first custom page only, keeping the placeholder when there is none.
     */
    public final String getMainCustomAppLink() {
        String mainCustomAppLink = "com.example";

        List<CustomizePageData> pageVals = menuConfig.mainTabCusPageDatas;

        if (pageVals != null) {
            if (pageVals.size() != 0) {
                if (pageVals.get(0) != null)
                    mainCustomAppLink = pageVals.get(0).appLink;
            }

        }

        return mainCustomAppLink;
    }

    /**
     * Returns the first custom page's pageType, or 0 when there is no such page.
     */
    public final int getMainCustomPageType() {
        int mainCustomPageType = 0;

        List<CustomizePageData> pageVals = menuConfig.mainTabCusPageDatas;

        if (pageVals != null) {
            if (pageVals.size() != 0) {
                if (pageVals.get(0) != null)
                    mainCustomPageType = pageVals.get(0).pageType;
            }

        }

        return mainCustomPageType;
    }

    /**
     * Returns the first custom page's label, or an empty string when there is none.
     */
    public final String getMainCustomService() {
        String mainCustomService = "";

        List<CustomizePageData> pageVals = menuConfig.mainTabCusPageDatas;

        if (pageVals != null) {
            if (pageVals.size() != 0) {
                if (pageVals.get(0) != null)
                    mainCustomService = pageVals.get(0).label;
            }

        }

        return mainCustomService;
    }

    /**
     * Returns the first custom page's caption, or an empty string when there is none.
     */
    public final String getMainCustomServiceParams() {
        String mainCustomServiceParams = "";

        List<CustomizePageData> pageVals = menuConfig.mainTabCusPageDatas;

        if (pageVals != null) {
            if (pageVals.size() != 0) {
                if (pageVals.get(0) != null)
                    mainCustomServiceParams = pageVals.get(0).caption;
            }

        }

        return mainCustomServiceParams;
    }

    /**
     * Resets settings and MD5s to defaults first, then evicts whatever cache is held at that
     * point.
     */
    public final void clearImageCache() {
        resetToDefault();
        if (moreImagesCache != null) {
            moreImagesCache.evictAll();
        }
    }

    /**
     * Returns the manager to the no-argument constructor's state; a caller still holding the old
     * cache from getMoreImagesCache keeps seeing that old cache, not the new one.
     */
    public final void resetToDefault() {
        initFields();
        initImageCache();

        menuConfig = CustomizeParser.defaultSettings();

    }

    private String currentUrl;

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String val) {
        currentUrl = val;
    }

    private String brokerId;

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String customName) {
        brokerId = customName;
    }

    public Drawable[] getMainTabDrawables() {
        return menuConfig.mainTabDrawables;
    }

    /**
     * Returns menuConfig's own list, so changes made by the caller alter the config.
     */
    public List<String> getFileToDownloads() {
        return menuConfig.fileToDownloads;
    }

    public int getVersionId() {
        return menuConfig.versionId;
    }

    /**
     * Returns the live cache, which is null after deserialization until initImageCache runs.
     */
    public LruCache<String, Bitmap> getMoreImagesCache() {
        return moreImagesCache;
    }

    public String getZipMD5() {
        return zipMD5;
    }

    public String get_3rdZipMD5() {
        return thirdZipMD5;
    }

    public List<CustomizePageData> getMainTabCusPageDatas() {
        return menuConfig.mainTabCusPageDatas;
    }

}
