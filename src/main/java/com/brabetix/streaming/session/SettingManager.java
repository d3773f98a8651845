/*
 * Holds one user's trading preferences: PIN saving, the confirmation popup, price auto-fill, NVDR,
 * the auto-position choices and the default account. The constructor sets the defaults. loadFrom
 * overwrites the server-driven subset from the session's after-login message. reset and resetPin
 * restore only the locally chosen PIN and order-entry defaults. The class is serializable, but
 * pendingKeys and messageBus are transient: Java deserialization leaves them null and does not run
 * this constructor, which otherwise fills them with an empty set and the shared ApiClient
 * instance.
 */
package com.brabetix.streaming.session;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.data.message.FvAttributeMap;
import com.brabetix.streaming.data.message.FvAutoPositionSetting;
import com.brabetix.streaming.account.Endpoint;
import com.brabetix.streaming.storage.LocalSetting;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public final class SettingManager implements Serializable {

    public transient Set<String> pendingKeys;
    public transient ClientApi messageBus;

    /**
     * Assigned once in the static block; only positionTypeOpen is read here, to seed
     * defaultAutoPosition.
     */
    public static char positionTypeAuto;
    public static char positionTypeOpen;
    public static char positionTypeClose;

    public LocalSetting localSettingValue;
    public boolean nvdr;
    public boolean enableAutoPosition;
    public String defaultAutoPosition;
    public boolean savePin;
    public Endpoint savePinOption;
    public boolean confirmationPopup;
    public boolean autoFillPrice;
    public boolean enableDefaultAccount;
    public String defaultAccount;
    public String defaultAccountMarket;
    /**
     * Package-private so that loadFrom and SettingSaveCallback in this package can set it; it
     * starts as "NORMAL".
     */
    String autoPositionType;

    static {
        positionTypeAuto = 'A';
        positionTypeOpen = 'O';
        positionTypeClose = 'C';
    }

    /**
     * Restores the PIN, auto-fill and confirmation fields to their constructor values. It leaves
     * NVDR, auto-position, default-account and localSettingValue as they are.
     */
    public final void reset() {
        this.savePin = false;
        this.savePinOption = new Endpoint("", Endpoint.TypeCode.DEFAULT);
        this.autoFillPrice = false;
        this.confirmationPopup = true;
    }

    /**
     * Clears only the saved-PIN state, so confirmationPopup and autoFillPrice keep their current
     * values.
     */
    public final void resetPin() {
        this.savePin = false;
        this.savePinOption = new Endpoint("", Endpoint.TypeCode.DEFAULT);
    }

    /**
     * With no after-login message every field keeps its current value. Otherwise each nested
     * getter is dereferenced directly, so the message must carry the auto-position setting and the
     * attribute map's default-market and order-entry parts.
     */
    public final void loadFrom(UserSession userSession) {
        if (userSession.afterLoginMessage != null) {
            final FvAutoPositionSetting fvAutoPositionSetting = userSession.afterLoginMessage.getFvAutoPositionSetting();
            this.enableAutoPosition = fvAutoPositionSetting.getEnable();
            this.defaultAutoPosition = fvAutoPositionSetting.getDefaultPosition();
            final FvAttributeMap fvAttributeMap = userSession.afterLoginMessage.getFvAttributeMap();
            this.enableDefaultAccount = fvAttributeMap.getDefaultMarket().getIsEnableDefaultAccount();
            this.defaultAccount = fvAttributeMap.getDefaultMarket().getDefaultAccount();
            this.defaultAccountMarket = fvAttributeMap.getDefaultMarket().getDefaultMarket();
            this.nvdr = fvAttributeMap.getOrderEntry().getNvdr();
            // Unlike the enable flag and default position above, the type is read from the top
            // level of the message.
            this.autoPositionType = userSession.afterLoginMessage.getFvAutoPositionType();
        }
    }

    @Override
    public final String toString() {
        return "SettingManager{localSettingValue=" + this.localSettingValue + ", isNVDR=" + this.nvdr + ", isEnableAutoPosition=" + this.enableAutoPosition + ", defaultAutoPosition='" + this.defaultAutoPosition + '\'' + ", isSavePin=" + this.savePin + ", savePINOption=" + this.savePinOption + ", isConfirmationPopup=" + this.confirmationPopup + ", isAutoFillPrice=" + this.autoFillPrice + ", isEnableDefaultAccount=" + this.enableDefaultAccount + ", defaultAccount='" + this.defaultAccount + '\'' + ", defaultAccountMarket='" + this.defaultAccountMarket + '\'' + ", autoPositionType='" + this.autoPositionType + '\'' + '}';
    }

    public SettingManager() {
        this.pendingKeys = new HashSet<String>();
        this.messageBus = ApiClient.instance;
        this.nvdr = false;
        this.enableAutoPosition = false;
        // Concatenating with an empty string turns the char into a one-character string.
        this.defaultAutoPosition = "" + SettingManager.positionTypeOpen;
        this.savePin = false;
        this.savePinOption = new Endpoint("", Endpoint.TypeCode.DEFAULT);
        this.confirmationPopup = true;
        this.autoFillPrice = false;
        this.localSettingValue = new LocalSetting(0, 0, false);
        this.enableDefaultAccount = false;
        this.defaultAccount = "";
        this.defaultAccountMarket = "";
        this.autoPositionType = "NORMAL";
    }

    /**
     * Notified by SettingSaveCallback on the main thread once a settings update succeeds and has
     * been applied.
     */
    public interface SettingListener {
        void onSettingUpdated();
    }
}
