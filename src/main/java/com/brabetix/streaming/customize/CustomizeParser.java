/*
 * Turns customization strings into CustomizeConfig objects and turns parsed menu entries into
 * MyMenuSection lists for display. parseSettings reads a fixed-position bottom-tab format, and
 * parseSettingsWithState reads a counted format of ids followed by entries. Both return
 * defaultSettings for null or empty input. parseSettingsWithState also resets, raises and commits
 * the BadgeManager count while it parses. buildMenuGroups groups CustomizePageData items, such as
 * those in customMenus, by their group field, and applyGroupKeys then copies each section name
 * onto that section's items.
 */
package com.brabetix.streaming.customize;

import com.brabetix.streaming.customize.data.CustomizeConfig;
import com.brabetix.streaming.customize.data.CustomizePageData;
import com.brabetix.streaming.mymenu.badge.BadgeManager;
import com.brabetix.streaming.mymenu.model2.MyMenuSection;
import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppContextHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CustomizeParser {

    /**
     * Returns a default {@link CustomizeConfig} with the standard bottom-tab slots, icons and labels.
     */
    public static CustomizeConfig defaultSettings(){
        CustomizeConfig customizeConfig = new CustomizeConfig();
        customizeConfig.md5Data = "";
        customizeConfig.defaultPosition = 0;
        customizeConfig.buySellPosition = 1;
        customizeConfig.portfolioPosition = 2;
        customizeConfig.mymenuPosition = 3;
        customizeConfig.logoutPosition = 4;
        // -1 marks a slot as unused, and parseSettings uses the same value for an unassigned slot
        // it may fill.
        customizeConfig.dcaPosition = -1;
        customizeConfig.realtimePosition = 0;
        customizeConfig.custom0Position = -1;
        customizeConfig.custom1Position = -1;
        customizeConfig.custom2Position = -1;

        // mainTabIcons and mainTabLabels are parallel arrays: index i of one goes with index i of the
        // other, five entries each.
        customizeConfig.mainTabIcons = new int[]{
                R.drawable.tab_bottom_realtime_img_state,
                R.drawable.tab_bottom_buysell_img_state,
                R.drawable.tab_bottom_portfolio_img_state,
                R.drawable.tab_bottom_mymenu_img_state,
                R.drawable.tab_bottom_logout_img_state
        };
        // The labels are looked up on every call, so each returned config gets its own fresh
        // strings.
        customizeConfig.mainTabLabels = new String[]{
                AppContextHolder.getString(R.string.menu_main_realtime),
                AppContextHolder.getString(R.string.menu_main_buysell),
                AppContextHolder.getString(R.string.menu_main_port),
                AppContextHolder.getString(R.string.menu_mymenu),
                AppContextHolder.getString(R.string.menu_main_logout)
        };

        // The lists start empty rather than null, so callers can iterate a default config without
        // null checks.
        customizeConfig.fileToDownloads = new ArrayList<>();
        customizeConfig.mainTabCusPageDatas = new ArrayList<>();
        customizeConfig.customMenus = new ArrayList<>();

        return customizeConfig;
    }

    /**
     * Parses a tilde-delimited customization string into a {@link CustomizeConfig}.
     * Tokens 0-3, 5 and 6 hold bottom-tab slots, tokens 7-9 optional custom slots and
     * tokens 10-12 optional $-delimited custom entries. Unassigned (-1) slots are filled
     * until five slots are in use.
     */
    static CustomizeConfig parseSettings(String rawSettings){
        if(rawSettings==null){
            return defaultSettings();
        }
        String settings = rawSettings;
        if (settings.isEmpty())
        {
            return defaultSettings();
        }
        // The config is created bare, and its fields are assigned only at the end of the try
        // block.
        CustomizeConfig customizeConfig = new CustomizeConfig();
        try {
            // split("~") drops trailing empty tokens, so a string ending in empty fields yields
            // fewer tokens, and the count checks below see the shorter length.
            String[] menuData = settings.split("~");
            int realtime = Integer.parseInt(menuData[0]);
            int buysel = Integer.parseInt(menuData[1]);
            int port = Integer.parseInt(menuData[2]);
            int mymenu = Integer.parseInt(menuData[3]);
            int dca = Integer.parseInt(menuData[5]);
            int more = Integer.parseInt(menuData[6]);
            int count = menuData.length;
            String icon1 = "";
            String icon2 = "";
            String icon3 = "";
            int atr  = -1;
            int ichi = -1;
            int guru = -1;
            // More than seven tokens means tokens 7 to 9 must all be present and numeric.
            if (count > 7) {
                atr = Integer.parseInt(menuData[7]);
                ichi = Integer.parseInt(menuData[8]);
                guru = Integer.parseInt(menuData[9]);
                if(menuData.length > 10)
                    icon1 = menuData[10];
                if( menuData.length > 11)
                    icon2 = menuData[11];
                if( menuData.length > 12)
                    icon3 = menuData[12];
            }
            // c counts the slots that already hold a positive position. realtime is not counted,
            // and 0 or values below -1 count as neither used nor fillable.
            int c = 0;
            if (buysel > 0) ++c;
            if (port > 0) ++c;
            if (mymenu > 0) ++c;
            if (dca > 0) ++c;
            if (more > 0) ++c;
            if (atr > 0) ++c;
            if (ichi > 0) ++c;
            if (guru > 0) ++c;
            // fill unassigned slots until five are in use
            for(; c < 5; ++c) {
                // Each pass gives the position c + 1 to the first slot still at -1, in the order
                // more, buysel, port, mymenu, dca. Example: buysel 1, port 2 and the rest -1 gives
                // c = 2, then more = 3, mymenu = 4 and dca = 5. A pass that finds no -1 slot still
                // advances c.
                if (c < 5 && more == -1) {
                    more = c + 1;
                } else if (c < 5 && buysel == -1) {
                    buysel = c + 1;
                } else if (c < 5 && port == -1) {
                    port = c + 1;
                } else if (c < 5 && mymenu == -1) {
                    mymenu = c + 1;
                } else if (c < 5 && dca == -1) {
                    dca = c + 1;
                }
            }

            // A dca slot equal to the more slot is dropped to -1, so the two never share a
            // position.
            if(dca == more){
                dca = -1;
            }

            List<CustomizePageData> menuDataList = new ArrayList<CustomizePageData>();

            List<String> urlList = new ArrayList<String>();
            if(icon1 != null && icon1.length() > 0){
                String[] icon = icon1.split("\\$");
                // An entry needs at least four $-separated parts, but only the first three are
                // passed on. Shorter entries are skipped without error.
                if(icon.length > 3){
                    // The entry is tied to its matching custom slot value (atr, ichi or guru), and
                    // its second part goes to fileToDownloads.
                    CustomizePageData data = new CustomizePageData(atr,icon[0],icon[1],"",icon[2]);
                    data.custom = true;
                    menuDataList.add(data);
                    urlList.add(icon[1]);
                }
            }

            if( icon2 != null && icon2.length() > 0){
                String[] icon = icon2.split("\\$");
                if(icon.length > 3){
                    CustomizePageData data = new CustomizePageData(ichi,icon[0],icon[1],"",icon[2]);
                    data.custom = true;
                    menuDataList.add(data);
                    urlList.add(icon[1]);
                }
            }

            if(icon3 != null && icon3.length() > 0){
                String[] icon = icon3.split("\\$");
                if(icon.length > 3) {
                    CustomizePageData data = new CustomizePageData(guru,icon[0],icon[1],"",icon[2]);
                    data.custom = true;
                    menuDataList.add(data);
                    urlList.add(icon[1]);
                }
            }

            // realtime is kept as parsed, more becomes logoutPosition, and atr, ichi and guru
            // become the three custom positions.
            customizeConfig.realtimePosition = realtime;
            customizeConfig.buySellPosition = buysel;
            customizeConfig.portfolioPosition = port;
            customizeConfig.mymenuPosition = mymenu;
            customizeConfig.logoutPosition = more;
            customizeConfig.dcaPosition = dca;
            customizeConfig.custom0Position = atr;
            customizeConfig.custom1Position = ichi;
            customizeConfig.custom2Position = guru;
            // mainTabCusPageDatas keeps the icon1, icon2, icon3 order with skipped entries removed. A list
            // index therefore need not match the custom slot number.
            customizeConfig.mainTabCusPageDatas = menuDataList;
            customizeConfig.fileToDownloads = urlList;
        }
        catch (Exception e) {
            // A missing or non-numeric token lands here. Because the fields are set only at the
            // end of the try block, the returned config then holds none of the parsed values.
            e.printStackTrace();
        }
        return customizeConfig;
    }

    /**
     * Parses a tilde-delimited menu list: the first token is the entry count, followed by that many ids
     * and then that many $-delimited entries. While any bottom slot is unset, an entry with an id below 5
     * takes the first unset slot; every other entry becomes a menu item.
     */
    static CustomizeConfig parseSettingsWithState(String rawSettings, int realtime, int trade, int mymenu){
        // Only non-empty input is parsed, and null or empty input returns defaultSettings without
        // touching BadgeManager.
        if(rawSettings != null && rawSettings.length() != 0) {

            String settings = rawSettings;
            CustomizeConfig customizeConfig = new CustomizeConfig();
            List<CustomizePageData> menuDataList = new ArrayList<CustomizePageData>();
            List<CustomizePageData> favMenuDataList = new ArrayList<CustomizePageData>();
            List<String> urlList = new ArrayList<String>();
            // The count is reset here and committed after the try block, so it is committed even
            // when parsing throws partway, with whatever increments happened before that.
            BadgeManager.clearBadgeCount();
            try {
                // The -1 limit keeps trailing empty tokens, so an empty last entry still holds its
                // index instead of shortening the array.
                String[] menuData = settings.split("~", -1);
                int max = Integer.parseInt(menuData[0]);
                for (int i = 0; i < max; ++i) {
                    int id = Integer.parseInt(menuData[i + 1]);
                    // Entry i sits max tokens after its id. Example: "2~1~7~A~B" gives max 2, with
                    // id 1 paired with A and id 7 paired with B.
                    settings = menuData[(i + 1) + max];
                    // An empty entry is skipped entirely. Its id adds nothing to fileToDownloads,
                    // mainTabCusPageDatas or customMenus.
                    if (settings != null && settings.length() != 0) {
                        String[] items;
                        // The -1 limit also keeps empty trailing fields, so items.length follows
                        // the count of $ separators.
                        items = settings.split("\\$", -1);

                        String imgUrl = "";
                        String fontUrl = "";
                        String fontName = "";

                        // Fields 6 to 8 are optional and stay empty when absent, so an entry with
                        // only fields 0 to 2 is still accepted.
                        if (items.length > 6) {
                            imgUrl = items[6];
                        }

                        if (items.length > 7) {
                            fontUrl = items[7];
                        }

                        if (items.length > 8) {
                            fontName = items[8];
                        }

                        boolean needLogin = false;
                        int template = 0;
                        if(items.length > 4){
                            try{
                                // a "-x" suffix on the template sets needLogin
                                if ( items[4].contains("-x")){
                                    needLogin  = true;
                                    items[4] = items[4].replace("-x","");
                                }
                                // Example: "3-x" sets needLogin and gives template 3. "abc-x" sets
                                // needLogin but leaves template at 0.
                                template = Integer.parseInt(items[4]);
                            }
                            catch (Exception e){
                                // an unparsable template falls back to 0
                            }
                        }
                        String label = "";
                        if(items.length > 3) label = items[3];

                        boolean isDCA = false;
                        // buildMenuGroups turns this flag into pager position -1.
                        if(template == 2 || template == 3 || template == 4)
                            isDCA = true;

                        // Template 3 gives icon 7 and template 2 gives icon 4. Every other
                        // template, 4 included, gives 1. buildMenuGroups copies the icon to
                        // rowIndex.
                        int icon = 1;
                        if(template == 3)
                            icon = 7;
                        else if(template == 2)
                            icon = 4;

                        // Example: "grp_menu" gives templateId grp and menuId menu, "solo" gives
                        // solo for both, and "a_b_c" keeps only a and b. A value made only of
                        // underscores splits into zero parts, which gives two empty ids.
                        String[] datas = items[0].split("_");
                        String templateId = null;
                        String menuId = null;
                        if(datas==null || datas.length==0){
                            templateId="";
                            menuId = "";
                        }else if(datas.length==1){
                            templateId = datas[0];
                            menuId = datas[0];
                        }else if(datas.length>=2){
                            templateId = datas[0];
                            menuId = datas[1];
                        }

                        // Fields 1 and 2 are required. An entry with fewer than three parts throws
                        // here, and the outer catch then ends the loop before any list is stored
                        // in the config.
                        String menuName = items[1];
                        String url = items[2];

                        // Field 1 of every non-empty entry goes to fileToDownloads, whether the
                        // entry becomes a slot or a menu item.
                        urlList.add(menuName);

                        // Entering needs any slot negative, and the first negative slot is claimed
                        // in the order realtime, trade, mymenu. A later entry with id below 5
                        // becomes a menu item once all three hold non-negative ids.
                        if (id < 5 && (realtime < 0 || trade < 0 || mymenu < 0)) {
                            // The three branches build the same CustomizePageData and differ only
                            // in which slot variable takes the id.
                            if (realtime < 0) {
                                CustomizePageData p = new CustomizePageData(template,id,-1,menuId,menuName,"",url, label,fontUrl,fontName);
                                p.custom = true;
                                favMenuDataList.add(p);
                                realtime = id;
                            } else if (trade < 0) {
                                CustomizePageData p = new CustomizePageData(template,id,-1,menuId,menuName,"",url, label,fontUrl,fontName);
                                p.custom = true;
                                favMenuDataList.add(p);
                                trade = id;
                            } else if (mymenu < 0) {
                                CustomizePageData p = new CustomizePageData(template,id,-1,menuId,menuName,"",url, label,fontUrl,fontName);
                                p.custom = true;
                                favMenuDataList.add(p);
                                mymenu = id;
                            }
                        }
                        else {
                            // Menu items pass id as the third argument, while slot entries pass it
                            // as the second, with -1 in the other place. needLogin, group, dca,
                            // icon and imageUrl are set only on these items.
                            CustomizePageData p = new CustomizePageData(template,-1,id,menuId,menuName,"",url, label,fontUrl,fontName);
                            p.needLogin = needLogin;
                            p.group = templateId;
                            p.dca = isDCA;
                            p.icon = icon;
                            p.imageUrl = imgUrl;
                            // Only items with an image URL can raise the badge count, and
                            // BadgeManager's check on this template id decides whether they do.
                            if(!imgUrl.isEmpty()){
                                BadgeManager.incrementIfNew(BadgeManager.isTemplateUpdated(AppContextHolder.getInstance().context, p, templateId));
                            }
                            menuDataList.add(p);
                        }
                    }
                }
                // The final slot values go out as the three custom positions, and that includes
                // values passed in as non-negative.
                customizeConfig.custom0Position = realtime;
                customizeConfig.custom1Position = trade;
                customizeConfig.custom2Position = mymenu;
                customizeConfig.fileToDownloads = urlList;
                customizeConfig.mainTabCusPageDatas = favMenuDataList;
                customizeConfig.customMenus = menuDataList;
            } catch (Exception e) {
                e.printStackTrace();
            }
            BadgeManager.commitBadgeCount();
            return customizeConfig;
        }
        else {
            return defaultSettings();
        }
    }

    /**
     * Sorts the caller's list in place by CustomizePageData's natural order, then opens a new
     * section whenever an item's group differs from the previous item's group. Groups A, A, B give
     * section A with two items and section B with one, so a group split apart by that order yields
     * several sections. Every item needs a non-null group, since equals is called on it.
     */
    static List<MyMenuSection> buildMenuGroups(List<CustomizePageData> menuItemList) {
        List<MyMenuSection> sections = new ArrayList<>();
        Collections.sort(menuItemList);
        MyMenuSection currentSection = null;
        for (CustomizePageData data : menuItemList) {
            if (currentSection == null || !data.group.equals(currentSection.name)) {
                currentSection = new MyMenuSection();
                currentSection.name  = data.group;
                sections.add(currentSection);
            }

            MyMenuViewValue value = new MyMenuViewValue(data.menuName);
            // DCA items get pager position -1 and all other items get 5.
            value.pagerPosition = (data.dca ? -1 : 5);
            value.imageId = -1;
            value.linkTarget = data.menuName;
            value.webviewLink = data.url;
            value.isVisible = true;
            value.rowIndex = data.icon;
            value.isCustomizePage = true;
            value.isLocked = data.needLogin;
            value.imagePath = data.imageUrl;
            // pageType 5 and 7 enable the item, and 6 marks it as a favourite. 7 and 8 mark it
            // new, with label and caption as tooltip and subtitle. 5 and 6 use appLink as the icon
            // path, and any other type leaves these values at their defaults.
            if(data.pageType == 5) {
                value.isEnabled = true;
                value.iconPath = data.appLink;
            }else if(data.pageType == 6){
                value.isFavourite = true;
                value.iconPath = data.appLink;
            }else if(data.pageType == 7){
                value.isEnabled = true;
                value.isNew = true;
                value.tooltip = data.label;
                value.subtitle = data.caption;
            }else if(data.pageType == 8){
                value.isNew = true;
                value.tooltip = data.label;
                value.subtitle = data.caption;
            }
            currentSection.items.add(value);
        }
        return sections;
    }

    /**
     * Copies each section's name into the key of every item in that section, changing the items in
     * place, and returns the same list.
     */
    static List<MyMenuSection> applyGroupKeys(List<MyMenuSection> sections) {
        for(MyMenuSection section : sections) {
            for(MyMenuViewValue item : section.items) {
                item.key = section.name;
            }
        }
        return sections;
    }
}
