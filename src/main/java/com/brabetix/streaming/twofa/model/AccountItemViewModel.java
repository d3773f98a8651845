/*
 * Bundles a stored DeviceTokenData with the broker name, username and logo path for one account
 * entry. All four are set once in the constructor and only read afterwards, since the class has no
 * setters.
 */
package com.brabetix.streaming.twofa.model;

import com.brabetix.streaming.storage.DeviceTokenData;

public class AccountItemViewModel {
    private DeviceTokenData deviceTokenData;
    private String brokerName;
    private String username;
    private String brokerLogoPath;

    /**
     * Stores each argument as given, with no null checks.
     */
    public AccountItemViewModel(DeviceTokenData deviceTokenData, String brokerName, String username, String brokerLogoPath) {
        this.deviceTokenData = deviceTokenData;
        this.brokerName = brokerName;
        this.username = username;
        this.brokerLogoPath = brokerLogoPath;
    }

    public DeviceTokenData getDeviceTokenData() {
        return this.deviceTokenData;
    }

    public String getBrokerName() {
        return this.brokerName;
    }

    public String getUsername() {
        return this.username;
    }

    public String getBrokerLogoPath() {
        return this.brokerLogoPath;
    }
}
