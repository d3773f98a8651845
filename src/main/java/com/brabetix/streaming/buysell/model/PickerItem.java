/*
 * Holds a display label, a value and an alternate label for one picker entry. altLabel defaults to
 * label, and toString returns value rather than label.
 */
package com.brabetix.streaming.buysell.model;

public final class PickerItem {
    public String label;
    public String value;
    public String altLabel;

    public PickerItem(String label, String value) {
        this.label = label;
        this.value = value;
        this.altLabel = label;
    }

    public PickerItem(String label, String value, String altLabel) {
        this.label = label;
        this.value = value;
        this.altLabel = altLabel;
    }

    @Override
    public String toString() {
        return value;
    }

}
