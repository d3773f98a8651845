/*
 * Keeps the app's local settings and login data, mostly in Android SharedPreferences files plus
 * one serialized UserSession file. Each method opens its preferences file by name on every call,
 * and the only shared state is the static file-name fields, three of which applyLoginTier switches
 * between dev, QA and prod variants. applyLoginTier needs to run before the saved-login,
 * fingerprint-recommend and device-token methods so they use that tier's files. Saved logins and
 * device tokens are stored as Gson JSON strings, and many keys built from user or group names pass
 * through escapeSlash. Writes use commit, which blocks, or apply, which writes in the background.
 */
package com.brabetix.streaming.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.brabetix.streaming.account.UserLoginInfo;
import com.brabetix.streaming.fingerprint.FingerprintCredentials;
import com.brabetix.streaming.session.SettingManager;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.twofa.model.CipherEncryptResult;
import com.brabetix.streaming.util.AppContextHolder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppStorage {
    /**
     * Name of the private app file that holds the serialized UserSession.
     */
    public static String userSessionFile = "userSessionCache";
    /**
     * Used both as the preferences file name and as the single key inside it.
     */
    public static String lastLoginRegisterPref = "last_login_register";
    /**
     * Fixed file for getRememberMe and clearRememberMe; applyLoginTier never reassigns it.
     */
    private static String preloginRememberMePrefGroup = "PREF_GROUP_PRELOGIN_REMEMBER_ME";
    /**
     * Default file names until applyLoginTier replaces them with tier-specific ones; saved logins,
     * the last-login pointer and their deletions all go through preloginRememberMePref.
     */
    private static String preloginRememberMePref = "PREF_GROUP_PRELOGIN_REMEMBER_ME";
    private static String fingerprintRecommendPref = "PREF_GROUP_FINGERPRINT_RECOMMEND";
    private static String twoFaPref = "TWO_FA";

    /**
     * Joins as prefix_key.suffix; for example key("chart", "p", "v2") gives "p_chart.v2". Used for
     * menu-setting entries.
     */
    private static String key(String key, String prefix, String suffix) {
        return prefix + "_" + key + "." + suffix;
    }

    /**
     * Key for one device token in the 2FA file; username "u1" and brokerId "7" give "u1|7", so
     * there is one entry per username and broker pair.
     */
    private static String deviceTokenKey(String username, String brokerId) {
        return String.format("%s|%s", username, brokerId);
    }

    /**
     * Compares against the version last passed to saveWhatNewVersion; with nothing saved, any
     * non-empty version counts as changed. currentVersion must not be null.
     */
    public static boolean isWhatNewVersionChanged(Context ctx, String currentVersion) {
        SharedPreferences pref = ctx.getSharedPreferences("WHAT_NEW_VERSION", Context.MODE_PRIVATE);
        return !currentVersion.equals(pref.getString("WHAT_NEW_VERSION", ""));
    }

    public static void saveWhatNewVersion(Context ctx, String currentVersion) {
        SharedPreferences pref = ctx.getSharedPreferences("WHAT_NEW_VERSION", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("WHAT_NEW_VERSION", currentVersion);
        edit.apply();
    }



    /**
     * Re-points the three static file names used by the saved-login, fingerprint-recommend and 2FA
     * methods. Any value matching neither the dev nor the QA string falls through to the prod
     * names, so unknown tiers behave as prod. Switching tier moves to different files without
     * copying entries across.
     */
    public static void applyLoginTier(Context context, String loginTier) {
        if (context.getString(R.string.login_option_dev_tier).equals(loginTier)) {
            preloginRememberMePref = "PREF_GROUP_PRELOGIN_REMEMBER_ME_DEV";
            fingerprintRecommendPref = "PREF_GROUP_FINGERPRINT_RECOMMEND_DEV";
            twoFaPref = "PREF_TWO_FA_DEV";
        } else if (context.getString(R.string.login_option_qa_tier).equals(loginTier)) {
            preloginRememberMePref = "PREF_GROUP_PRELOGIN_REMEMBER_ME_QA";
            fingerprintRecommendPref = "PREF_GROUP_FINGERPRINT_RECOMMEND_QA";
            twoFaPref = "PREF_TWO_FA_QA";
        } else {
            context.getString(R.string.login_option_prod_tier).equals(loginTier);
            preloginRememberMePref = "PREF_GROUP_PRELOGIN_REMEMBER_ME_PROD";
            fingerprintRecommendPref = "PREF_GROUP_FINGERPRINT_RECOMMEND_PROD";
            twoFaPref = "PREF_TWO_FA_PROD";
        }
    }

    /***********************************************************************************************
     * ===================== Menu Setting ===================================================================
     **********************************************************************************************/
    public static String getMenuSetting(Context ctx, String group, String prefix, String suffix) {
        // A null group becomes "" through escapeSlash, so a key is still built.
        group = escapeSlash(group);
        SharedPreferences pref = ctx.getSharedPreferences("PREF_MENU_SETTING", Context.MODE_PRIVATE);

        // Returns "" when nothing was stored under the key.
        return pref.getString(key(group, prefix, suffix), "");
    }

    public static void setMenuSetting(Context ctx, String group, String prefix, String suffix, String setting) {
        String p = escapeSlash(group);

        SharedPreferences pref = ctx.getSharedPreferences("PREF_MENU_SETTING", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        edit.putString(key(p, prefix, suffix), setting);

        // commit writes synchronously on the calling thread.
        edit.commit();
    }

    /***********************************************************************************************
     * ===================== Preload Setting ===================================================================
     **********************************************************************************************/
    public static String getLoadZipValue(Context ctx, String zipGroup) {
        SharedPreferences pref = ctx.getSharedPreferences("PREF_LOAD_ZIP", Context.MODE_PRIVATE);
        return pref.getString(zipGroup, "");
    }

    public static String get3rdZipValue(Context ctx, String zipGroup, String preName) {
        SharedPreferences pref = ctx.getSharedPreferences("PREF_LOAD_3RDZIP", Context.MODE_PRIVATE);
        // Key is preName followed directly by zipGroup with no separator; preName "x_" and
        // zipGroup "main" give "x_main".
        return pref.getString(preName + zipGroup, "");
    }

    public static void setLoadZipValue(Context ctx, String zipGroup, String date) {
        SharedPreferences pref = ctx.getSharedPreferences("PREF_LOAD_ZIP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(zipGroup, date);
        edit.commit();
    }

    public static void set3rdZipValue(Context ctx, String zipGroup, String date, String preName) {
        SharedPreferences pref = ctx.getSharedPreferences("PREF_LOAD_3RDZIP", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(preName + zipGroup, date);
        edit.commit();
    }

    /***********************************************************************************************
     * ===================== Login ===================================================================
     **********************************************************************************************/

    // Remember me
    public static SubscriptionKey getRememberMe(Context ctx) {
        // Reads the fixed remember-me file, which applyLoginTier does not switch.
        SharedPreferences pref = ctx.getSharedPreferences(preloginRememberMePrefGroup, Context.MODE_PRIVATE);
        String savedUsername = pref.getString("PRELOGIN_SAVE_USERNAME", "");
        String savedBroker = pref.getString("PRELOGIN_SAVE_BROKER", "0");

        // Missing values come back as their defaults "" and "0"; either one means nothing is
        // saved, so null is returned.
        if ("".equals(savedUsername) || "0".equals(savedBroker))
            return null;

        // The third constructor argument is fixed at 0L here.
        return new SubscriptionKey(savedUsername, savedBroker, 0L);
    }

    public static void clearRememberMe(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(preloginRememberMePrefGroup, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Clears every entry in that file, not only the two keys read above.
        editor.clear();
        editor.commit();
    }

    // Saved logins
    public static SubscriptionKey getSavedLogin(Context ctx, String username, String brokerId) {
        SharedPreferences pref = ctx.getSharedPreferences(preloginRememberMePref, Context.MODE_PRIVATE);
        String key = username;
        // Looks up brokerId_username, so broker "7" and user "u1" give "7_u1"; returns null when
        // the entry is absent or empty, or when Gson fails to parse it.
        key = brokerId + "_" + key;
        String json = pref.getString(key, null);
        Gson gson = new Gson();
        SubscriptionKey savedData = null;
        if (json != null && !json.equals("")) {
            try {
                savedData = gson.fromJson(json, SubscriptionKey.class);
            } catch (Exception ignored) {
            }
        }
        return savedData;
    }

    public static List<SubscriptionKey> getAllSavedLogins(Context ctx) {
        final SharedPreferences pref = ctx.getSharedPreferences(preloginRememberMePref, Context.MODE_PRIVATE);
        List<SubscriptionKey> items = new ArrayList<>();
        SubscriptionKey savedData;
        // Every entry except the last-login pointer is parsed as a SubscriptionKey JSON; unlike
        // getSavedLogin, a parse failure here is not caught and propagates to the caller.
        for (Map.Entry<String, ?> entry : pref.getAll().entrySet()) {
            Gson gson = new Gson();
            if (!entry.getKey().equals("lastLoginInputData") && entry.getValue() != null && !entry.getValue().toString().equals("")) {
                savedData = gson.fromJson(entry.getValue().toString(), SubscriptionKey.class);
                items.add(savedData);
            }
        }

        // sort data by latest to old
        Collections.sort(items, new Comparator<SubscriptionKey>() {
            @Override
            public int compare(SubscriptionKey loginInfo, SubscriptionKey t1) {
                // Arguments are reversed for descending order: timestamps 5 and 9 sort as 9 then
                // 5, newest first.
                return Long.compare(t1.timestamp, loginInfo.timestamp);
            }
        });
        return items;
    }

    // Last Login
    public static SubscriptionKey getLastLogin(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(preloginRememberMePref, Context.MODE_PRIVATE);
        // The pointer entry holds the key of another entry in the same file, so the saved login is
        // read in two steps: first the key, then the JSON under it.
        String lastLoginInput = pref.getString("lastLoginInputData", null);
        if (lastLoginInput == null || lastLoginInput.equals("")) {
            return null;
        }
        String json = pref.getString(lastLoginInput, null);
        Gson gson = new Gson();
        SubscriptionKey savedData = null;
        if (json != null && !json.equals("")) {
            try {
                savedData = gson.fromJson(json, SubscriptionKey.class);
            } catch (Exception ignored) {
            }
        }
        return savedData;
    }

    public static void saveLastLoginInput(Context ctx, String lastLoginInput) {
        SharedPreferences pref = ctx.getSharedPreferences(preloginRememberMePref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("lastLoginInputData", lastLoginInput);
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public static void clearLastLoginInput(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(preloginRememberMePref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Removes only the pointer; the saved login it named stays in the file.
        editor.remove("lastLoginInputData");
        editor.commit();
    }

    public static void clearSavedLogin(Context ctx, SubscriptionKey subKey) {
        SharedPreferences pref = ctx.getSharedPreferences(preloginRememberMePref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Both the keystore entry under getKey and the preferences entry under buildKey are
        // removed, so the two stay in step; without name and group nothing is removed, though
        // commit still runs.
        if (subKey != null && subKey.name != null && subKey.group != null) {
            KeyStoreHelper.delete(subKey.getKey());
            editor.remove(subKey.buildKey());
        }

        editor.commit();
    }

    public static void removeSavedLoginByKey(Context ctx, String username, String brokerId) {
        SharedPreferences pref = ctx.getSharedPreferences(preloginRememberMePref, Context.MODE_PRIVATE);
        // Returns without touching storage if either part is null.
        if (username == null || brokerId == null) {
            return;
        }

        // Removal uses the stored object's own getKey and buildKey, so it acts only when an entry
        // exists at brokerId_username.
        SubscriptionKey lastLogin = getSavedLogin(ctx, username, brokerId);
        if (lastLogin != null) {
            KeyStoreHelper.delete(lastLogin.getKey());

            SharedPreferences.Editor editor = pref.edit();
            editor.remove(lastLogin.buildKey());
            editor.commit();
        }
    }

    public static void clearAllSavedLogins(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(preloginRememberMePref, Context.MODE_PRIVATE);

        // Keystore entries are deleted first because the saved entries are needed to find their
        // keys; clearing the file before this loop would lose them. A saved entry that fails to
        // parse throws here, before the clear.
        for (SubscriptionKey SubscriptionKey : getAllSavedLogins(ctx)) {
            KeyStoreHelper.delete(SubscriptionKey.getKey());
        }
        pref.edit().clear().commit();
    }

    public static void saveSavedLogin(Context ctx, SubscriptionKey subKey, boolean saveLogin) {
        // Does nothing unless saveLogin is true and subKey, its name and its group are all set.
        if (saveLogin && subKey != null && subKey.name != null && subKey.group != null) {
            SharedPreferences pref = ctx.getSharedPreferences(preloginRememberMePref, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            Gson gson = new Gson();
            String json = gson.toJson(subKey);
            String key = subKey.buildKey();
            // For a non-pending key, the keystore entry under getKey is deleted before the JSON is
            // stored; a pending key keeps it.
            if (!subKey.pending)
                KeyStoreHelper.delete(subKey.getKey());
            // Overwrites any earlier entry with the same buildKey.
            editor.putString(key, json);
            editor.apply();
        }
    }

    public static boolean isFingerprintRecommendShown(Context ctx, PrefKey prefKey) {
        SharedPreferences pref = ctx.getSharedPreferences(fingerprintRecommendPref, Context.MODE_PRIVATE);
        // Each PrefKey has its own flag under prefix_key, false until marked.
        return pref.getBoolean(prefKey.toKey(), false);
    }

    public static void markFingerprintRecommendShown(Context ctx, PrefKey prefKey) {
        SharedPreferences pref = ctx.getSharedPreferences(fingerprintRecommendPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(prefKey.toKey(), true);
        editor.apply();
    }

    public static String getMainServer(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("PREF_GROUP_PRELOGIN_OPTION", Context.MODE_PRIVATE);
        // Falls back to the default_url string resource when no server was ever set.
        String defaultValue = ctx.getResources().getString(R.string.default_url);
        return pref.getString("OPTION_MAIN_SERVER", defaultValue);
    }

    public static void setMainServer(Context ctx, String id) {
        SharedPreferences pref = ctx.getSharedPreferences("PREF_GROUP_PRELOGIN_OPTION", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("OPTION_MAIN_SERVER", id);
        edit.commit();
    }

    public static String getApiGwServer(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("PREF_GROUP_PRELOGIN_OPTION", Context.MODE_PRIVATE);
        String defaultValue = ctx.getResources().getString(R.string.default_api_gw_url);
        // Falls back to the default_api_gw_url string resource when nothing was set.
        return pref.getString("OPTION_API_GW_SERVER", defaultValue);
    }

    public static void setApiGwServer(Context ctx, String id) {
        SharedPreferences pref = ctx.getSharedPreferences("PREF_GROUP_PRELOGIN_OPTION", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("OPTION_API_GW_SERVER", id);
        edit.commit();
    }

    /***********************************************************************************************
     * ===================== Setting ===================================================================
     **********************************************************************************************/
    public static LocalSetting getChartSettings(Context ctx, String id) {
        SharedPreferences pref = ctx.getSharedPreferences("PREF_GROUP_SETTING", Context.MODE_PRIVATE);
        // Keys are the escaped id followed by a fixed suffix; these suffix strings must match
        // saveChartSettings exactly, or stored values are not found. Defaults are 0, 0 and false.
        int priceModeValue = pref.getInt(escapeSlash(id) + "SETTING_CHART_STYLE", 0);
        int volumeModeValue = pref.getInt(escapeSlash(id) + "SETTINT_THEME_STYLE", 0);
        boolean isAutoFill = pref.getBoolean(escapeSlash(id) + "SETTING_IS_ALWAYS_ON_MODE", false);

        return new LocalSetting(priceModeValue, volumeModeValue, isAutoFill);
    }

    public static void saveChartSettings(Context ctx, LocalSetting localSetting, String group) {
        SharedPreferences pref = ctx.getSharedPreferences("PREF_GROUP_SETTING", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        // Same escaped prefix and suffixes as getChartSettings, so values saved for a group are
        // read back under that id.
        edit.putInt(escapeSlash(group) + "SETTING_CHART_STYLE", localSetting.priceMode);
        edit.putInt(escapeSlash(group) + "SETTINT_THEME_STYLE", localSetting.volumeMode);
        edit.putBoolean(escapeSlash(group) + "SETTING_IS_ALWAYS_ON_MODE", localSetting.autoFill);

        edit.commit();
    }

    /**
     * Confirmation pop-up and auto-fill price: the broker keeps no copy of these two, so they are
     * kept here per log-in (the same group as the chart settings).
     */
    public static void saveOrderEntrySettings(Context ctx, SettingManager settingManager, String group) {
        SharedPreferences.Editor edit = ctx.getSharedPreferences("PREF_GROUP_SETTING", Context.MODE_PRIVATE).edit();
        edit.putBoolean(escapeSlash(group) + "SETTING_CONFIRMATION_POPUP", settingManager.confirmationPopup);
        edit.putBoolean(escapeSlash(group) + "SETTING_AUTO_FILL_PRICE", settingManager.autoFillPrice);
        edit.commit();
    }

    /** Values never saved keep the SettingManager's defaults. */
    public static void loadOrderEntrySettings(Context ctx, SettingManager settingManager, String id) {
        SharedPreferences pref = ctx.getSharedPreferences("PREF_GROUP_SETTING", Context.MODE_PRIVATE);
        settingManager.confirmationPopup = pref.getBoolean(escapeSlash(id) + "SETTING_CONFIRMATION_POPUP", settingManager.confirmationPopup);
        settingManager.autoFillPrice = pref.getBoolean(escapeSlash(id) + "SETTING_AUTO_FILL_PRICE", settingManager.autoFillPrice);
    }

    public static boolean isWidgetConfirmed(Context context) {
        SharedPreferences dBWidget = context.getSharedPreferences("PREF_GROUP_WIDGET", Context.MODE_PRIVATE);
        // False until confirmWidget has run once; nothing here resets it.
        return dBWidget.getBoolean("CONFIRMED_WIDGET_BOOLEAN", false);
    }

    public static void confirmWidget(Context context) {
        SharedPreferences dBWidget = context.getSharedPreferences("PREF_GROUP_WIDGET", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = dBWidget.edit();
        edit.putBoolean("CONFIRMED_WIDGET_BOOLEAN", true);
        edit.commit();
    }

    public static boolean isSenseSuggestionShown(Context context, String username, String brokerId) {
        String keyShow = "SENSE_SUGGESTION_SHOWN_" + brokerId + "_" + username;
        // escape slashes before using the key as a preferences file name
        keyShow = escapeSlash(keyShow);

        // Each user gets a separate preferences file whose name equals the key inside it; a null
        // username or brokerId becomes "null" in the key through string concatenation.
        SharedPreferences sharedPref = context.getSharedPreferences(keyShow, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(keyShow, false);
    }

    public static void markSenseSuggestionShown(Context context, String username, String brokerId) {
        String keyShow = "SENSE_SUGGESTION_SHOWN_" + brokerId + "_" + username;
        // escape slashes before using the key as a preferences file name
        keyShow = escapeSlash(keyShow);

        SharedPreferences sharedPref = context.getSharedPreferences(keyShow, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(keyShow, true);
        editor.commit();
    }

    public static boolean hasColorThemeCustomize(Context context, String brokerName) {
        String keyShow = brokerName + "SETTING_HAS_COLORTHEME_CUSTOMIZE";
        // File name and key are both brokerName plus the suffix, so each broker has its own file.
        SharedPreferences sharedPref = context.getSharedPreferences(keyShow, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(keyShow, false);
    }

    public static void setColorThemeCustomize(Context context, boolean isChecked, String brokerName) {
        String keyShow = brokerName + "SETTING_HAS_COLORTHEME_CUSTOMIZE";
        SharedPreferences sharedPref = context.getSharedPreferences(keyShow, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(keyShow, isChecked);
        editor.commit();
    }

    /***********************************************************************************************
     * ===================== Local Cache ===================================================================
     **********************************************************************************************/
    // Load UserSession
    public static UserSession loadUserSession(Context ctx) throws IOException, ClassNotFoundException {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        UserSession stkStreamingUserSession = null;
        try {
            // Returns null when no session has been saved; read and cast failures propagate as
            // exceptions.
            if (!ctx.getFileStreamPath(userSessionFile).exists())
                return null;

            fis = ctx.openFileInput(userSessionFile);
            ois = new ObjectInputStream(fis);
            // The stored object must be a UserSession, or the cast throws ClassCastException.
            stkStreamingUserSession = (UserSession) ois.readObject();

            // re-initialise the restored session's customize manager
            stkStreamingUserSession.customizeManager.initImageCache();
        } finally {
            // Closes both streams even when reading fails; closing ois also closes fis, and the
            // second close has no further effect.
            if (ois != null)
                ois.close();
            if (fis != null)
                fis.close();
        }
        return stkStreamingUserSession;
    }

    // Save User Session
    public static void saveUserSession(Context ctx, UserSession userSession) {
        // Only sessions with autoLogin set are written; otherwise any earlier session file is left
        // as it is.
        if (userSession == null || !userSession.autoLogin)
            return;
        try {
            // MODE_PRIVATE replaces the whole file on each save. UserSession and everything it
            // references must be Serializable, or writeObject throws and the error is only logged.
            FileOutputStream file = ctx.openFileOutput(userSessionFile, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(file);
            oos.writeObject(userSession);
            oos.flush();
            file.flush();
            oos.close();
            file.close();
        } catch (Exception ignored) {
            Log.e("Streaming", "SaveUserSession", ignored);
            ignored.printStackTrace();
        }
    }

    public static FingerprintCredentials loadFingerprintCredentials(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("FINGERPRINT", Context.MODE_PRIVATE);

        // Credential fields are read only when the enable flag is set; otherwise they keep
        // whatever FingerprintCredentials starts with. A non-null object is always returned.
        boolean isEnable = pref.getBoolean("FINGERPRINT_IS_ENABLE", false);

        FingerprintCredentials fc = new FingerprintCredentials();

        if (isEnable) {
            fc.username = pref.getString("FINGERPRINT_USERNAME", "");
            fc.password = pref.getString("FINGERPRINT_PASSWORD", "");
            fc.brokerId = pref.getString("FINGERPRINT_BROKER_ID", "");
            // Missing entries come back as "".
            fc.iv = pref.getString("FINGERPRINT_IV", "");

            fc.isEnable = isEnable;
        } else {
            fc.isEnable = false;
        }
        return fc;
    }

    public static void clearFingerprint(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences("FINGERPRINT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Removes every fingerprint entry, including the enable flag, so the next load reports it
        // disabled.
        editor.clear();
        editor.commit();
    }

    public static void addStockScreener(String symbol, UserLoginInfo ust) {
        // Uses the application context from AppContextHolder rather than a parameter, so the
        // holder must be set up first.
        Context context = AppContextHolder.getInstance().context;

        String keysignature = ust.username;
        keysignature = escapeSlash(keysignature);
        // One file per user; broker "3" and username "a/b" give "STOCKSCREENER_3_aSlashSignb".
        String key = "STOCKSCREENER_" + ust.brokerId + "_" + keysignature;

        SharedPreferences preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        // copy, the set returned by SharedPreferences must not be modified
        Set<String> set = new HashSet<>(preferences.getStringSet("STOCKSCREENER", new HashSet<String>()));

        // Adding a symbol already present leaves the set unchanged.
        set.add(symbol);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("STOCKSCREENER", set);
        editor.commit();
    }

    public static void setNotShowFollowDialog(Context ctx, UserLoginInfo ust, boolean isShow) {
        // One shared file, holding one boolean per user keyed by buildScreenerKey.
        SharedPreferences pref = ctx.getSharedPreferences("STOCKSCREENER_NOT_SHOW_FOLLOW_DIALOG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        String key = buildScreenerKey(ust.brokerId, ust.username);
        editor.putBoolean(key, isShow);
        editor.commit();
    }

    public static boolean isNotShowFollowDialog(Context ctx, UserLoginInfo ust) {
        SharedPreferences pref = ctx.getSharedPreferences("STOCKSCREENER_NOT_SHOW_FOLLOW_DIALOG", Context.MODE_PRIVATE);
        String key = buildScreenerKey(ust.brokerId, ust.username);
        // False when the user has no entry.
        return pref.getBoolean(key, false);
    }

    private static String buildScreenerKey(String brokerId, String username) {
        // Broker "3" and username "a/b" give "3_aSlashSignb"; a null username becomes "", giving
        // "3_".
        return brokerId + "_" + escapeSlash(username);
    }

    private static String escapeSlash(String text) {
        // Replaces every "/" with the literal text SlashSign, so "x/y/z" gives
        // "xSlashSignySlashSignz" and the result can serve as a preferences file name; null gives
        // "". As a regex, "/" matches only itself.
        return text != null ? text.replaceAll("/", "SlashSign") : "";
    }

    /***********************************************************************************************
     * ===================== Announcement ===================================================================
     **********************************************************************************************/
    public static void markAnnouncementShown(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("ANNOUNCEMENT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // A single app-wide flag, not per user.
        editor.putBoolean("ANNOUNCEMENT", true);
        editor.commit();
    }

    public static boolean isAnnouncementShown(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("ANNOUNCEMENT", Context.MODE_PRIVATE);
        return pref.getBoolean("ANNOUNCEMENT", false);
    }

    public static void clearAnnouncement(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("ANNOUNCEMENT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // After clearing, isAnnouncementShown returns false again.
        editor.clear();
        editor.commit();
    }

    public static void setLastLoginRegistered(boolean isRegister) {
        // File name and key are both last_login_register; the context comes from AppContextHolder.
        SharedPreferences pref = AppContextHolder.getInstance().context.getSharedPreferences(lastLoginRegisterPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(lastLoginRegisterPref, isRegister);
        editor.apply();
    }

    public static boolean isLastLoginRegistered() {
        SharedPreferences pref = AppContextHolder.getInstance().context.getSharedPreferences(lastLoginRegisterPref, Context.MODE_PRIVATE);
        return pref.getBoolean(lastLoginRegisterPref, false);
    }

    public static void saveDeviceToken(Context ctx, String username, String brokerId, String deviceName, CipherEncryptResult encryptResult) {
        SharedPreferences pref = ctx.getSharedPreferences(twoFaPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        // Keeps only the base64 ciphertext and IV from encryptResult, together with the username,
        // broker and device name.
        DeviceTokenData tokenData = new DeviceTokenData(username, brokerId, deviceName, encryptResult.getEncryptedBase64(), encryptResult.getIvBase64());

        Gson gson = new Gson();
        String json = gson.toJson(tokenData);

        // Stored under username|brokerId, so a new token for the same pair replaces the old one.
        edit.putString(deviceTokenKey(username, brokerId), json);
        edit.apply();
    }

    public static DeviceTokenData getDeviceToken(Context ctx, String username, String brokerId) {
        SharedPreferences pref = ctx.getSharedPreferences(twoFaPref, Context.MODE_PRIVATE);
        // Null when no entry exists or it fails to parse.
        return parseDeviceToken(pref.getString(deviceTokenKey(username, brokerId), null));
    }

    public static ArrayList<DeviceTokenData> getAllDeviceTokens(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(twoFaPref, Context.MODE_PRIVATE);
        ArrayList<DeviceTokenData> tokens = new ArrayList<>();
        // Every entry in the 2FA file is parsed; entries that fail are skipped. Order follows the
        // map from getAll, which is not sorted.
        for (Map.Entry<String, ?> entry : pref.getAll().entrySet()) {
            DeviceTokenData tokenData = null;

            if (entry.getValue() != null) {
                tokenData = parseDeviceToken(entry.getValue().toString());
            }

            if (tokenData != null) {
                tokens.add(tokenData);
            }
        }
        return tokens;
    }

    private static DeviceTokenData parseDeviceToken(String json) {
        if (json == null) {
            return null;
        }
        // Any Gson failure yields null, so callers see bad JSON the same as no token.
        try {
            return new Gson().fromJson(json, DeviceTokenData.class);
        } catch (Exception e) {
            return null;
        }
    }
}
