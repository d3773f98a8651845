/*
 * Request for service 11 with no factory: its tuple set starts empty, and callers fill it directly
 * through the public field.
 */
package com.brabetix.r2d2.request;

import java.util.HashSet;
import java.util.Set;

public final class ServiceRequest11 implements ParamRequest {

    public final Set<Tuple<String>> tuples;

    /**
     * Default constructor.
     */
    public ServiceRequest11() {
        tuples = new HashSet<>();
    }

    @Override
    public final Set<Tuple<String>> getTuples() {
        return tuples;
    }

    @Override
    public final byte getServiceId() {
        return 11;
    }
}
