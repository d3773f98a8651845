/*
 * View helper that reads a view's vertical position on the screen.
 */
package com.brabetix.streaming.mymenu.condidgw.condition;

import android.view.View;

public final class ViewUtils {

    public static int getScreenY(View view) {
        // Fills index 0 with x and index 1 with y, in screen pixels.
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        return loc[1];
    }

}
