package com.brabetix.r2d2.request;

import java.util.HashSet;
import java.util.Set;

/**
 * Uses service id -1 rather than a numbered service code.
 */
public final class SymbolBoardRequest implements ParamRequest {

    public final Set<Tuple<String>> tuples;

    /**
     * Default constructor.
     */
    public SymbolBoardRequest() {
        tuples = new HashSet<>();
    }

    @Override
    public final Set<Tuple<String>> getTuples() {
        return tuples;
    }

    /**
     * Create service message.
     *
     * @param secSymbol   An id of security.
     * @param SecFullBord An id of FullBord.
     * @return A service message.
     */
    public final static SymbolBoardRequest create(String[] secSymbol, String[] SecFullBord) {
        final SymbolBoardRequest request = new SymbolBoardRequest();
        // There are no argument checks. The loop runs once on the first element of each array, and
        // a null or empty array throws.
        for (int i = 0; i <= 0; i++) {
            String symbol = secSymbol[0];
            String board = SecFullBord[0];
            request.tuples.add(Tuple.of(symbol, board));
        }
        return request;
    }

    @Override
    public final byte getServiceId() {
        return -1;
    }
}
