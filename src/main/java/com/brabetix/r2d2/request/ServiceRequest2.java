/*
 * Request for service 2 whose factory turns each element of the array into a one-item tuple in a
 * HashSet.
 */
package com.brabetix.r2d2.request;

import java.util.HashSet;
import java.util.Set;

public final class ServiceRequest2 implements ParamRequest {

    public final Set<Tuple<String>> tuples;

    /**
     * Default constructor.
     */
    public ServiceRequest2() {
        tuples = new HashSet<>();
    }

    @Override
    public final Set<Tuple<String>> getTuples() {
        return tuples;
    }

    /**
     * Create service message.
     *
     * @param DeviceId An id of device.
     * @return A service message.
     */
    public final static ServiceRequest2 create(String[] DeviceId) {
        if (DeviceId == null) {
            throw new IllegalArgumentException("null");
        }

        final ServiceRequest2 request2 = new ServiceRequest2();
        // Equal elements collapse to one tuple, and an empty array gives an empty set. The only
        // input rejected is a null array, checked above.
        for (String date : DeviceId) {
            request2.tuples.add(Tuple.of(date));
        }
        return request2;
    }

    @Override
    public final byte getServiceId() {
        return 2;
    }
}
