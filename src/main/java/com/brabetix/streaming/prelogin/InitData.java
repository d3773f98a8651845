/*
 * Parses the app's start-up JSON into a broker list, version details (force update, announcement,
 * what's-new lines), login and open-account switches, a forgot-password URL and a Gson-mapped
 * TwoFa object. It also offers static helpers that open the update or disable page in a browser.
 * The announcement text, its read flag and the open-account style are static, so they outlive each
 * instance and are shared by the whole process. Parsing runs top to bottom in one try block: the
 * first required section that is missing, or the first bad value, ends it, and every later field
 * keeps its default.
 */
package com.brabetix.streaming.prelogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.brabetix.streaming.StreamingApplication;
import com.brabetix.streaming.alert.AlertHelper;
import com.brabetix.streaming.tns.R;
import com.brabetix.streaming.util.JsonUtils;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitData {

    private static Logger log = LoggerFactory.getLogger(InitData.class);
    private ArrayList<LoginBroker> brokerList;
    private String forceUpdateMessage;
    private String forceUpdateType;
    private String brokerLogoZipFileMD5;
    /**
     * Static so the read state survives a reload of init data; the constructor resets it only when
     * the text changes.
     */
    private static String announcementMessage;
    private static boolean readAnnouncement;
    private ArrayList<String> whatsNewArrayList;
    private boolean isDisableLogin = false;
    private String appDisableMessage;
    public static String openAccResponsiveStyle = "";

    private boolean eOpenAccountEnable;
    private String eOpenAccountUrl;
    private String forgotPasswordUrl;
    private TwoFa twoFa;

    public String getBrokerLogoZipFileMD5() {
        return brokerLogoZipFileMD5;
    }

    public InitData(String data) {
        brokerList = new ArrayList<LoginBroker>();
        try {
            final JSONObject jObject = new JSONObject(data);

            JSONArray brokerJSONArray = jObject.getJSONArray("BrokerList");
            // The helper is used only as a presence test; the value itself is read with getString,
            // and an empty string is stored when the helper returns null.
            this.brokerLogoZipFileMD5 = JsonUtils.getJsonString(jObject, "brokerLogoZipFileMD5") != null ? jObject.getString("brokerLogoZipFileMD5") : "";

            for (int i = 0; i < brokerJSONArray.length(); i++) {
                JSONObject brokerJSON = brokerJSONArray.getJSONObject(i);

                String brokerID = JsonUtils.getJsonString(brokerJSON, "BrokerID");
                String brokerName = JsonUtils.getJsonString(brokerJSON, "BrokerName");
                String brokerEmail = JsonUtils.getJsonString(brokerJSON, "BrokerEmail");
                String telNo = JsonUtils.getJsonString(brokerJSON, "BrokerPhoneNo");
                String brokerUrl = JsonUtils.getJsonString(brokerJSON, "BrokerUrl");

                // getJSONObject throws when BrokerConfigs or twoFaEditPhoneNo is missing; the
                // broker is still added, with null two-factor fields.
                try {
                    JSONObject brokerConfigsJSON = brokerJSON.getJSONObject("BrokerConfigs");
                    JSONObject twoFaEditPhoneNoJSON = brokerConfigsJSON.getJSONObject("twoFaEditPhoneNo");

                    String twoFaMsg = JsonUtils.getJsonString(twoFaEditPhoneNoJSON, "message");
                    String twoFaUrl = JsonUtils.getJsonString(twoFaEditPhoneNoJSON, "url");

                    brokerList.add(new LoginBroker(brokerID.trim(), brokerName.trim(), brokerEmail, telNo, brokerUrl, twoFaMsg, twoFaUrl));
                } catch (JSONException e) {
                    brokerList.add(new LoginBroker(brokerID.trim(), brokerName.trim(), brokerEmail, telNo, brokerUrl, null, null));
                }
            }

            // read version info
            JSONObject versionInfo = jObject.getJSONObject("VersionInfo");

            // forceUpdate is optional
            try {
                // The separate try block means a missing forceUpdate leaves both fields null and
                // parsing continues.
                JSONObject fU = versionInfo.getJSONObject("forceUpdate");
                forceUpdateMessage = JsonUtils.getJsonString(fU, "message");
                forceUpdateType = JsonUtils.getJsonString(fU, "type");
                forceUpdateMessage = forceUpdateMessage != null ? forceUpdateMessage.trim() : null;
                forceUpdateType = forceUpdateType != null ? forceUpdateType.trim() : null;
            } catch (JSONException e) {

            }

            String announcement = JsonUtils.getJsonString(versionInfo, "Announcement");
            // The read flag is reset only for a new, different text. For example, if "Maintenance"
            // was marked read and the same text arrives again, it stays read; a null announcement
            // keeps the previous one.
            if (announcement != null && !announcement.equals(announcementMessage)) {
                announcementMessage = announcement;
                readAnnouncement = false;
            }


            // Overwritten by every parse, since the field is static.
            InitData.openAccResponsiveStyle = JsonUtils.getJsonString(versionInfo, "ReponsiveOpenAccount");

            JSONArray whatsNewJSONArray = JsonUtils.getJsonArray(versionInfo, "WhatsNew");
            if (whatsNewJSONArray != null) {
                whatsNewArrayList = new ArrayList<String>();
                for (int i = 0; i < whatsNewJSONArray.length(); i++) {
                    // Each entry is cast to String, so a non-string entry throws and ends the
                    // parse through the outer catch.
                    whatsNewArrayList.add((String) whatsNewJSONArray.get(i));
                }
            }

            // isDisableLogin is true exactly when isEnableStreaming holds "T".
            isDisableLogin = "T".equals(JsonUtils.getJsonString(jObject, "isEnableStreaming"));
            appDisableMessage = JsonUtils.getJsonString(jObject, "streamingDisableMessage");


            // eOpenAccount and twoFa are required: if eOpenAccount is missing, the open-account
            // fields, forgotPasswordUrl and twoFa all stay unset.
            JSONObject eOpenAcc = jObject.getJSONObject("eOpenAccount");
            eOpenAccountEnable = JsonUtils.getJsonBoolean(eOpenAcc, "enable");
            eOpenAccountUrl = JsonUtils.getJsonString(eOpenAcc, "url");
            forgotPasswordUrl = JsonUtils.getJsonString(jObject, "forgotPasswordUrl");
            JSONObject twoFaJson = jObject.getJSONObject("twoFa");
            // Gson fills TwoFa by matching JSON keys to its field names.
            twoFa = new Gson().fromJson(twoFaJson.toString(), TwoFa.class);
        } catch (Exception e) {
            // Only the message is logged; brokers parsed before the failure stay in brokerList.
            log.error("initData JSON Exception: " + e.getMessage());
        }
    }

    public static void disableLoginPopup(final Activity targetShowAlert, String msg) {
        // Requires the application object to be StreamingApplication; a null msg falls back to the
        // disable message in its current initData.
        StreamingApplication streamingApplication = (StreamingApplication) targetShowAlert.getApplicationContext();
        final String message = (msg == null) ? streamingApplication.initData.getAppDisableMessage() : msg.trim();
        AlertHelper.showAlertWithOptions(targetShowAlert, "Announcement", message, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                gotoDisableVersion(targetShowAlert);
            }
        }, false, true);
    }

    public static void updateApp(Context context) {
        // go to update the new version at selected domain
        StreamingApplication gvStreamingApplication = (StreamingApplication) context.getApplicationContext();
        // The URL is the https prefix, the application's tierName, the update path and the broker
        // id resource, joined in that order.
        String tierDomain = context.getString(R.string.url_https) + gvStreamingApplication.tierName;
        String updateAppUrl = context.getString(R.string.url_update_app) + context.getString(R.string.txtbrokerid);
        Intent viewActionIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(tierDomain + updateAppUrl));
        // The flag is needed because context may be a non-Activity context, which cannot start an
        // activity otherwise.
        viewActionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(viewActionIntent);
    }

    /**
     * Builds the URL the same way as updateApp, but with the disable-app path, and opens it in a
     * browser.
     */
    public static void gotoDisableVersion(Context context) {
        StreamingApplication gvStreamingApplication = (StreamingApplication) context.getApplicationContext();
        String tierDomain = context.getString(R.string.url_https) + gvStreamingApplication.tierName;
        String updateAppUrl = context.getString(R.string.url_disable_app) + context.getString(R.string.txtbrokerid);
        Intent viewActionIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(tierDomain + updateAppUrl));
        viewActionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(viewActionIntent);
    }

    public ArrayList<LoginBroker> getBrokerList() {
        return brokerList;
    }

    public String getForceUpdateMessage() {
        return forceUpdateMessage;
    }

    public String getForceUpdateType() {
        return forceUpdateType;
    }

    public String getAnnouncementMessage() {
        return announcementMessage;
    }

    public boolean isReadAnnouncement() {
        return readAnnouncement;
    }

    /**
     * Sets the static flag, so every instance reports the announcement as read until a different
     * text is parsed.
     */
    public void readAnnoucement() {
        readAnnouncement = true;
    }

    public ArrayList<String> getWhatsNewArrayList() {
        return whatsNewArrayList;
    }

    public boolean isDisableLogin() {
        return isDisableLogin;
    }

    public String getAppDisableMessage() {
        return appDisableMessage;
    }

    /**
     * Gives debug text covering only the force-update message and the static announcement and
     * style fields.
     */
    public String getDetail() {
        return "InitData{" +
                "forceUpdateMessage='" + forceUpdateMessage + '\'' +
                ", announcementMessage='" + announcementMessage + '\'' +
                ", readAnnouncement=" + readAnnouncement +
                ", openAccResponsiveStyle='" + openAccResponsiveStyle + '\'' +
                '}';
    }

    public boolean iseOpenAccountEnable() {
        return eOpenAccountEnable;
    }

    public String geteOpenAccountUrl() {
        return eOpenAccountUrl;
    }

    public String getForgotPasswordUrl() {
        return forgotPasswordUrl;
    }

    public TwoFa getTwoFa() {
        return twoFa;
    }

    /**
     * Starts with an empty broker list; the other instance fields keep their defaults and the
     * static fields are left unchanged.
     */
    public InitData() {
        this.brokerList = new ArrayList<LoginBroker>();
    }

}
