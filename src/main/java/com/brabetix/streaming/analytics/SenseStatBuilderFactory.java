/*
 * Static builders turning device, app, session and event data into protobuf UserStat, Track,
 * Screen and API messages. createUserStatBuilder fills the envelope header. getTrackBuilder,
 * getNotiTrackBuilder and getSenseAPI build track events, and getScreenAPI builds screen events.
 * Each event is wrapped in an API with the current time in milliseconds. Null strings are turned
 * into "" because protobuf-java string setters reject null. Most builders log errors and return
 * null, so callers must handle null.
 */
package com.brabetix.streaming.analytics;

import android.content.res.Resources;
import android.util.Log;

import com.brabetix.sense.bigdata.protobuf.web.API;
import com.brabetix.sense.bigdata.protobuf.web.Screen;
import com.brabetix.sense.bigdata.protobuf.web.Track;
import com.brabetix.sense.bigdata.protobuf.web.UserStat;
import com.brabetix.streaming.account.UserLoginInfo;
import com.brabetix.streaming.notification.data.NotiMessage;
import com.brabetix.streaming.session.UserSession;
import com.brabetix.streaming.util.AppContextHolder;
import com.brabetix.streaming.util.AppInfo;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SenseStatBuilderFactory {

    private SessionInfo sessionInfo;

    protected SenseStatBuilderFactory(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    /**
     * Requires AppContextHolder's context to be set. Width and height come from the system display
     * metrics, while density comes from the app context. A missing marketIndex leaves the session
     * id "". Any failure returns null.
     */
    static UserStat.Builder createUserStatBuilder(String brokerId, long userRef) {
        try {
            UserStat.Builder builder = UserStat.newBuilder()
                    .setBrokerId(brokerId)
                    .setUserref(userRef)
                    .setApiVersion(1)
                    .setTerminalType(orEmpty(SessionInfo.orEmpty(AppInfo.getPlatformName(AppContextHolder.getInstance().context))));
            UserLoginInfo loginInfo = UserSession.getInstance().marketIndex;
            return builder
                    .setSessionId(orEmpty(loginInfo == null ? "" : SessionInfo.orEmpty(loginInfo.sessionId)))
                    .setAppName(orEmpty(SessionInfo.orEmpty(AppInfo.getAppLabel(AppContextHolder.getInstance().context))))
                    .setAppVersion(orEmpty(SessionInfo.orEmpty(AppInfo.getVersionName())))
                    .setAppBuild("" + AppInfo.getVersionCode())
                    .setDeviceId(orEmpty(SessionInfo.orEmpty(AppInfo.getUid(AppContextHolder.getInstance().context))))
                    .setDeviceModel(orEmpty(SessionInfo.orEmpty(AppInfo.getModel())))
                    .setDeviceManufacturer(orEmpty(SessionInfo.orEmpty(AppInfo.getManufacturer())))
                    .setOsName(orEmpty(SessionInfo.orEmpty(AppInfo.getSdkCodename())))
                    .setOsVersion(orEmpty(SessionInfo.orEmpty(AppInfo.getOsVersion())))
                    .setScreenWidth(""+ Resources.getSystem().getDisplayMetrics().widthPixels)
                    .setScreenHeight(""+Resources.getSystem().getDisplayMetrics().heightPixels)
                    .setScreenDensity(""+AppContextHolder.getInstance().context.getResources().getDisplayMetrics().densityDpi);
        } catch (Exception e) {
            Log.e("LogSense", "ProtobufFactory createUserStatBuilder: error" +e.getMessage(), e);
            return null;
        }
    }

    /**
     * Null tags are skipped; any failure returns null instead of a builder.
     */
    public static Track.Builder getTrackBuilder(String eventName, String screen, List<String> tags) {
        Track.Builder b = null;
        try {
            b = Track.newBuilder()
                    .setEventName(orEmpty(eventName))
                    .setAtScreen(orEmpty(screen));
            if (tags != null) {
                b.addAllTags(tags);
            }
            return b;
        } catch (Exception e) {
            Log.e("LogSense", "SenseStatBuilderFactory getTrackBuilder: error "+e.getMessage(), e);
            return null;
        }
    }
    /**
     * Returns null when notiMessage is null. Empty values are skipped by putTrackProperty, so a
     * notiId of -1 adds no "id" property at all.
     */
    static Track.Builder getNotiTrackBuilder(String eventName, String screen, List<String> tags, NotiMessage notiMessage) {
        Track.Builder b = null;
        if(notiMessage == null)
            return b;

        b = getTrackBuilder(eventName, screen, tags);

        putTrackProperty(b, "id", notiMessage.notiId != -1 ? String.valueOf(notiMessage.notiId) : "");
        putTrackProperty(b, "senseType", orEmpty(notiMessage.senseTypeKey));
        putTrackProperty(b, "senseSubType", orEmpty(notiMessage.senseSubtypeKey));
        putTrackProperty(b, "symbol", orEmpty(notiMessage.symbol));
        putTrackProperty(b, "alert", orEmpty(notiMessage.alert));
        putTrackProperty(b, "time", orEmpty(notiMessage.time));
        putTrackProperty(b, "mainNotiType", orEmpty(notiMessage.mainNotiType));

        return b;
    }

    /**
     * tags and properties must be non-null, or the NullPointerException is caught and null is
     * returned. The caller's map is changed in place, so {"a": null} becomes {"a": ""}. An
     * unmodifiable map fails the same way and returns null.
     */
    public static API getSenseAPI(String eventName, String screen, Map<String, String> properties, List<String> tags) {
        try {
            String tagEvent = Arrays.toString(tags.toArray()).replace("[","");
            tagEvent = tagEvent.replace("]","");
            // Replace null property values with empty strings
            for (String key : properties.keySet()) {
                String vlaue = orEmpty(properties.get(key));
                properties.put(key, vlaue);
            }

            Track.Builder trackBuilder = getTrackBuilder(eventName, screen, tags);
            trackBuilder.putAllProperties(properties);

            return API.newBuilder().setCreateTime(System.currentTimeMillis()).setTrack(trackBuilder).build();
        } catch (Exception e) {
            Log.e("LogSense", "SenseStatBuilderFactory getSenseAPI: error "+e.getMessage(), e);
            return null;
        }
    }


    /**
     * A null builder fails inside setTrack and yields null.
     */
    public static API buildTrackAPI(Track.Builder trackBuilder){
        try {
            return API.newBuilder().setCreateTime(System.currentTimeMillis()).setTrack(trackBuilder).build();
        } catch (Exception e) {
            Log.e("LogSense", "SenseStatBuilderFactory getSenseAPI: error "+e.getMessage(), e);
            return null;
        }
    }


    /**
     * key must be non-null, since isEmpty is called on it. A null or empty value adds nothing.
     */
    protected static void putTrackProperty(Track.Builder builder, String key, String value){
        boolean hasKey = !key.isEmpty();
        boolean hasValue = value != null && !value.isEmpty();
        if(builder != null && hasKey && hasValue)
            builder.putProperties(key, value);
    }
    protected static void removeTrackProperty(Track.Builder builder, String key){
        boolean hasKey = !key.isEmpty();
        if(builder != null && hasKey)
            builder.removeProperties(key);
    }

    /**
     * Unlike getSenseAPI, null tags and properties are allowed. Only the final API build is inside
     * a try.
     */
    public static API getScreenAPI(final String extra, final List<String> tags, final Map<String,String> properties) {

        Screen.Builder screenBuilder = Screen.newBuilder()
                .setScreenName(orEmpty(extra));

        if(tags != null)
            screenBuilder.addAllTags(tags);
        if(properties != null)
            screenBuilder.putAllProperties(properties);

        return buildScreenAPI(screenBuilder);
    }

    private static API buildScreenAPI(Screen.Builder screenBuilder){
        try {
            return API.newBuilder().setCreateTime(System.currentTimeMillis()).setScreen(screenBuilder).build();
        } catch (Exception e) {
            Log.e("LogSense", "SenseStatBuilderFactory getScreen: error "+e.getMessage(), e);
            return null;
        }
    }



    static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
