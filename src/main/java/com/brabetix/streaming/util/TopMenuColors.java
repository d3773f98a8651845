/*
 * Holds theme colour keys from ThemeManager's enums as strings and returns arrays of them arranged
 * for the top menu and page backgrounds. Each method builds a new array on every call, so a caller
 * may change its copy without affecting other callers.
 */
package com.brabetix.streaming.util;

import com.brabetix.streaming.theme.ThemeManager;

public final class TopMenuColors {
    /**
     * These are set once, when the class initialises, from the toString values of the enum
     * constants.
     */
    public final static String topMenuBgHilight = ThemeManager.ThemeColorKey.topMenuBgHilight.toString();
    public final static String topMenuBg = ThemeManager.ThemeColorKey.topMenuBg.toString();
    public final static String topMenuTextHilight = ThemeManager.ThemeColorKey.topMenuTextHilight.toString();
    public final static String topMenuText = ThemeManager.ThemeColorKey.topMenuText.toString();
    public final static String defaultTopMenuTextHilight = ThemeManager.DefaultColorKey.defaultTopMenuTextHilight.toString();
    public final static String defaultTopMenuText = ThemeManager.DefaultColorKey.defaultTopMenuText.toString();
    public final static String buyPageBg = ThemeManager.ThemeColorKey.buyPageBg.toString();
    public final static String sellPageBg = ThemeManager.ThemeColorKey.sellPageBg.toString();

    /**
     * Each of the three six-entry arrays repeats a single key in every slot.
     */
    public static String[] topMenuBgHilights() {
        return new String[]{topMenuBgHilight, topMenuBgHilight, topMenuBgHilight, topMenuBgHilight, topMenuBgHilight, topMenuBgHilight};
    }

    public static String[] topMenuTextHilights() {
        return new String[]{topMenuTextHilight, topMenuTextHilight, topMenuTextHilight, topMenuTextHilight, topMenuTextHilight, topMenuTextHilight};
    }

    public static String[] topMenuTexts() {
        return new String[]{topMenuText, topMenuText, topMenuText, topMenuText, topMenuText, topMenuText};
    }

    /**
     * Holds the buy and sell page backgrounds followed by the highlight background, which appears
     * twice here and once in pageBgsAndHilight.
     */
    public static String[] pageBgsWithHilight() {
        return new String[]{buyPageBg, sellPageBg, topMenuBgHilight, topMenuBgHilight};
    }

    public static String[] pageBgsAndHilight() {
        return new String[]{buyPageBg, sellPageBg, topMenuBgHilight};
    }

    /**
     * Holds the default keys in the order text, text, highlight. defaultTopMenuPairs doubles the
     * highlight entry, while defaultTopMenuTexts and defaultTopMenuQuad repeat only the plain text
     * key, three and four times.
     */
    public static String[] defaultTopMenuMixed() {
        return new String[]{defaultTopMenuText, defaultTopMenuText, defaultTopMenuTextHilight};
    }

    public static String[] defaultTopMenuTexts() {
        return new String[]{defaultTopMenuText, defaultTopMenuText, defaultTopMenuText};
    }

    public static String[] defaultTopMenuPairs() {
        return new String[]{defaultTopMenuText, defaultTopMenuText, defaultTopMenuTextHilight, defaultTopMenuTextHilight};
    }

    public static String[] defaultTopMenuQuad() {
        return new String[]{defaultTopMenuText, defaultTopMenuText, defaultTopMenuText, defaultTopMenuText};
    }
}
