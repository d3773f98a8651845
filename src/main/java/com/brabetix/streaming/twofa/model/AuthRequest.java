/*
 * Request body for an authentication call, filled through setters only. Every instance carries the
 * same allowedSystemIds list.
 */
package com.brabetix.streaming.twofa.model;

import java.util.Arrays;
import java.util.List;

public class AuthRequest {

    private String loginType;
    private String brokerId;
    private String username;
    private String password;
    private String privateIp;

    /**
     * Stays false unless setMaintenanceLogin is called; maintenanceLoginSTTUsername is set
     * independently of it.
     */
    private boolean isMaintenanceLogin;
    private String maintenanceLoginSTTUsername;

    /**
     * No setter exists for this field. The initializer gives each instance a fixed-size list of
     * two identifiers, since Arrays.asList does not support add or remove.
     */
    private List<String> allowedSystemIds;

    {
        this.allowedSystemIds = Arrays.asList("ITP", "DERIV");
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public void setPassword(String password) {
        this.password = password;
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
}
