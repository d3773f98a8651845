/*
 * Holds the app's setting values: a LocalSetting plus shared fields with their starting defaults.
 * copy builds a new instance field by field, clone delegates to copy, and the two setters write
 * into localSettingValue. All fields are public, so any holder can change them in place.
 */
package com.brabetix.streaming.storage;

import com.brabetix.streaming.account.Endpoint;

public final class SettingValues {

    public static char CODE_A = 'A';
    public static char CODE_O = 'O';
    public static char CODE_C = 'C';

    /* Local Setting */
    public LocalSetting localSettingValue = new LocalSetting();

    /* Metadata Shared Setting. */
    public boolean nvdr = false;
    public boolean autoPosition = false;
    public String defaultAutoPosition = "O";
    public boolean savePin = false;
    public Endpoint savePinOption = new Endpoint("", Endpoint.TypeCode.DEFAULT);
    public boolean confirmationPopup = false;
    public boolean autoFillPrice = false;
    public boolean enableDefaultAccount = false;
    public String defaultAccount = "";
    public String defaultAccountMarket = "E";
    public String autoPositionType = "NORMAL";

    public SettingValues(){}

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public final SettingValues copy(){
        // Every field must be listed here, or the copy silently keeps its default value.
        SettingValues copy = new SettingValues();
        // Primitives are copied by value. The strings are shared references, but strings are
        // immutable, so neither instance can change them for the other.
        copy.nvdr = this.nvdr;
        copy.autoPosition = this.autoPosition;
        copy.defaultAutoPosition = this.defaultAutoPosition;
        copy.savePin = this.savePin;
        // The same Endpoint reference is shared by both instances. Only localSettingValue is
        // deep-copied.
        copy.savePinOption = this.savePinOption;
        copy.confirmationPopup = this.confirmationPopup;
        copy.autoFillPrice = this.autoFillPrice;
        copy.enableDefaultAccount = this.enableDefaultAccount;
        copy.defaultAccount = this.defaultAccount;
        copy.defaultAccountMarket = this.defaultAccountMarket;
        copy.localSettingValue = this.localSettingValue.copy();
        copy.autoPositionType = this.autoPositionType;
        return copy;
    }

    /**
     * These setters write through to localSettingValue, so they change the LocalSetting this
     * manager holds, not a copy.
     */
    public final void setPriceMode(int priceMode) {
        this.localSettingValue.priceMode = priceMode;
    }

    public final void setVolumeMode(int volumeModeValue) {
        this.localSettingValue.volumeMode = volumeModeValue;
    }

    @Override
    public final String toString() {
        // LocalSetting has no toString override, so localSettingValue prints as its class name and
        // hash code.
        return "SettingValues{" +
                "localSettingValue=" + localSettingValue +
                ", isNVDR=" + nvdr +
                ", isEnableAutoPosition=" + autoPosition +
                ", defaultAutoPosition='" + defaultAutoPosition + '\'' +
                ", isSavePin=" + savePin +
                ", savePINOption=" + savePinOption +
                ", isConfirmationPopup=" + confirmationPopup +
                ", isAutoFillPrice=" + autoFillPrice +
                ", isEnableDefaultAccount=" + enableDefaultAccount +
                ", defaultAccount='" + defaultAccount + '\'' +
                ", defaultAccountMarket='" + defaultAccountMarket + '\'' +
                ", autoPositionType='" + autoPositionType + '\'' +
                '}';
    }
}
