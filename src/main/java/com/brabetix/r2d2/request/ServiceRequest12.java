/*
 * Request for service 12 whose factory packs six strings into one six-item tuple, so after create
 * the set holds exactly one entry.
 */
package com.brabetix.r2d2.request;

import java.util.HashSet;
import java.util.Set;

public final class ServiceRequest12 implements ParamRequest {

    public final Set<Tuple<String>> tuples;

    /**
     * Default constructor.
     */
    public ServiceRequest12() {
        tuples = new HashSet<>();
    }

    @Override
    public final Set<Tuple<String>> getTuples() {
        return tuples;
    }

    /**
     * Create service message.
     *
     * @param months2 month
     * @param month   month
     * @param days2   days
     * @param days    days
     * @param years2  years
     * @param years   years
     * @return A service message.
     */
    public final static ServiceRequest12 create(String months2,
                                                 String month,
                                                 String days2,
                                                 String days,
                                                 String years2,
                                                 String years) {

        // All six values are required, and any null is rejected before the request is built, so
        // create never puts a null item into the tuple.
        if (months2 == null || month == null || days2 == null
                || days == null
                || years2 == null
                || years == null) {
            throw new IllegalArgumentException("null");
        }
        final ServiceRequest12 request12 = new ServiceRequest12();
        // The items keep the argument order, and Tuple compares and hashes them by position.
        // Swapping two arguments therefore gives a different tuple.
        request12.tuples.add(Tuple.of(months2, month, days2, days, years2, years));
        return request12;
    }

    @Override
    public final byte getServiceId() {
        return 12;
    }
}
