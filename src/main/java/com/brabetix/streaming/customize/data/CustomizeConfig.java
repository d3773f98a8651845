/*
 * Holds the main-screen layout as plain public fields whose defaults mean "not set": -1 for each
 * tab position, and empty arrays and lists. A fresh config can therefore be read without null
 * checks.
 */
package com.brabetix.streaming.customize.data;

import android.graphics.drawable.Drawable;

import com.brabetix.streaming.mymenu.model2.MyMenuSection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The broker's layout of the main screen: which bottom tab sits at which position (-1 = none), the
 * tabs' icons, labels and drawables, the custom pages and the my-menu sections.
 */
public final class CustomizeConfig implements Serializable {
    /** Theme archives and their md5s: "<zipFile>=<md5>$<thirdFile>=<md5>". */
    public String md5Data = "";
    public int versionId;
    /** Tab shown first after log-in. */
    public int defaultPosition;

    /**
     * Each position is a bottom-tab index. The -1 default stays until something assigns a real
     * slot.
     */
    public int realtimePosition = -1;
    public int buySellPosition = -1;
    public int portfolioPosition = -1;
    public int mymenuPosition = -1;
    public int logoutPosition = -1;
    public int dcaPosition = -1;
    public int custom0Position = -1;
    public int custom1Position = -1;
    public int custom2Position = -1;

    /**
     * These start empty rather than null, so a length check is enough before indexing.
     */
    public int[] mainTabIcons = new int[0];
    public String[] mainTabLabels = new String[0];
    /** Built from resources and theme files, so not kept when serialized. */
    public transient Drawable[] mainTabDrawables;

    /** Theme files (icons) the custom tabs and menus need. */
    public List<String> fileToDownloads = new ArrayList<>();
    /** Custom pages placed as bottom tabs, in custom slot order. */
    public List<CustomizePageData> mainTabCusPageDatas = new ArrayList<>();
    /** Custom pages listed in my menu. */
    public List<CustomizePageData> customMenus = new ArrayList<>();
    /**
     * Java serialization writes each list element, so MyMenuSection and CustomizePageData must be
     * Serializable for the config to serialize.
     */
    public List<MyMenuSection> mymenuList = new ArrayList<>();
}
