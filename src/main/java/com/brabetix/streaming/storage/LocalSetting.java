package com.brabetix.streaming.storage;

import java.io.Serializable;

/**
 * This class contain user preferences data that
 * must store in a local storage.
 *
 * @see SettingManager
 * @hide
 */
public final class LocalSetting implements Serializable {

    /**
     * Display price mode, 1 by default.
     */
    public int priceMode = 1;

    /**
     * Show volume mode, 1 by default.
     */
    public int volumeMode = 1;

    /**
     * Auto fill enabled or disabled.
     */
    public boolean autoFill = false;

    public LocalSetting(){}

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Returns copy() instead of calling Object.clone, so Cloneable is not needed and no
        // CloneNotSupportedException is thrown.
        return copy();
    }

    /**
     * copy
     *
     * @return LocalSetting
     */
    public final LocalSetting copy(){
        // Copies every field. A new field must be added here, or copies get its default value.
        LocalSetting copy = new LocalSetting();
        copy.priceMode = this.priceMode;
        copy.autoFill = this.autoFill;
        copy.volumeMode = this.volumeMode;
        return copy;
    }

    /**
     * @hide
     */
    public LocalSetting(int priceMode, int volumeMode, boolean autoFillValue) {
        this.priceMode = priceMode;
        this.autoFill = autoFillValue;
        this.volumeMode = volumeMode;
    }
}
