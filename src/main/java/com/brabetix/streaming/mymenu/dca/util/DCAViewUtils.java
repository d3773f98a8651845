/*
 * Static helpers for DCA screens. One moves an EditText's cursor to the end of its text; the other
 * two color a TextView through ColorUtil with theme keys, one by comparing a number and one by
 * order status.
 */
package com.brabetix.streaming.mymenu.dca.util;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brabetix.streaming.theme.ThemeManager;
import com.brabetix.streaming.util.ColorUtil;

public final class DCAViewUtils {

    /**
     * Places the cursor at the end rather than selecting text. Views that are not an EditText are
     * ignored.
     */
    public static void selectAllOnFocus(final View view) {
        if (!(view instanceof EditText)) {
            return;
        }
        final EditText editText = (EditText)view;
        editText.setCursorVisible(false);
        // Posting delays the move until the current UI event has been handled, so the cursor lands
        // at the end after that event's own changes.
        editText.post(new Runnable() {
            public final void run() {
                editText.setSelection(editText.getText().length());
                editText.setCursorVisible(true);
            }
        });
    }

    public static void setColorByComparison(TextView view, String first, double second) {
        try {
            // Commas are stripped as grouping marks, so "1,234.50" against 1000 gives gainer and
            // against 1234.5 gives unchange. A null or unparseable string falls into the catch and
            // gets defaultText.
            double value = Double.parseDouble(first.replaceAll(",",""));
            ThemeManager.ComponentColorKey colorKey;
            if (value > second) {
                colorKey = ThemeManager.ComponentColorKey.gainer;
            } else if (value < second) {
                colorKey = ThemeManager.ComponentColorKey.loser;
            } else {
                colorKey = ThemeManager.ComponentColorKey.unchange;
            }

            ColorUtil.setTextColor(view, colorKey.toString());
        } catch (Exception e) {
            ColorUtil.setTextColor(view, ThemeManager.ComponentColorKey.defaultText.toString());
        }

    }

    public static void setStatusColor(TextView view, String status) {
        ThemeManager.ComponentColorKey colorKey = ThemeManager.ComponentColorKey.defaultText;
        // A null status throws here, outside any catch. Matching ignores case, so "Activated" maps
        // to gainer, and any status not listed keeps defaultText.
        String lowerStatus = status.toLowerCase();
        switch (lowerStatus) {
            case "rejected":
                colorKey = ThemeManager.ComponentColorKey.loser;
                break;
            case "waiting":
                colorKey = ThemeManager.ComponentColorKey.unchange;
                break;
            case "activating":
                colorKey = ThemeManager.ComponentColorKey.unchange;
                break;
            case "activated":
                colorKey = ThemeManager.ComponentColorKey.gainer;
                break;
            case "expired":
                colorKey = ThemeManager.ComponentColorKey.loser;
                break;
            case "p-cancelled":
                colorKey = ThemeManager.ComponentColorKey.loser;
                break;
            case "cancelled":
                colorKey = ThemeManager.ComponentColorKey.loser;
                break;
            case "done":
                colorKey = ThemeManager.ComponentColorKey.gainer;
                break;
            case "pending":
                colorKey = ThemeManager.ComponentColorKey.unchange;
        }

        ColorUtil.setTextColor(view, colorKey.toString());
    }
}
