/*
 * A named endpoint with an integer type taken from TypeCode, defaulting to an empty name and type
 * 0.
 */
package com.brabetix.streaming.account;

import java.io.Serializable;

public final class Endpoint implements Serializable {

    //values
    public String name;
    public int type;

    public final static class TypeCode {
        public static int FIRST = 1;
        public static int SECOND = 2;
        public static int DEFAULT = 0;
    }

    public Endpoint() {
        this.name = "";
        this.type = TypeCode.DEFAULT;
    }

    public Endpoint(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * Returns a fresh Endpoint via copy instead of calling super.clone, so it never throws despite
     * the declared exception.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public final Endpoint copy() {
        return new Endpoint(name, type);
    }
}
