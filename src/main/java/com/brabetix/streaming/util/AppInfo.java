/*
 * Static helpers read the package manager, Build fields, resources, secure settings, network
 * interfaces and the API client's cookies. Most reach the application context through
 * AppContextHolder; those that do throw NullPointerException while it is still null, except the
 * tier checks, which then report PROD. Nothing is cached, so each call queries again. The one
 * exception is the 2FA device id, which is kept in private preferences.
 */
package com.brabetix.streaming.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.login.LoginMode;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.storage.AppStorage;

import java.net.HttpCookie;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Facts about this installation of the app (version, platform, device, tier) that requests and
 * screens report. The tier is the one StreamingApplication resolved from the stored main server.
 */
public final class AppInfo {

    /** Broker number this build is made for; login and init data use the same "016". */
    private static final String BROKER_NO = "016";
    /** Version of the broker API the request parameters follow. */
    private static final String API_VERSION = "2";

    /** Set once the QA menu or an option turns on verbose logging. */
    public static boolean enableLogging = false;

    private AppInfo() {
    }

    private static Context appContext() {
        return AppContextHolder.getInstance().context;
    }

    /**
     * Returns null instead of throwing when the package is not found; getVersionName and
     * getVersionCode turn that into "" and 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A null context also fails instanceof, so before the application context is set, or with any
     * other Context class, every tier check behaves as production.
     */
    private static int tierCode() {
        Context context = appContext();
        if (context instanceof StreamingApplication) {
            return ((StreamingApplication) context).tierCode;
        }
        return LoginMode.PROD;
    }

    public static boolean isDevTier() {
        return tierCode() == LoginMode.DEV;
    }

    public static boolean isProdTier() {
        return tierCode() == LoginMode.PROD;
    }

    /** A broker test build is any build not pointed at the production tier. */
    public static boolean isBrokerTest(Context context) {
        // Depends only on the tier code, so DEV and any other code that is not PROD count as a
        // test build.
        return !isProdTier();
    }

    public static boolean isDebuggable(Context context) {
        // Tests only the FLAG_DEBUGGABLE bit of the manifest flags, so other bits set alongside it
        // do not matter.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** True once a login has loaded the after-login settings into the session. */
    public static boolean isInitialized() {
        return UserSession.getInstance().afterLoginMessage != null;
    }

    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list is treated as not in the foreground; the list is fetched once for
        // this check and again for the loop.
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            // Only the first process named exactly like the package decides, and only
            // IMPORTANCE_FOREGROUND counts, so a merely visible process gives false.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** "androidtablet" on a large screen, "android" otherwise. */
    public static String getPlatformName(Context context) {
        // The mask keeps just the size bits; the size constants rise from small to xlarge, so both
        // large and xlarge screens get the tablet name.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "androidtablet" : "android";
    }

    public static String getPlatform() {
        return getPlatformName(appContext());
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo(appContext());
        // A missing package or a null versionName both give "", so getVersionString then yields
        // "Version " with nothing after it.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo(appContext());
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionString() {
        return "Version " + getVersionName();
    }

    public static String getCopyright(Context context) {
        // Joins the label, a space and the version string; for example, label "App" with version
        // 1.2 gives "App Version 1.2".
        return getAppLabel(context) + " " + getVersionString();
    }

    /** Appended to the WebView user agent after "-StreamingAndroid". */
    public static String getUserAgentSuffix(Context context) {
        return getVersionName();
    }

    public static String getUserAgent(Context context) {
        String agent = System.getProperty("http.agent");
        // Falls back to "Android" when the http.agent property is unset. The version follows with
        // no separator, so version 1.2 gives "<agent>-StreamingAndroid1.2".
        return (agent != null ? agent : "Android") + "-StreamingAndroid" + getUserAgentSuffix(context);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSdkCodename() {
        return Build.VERSION.CODENAME;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getPackageName() {
        return appContext().getPackageName();
    }

    public static String getAppLabel(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** "T": this build carries the broker's customised menus and theme. */
    public static String getCustomizeFlag(Context context) {
        return "T";
    }

    public static String getBuildId() {
        return BROKER_NO;
    }

    public static String getApiVersion(Context context) {
        return API_VERSION;
    }

    /** "true" while the What's-new screen has not been shown for this version. */
    public static String getStoredVersionFlag(Context context) {
        return String.valueOf(AppStorage.isWhatNewVersionChanged(context, getVersionName()));
    }

    /** First IPv4 address of a network interface that is not the loopback, or "". */
    public static String getLocalIpAddress() {
        try {
            // getNetworkInterfaces may return null, which makes Collections.list throw. That, like
            // a SocketException, is swallowed by the catch and gives "".
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // An address whose text has no colon is taken as IPv4, since IPv6 text always
                    // contains colons. The first such address in enumeration order wins.
                    if (!address.isLoopbackAddress() && address.getHostAddress().indexOf(':') < 0) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /** Device id reported to analytics. */
    public static String getUid(Context context) {
        // Returns the platform's ANDROID_ID setting directly, with nothing stored locally.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Device id the 2FA registration is bound to: made once per installation and kept, so the
     * registered device stays the same across launches.
     */
    public static String getUid2Fa(Context context) {
        SharedPreferences pref = context.getSharedPreferences("TWO_FA_DEVICE", Context.MODE_PRIVATE);
        // The private preference file TWO_FA_DEVICE holds the id under DEVICE_ID; once app data is
        // cleared, the next call makes and stores a new random UUID.
        String uid = pref.getString("DEVICE_ID", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is persisted before it is returned and
            // reused.
            pref.edit().putString("DEVICE_ID", uid).commit();
        }
        return uid;
    }

    public static String getScreenSizeName(Context context) {
        // Uses the same masked size bits as getPlatformName; SCREENLAYOUT_SIZE_UNDEFINED and any
        // value not listed fall to the default.
        switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            default:
                return "undefined";
        }
    }

    public static String getDensityName(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // Thresholds are checked from highest to lowest, so the first one the density reaches
        // wins. For example, 420 dpi is under 480 but at least 320, giving "xhdpi"; anything under
        // 160 gives "ldpi".
        if (dpi >= DisplayMetrics.DENSITY_XXXHIGH) return "xxxhdpi";
        if (dpi >= DisplayMetrics.DENSITY_XXHIGH) return "xxhdpi";
        if (dpi >= DisplayMetrics.DENSITY_XHIGH) return "xhdpi";
        if (dpi >= DisplayMetrics.DENSITY_HIGH) return "hdpi";
        if (dpi >= DisplayMetrics.DENSITY_MEDIUM) return "mdpi";
        return "ldpi";
    }

    /** The client's cookies as "name=value (domain)" lines, for the debug panel. */
    public static String getSessionCookieInfo() {
        StringBuilder sb = new StringBuilder("Cookies:");
        // The header is written even when there are no cookies, so an empty cookie manager gives
        // just "Cookies:"; each cookie adds one newline-led line.
        for (HttpCookie cookie : ApiClient.instance.core.cookieManager.getAllCookies()) {
            sb.append('\n').append(cookie.getName()).append('=').append(cookie.getValue())
                    .append(" (").append(cookie.getDomain()).append(')');
        }
        return sb.toString();
    }
}
