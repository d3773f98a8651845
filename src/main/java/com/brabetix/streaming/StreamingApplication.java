/*
 * Sets up process-wide state when the app process starts: the app context holder, a lifecycle
 * tracker with this object as its listener, a default font for inflated views, the Facebook SDK,
 * and the shared ApiClient. Init steps that can fail are each wrapped in their own try, so one
 * failure does not stop the steps after it. clearData then restores the tier and gateway from
 * AppStorage and resets UserSession. The public fields hold login and tier state for other code to
 * read. startTracking and onLogout implement the tracker's listener: startTracking pauses the
 * ApiClient dispatcher and onLogout resumes it.
 */
package com.brabetix.streaming;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.streaming.analytics.SenseEvent;
import com.brabetix.streaming.analytics.SenseTracker;
import com.brabetix.streaming.customize.MainActivityAccess;
import com.brabetix.streaming.login.LoginMode;
import com.brabetix.streaming.login.model.ForceTierModel;
import com.brabetix.streaming.prelogin.InitData;
import com.brabetix.streaming.prelogin.LoginBroker;
import com.brabetix.streaming.service.background.LifecycleTracker;
import com.brabetix.streaming.session.SenseStats;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.storage.AppStorage;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.AppContextHolder;
import com.brabetix.streaming.util.AppInfo;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StreamingApplication extends MultiDexApplication implements LifecycleTracker.AppEventListener {

    /**
     * Stays PROD until resolveTier runs; any tier string that matches no known resource becomes
     * UNKNOWN.
     */
    public int tierCode = LoginMode.PROD;
    public String tierName = null;
    public String username = null;
    public String authToken = null;
    public String deviceToken = null;
    public boolean optionUnlocked = false;
    public InitData initData;
    public ForceTierModel forceTierModel;
    boolean initialized = false;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // Stores the application context rather than this object. SenseStatBuilderFactory reads it
        // for platform name, device id and screen density, so it must be set before any stat is
        // built.
        AppContextHolder.getInstance().context = getApplicationContext();
        registerActivityLifecycleCallbacks(new LifecycleTracker(this));

        // Each inflated view passes through the Calligraphy interceptor, which applies this
        // default font asset unless the view sets the R.attr.fontPath attribute.
        ViewPump.Builder config = ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/RSU_Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()
                ));
        ViewPump.init(config.build());

        // SDK errors are caught so startup continues; activateApp runs only when the SDK reports
        // itself initialized.
        try {
            FacebookSdk.fullyInitialize();
            if (FacebookSdk.isInitialized()) {
                AppEventsLogger.activateApp(this);
            }
        }catch (Exception e){
            new StringBuilder("StreamingApplication init facebook sdk: error=").append(e.getMessage());
        }

        forceTierModel = new ForceTierModel();
        // Must be created before clearData, because setTierName goes on to write
        // ApiClient.instance.core.useAlternate.
        ApiClient.instance = new ApiClient(AppInfo.getUserAgent(this));
        // Runs only after ApiClient.instance exists, because setTierName writes into its core.
        try {
            clearData();
        }catch (Exception e){
            new StringBuilder("StreamingApplication clearData: error=").append(e.getMessage());
        }

        try {
            WebView.setWebContentsDebuggingEnabled(AppInfo.isDevTier());
        }catch (Exception e){
            new StringBuilder("StreamingApplication setWebContentsDebuggingEnabled: error=").append(e.getMessage());
        }

        // Hashes the signing certificates of the QA package; the result is not used
        try {
            // getPackageInfo throws NameNotFoundException when that package is not installed,
            // which the catch below absorbs.
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.brabetix.streaming.qa",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (Exception e) {
            new StringBuilder("StreamingApplication MessageDigest update : error=").append(e.getMessage());
        }
    }

    /**
     * Restores the stored tier through setTierName, which also sets tierCode and the ApiClient
     * debug flag. It then puts the stored API gateway server into the username field and resets
     * UserSession.
     */
    public final void clearData(){
        String tier = AppStorage.getMainServer(this);
        setTierName(tier);
        String gateway = AppStorage.getApiGwServer(this);
        username = gateway;
        UserSession.getInstance().reset();
    }

    /**
     * Returns null, not an empty list, until initData is set, so callers must check for null.
     */
    public final ArrayList<LoginBroker> getBrokerList() {
        if ( initData != null )
            return initData.getBrokerList();
        return null;
    }

    /**
     * Linear search by broker id that returns "" when initData is null or no broker matches.
     * brokerId must be non-null whenever the list has entries, since equals is called on it.
     */
    public final String getBrokerName(String brokerId){
        if( initData != null ){
            initData.getBrokerList();
            for ( LoginBroker b : initData.getBrokerList() )
                if ( brokerId.equals(b.getBrokerId()) )
                    return b.getBrokerName();
        }
        return "";
    }

    @Override
    public final void onLogout() {
        // Undoes the dispatcher pause made at the end of startTracking.
        ApiClient.instance.dispatcher.resume();
    }

    @Override
    public final void startTracking() {
        // Only when UserSession.autoLogin is set does it send session stats, update portfolio
        // equity, flush queued events, record an EXIT event and flush the batch. The dispatcher is
        // paused in every case.
        MainActivityAccess.getInstance().clear();

        if (UserSession.getInstance().autoLogin) {
            SenseStats.getInstance().sendStat(this);
            SenseStats.getInstance().updatePortfolioEq(this);

            com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker.getInstance().flushEvents();
            // Passing store=true makes the analytics SenseTracker remember EXIT with null
            // properties, so a second EXIT before any other stored event fails shouldTrack and is
            // dropped. The event is also dropped when sense analytics is disabled in the
            // after-login config.
            SenseTracker.getInstance().trackEvent(new SenseEvent() {
                @Override
                public String getEventName() {
                    return "EXIT";
                }

                @Override
                public List<String> getTags() {
                    return null;
                }

                @Override
                public Map<String, String> getProperties() {
                    return null;
                }
            }, true);
            com.brabetix.streaming.mymenu.sense.dispatch.SenseTracker.getInstance().flushBatch();
        }

        ApiClient.instance.dispatcher.pause();
    }

    /**
     * The debug flag follows AppInfo.isDevTier(), not the tier passed in. ApiClient.instance
     * must already exist.
     */
    public final void setTierName(String tier){
        tierName = tier;
        setDebugFlag(AppInfo.isDevTier());
        resolveTier(tier);
    }

    private void resolveTier(String tier){
        // Each tier accepts either its option label or its secondary label. Because the resource
        // string is the receiver of equals, a null tier falls through to UNKNOWN without an
        // exception.
        if ( getString(R.string.login_option_dev_tier).equals(tier) || getString(R.string.login_secondary_dev_tier).equals(tier) )
            tierCode = LoginMode.DEV;
        else if ( getString(R.string.login_option_qa_tier).equals(tier) ||  getString(R.string.login_secondary_qa_tier).equals(tier) )
            tierCode = LoginMode.QA;
        else if ( getString(R.string.login_option_prod_tier).equals(tier) || getString(R.string.login_secondary_prod_tier).equals(tier) )
            tierCode = LoginMode.PROD;
        else
            tierCode = LoginMode.UNKNOWN;
    }

    /**
     * Always returns the secondary label, so a tier set with its option label comes back as the
     * secondary one; UNKNOWN gives "".
     */
    public final String getTierLabel(){
        switch (tierCode){
            case LoginMode.DEV:
                return getString(R.string.login_secondary_dev_tier);
            case LoginMode.PROD:
                return getString(R.string.login_secondary_prod_tier);
            case LoginMode.QA:
                return getString(R.string.login_secondary_qa_tier);
        }
        return "";
    }

    /**
     * Requires ApiClient.instance to be non-null.
     */
    private static void setDebugFlag(boolean dev){
        if ( dev )
            ApiClient.instance.core.useAlternate = true;
        else
            ApiClient.instance.core.useAlternate = false;
    }
}
