/*
 * Request for service 22 whose factory pairs one deal symbol with one date in a single two-item
 * tuple.
 */
package com.brabetix.r2d2.request;

import java.util.HashSet;
import java.util.Set;

public final class ServiceRequest22 implements ParamRequest {

    public final Set<Tuple<String>> tuples;

    /**
     * Default constructor.
     */
    public ServiceRequest22() {
        tuples = new HashSet<>();
    }

    @Override
    public final Set<Tuple<String>> getTuples() {
        return tuples;
    }

    /**
     * Create service message.
     *
     * @param dealSymbol dealSymbol
     * @param date       A date.
     * @return A service message.
     */
    public final static ServiceRequest22 create(String[] dealSymbol, String[] date) {
        if (date == null) {
            throw new IllegalArgumentException("null");
        }
        // date must hold exactly one element. The loop below runs once and reads index 0 of each
        // array, so dealSymbol {"X", "Y"} with date {"D"} gives the one tuple (X, D).
        if (1 != date.length) {
            throw new IllegalArgumentException("length");
        }
        final ServiceRequest22 request22 = new ServiceRequest22();
        for (int i = 0; i <= 0; i++) {
            String ds = dealSymbol[0];
            String dt = date[0];
            request22.tuples.add(Tuple.of(ds, dt));
        }
        return request22;
    }

    @Override
    public final byte getServiceId() {
        return 22;

    }
}
