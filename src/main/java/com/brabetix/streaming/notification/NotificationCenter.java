package com.brabetix.streaming.notification;

import android.content.Context;

import com.brabetix.streaming.data.message.AfterLoginMessage;
import com.brabetix.streaming.data.message.FvNotificationMobileSetting;
import com.brabetix.streaming.notification.data.NotiFetcher;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.notification.data.NotiPullResult;
import com.brabetix.streaming.notification.receiver.StreamingNotiInAppCenter;
import com.brabetix.streaming.session.UserSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unread and history are static and shared across the process. The singleton instance only serves
 * as the fetch callback and holds the notify timestamps.
 */
public final class NotificationCenter implements NotiFetcher.NotiCallback {
    private static NotificationCenter instance;
    static volatile Queue<NotiMessage> unread = new ConcurrentLinkedQueue<>();
    static volatile List<NotiMessage> history = new CopyOnWriteArrayList<>();
    private static NotiMessage currentNotification;
    private static boolean sellOrShort;
    /**
     * Twelve digits: year, month, day, hour and minute.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);

    /**
     * Holds the notification opened from the status bar until clearCurrent is called.
     */
    public static void setCurrent(NotiMessage noti) { currentNotification = noti; }
    public static void setSellOrShort(boolean sellOrShort1) { sellOrShort = sellOrShort1; }
    public static boolean isSellOrShort() { return sellOrShort; }
    public static NotiMessage getCurrent() { return currentNotification; }
    public static void clearCurrent() {
        currentNotification = null;
        sellOrShort = false;
    }
    public static NotificationCenter getInstance() {
        if (instance == null) {
            instance = new NotificationCenter();
        }
        return instance;
    }

    /**
     * Creating the instance replaces both collections, which discards anything already queued.
     */
    private NotificationCenter() {
        unread = new ConcurrentLinkedQueue<>();
        history = new CopyOnWriteArrayList<>();
    }

    /**
     * Requires afterLoginMessage to be present, because no null check is made here. Enabled when
     * any channel is both permitted and switched on.
     */
    public static boolean isNotificationEnabled(){
        AfterLoginMessage afterLoginMessage = UserSession.getInstance().afterLoginMessage;
        FvNotificationMobileSetting noti = afterLoginMessage.getFvNotificationMobileSetting();
        return  (afterLoginMessage.getFvCanUseNotification() && noti.getIsNotification())||
                (afterLoginMessage.getFvIsEnableSense() && noti.getIsSense())||
                (afterLoginMessage.getFvCanUseNotification() && noti.getIsBrokerAPINotification());
    }
    public static boolean isNotificationAvailable(){
        AfterLoginMessage afterLoginMessage = UserSession.getInstance().afterLoginMessage;
        if(afterLoginMessage != null){
            return afterLoginMessage.getFvCanUseNotification()||
                    afterLoginMessage.getFvIsEnableSense() ||
                    afterLoginMessage.getFvIsBrokerEnableNotificationAPI();
        }
        else return false;
    }

    /**
     * Sets shown on every history item without changing the unread queue.
     */
    public static void markAllRead() {
        for (NotiMessage c : history) {
            c.shown = true;
        }
    }

    /**
     * Does nothing when unread is empty, so listeners only get onDisconnected when something was
     * actually cleared.
     */
    public void clearPending() {
        if (unread.isEmpty()) {
            return;
        }
        unread.clear();
        notifyCleared();
        for (NotiMessage c : history) {
            c.added = true;
        }
    }

    public long lastNotifiedTime = 0;
    public long lastClearedTime = 0;


    /**
     * The refresh is delivered to listeners through onConnected.
     */
    private static void notifyInAppRefresh() {
        for (StreamingNotiInAppCenter.NotiListener listener : StreamingNotiInAppCenter.getListeners()) {
            listener.onConnected();
        }
    }
    public void notifyNewNotification(NotiMessage noti) {
        lastNotifiedTime = System.currentTimeMillis();
        for (StreamingNotiInAppCenter.NotiListener listener : StreamingNotiInAppCenter.getListeners()) {
            listener.onNotification(noti);
        }
    }

    private void notifyCleared() {
        lastClearedTime = System.currentTimeMillis();
        for (StreamingNotiInAppCenter.NotiListener listener : StreamingNotiInAppCenter.getListeners()) {
            listener.onDisconnected();
        }
    }

    public static List<NotiMessage> getHistory() {
        return history;
    }

    /**
     * For example, 5 unread against 3 history entries triggers a rebuild from history items whose
     * added flag is false.
     */
    public static int getUnreadCount() {
        if (unread.size() > history.size()) {
            // Unread is out of sync with history. Recreate unread from 'added'
            unread.clear();
            for (NotiMessage c : history) {
                if (!c.added) {
                    unread.add(c);
                }
            }
        }
        return unread.size();
    }

    public static void reset() {
        unread = new ConcurrentLinkedQueue<>();
        history = new CopyOnWriteArrayList<>();
    }

    /**
     * Resets the state first. The fetched results arrive later in onLoaded.
     */
    public void init(Context context) {
        reset();
        NotiFetcher.fetchNotifications(context, this);
    }

    // Load notifications from a pull result
    public static void load(NotiPullResult result) {
        // History becomes shown messages followed by new ones, and unread holds only the new ones.
        // History is a new list, so lists returned earlier by getHistory keep their old contents.
        history = new CopyOnWriteArrayList<>();
        if (result.shownNotis != null) {
            history.addAll(result.shownNotis);
        }
        unread.clear();
        if (result.newNotis != null) {
            history.addAll(result.newNotis);
            for (NotiMessage n : result.newNotis) {
                unread.add(n);
            }
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onLoaded(NotiPullResult result) {
        load(result);
        notifyInAppRefresh();
    }

}
