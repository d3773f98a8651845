/*
 * Applies a theme color, looked up by name, to a text view's text or a linear layout's background.
 */
package com.brabetix.streaming.util;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.view.StreamingTextView;
import com.brabetix.streaming.view.StreamingTopMenuLinearLayout;

/**
 * Color utility to handle setting text color
 * and change layout color.
 * <p></p>
 */
public final class ColorUtil {
    /**
     * method for setting text color by color name.
     *
     * @param label
     * @param colName
     */
    public static void setTextColor(TextView label, String colName) {
        // Streaming views take the color name themselves; any other TextView gets the ThemeManager
        // hex value parsed by Color.parseColor, which throws IllegalArgumentException for a value
        // it cannot parse.
        if (label instanceof StreamingTextView) {
            ((StreamingTextView) label).setCurrentColor(colName);
        } else {
            String hexName = ThemeManager.getInstance().getColor(colName);
            label.setTextColor(Color.parseColor(hexName));
        }
    }

    public static void setLayoutColor(LinearLayout layout, String colorName) {
        // Same split as setTextColor: the custom layout keeps the name, any other layout gets a
        // parsed background color.
        if (layout instanceof StreamingTopMenuLinearLayout) {
            ((StreamingTopMenuLinearLayout) layout).setDefaultBgColor(colorName);
        } else {
            String colorhex = ThemeManager.getInstance().getColor(colorName);
            layout.setBackgroundColor(Color.parseColor(colorhex));
        }
    }
}
