/*
 * Builds the parameter set for service 1 from two parallel arrays, with one two-item tuple per
 * index, kept in a HashSet so equal pairs collapse.
 */
package com.brabetix.r2d2.request;

import java.util.HashSet;
import java.util.Set;

public final class ServiceRequest1 implements ParamRequest {

    public final Set<Tuple<String>> tuples;

    /**
     * Default constructor.
     */
    public ServiceRequest1() {
        tuples = new HashSet<>();
    }

    @Override
    public final Set<Tuple<String>> getTuples() {
        return tuples;
    }

    @Override
    public final byte getServiceId() {
        return 1;
    }

    /**
     * Create service message.
     *
     * @param securityName An id of security.
     * @param timeRange    An range of time.
     * @return A service message.
     */
    public final static ServiceRequest1 create(String[] securityName, String[] timeRange) {
        if (securityName == null) {
            throw new IllegalArgumentException("null");
        }
        // The arrays are paired by position, so their lengths must match. Names {"A", "A"} with
        // ranges {"1D", "1D"} yield a single tuple, because both pairs are equal.
        if (securityName.length != timeRange.length) {
            throw new IllegalArgumentException("length");
        }
        final ServiceRequest1 request1 = new ServiceRequest1();
        for (int i = 0; i < securityName.length; ++i) {
            String name = securityName[i];
            String range = timeRange[i];
            request1.tuples.add(Tuple.of(name, range));
        }
        return request1;
    }
}
