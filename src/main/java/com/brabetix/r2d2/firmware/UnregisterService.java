/*
 * Carries a service id and a set of string tuples as public fields, and exposes the id through
 * ServiceCommand; the set drops tuples that are equal by content.
 */
package com.brabetix.r2d2.firmware;

import com.brabetix.r2d2.request.Tuple;

import java.util.HashSet;
import java.util.Set;

public final class UnregisterService implements ServiceCommand {

    public byte serviceId;
    public final Set<Tuple<String>> parameters = new HashSet<>();

    @Override
    public final Byte serviceId() {
        // The byte field is boxed on return and is 0 until a caller assigns it.
        return serviceId;
    }

    @Override
    public final String toString() {
        return "UnregisterService{" +
                "serviceID=" + serviceId +
                ", parameters=" + parameters +
                '}';
    }
}
