package com.brabetix.r2d2.request;

import java.util.Set;

/**
 * Parameters are kept in a set, so equal tuples collapse and their order is not kept.
 */
public interface ParamRequest extends ServiceCode {
    /**
     * @return a set of parameter.
     */
    Set<Tuple<String>> getTuples();
}
