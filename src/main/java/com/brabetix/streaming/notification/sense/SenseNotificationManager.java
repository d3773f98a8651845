/*
 * Keeps the one pending sense notification and its list position. It also reads the logged-in
 * user's session to decide whether sense branding and sense notifications are on, and picks titles
 * and the icon accordingly.
 */
package com.brabetix.streaming.notification.sense;

import android.content.res.Resources;

import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;

public final class SenseNotificationManager {

    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static SenseNotificationManager instance;
    public String description;
    public String title;
    public String subtitle;
    public NotiMessage pendingItem;
    public int position;

    private SenseNotificationManager() {

    }

    public static SenseNotificationManager getInstance() {
        if (instance == null) {
            instance = new SenseNotificationManager();
        }
        return instance;
    }

    /**
     * Any exception while reading the session, such as a null after-login message, counts as
     * disabled.
     */
    public static boolean isSenseEnabled() {
        try {
            return UserSession.getInstance().afterLoginMessage.getFvIsEnableSense();
        } catch (Exception ignore) {

        }
        return false;
    }

    /**
     * True only when sense is enabled and the mobile notification setting allows sense; any
     * failure gives false.
     */
    public static boolean isSenseNotificationEnabled() {
        try {
            if (isSenseEnabled()) {
                return UserSession.getInstance().afterLoginMessage.getFvNotificationMobileSetting().getIsSense();

            }
        } catch (Exception ignore) {

        }
        return false;
    }

    /**
     * The title, settings title and icon all follow isSenseEnabled, so they switch together.
     */
    public static String getTitle(Resources resources) {
        return resources.getString(isSenseEnabled() ? R.string.sense_noti_title : R.string.noti_center_title);

    }

    public static String getSettingsTitle(Resources resources) {
            return resources.getString(isSenseEnabled() ? R.string.sense_noti_settings : R.string.noti_settings);
    }

    public static int getIcon() {
        return isSenseEnabled() ?
                R.drawable.icon_sense :
                R.drawable.icon_more_noti;
    }

    /**
     * Replaces any earlier pending item; hasPendingItem checks only the item, not the position.
     */
    public final void setPendingItem(NotiMessage notiMessage, int position) {
        new StringBuilder("SavedPositionMessage [").append(position).append(" ]");
        this.pendingItem = notiMessage;
        this.position = position;
    }

    public final boolean hasPendingItem() {
        return pendingItem != null;
    }

}
