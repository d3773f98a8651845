/*
 * Request for service 33. createDefault fills its set with a single one-item tuple holding the
 * string "DEFAULT"; callers that need other items use the constructor and add to the public set.
 */
package com.brabetix.r2d2.request;

import java.util.HashSet;
import java.util.Set;

public final class ServiceRequest33 implements ParamRequest {

    public final Set<Tuple<String>> tuples;

    /**
     * Default constructor.
     */
    public ServiceRequest33() {
        tuples = new HashSet<>();
    }

    @Override
    public final Set<Tuple<String>> getTuples() {
        return tuples;
    }

    /**
     * Create a default service message.
     *
     * @return A service message.
     */
    public static ServiceRequest33 createDefault() {
        final ServiceRequest33 request33 = new ServiceRequest33();
        request33.tuples.add(Tuple.of("DEFAULT"));
        return request33;
    }

    @Override
    public final byte getServiceId() {
        return 33;
    }
}
