/*
 * Holds one customizable page's settings as a Serializable record. compareTo orders pages by their
 * tab slot: pages with a non-negative mainTabPosition come first, by that position ascending, and
 * pages with a negative mainTabPosition follow, by morePosition ascending. Most fields are public
 * and set directly after construction.
 */
package com.brabetix.streaming.customize.data;

import java.io.Serializable;

/**
 * Comparable is implemented without a type argument, so compareTo receives an Object and has to
 * check its type at run time.
 */
public final class CustomizePageData implements Serializable, Comparable {
    public int pageType = 0;
    /**
     * A negative value sorts the page after every page whose value is non-negative.
     */
    private int mainTabPosition;
    /**
     * Only consulted in compareTo when both pages have a negative mainTabPosition.
     */
    private int morePosition;
    public String menuName;
    public String iconResource;
    private String server;
    public String url;
    public String appLink;

    public String label;
    public String caption;

    public String group;
    public boolean popupActivity;
    public int orientationMode;

    public boolean dontChangeColor;

    public String badgeTimeStamp;
    public boolean hideCloseButton;

    /** Set for pages that come from the broker's customize string. */
    public boolean custom;
    /** My-menu page that asks for log-in ("-x" template suffix). */
    public boolean needLogin;
    public boolean dca;
    public int icon;
    public String imageUrl;


    /**
     * Fields not passed here, such as group, badgeTimeStamp and the boolean flags, keep their Java
     * defaults: null, false or 0.
     */
    public CustomizePageData(int pageType, int mainTabPosition, int morePosition, String menuName,
                             String iconResoure, String server, String url, String appLink,
                             String label, String caption) {
        this.pageType = pageType;
        this.mainTabPosition = mainTabPosition;
        this.morePosition = morePosition;
        this.menuName = menuName;
        this.iconResource = iconResoure;
        this.server = server;
        this.url = url;
        this.appLink = appLink;
        this.label = label;
        this.caption = caption;
    }


    /**
     * Leaves pageType at 0 and sets morePosition to -1, so among pages with negative
     * mainTabPosition these sort before any with a morePosition of 0 or more.
     */
    public CustomizePageData(int mainTabPosition, String name, String iconResoure, String server, String url) {
        this.mainTabPosition = mainTabPosition;
        this.morePosition = -1;
        menuName = name;
        iconResource = iconResoure;
        this.server = server;
        this.url = url;
    }

    @Override
    public int compareTo(Object obj){
        if (obj instanceof CustomizePageData){
            CustomizePageData customizeTab = (CustomizePageData)obj;
            if (mainTabPosition < 0 && customizeTab.mainTabPosition < 0) {
                if (morePosition > customizeTab.morePosition) {
                    return 1;
                }
                if (morePosition < customizeTab.morePosition) {
                    return -1;
                }
            }else if (mainTabPosition < 0 && customizeTab.mainTabPosition >= 0){
                return 1;
            }else if (mainTabPosition >= 0 && customizeTab.mainTabPosition < 0){
                return -1;
            }else{
                if (mainTabPosition > customizeTab.mainTabPosition) {
                    return 1;
                }
                if (mainTabPosition < customizeTab.mainTabPosition) {
                    return -1;
                }
            }
            // Reached when the compared key ties: equal mainTabPositions, or equal morePositions
            // when both main positions are negative.
            return 0;
        }else{
            // Any argument that is not a CustomizePageData compares as equal.
            return 0;
        }
    }

    @Override
    public String toString() {
        // label, caption, custom, needLogin, dca, icon and imageUrl are left out of this text.
        return "CustomizePageData{" +
                "pageType=" + pageType +
                ", mainTabPosition=" + mainTabPosition +
                ", morePosition=" + morePosition +
                ", menuName='" + menuName + '\'' +
                ", iconResource='" + iconResource + '\'' +
                ", server='" + server + '\'' +
                ", url='" + url + '\'' +
                ", appLink='" + appLink + '\'' +
                ", group='" + group + '\'' +
                ", popupActivity=" + popupActivity +
                ", orientationMode=" + orientationMode +
                ", dontChangeColor=" + dontChangeColor +
                ", badgeTimeStamp='" + badgeTimeStamp + '\'' +
                ", hideCloseButton=" + hideCloseButton +
                '}';
    }
}
