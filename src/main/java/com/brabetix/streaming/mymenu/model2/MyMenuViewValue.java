/*
 * Describes one menu entry: its label, image, pager position, link and display flags. It also
 * serves as an analytics event through SenseEvent. Each constructor fills a different set of
 * fields, and all but the first set viewType to viewTypeOne. getKey joins the key field and the
 * menu name, and FavouriteStore saves and matches favourites by that string.
 */
package com.brabetix.streaming.mymenu.model2;

import com.brabetix.streaming.analytics.SenseEvent;
import com.brabetix.streaming.tracking.constants.TrackingAccountParams;
import com.brabetix.streaming.tracking.constants.TrackingFeatures;
import com.brabetix.streaming.util.StreamingRequestFactory;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public final class MyMenuViewValue implements SenseEvent, Serializable {

    public String menuName;
    public int imageId;     //id of image
    public String imagePath; //path of image
    public int pagerPosition;
    public String webviewLink;
    public String orderMode;
    public String subtitle;
    public String iconPath;
    public boolean isFavourite;
    public boolean isVisible = false;
    public boolean isLocked;
    public boolean isHidden;
    public boolean isNew;
    public boolean isEnabled;
    public String linkTarget;
    public String tooltip;
    public String badgeText = "";
    public String hint = "";
    public int viewType;
    public boolean isCustomizePage;
    public int rowIndex;
    int sourceType;
    public boolean isSpecial = false;


    /**
     * Only this constructor sets isSpecial and rowIndex (to 1), and it leaves viewType at 0.
     */
    public MyMenuViewValue(String menuName, String webviewLink, boolean isSpecial) {
        this.menuName = menuName;
        this.webviewLink = webviewLink;
        this.isSpecial = isSpecial;
        rowIndex = 1;
    }

    public MyMenuViewValue(String menuName, int pagerPosition, int imageId) {
        this.menuName = menuName;
        this.pagerPosition = pagerPosition;
        this.imageId = imageId;
        viewType = ViewTypeHolder.viewTypeOne;
    }

    public MyMenuViewValue(String menuName, int pagerPosition, int imageId, String webviewLink) {
        this.menuName = menuName;
        this.imageId = imageId;
        this.webviewLink = webviewLink;
        viewType = ViewTypeHolder.viewTypeOne;
        this.pagerPosition = pagerPosition;
    }

    /**
     * The byte argument is not used and only tells this overload apart; the pager position is
     * fixed at 10.
     */
    public MyMenuViewValue(String menuName, byte i) {
        viewType = ViewTypeHolder.viewTypeOne;
        this.menuName = menuName;
        this.pagerPosition = 10;
    }

    public MyMenuViewValue(String menuName) {
        this.menuName = menuName;
        viewType = ViewTypeHolder.viewTypeOne;
    }

    /**
     * When sourceType equals viewTypeOne, the link is rebuilt from the condition-order request URL
     * on every call and written back into webviewLink; otherwise the stored link is returned.
     */
    public String getWebviewLink() {
        if (sourceType == ViewTypeHolder.viewTypeOne) {
			webviewLink =  StreamingRequestFactory.conditionOrderRequest().toUrl();
            return webviewLink;
        }
        return webviewLink;
    }

    @Override
    public String getEventName() {
        // When orderMode is set, it is used as the event name instead of menuName.
        if (orderMode != null) {
            return orderMode;
        }
        return menuName;
    }

    @Override
    public List<String> getTags() {
        // Only entries on the customize page get tags; all others return null.
        if (isCustomizePage) {
            return TrackingFeatures.PLUGIN_CUSTOMIZED_TAG;
        }
        return null;
    }

    @Override
    public Map<String, String> getProperties() {
        // Account parameters are attached only for the COND_ORDER_WEB mode, compared
        // case-insensitively; a null orderMode gives null.
        if ("COND_ORDER_WEB".equalsIgnoreCase(orderMode)) {
            return TrackingAccountParams.currentAccountParams();
        }
        return null;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MyMenuViewValue{");
        sb.append("menuName='").append(menuName).append('\'');
        sb.append(", imageId=").append(imageId);
        sb.append(", imagePath='").append(imagePath).append('\'');
        sb.append(", pagerPosition=").append(pagerPosition);
        sb.append(", webviewLink='").append(webviewLink).append('\'');
        sb.append(", viewType=").append(viewType);
        sb.append(", isCustomizePage=").append(isCustomizePage);
        sb.append('}');
        return sb.toString();
    }

    /**
     * For example, key "A" and name "Buy" give "A,Buy"; a null key gives "null,Buy" because string
     * concatenation prints null.
     */
    public final String getKey() {
        return joinKey(key, menuName);
    }

    public static String joinKey(String key, String menuName) {
        return key + "," + menuName;
    }

    public static final class ViewTypeHolder {
        protected ViewTypeHolder() {
        }

        public static final int viewTypeOne = 1;//default

        private static final int[] viewTypeValues = new int[]{viewTypeOne};
    }

    /**
     * Joined with menuName by getKey; no constructor sets it.
     */
    public String key;
}
