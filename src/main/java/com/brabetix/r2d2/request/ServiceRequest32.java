/*
 * Request for service 32 whose factory zips three parallel arrays into three-item string tuples,
 * one per index. It first checks that no array is null and that all three lengths match.
 */
package com.brabetix.r2d2.request;

import java.util.HashSet;
import java.util.Set;

public final class ServiceRequest32 implements ParamRequest {

    public final Set<Tuple<String>> tuples;

    /**
     * Default constructor.
     */
    public ServiceRequest32() {
        tuples = new HashSet<>();
    }

    @Override
    public final Set<Tuple<String>> getTuples() {
        return tuples;
    }

    /**
     * Create service message.
     *
     * @param symbolIds An id of symbol.
     * @param from      A start point.
     * @param to        An end point.
     * @return A service message.
     */
    public final static ServiceRequest32 create(int[] symbolIds, String[] from, String[] to) {
        if (symbolIds == null || from == null || to == null) {
            throw new IllegalArgumentException("null");
        }
        if (symbolIds.length != from.length || symbolIds.length != to.length) {
            throw new IllegalArgumentException("length");
        }
        final ServiceRequest32 request32 = new ServiceRequest32();
        for (int i = 0; i < symbolIds.length; ++i) {
            // Concatenating with an empty string turns the int into its decimal text. Ids {7, 42}
            // with from {"100", "300"} and to {"200", "400"} give the tuples ("7", "100", "200")
            // and ("42", "300", "400").
            String symbolId = symbolIds[i] + "";
            String fromTimestamp = from[i];
            String toTimestamp = to[i];
            request32.tuples.add(Tuple.of(symbolId, fromTimestamp, toTimestamp));
        }
        new StringBuilder().append(request32.tuples.toString());
        return request32;
    }

    @Override
    public final byte getServiceId() {
        return 32;
    }
}
