package com.brabetix.r2d2.request;

import java.util.HashSet;
import java.util.Set;

public final class ServiceRequest4 implements ParamRequest {

    public final Set<Tuple<String>> tuples;

    /**
     * Default constructor.
     */
    public ServiceRequest4() {
        tuples = new HashSet<>();
    }

    @Override
    public final Set<Tuple<String>> getTuples() {
        return tuples;
    }

    @Override
    public final byte getServiceId() {
        return 4;
    }

    /**
     * Create service message.
     *
     * @param isImportants An array of symbol status whether is important or not (true/false).
     * @param symbols      An array of symbol ids.
     * @return A service message.
     */
    public final static ServiceRequest4 create(boolean[] isImportants, String[] symbols) {
        // Flags and symbols pair by index. A null array throws NullPointerException here.
        if (isImportants.length != symbols.length) {
            throw new IllegalArgumentException("length");
        }
        final ServiceRequest4 request4 = new ServiceRequest4();
        for (int i = 0; i < isImportants.length; ++i) {
            // Flags are sent as "Y" or "N", so {true, false} with {"A", "B"} gives ("Y", "A") and
            // ("N", "B").
            String isImportant = isImportants[i] ? "Y" : "N";
            String symbol = symbols[i];
            request4.tuples.add(Tuple.of(isImportant, symbol));
        }
        return request4;
    }
}
