/*
 * Request for service 10 whose factory turns each share id into a one-item tuple in a HashSet.
 */
package com.brabetix.r2d2.request;

import java.util.HashSet;
import java.util.Set;

public final class ServiceRequest10 implements ParamRequest {

    public final Set<Tuple<String>> tuples;

    /**
     * Default constructor.
     */
    public ServiceRequest10() {
        tuples = new HashSet<>();
    }

    @Override
    public final Set<Tuple<String>> getTuples() {
        return tuples;
    }

    /**
     * Create service message.
     *
     * @param shareId An id of share.
     * @return A service message.
     */
    public final static ServiceRequest10 create(String[] shareId) {
        if (shareId == null) {
            throw new IllegalArgumentException("null");
        }
        final ServiceRequest10 request10 = new ServiceRequest10();
        // Repeated ids collapse to one tuple, so {"s1", "s1", "s2"} gives two entries. An empty
        // array gives an empty set; a null array is rejected above.
        for (String s : shareId) {
            request10.tuples.add(Tuple.of(s));
        }
        return request10;
    }

    @Override
    public final byte getServiceId() {
        return 10;
    }
}
