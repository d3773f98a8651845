/*
 * Keeps a static registry of notification listeners on a ResultReceiver subclass, so every
 * instance and caller shares one list. clearAll empties both static lists at once.
 */
package com.brabetix.streaming.notification.receiver;

import android.os.Handler;
import android.os.ResultReceiver;

import com.brabetix.streaming.notification.data.NotiMessage;

import java.util.ArrayList;

public class StreamingNotiInAppCenter extends ResultReceiver {

    /**
     * getListeners hands out this same live list, so callers change it directly. ArrayList keeps
     * duplicates, so adding a listener twice registers it twice.
     */
    private static ArrayList<NotiListener> listeners = new ArrayList<>();

    private static ArrayList<Object> pendingItems = new ArrayList<>();

    public StreamingNotiInAppCenter(Handler handler) {
        super(handler);

    }

    public static boolean addListener(NotiListener element) {
        return listeners.add(element);
    }

    public static ArrayList<NotiListener> getListeners() {
        return listeners;
    }

    public static void clearAll() {
        listeners.clear();
        pendingItems.clear();
    }

    public interface NotiListener {
        void onConnected();

        void onNotification(NotiMessage msg);

        void onDisconnected();
    }
}
