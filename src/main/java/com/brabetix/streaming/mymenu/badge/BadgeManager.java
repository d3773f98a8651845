package com.brabetix.streaming.mymenu.badge;

import android.content.Context;
import android.util.Log;

import com.brabetix.streaming.MainActivity;
import com.brabetix.streaming.customize.data.CustomizePageData;
import com.brabetix.streaming.mymenu.model2.MyMenuViewValue;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.account.UserLoginInfo;
import com.brabetix.streaming.storage.AppStorage;

/**
 * Static badge tally. badgeCount is the working count, and committedBadgeCount is the confirmed
 * base that restoreBadgeCount rolls back to.
 */
public final class BadgeManager {

    public static BadgeHost host;
    private static int badgeCount = 0;

    // เอาไว้เก็บค่าที่ยืนยันแน้่นอนแล้ว
    public static int committedBadgeCount = 0;

    // กำหนดให้จำนวนปัจจุบัน เป็น base count
    public static void commitBadgeCount() {
        committedBadgeCount = badgeCount;
    }

    // Restore badge count
    public static void restoreBadgeCount() {
        badgeCount = committedBadgeCount;
    }


    /**
     * The working count never drops below zero. For example, at 0 a delta of -1 leaves 0.
     */
    private static void adjustBadgeCount(int delta) {
        badgeCount += delta;
        if (badgeCount < 0)
            badgeCount = 0;
    }

    public static void clearBadgeCount() {
        badgeCount = 0;
    }

    public static int getBadgeCount() {
        return badgeCount;
    }


    public static boolean hasBadge() {
        return badgeCount > 0;
    }

    /**
     * True only when the menu has a non-empty badge timestamp that differs from the value stored
     * under this user, broker and joined url/menu key. A null or empty timestamp counts as
     * unchanged.
     */
    public static boolean isTemplateUpdated(Context context, CustomizePageData menu, String customUrl) {
        String menuName = menu.menuName;
        String badgeTimestamp = menu.badgeTimeStamp;

        UserLoginInfo info = UserSession.getInstance().marketIndex;
        String userName = info.username;
        String brokerId = info.brokerId;

        boolean changed = badgeTimestamp != null && !badgeTimestamp.isEmpty() &&
            !badgeTimestamp.equals(AppStorage.getMenuSetting(context, userName, brokerId,
                MyMenuViewValue.joinKey(customUrl, menuName)));
        return changed;
    }

    public static boolean isItemUpdated(Context context, MyMenuViewValue menuItem) {
        String key = menuItem.getKey();
        String badge = menuItem.badgeText;

        UserLoginInfo userLoginInfo = UserSession.getInstance().marketIndex;
        // Same rule as for templates, applied per item. Any exception while reading the stored
        // value is logged and the item is treated as not updated.
        try {
            String userName = userLoginInfo.username;
            String brokerId = userLoginInfo.brokerId;
            if (badge != null &&
                !badge.isEmpty() &&
                !badge.equals(AppStorage.getMenuSetting(context, userName, brokerId, key))) {
                return true;
            }
        } catch (Exception ex) {
            Log.e("BadgeManagement", ex.getMessage());
        }
        return false;
    }


    /**
     * Stores the current badge text as already seen and lowers the working count by one, floored
     * at zero. A null context does nothing.
     */
    public static void markItemRead(Context context, MyMenuViewValue menuItem) {
        if (context == null) return;
        String key = menuItem.getKey();
        String badge = menuItem.badgeText;

        UserLoginInfo userLoginInfo = UserSession.getInstance().marketIndex;
        String userName = userLoginInfo.username;
        String brokerId = userLoginInfo.brokerId;
        AppStorage.setMenuSetting(context, userName, brokerId, key, badge);
        BadgeManager.adjustBadgeCount(-1);

        // ลดค่าที่ยืนยันแล้ว
        if (menuItem.isCustomizePage) {
            // Unlike the working count, the committed count has no floor at zero.
            BadgeManager.committedBadgeCount--;
        }
        refreshBadgeTab();
    }

    public static void refreshBadgeTab() {
        int numberShowBadge = BadgeManager.getBadgeCount();
        new StringBuilder("numberShowBadge: ").append(numberShowBadge);
        // The tab is redrawn only when the host is a MainActivity; otherwise only the count
        // changes.
        if (host != null) {
            if (host instanceof MainActivity)
                ((MainActivity) host).slidingTab.refreshBadges();
        }
    }

    public static void incrementIfNew(boolean isNew) {
        if (isNew)
            BadgeManager.adjustBadgeCount(1);
    }


    public interface BadgeHost {
    }

}
