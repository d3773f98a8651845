/*
 * Resolves the MM host to connect to from the client API's current connection config, picking the
 * primary or fallback value map according to config.usePrimary. A non-empty result overwrites the
 * stored fallbackHost, so the last good host is reused when the config is later missing or yields
 * nothing. env is transient, so it is not written when the object is serialized.
 */
package com.brabetix.streaming.account;

import com.brabetix.r2d2.ClientApi;
import com.brabetix.r2d2.ConnectionConfig;
import com.brabetix.r2d2.firmware.ApiClient;
import com.brabetix.r2d2.model.ServiceType;

import java.io.Serializable;

public final class HostConfig implements Serializable {
    public String serverName;
    public String userId;
    private String fallbackHost;
    public String port;
    public String protocol;
    public String path;
    transient ClientApi env = ApiClient.instance;

    public HostConfig(String serverName, String userId, String fallbackHost, String port, String protocol, String path) {
        this.serverName = serverName;
        this.userId = userId;
        this.fallbackHost = fallbackHost;
        this.port = port;
        this.protocol = protocol;
        this.path = path;
    }

    /**
     * Returns the MM host from the current connection config, remembering it;
     * falls back to the stored host when none is available.
     */
    public final String resolveHost() {

        // Any exception from the session lookup is swallowed, and this stored value is returned
        // instead.
        String result = fallbackHost;
        try {
            ConnectionConfig config = env.getSession().getConfig();
            if (config == null) {
                return result;
            }

            String primaryHost;
            if (config.usePrimary) {
                primaryHost = config.primaryValues.get(ServiceType.MM_HOST);
            } else {
                primaryHost = config.fallbackValues.get(ServiceType.MM_HOST);
            }
            // A null or empty value keeps the previously stored host and leaves it unchanged.
            if (primaryHost == null || primaryHost.length() <= 0) {
                return result;
            } else {
                try {
                    this.fallbackHost = primaryHost;
                    result = primaryHost;
                } catch (Exception ex2) {
                }
            }
        } catch (Exception ex) {
        }

        return result;
    }
}
