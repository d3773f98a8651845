/*
 * Holds connection settings in public mutable fields, plus two maps of per-service strings. The
 * usePrimary flag picks which map the one-argument getValue reads. The two-argument overload lets
 * a caller pick the map explicitly, whatever the flag says.
 */
package com.brabetix.r2d2;

import com.brabetix.r2d2.model.ServiceType;

import java.util.HashMap;
import java.util.Map;

public final class ConnectionConfig {
    public boolean usePrimary = true;
    public final Map<ServiceType, String> primaryValues = new HashMap<ServiceType, String>();
    public final Map<ServiceType, String> fallbackValues = new HashMap<ServiceType, String>();
    public String token;
    public String host;
    public int timeout;

    /**
     * HashMap.get returns null for a service type missing from the selected map; for example, with
     * usePrimary false, a type present only in primaryValues yields null.
     */
    public final String getValue(ServiceType sT) {
        return usePrimary ? primaryValues.get(sT) : fallbackValues.get(sT);
    }

    public final String getValue(boolean useP, ServiceType sT) {
        return useP ? primaryValues.get(sT) : fallbackValues.get(sT);
    }
}
