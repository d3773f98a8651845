/*
 * Read-only broker service settings. Per-platform SSO hosts, store URLs, URL schemes and Android
 * app details are kept alongside an SSO service value and a web SSO URL. There are no setters, so
 * values come only from whatever fills the private fields.
 */
package com.brabetix.streaming.mymenu.model;

public class BrokerServiceInfoResult {
    /**
     * Held as a single string rather than a list, so callers split or match it themselves.
     */
    private String allowedBrokerIds;
    /**
     * The Android group also carries a package name and an initiator page, which the iPad and
     * iPhone groups lack.
     */
    private String androidSSOHost;
    private String androidPackageName;
    private String androidSSOInitiatorPage;
    private String androidUrlScheme;
    private String ipadSSOHost;
    private String ipadStoreUrl;
    private String ipadUrlScheme;
    private String iphoneSSOHost;
    private String iphoneStoreUrl;
    private String iphoneUrlScheme;

    /**
     * The only non-string field; it reads false when never set.
     */
    private boolean openStoreOnNotInstalled;
    private String ssoservice;
    private String webSSOUrl;

    public String getAllowedBrokerIds() {
        return allowedBrokerIds;
    }

    public String getAndroidSSOHost() {
        return androidSSOHost;
    }

    public String getAndroidPackageName() {
        return androidPackageName;
    }

    public String getAndroidSSOInitiatorPage() {
        return androidSSOInitiatorPage;
    }

    public String getAndroidUrlScheme() {
        return androidUrlScheme;
    }

    public String getIpadSSOHost() {
        return ipadSSOHost;
    }

    public String getIpadStoreUrl() {
        return ipadStoreUrl;
    }

    public String getIpadUrlScheme() {
        return ipadUrlScheme;
    }

    public String getIphoneSSOHost() {
        return iphoneSSOHost;
    }

    public String getIphoneStoreUrl() {
        return iphoneStoreUrl;
    }

    public String getIphoneUrlScheme() {
        return iphoneUrlScheme;
    }

    public boolean isOpenStoreOnNotInstalled() {
        return openStoreOnNotInstalled;
    }

    public String getSsoservice() {
        return ssoservice;
    }

    public String getWebSSOUrl() {
        return webSSOUrl;
    }
}
