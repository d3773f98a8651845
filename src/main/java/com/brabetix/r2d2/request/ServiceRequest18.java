/*
 * Request for service 18 whose factory stores one device id as a one-item tuple.
 */
package com.brabetix.r2d2.request;

import java.util.HashSet;
import java.util.Set;

public final class ServiceRequest18 implements ParamRequest {

    public final Set<Tuple<String>> tuples;

    /**
     * Default constructor.
     */
    public ServiceRequest18() {
        tuples = new HashSet<>();
    }

    @Override
    public final Set<Tuple<String>> getTuples() {
        return tuples;
    }

    /**
     * Create service message.
     *
     * @param deviceId An id of device.
     * @return A service message.
     */
    public static ServiceRequest18 create(String[] deviceId) {
        ServiceRequest18 request18 = new ServiceRequest18();
        // The loop body runs once, for i = 0, and reads only deviceId[0], so {"d1", "d2"} gives
        // one tuple holding "d1". A null or empty array throws when that element is read.
        for (int i = 0; i <= 0; i++) {
            String id = deviceId[0];
            request18.tuples.add(Tuple.of(id));
        }
        return request18;
    }

    @Override
    public final byte getServiceId() {
        return 18;
    }
}
