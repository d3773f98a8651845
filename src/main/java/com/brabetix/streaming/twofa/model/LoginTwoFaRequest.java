/*
 * Login request body that combines account identity, optional remember-device details, a device to
 * remove, an app key and the same maintenance-login fields as AuthRequest. Every field is set only
 * through setters, and nothing checks that related fields are set together.
 */
package com.brabetix.streaming.twofa.model;

import java.util.Arrays;
import java.util.List;

public class LoginTwoFaRequest {
    private String brokerId;
    private String username;

    /**
     * Written by setRememberDevice. It is false by default, as is isMaintenanceLogin.
     */
    private boolean isRememberDevice;
    private String deviceDescription;
    private String deviceId;

    private String appKey;

    private String removeDeviceId;

    private String privateIp;

    private boolean isMaintenanceLogin;
    private String maintenanceLoginSTTUsername;

    /**
     * The initializer fixes this to the same two identifiers as AuthRequest. Arrays.asList gives a
     * fixed-size list, and no setter replaces it.
     */
    private List<String> allowedSystemIds;

    {
        this.allowedSystemIds = Arrays.asList("ITP", "DERIV");
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPrivateIp(String privateIp) {
        this.privateIp = privateIp;
    }

    public void setMaintenanceLogin(boolean maintenanceLogin) {
        isMaintenanceLogin = maintenanceLogin;
    }

    public void setMaintenanceLoginSTTUsername(String maintenanceLoginSTTUsername) {
        this.maintenanceLoginSTTUsername = maintenanceLoginSTTUsername;
    }

    public void setRememberDevice(boolean rememberDevice) {
        isRememberDevice = rememberDevice;
    }

    public void setDeviceDescription(String deviceDescription) {
        this.deviceDescription = deviceDescription;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setRemoveDeviceId(String removeDeviceId) {
        this.removeDeviceId = removeDeviceId;
    }

}
