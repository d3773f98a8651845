/*
 * Keeps the app's color theme in a process-wide map from upper-cased key names to normalized
 * "#"-prefixed color strings or ".png" file names. loadDefaultColors writes built-in values for
 * every component and theme key. loadThemeFromFile overlays colors for the current broker read
 * from a theme XML, caches them per broker, sets a dark, medium or light style, and saves whether
 * custom colors were found. Readers use static getters that parse colors with Color.parseColor or
 * load drawables. setCustomThemeEnabled and refreshTheme walk the registered root view to redraw
 * it, and post a LoginEvent.
 */
package com.brabetix.streaming.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.event.LoginEvent;
import com.brabetix.streaming.mymenu.XmlHelper;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.util.AppContextHolder;
import com.brabetix.streaming.util.ThemeFiles;
import com.brabetix.streaming.view.BounceScrollView;
import com.brabetix.streaming.view.ThemeAppliedCallback;
import com.brabetix.streaming.view.StreamingSlidingTabLayout;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ThemeManager {

  /**
   * The root that refreshViews walks when custom theming is switched on; while it is null the
   * refresh does nothing.
   */
  public static ViewGroup rootView = null;
  /**
   * Replaced by an empty map in the constructor, which getInstance runs once.
   */
  public static HashMap<Integer, StreamingSlidingTabLayout> tabLayouts;

  private static ThemeManager instance = null;
  /**
   * Written by setCustomThemeEnabled; refreshTheme acts only while it is true.
   */
  private static boolean customThemeEnabled = false;
  /**
   * Static, so every static getter sees it. Keys are upper-cased on write and on lookup, which
   * makes lookups case-insensitive.
   */
  private static HashMap<String, String> colorValues;
  /**
   * Android state sets: a negated attribute matches when that state is absent, so row 0 matches
   * unchecked and row 1 matches checked.
   */
  private static int[][] checkedStates =
      new int[][] {
        new int[] {-android.R.attr.state_checked}, {android.R.attr.state_checked}
      };

  /**
   * Normalized colors read from the XML for loadedThemeName; they are copied back into colorValues
   * when the same broker theme is loaded again.
   */
  private HashMap<String, String> themeColors;
  /**
   * Filled only by putLowerCaseColor, with lower-cased keys and no RRGGBBAA reordering.
   */
  private HashMap<String, String> lowerCaseColors;
  private int themeType;
  private int defaultThemeType;
  private Context context = AppContextHolder.getInstance().context;
  /**
   * Set only after a theme XML element has been read without an exception.
   */
  private String loadedThemeName;

  private ThemeManager() {
    colorValues = new HashMap<>();
    themeColors = new HashMap<>();
    lowerCaseColors = new HashMap<>();
    tabLayouts = new HashMap<>();
  }

  /**
   * Lazily creates the singleton, and reloads defaults whenever the shared map is empty, which
   * includes right after construction.
   */
  public static ThemeManager getInstance() {
    if (instance == null) {
      instance = new ThemeManager();
    }

    if (colorValues == null || colorValues.size() == 0) {
      instance.loadDefaultColors();
    }
    return instance;
  }

  /**
   * Enabling redraws the tree under rootView and then posts LoginEvent on the ApiClient
   * dispatcher; disabling only clears the flag.
   */
  public static void setCustomThemeEnabled(boolean customThemeEnabled) {
    ThemeManager.customThemeEnabled = customThemeEnabled;
    if (customThemeEnabled) {
      refreshViews(rootView);
      ApiClient.instance.dispatcher.post(new LoginEvent());
    }
  }

  /**
   * Depth-first walk. Each child ListView with a BaseAdapter is told its data changed, and each
   * child is either told the theme was applied or invalidated. Child groups get their own refresh
   * before the walk descends into them.
   */
  private static void refreshViews(ViewGroup root) {
    if (root == null) {
      return;
    }
    StringBuilder str = new StringBuilder();
    int id = root.getId();
    str.append("View Id:: ");
    str.append(id);
    int count = root.getChildCount();
    for (int i = 0; i < count; i++) {
      View child = root.getChildAt(i);
      if (child instanceof ListView) {
        ListView list = (ListView) child;
        if (list.getAdapter() instanceof BaseAdapter) {
          ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        }
      }

      // Views implementing ThemeAppliedCallback handle their own update and are not invalidated
      // here.
      if (child instanceof ThemeAppliedCallback) {
        ((ThemeAppliedCallback) child).onComplete();
      } else {
        child.postInvalidate();
      }
      if (child instanceof ViewGroup) {
        if (child instanceof BounceScrollView) {
          ((BounceScrollView) child).updateBackground();
        }
        if (child instanceof ViewFlipper) {
          ((ViewFlipper) child).setDisplayedChild(((ViewFlipper) child).getDisplayedChild());
        }
        refreshViews((ViewGroup) child);
      }
    }
  }

  /**
   * Runs the enable path once (redraw and LoginEvent), then leaves the flag false; it does nothing
   * while the flag is already false.
   */
  public static void refreshTheme() {
    if (customThemeEnabled) {
      setCustomThemeEnabled(true);
      setCustomThemeEnabled(false);
    }
  }

  // Theme
  private boolean loadThemeFromFile() {
    // ret turns false only on an exception; isSetTheme turns true only when the XML supplied at
    // least one non-empty color.
    boolean ret = true;
    boolean isSetTheme = false;

    // Example of normalization here: "#aaaaaa" loses "#", has six digits, gains "FF" and is stored
    // as "#FFaaaaaa".
    putLowerCaseColor(DefaultColorState.dark_unselected.toString(), "#aaaaaa");
    putLowerCaseColor(DefaultColorState.dark_selected.toString(), "#ffffff");
    putLowerCaseColor(DefaultColorState.medium_unselected.toString(), "#ffff0000");
    putLowerCaseColor(DefaultColorState.medium_selected.toString(), "#ff0000ff");
    putLowerCaseColor(DefaultColorState.light_unselected.toString(), "#ff00ffff");
    putLowerCaseColor(DefaultColorState.light_selected.toString(), "#ff00ff00");

    defaultThemeType = ThemeType.DEFAULT;
    themeType = defaultThemeType;

    // Defaults are written first, so any key missing from the XML keeps its default while file
    // values overwrite the rest.
    loadDefaultColors();

    try {
      String themeName = UserSession.getInstance().marketIndex.brokerId;
      // For the broker loaded last time, cached colors are copied into the live map before the
      // file is read again; for another broker the cache is emptied. A null broker id throws here
      // and is caught by the outer catch.
      if (themeName.equals(loadedThemeName)) {
        colorValues.putAll((HashMap<String, String>) themeColors.clone());
      } else {
        themeColors = new HashMap<>();
      }

      Document doc = ThemeFiles.readThemeInfoXml(AppContextHolder.getInstance().context, themeName);

      // Only failures while reading the parsed document are logged.
      try {
        NodeList nodes = doc.getElementsByTagName("xml_theme");

        // Only the first xml_theme element is read.
        Element element = (Element) nodes.item(0);
        boolean hasCustomColor = false;

        for (ComponentColorKey id : ComponentColorKey.values()) {
          String color = XmlHelper.getTagValue(element, id.toString());
          // Empty tag values are skipped, so the default for that key remains.
          if (color.length() != 0) {
            StringBuilder str = new StringBuilder();
            str.append(id.toString());
            str.append(": ");
            str.append(color);
            // Each file color goes into both the live map and the per-broker cache.
            putComponentColor(id, color);
            putCustomColor(id.toString(), color);
            hasCustomColor = true;
          }
        }

        for (ThemeColorKey id : ThemeColorKey.values()) {
          String color = XmlHelper.getTagValue(element, id.toString());
          if (color.length() != 0) {
            StringBuilder str = new StringBuilder();
            str.append(id.toString());
            str.append(": ");
            str.append(color);
            putThemeColor(id, color);
            putCustomColor(id.toString(), color);
            hasCustomColor = true;
          }
        }

        // A missing or empty style, or "dark", selects DEFAULT; "medium" selects MEDIUM; any other
        // value selects LIGHT.
        String style = XmlHelper.getTagValue(element, "themeStyle");
        if (style == null || style.length() <= 0 || "dark".equals(style)) {
          themeType = ThemeType.DEFAULT;
        } else if ("medium".equals(style)) {
          themeType = ThemeType.MEDIUM;
        } else { // light
          themeType = ThemeType.LIGHT;
        }

        loadedThemeName = themeName;
        isSetTheme = hasCustomColor;

      } catch (final Exception error) {
        Log.e("ThemeCustomized", error.getMessage());
        ret = false;
      }
    } catch (Exception e1) {
      ret = false;
    }

    // The flag is saved under the broker id; hasSavedTheme reads the same entry.
    AppStorage.setColorThemeCustomize(
        AppContextHolder.getInstance().context, isSetTheme, UserSession.getInstance().marketIndex.brokerId);

    // Without custom colors, defaults overwrite any cached colors copied in earlier, and themeType
    // is reset to DEFAULT, even if the XML gave a style.
    if (!isSetTheme) {
      loadDefaultColors();
    }

    return ret;
  }

  public static boolean hasSavedTheme() {
    return AppStorage.hasColorThemeCustomize(
        AppContextHolder.getInstance().context, UserSession.getInstance().marketIndex.brokerId);
  }

  /**
   * Only 0 reads the theme file; any other value applies the built-in defaults.
   */
  public final void applyThemeType(int type) {
    if (type == 0) {
      loadThemeFromFile();
    } else {
      loadDefaultColors();
    }
  }

  /**
   * Resets themeType and writes all ComponentColorKey and ThemeColorKey entries plus the default
   * and text colors. Keys outside these sets keep their values. Many of the values are in RRGGBBAA
   * order; putColor reorders them, so "ffffff99" is stored as "#99ffffff".
   */
  private void loadDefaultColors() {
    themeType = ThemeType.DEFAULT;

    // Component
    putComponentColor(ComponentColorKey.unchange, "ffed5d");
    putComponentColor(ComponentColorKey.gainer, "70e537");
    putComponentColor(ComponentColorKey.loser, "e5012b");
    putComponentColor(ComponentColorKey.match, "AA54FF");
    putComponentColor(ComponentColorKey.volumeBuy, "6be2df");
    putComponentColor(ComponentColorKey.volumeSell, "f198cb");
    putComponentColor(ComponentColorKey.volumeShort, "BD4BFF");
    putComponentColor(ComponentColorKey.volumeCover, "1EBFAF");
    putComponentColor(ComponentColorKey.volumeNonSide, "B4B4B4");
    putComponentColor(ComponentColorKey.blink, "808080");
    putComponentColor(ComponentColorKey.tickerBlink, "ffffff26");
    putComponentColor(ComponentColorKey.marketStatus, "6be2df");
    putComponentColor(ComponentColorKey.underlying, "6be2df");
    putComponentColor(ComponentColorKey.series, "ffae6e");
    putComponentColor(ComponentColorKey.defaultText, "ffffff");
    putComponentColor(ComponentColorKey.labelText, "afafaf");
    putComponentColor(ComponentColorKey.newsTitle, "CCFF66");
    putComponentColor(ComponentColorKey.newsSubTitle, "66FFCC");
    putComponentColor(ComponentColorKey.percentVolumeText, "696969");

    // Common
    putThemeColor(ThemeColorKey.tabbarText, "ffffff99");
    putThemeColor(ThemeColorKey.tabbarTextHilight, "00000099");
    putThemeColor(ThemeColorKey.topMenuText, "ffffff99");
    putThemeColor(ThemeColorKey.topMenuTextHilight, "00000099");
    putThemeColor(ThemeColorKey.subHeaderText, "ffffff");
    putThemeColor(ThemeColorKey.buttonText, "2693cbff");
    putThemeColor(ThemeColorKey.buttonTextDisable, "053974");

    putThemeColor(ThemeColorKey.mainBg, "161616");
    putThemeColor(ThemeColorKey.colorBg, "161616");
    putThemeColor(ThemeColorKey.tabbarBg, "222222");
    putThemeColor(ThemeColorKey.tabbarBgHilight, "ffffff99");
    putThemeColor(ThemeColorKey.topMenuBg, "3D3D3Dcc");
    putThemeColor(ThemeColorKey.topMenuBgHilight, "ffffff99");
    putThemeColor(ThemeColorKey.subHeaderBg, "555555");
    putThemeColor(ThemeColorKey.buyPageBg, "304c8e");
    putThemeColor(ThemeColorKey.sblShortPageBg, "60486E");
    putThemeColor(ThemeColorKey.sblCoverPageBg, "1F5D57");
    putThemeColor(ThemeColorKey.sellPageBg, "6b1643");
    putThemeColor(ThemeColorKey.dealSumTotal1Bg, "3D3D3D99");
    putThemeColor(ThemeColorKey.dealSumTotal2Bg, "ffffff99");
    putThemeColor(ThemeColorKey.buttonBg, "222222");
    putThemeColor(ThemeColorKey.imageTintColor, "efefef");
    putThemeColor(ThemeColorKey.textFieldBg, "222222");
    putThemeColor(ThemeColorKey.textFieldBorder, "afafaf");

    putThemeColor(ThemeColorKey.popupBgAlpha, "666666");

    // ColorCode
    putDefaultColor(DefaultColorKey.defaultWhiteColor, "ddffffff");
    putDefaultColor(DefaultColorKey.defaultTopMenuBg, "3D3D3Dcc");
    putDefaultColor(DefaultColorKey.defaultTopMenuBgHilight, "ffffff99");
    putDefaultColor(DefaultColorKey.defaultTopMenuText, "ffffff99");
    putDefaultColor(DefaultColorKey.defaultTopMenuTextHilight, "00000099");

    // Text Color
    putTextColor(TextColorKey.textChatBg, "cccccc");
    putTextColor(TextColorKey.textSenseTime, "717171");
    putTextColor(TextColorKey.textHashtag, "9B9B9B");
  }

  private static void putDefaultColor(DefaultColorKey key, String color) {
    putColor(key.toString(), color);
  }

  private static void putTextColor(TextColorKey key, String color) {
    putColor(key.toString(), color);
  }

  /**
   * Null keys or colors are ignored.
   */
  private static void putColor(String key, String color) {
    if (key != null && color != null) {
      // ".png" values are file names for getDrawable and are stored without any change.
      if (!color.endsWith(".png")) {
        color = color.replace("#", "");
        // Three digits are doubled without adding alpha: "abc" becomes "#aabbcc".
        if (color.length() == 3) {
          color =
              color.substring(0, 1) // r
                  + color.substring(0, 1) // r
                  + color.substring(1, 2) // g
                  + color.substring(1, 2) // g
                  + color.substring(2) // b
                  + color.substring(2); // b
        } else if (color.length() == 6) { // rgb without alpha, make it opaque
          color = "FF" + color;
        } else if (color.length() == 8) {
          color = // RRGGBBAA to AARRGGBB for parseColor
              color.substring(6) // a
                  + color.substring(0, 6); // rgb
        }
        color = "#" + color;
      }

      colorValues.put(key.toUpperCase(), color);
    }
  }

  /**
   * Applies the same normalization as putColor but writes to the per-broker cache instead of the
   * live map.
   */
  private void putCustomColor(String key, String color) {
    if (key != null && color != null) {
      if (!color.endsWith(".png")) {
        color = color.replace("#", "");
        if (color.length() == 3) {
          color =
              color.substring(0, 1) // r
                  + color.substring(0, 1) // r
                  + color.substring(1, 2) // g
                  + color.substring(1, 2) // g
                  + color.substring(2) // b
                  + color.substring(2); // b
        } else if (color.length() == 6) { // rgb without alpha, make it opaque
          color = "FF" + color;
        } else if (color.length() == 8) {
          color = // RRGGBBAA to AARRGGBB for parseColor
              color.substring(6) // a
                  + color.substring(0, 6); // rgb
        }
        color = "#" + color;
      }
      themeColors.put(key.toUpperCase(), color);
    }
  }

  private static void putComponentColor(ComponentColorKey key, String color) {
    putColor(key.toString(), color);
  }

  private static void putThemeColor(ThemeColorKey key, String color) {
    putColor(key.toString(), color);
  }

  /**
   * Returns the stored string, or a fallback chosen by key when nothing non-empty is stored; the
   * last branch gives "#FF00DD00". It creates the map if it is null.
   */
  public static String getColor(String key) {
    String color = null;
    if (colorValues == null) {
      colorValues = new HashMap<>();
    }

    color = colorValues.get(key.toUpperCase());

    if (color == null || color.length() == 0) {
      if (key.toUpperCase().equals(ThemeColorKey.topMenuText.toString())) {
        color = "ffffff99";
      } else if (key.toUpperCase().equals(ThemeColorKey.topMenuTextHilight.toString())) {
        color = "00000099";
      } else if (key.toUpperCase().equals(ThemeColorKey.topMenuBg.toString())) {
        color = "3D3D3Dcc";
      } else if (key.toUpperCase().equals(ThemeColorKey.topMenuBgHilight.toString())) {
        color = "ffffff99";
      } else {
        color = "#FF00DD00";
      }
    }
    return color;
  }

  /**
   * Throws IllegalArgumentException unless the stored value is a ".png" name, then loads that file
   * for the customize manager's broker id.
   */
  public final Drawable getDrawable(String key) throws Exception {

    if (!isImageColor(key)) {
      throw new IllegalArgumentException("This Component is Color!");
    }

    String fileName;
    fileName = colorValues.get(key.toUpperCase());
    return ThemeFiles.loadThemeDrawable(
        context, fileName, UserSession.getInstance().customizeManager.getBrokerId());
  }

  /**
   * Returns the stored value unchanged, or null when the key is absent, with no fallback.
   */
  public static String getRawColor(String key) throws Exception {
    return colorValues.get(key.toUpperCase());
  }

  public static boolean isImageColor(String key) {
    String f = colorValues.get(key.toUpperCase());
    return f != null && f.endsWith(".png");
  }

  /**
   * A ".png" value stored for the key reaches Color.parseColor, which throws
   * IllegalArgumentException for non-color strings.
   */
  public static int getComponentColor(ComponentColorKey key) {
    return Color.parseColor(getColor(key.toString()));
  }

  public static int getThemeColor(ThemeColorKey key) {
    return Color.parseColor(getColor(key.toString()));
  }

  /**
   * Skips "#" and the two alpha digits: "#FF00DD00" gives "00DD00". It expects the 9-character
   * "#AARRGGBB" form.
   */
  public static String getColorRgb(String key) {
    return getColor(key).substring(3);
  }

  /**
   * Unlike putColor, there is no null check on color and no RRGGBBAA reordering, and keys are
   * lower-cased.
   */
  private void putLowerCaseColor(String key, String color) {
    if (key == null) {
      return;
    }
    color = color.replace("#", "");
    if (color.length() == 3) {
      color =
          color.substring(0, 1) // r
              + color.substring(0, 1) // r
              + color.substring(1, 2) // g
              + color.substring(1, 2) // g
              + color.substring(2) // b
              + color.substring(2); // b
    } else if (color.length() == 6) { // rgb without alpha, make it opaque
      color = "FF" + color;
    }
    color = "#" + color;

    lowerCaseColors.put(key.toLowerCase(), color);
  }

  public static int getTabbarTextColor(boolean isHilight) {
    String normal = getColor(ThemeColorKey.tabbarText.toString());
    return Color.parseColor(isHilight ? getColor(ThemeColorKey.tabbarTextHilight.toString()) : normal);
  }

  public static int getImageTintColor() {
    return Color.parseColor(getColor(ThemeColorKey.imageTintColor.toString()));
  }

  public enum TextColorKey {
    textHashtag,
    textSenseTime,
    textChatBg
  }

  public enum DefaultColorState {
    dark_unselected,
    dark_selected,
    medium_unselected,
    medium_selected,
    light_unselected,
    light_selected
  }

  public enum IconStyle {
    icon,
    stated_icon,
    gain_lose_icon,
    lose_icon,
    unchange_icon,
    icon_dark,
    icon_button,
    icon_dontchange,
    icon_label;

    /**
     * Indices 0 to 8 follow declaration order; any other value, including negatives, falls back to
     * icon.
     */
    public static IconStyle fromIndex(int i) {
      IconStyle style;
      switch (i) {
        case 0:
          style = icon;
          break;
        case 1:
          style = stated_icon;
          break;
        case 2:
          style = gain_lose_icon;
          break;
        case 3:
          style = lose_icon;
          break;
        case 4:
          style = unchange_icon;
          break;
        case 5:
          style = icon_dark;
          break;
        case 6:
          style = icon_button;
          break;
        case 7:
          style = icon_dontchange;
          break;
        case 8:
          style = icon_label;
          break;
        default:
          style = icon;
          break;
      }
      return style;
    }
  }

  public enum ComponentColorKey {
    unchange,
    gainer,
    loser,
    match,
    volumeBuy,
    volumeSell,
    volumeShort,
    volumeCover,
    volumeNonSide,
    blink,
    tickerBlink,
    marketStatus,
    underlying,
    series,
    defaultText,
    labelText,
    newsTitle,
    newsSubTitle,
    percentVolumeText
  }

  public enum ThemeColorKey {
    mainBg,
    colorBg,
    tabbarBg,
    tabbarBgHilight,
    tabbarText,
    tabbarTextHilight,
    topMenuBg,
    topMenuBgHilight,
    topMenuText,
    topMenuTextHilight,
    subHeaderBg,
    subHeaderText,
    buyPageBg,
    sblCoverPageBg,
    sblShortPageBg,
    sellPageBg,
    dealSumTotal1Bg,
    dealSumTotal2Bg,
    buttonText,
    buttonTextDisable,
    buttonBg,
    imageTintColor,
    textFieldBg,
    textFieldBorder,
    popupBgAlpha
  }

  public enum DefaultColorKey {
    defaultTopMenuBg,
    defaultTopMenuBgHilight,
    defaultTopMenuText,
    defaultTopMenuTextHilight,
    defaultWhiteColor
  }

  public static final class ThemeType {

    public static final int DEFAULT = 1;
    public static final int MEDIUM = 2;
    public static final int LIGHT = 3;

    /**
     * Lists the three theme types in ascending order.
     */
    private static final int[] ids = new int[] {DEFAULT, MEDIUM, LIGHT};

    /**
     * Only holds constants, so no instances are expected outside subclasses.
     */
    protected ThemeType() {}
  }
}
