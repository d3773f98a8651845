/*
 * Converts a fixed 24 dp icon size to pixels; for example, a density of 2.0 gives 48.0.
 */
package com.brabetix.streaming.util;

import android.content.Context;

public final class DensityUtil {
    public DensityUtil() {
    }

    public static float iconSizePx(Context context) {
        float f = context.getResources().getDisplayMetrics().density;
        return f * 24.0f;
    }
}
