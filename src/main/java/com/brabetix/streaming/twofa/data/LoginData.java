/*
 * Serializable bundle for one login attempt. It holds the login type, broker id and name,
 * credentials, maintenance flags and an SSO parameter, all fixed at construction. The password, an
 * alternate username and a server time stay mutable, so the same instance can be updated after it
 * is built. getSttUsername falls back to the login username, so readers always get one usable name
 * when either is set.
 */
package com.brabetix.streaming.twofa.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.util.Strings;
import com.brabetix.streaming.data.auth.LoginType;

import java.io.Serializable;

public class LoginData implements Serializable {

    /**
     * Stays 0 until setServerTime is called.
     */
    private long serverTime;
    /**
     * Optional override for the username, read only through the fallback in getSttUsername.
     */
    private String sttUsername;
    private final LoginType loginType;
    private final String brokerId;
    private final String brokerName;
    private final String username;
    /**
     * Not final, so setPassword can replace or clear it after construction.
     */
    private String password;
    private final boolean isMaintenance;
    private final String maintenanceUser;
    private final String ssoParam;

    public LoginData(LoginType loginType,
                     String brokerId,
                     String brokerName,
                     String username,
                     String password,
                     boolean isMaintenance,
                     String maintenanceUser,
                     String ssoParam) {
        this.loginType = loginType;
        this.brokerId = brokerId;
        this.brokerName = brokerName;
        this.username = username;
        this.password = password;
        this.isMaintenance = isMaintenance;
        this.maintenanceUser = maintenanceUser;
        this.ssoParam = ssoParam;
    }

    public @NonNull LoginType getLoginType() {
        return loginType;
    }

    public @NonNull String getBrokerId() {
        return brokerId;
    }

    public @NonNull String getBrokerName() {
        return brokerName;
    }

    public @Nullable String getUsername() {
        return username;
    }

    public @Nullable String getPassword() {
        return password;
    }

    public boolean isMaintenance() {
        return this.isMaintenance;
    }

    public @Nullable String getMaintenanceUser() {
        return maintenanceUser;
    }

    public String getSsoParam() {
        return ssoParam;
    }

    public void setPassword(@Nullable String password) {
        this.password = password;
    }

    /**
     * Strings.isEmptyOrWhitespace treats null, empty and all-whitespace values alike. With
     * sttUsername "  " and username "u1", the result is "u1". The result is null only when
     * sttUsername is blank and username is null.
     */
    public @Nullable String getSttUsername() {
        if (!Strings.isEmptyOrWhitespace(sttUsername)) {
            return sttUsername;
        } else {
            return username;
        }
    }

    public void setSttUsername(String sttUsername) {
        this.sttUsername = sttUsername;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
