/*
 * Handles the OkHttp response to a settings-update request. A transport failure or a non-2xx
 * status posts an ErrorEvent through the manager's message-bus session. On success the
 * caret-separated body is checked, and unless its first field is "F" the requested SettingValues
 * are copied into the session's current SettingManager. The listener is then notified on the main
 * thread, and chart and order-entry settings are saved to AppStorage. The constructor's
 * settingManager is used only to reach the message bus; the values go into UserSession's current
 * manager, which need not be the same object.
 */
package com.brabetix.streaming.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brabetix.streaming.event.ErrorEvent;
import com.brabetix.streaming.account.AccountInfo;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.storage.SettingValues;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class SettingSaveCallback implements Callback {
    final SettingManager settingManager;
    /**
     * The values sent with the request; they become the session's settings only after the server
     * accepts them.
     */
    final SettingValues storageSetting;
    final SettingManager.SettingListener listener;
    final Context context;

    public SettingSaveCallback(final SettingManager settingManager, final SettingValues storageSetting, final SettingManager.SettingListener listener, final Context context) {
        super();
        this.settingManager = settingManager;
        this.storageSetting = storageSetting;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void onFailure(final Call call, final IOException ex) {
        this.settingManager.messageBus.getSession().post(new ErrorEvent("Update Setting fail."));
    }

    @Override
    public final void onResponse(final Call call, final Response response) throws IOException {
        if (!response.isSuccessful()) {
            this.settingManager.messageBus.getSession().post(new ErrorEvent("Update Setting fail."));
            return;
        }
        // The caret is escaped because a bare "^" is a regex anchor. The body can be read only
        // once, so it is consumed here. Example: "F^x^Bad PIN^y" splits into four fields and posts
        // "Bad PIN"; "F^x^Bad PIN" has only three fields and returns without posting anything.
        final String[] split = response.body().string().split("\\^");
        if ("F".equals(split[0])) {
            if (split.length > 3) {
                this.settingManager.messageBus.getSession().post(new ErrorEvent("" + split[2]));
            }
            return;
        }
        // The default account key is rebuilt from the saved account and market before the
        // manager's fields are overwritten.
        UserSession.getInstance().defaultAccountKey = new AccountInfo(this.storageSetting.defaultAccount, this.storageSetting.defaultAccountMarket);
        final SettingManager current = UserSession.getInstance().settingManager;
        final SettingValues values = this.storageSetting.copy();
        current.nvdr = values.nvdr;
        current.enableAutoPosition = values.autoPosition;
        current.defaultAutoPosition = values.defaultAutoPosition;
        current.savePin = values.savePin;
        current.savePinOption = values.savePinOption;
        current.confirmationPopup = values.confirmationPopup;
        current.autoFillPrice = values.autoFillPrice;
        current.enableDefaultAccount = values.enableDefaultAccount;
        current.defaultAccount = values.defaultAccount;
        current.defaultAccountMarket = values.defaultAccountMarket;
        current.autoPositionType = values.autoPositionType;
        current.localSettingValue = values.localSettingValue;
        // OkHttp runs this callback off the main thread, so the listener is posted to the main
        // looper. The storage writes below continue right away, so the listener may run before or
        // after them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                SettingSaveCallback.this.listener.onSettingUpdated();
            }
        });
        // Needs marketIndex set, since its broker key selects where the local settings are stored.
        AppStorage.saveChartSettings(this.context, UserSession.getInstance().settingManager.localSettingValue, UserSession.getInstance().marketIndex.brokerKey());
        // Saves the whole updated manager, including the fields just copied, under the same broker
        // key as the chart settings.
        AppStorage.saveOrderEntrySettings(this.context, current, UserSession.getInstance().marketIndex.brokerKey());
    }
}
