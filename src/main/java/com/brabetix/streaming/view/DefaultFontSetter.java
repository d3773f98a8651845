/*
 * Looks up a declared field of Typeface by the name passed in and makes it accessible through
 * reflection. If there is no such field, or access is refused, the exception is caught and logged
 * under the tag "Font".
 */
package com.brabetix.streaming.view;

import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public final class DefaultFontSetter {
    public static void applyDefaultFont(String defaultFontPaths) {
        try {
            Field staticField = Typeface.class.getDeclaredField(defaultFontPaths);
            staticField.setAccessible(true);

        } catch (Exception e) {
            // Trouble modifying default font
            Log.e("Font", "Can not set default font " + defaultFontPaths);
        }

    }
}
