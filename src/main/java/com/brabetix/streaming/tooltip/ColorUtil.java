/*
 * Reads a colour resource with Context.getColor from API 23 (M) on, and through the older
 * Resources.getColor call below that.
 */
package com.brabetix.streaming.tooltip;

import android.content.Context;
import android.os.Build;

public final class ColorUtil {

    private ColorUtil() {
    }

    public static int getColor(Context context, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorRes);
        }
        return context.getResources().getColor(colorRes);
    }
}
