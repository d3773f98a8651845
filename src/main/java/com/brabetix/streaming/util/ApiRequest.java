/*
 * Fills the inherited form and query parameter maps with the app's platform, OS version, client
 * version, build id and API version as soon as the request is constructed, so every instance
 * starts with the same standard set. The two maps are filled separately: only the form set gets
 * the private IP address, and only the query set gets Terminal, AppVersion and OSVersion, so a key
 * in one map may be absent from the other.
 */
package com.brabetix.streaming.util;

import com.brabetix.r2d2.request.WebRequest;

/**
 * Request carrying the app's standard form and query parameters.
 */
public final class ApiRequest extends WebRequest {
    //<editor-fold defaultstate="collapsed" desc="Constructor">
    public ApiRequest() {
        // Each value is read at construction, so a changed context or IP address appears only in
        // requests built afterwards.
        formParams.put("platform", AppInfo.getPlatformName(AppContextHolder.getInstance().context));
        formParams.put("deviceVersion", AppInfo.getOsVersion() + "");
        formParams.put("clientVersion", AppInfo.getVersionName() + "");
        formParams.put("txtTerminalType", AppInfo.getPlatformName(AppContextHolder.getInstance().context));
        formParams.put("isCustomize", AppInfo.getCustomizeFlag(AppContextHolder.getInstance().context));
        AppContextHolder.getInstance();
        formParams.put("appBrokerNo", AppInfo.getBuildId());
        formParams.put("APIVersion", AppInfo.getApiVersion(AppContextHolder.getInstance().context));
        formParams.put("osVersion", AppInfo.getOsVersion());
        formParams.put("txtPrivateIP", AppInfo.getLocalIpAddress());

        queryParams.put("platform", AppInfo.getPlatformName(AppContextHolder.getInstance().context));
        queryParams.put("deviceVersion", AppInfo.getOsVersion() + "");
        queryParams.put("clientVersion", AppInfo.getVersionName() + "");
        queryParams.put("txtTerminalType", AppInfo.getPlatformName(AppContextHolder.getInstance().context));
        queryParams.put("isCustomize", AppInfo.getCustomizeFlag(AppContextHolder.getInstance().context));
        AppContextHolder.getInstance();
        queryParams.put("appBrokerNo", AppInfo.getBuildId());
        queryParams.put("APIVersion", AppInfo.getApiVersion(AppContextHolder.getInstance().context));
        AppContextHolder.getInstance();
        queryParams.put("Terminal", AppInfo.getPlatform());
        queryParams.put("AppVersion", AppInfo.getVersionName());
        queryParams.put("OSVersion", AppInfo.getOsVersion());
    }
    //</editor-fold>
}
