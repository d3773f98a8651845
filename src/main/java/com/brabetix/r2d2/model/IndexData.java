/*
 * Plain holder of index statistics: public ints plus an index type string.
 */
package com.brabetix.r2d2.model;

public final class IndexData {
    public String indexType;
    public int index, high, low, change, highChange, lowChange, totalValue;
    public int gainers, losers, unchanged;

    /**
     * Lists every field in declaration order under the label IndexDataType, with indexType quoted;
     * a null indexType prints as null.
     */
    @Override
    public String toString() {
        return "IndexDataType{" +
                "indexType='" + indexType + '\'' +
                ", index=" + index +
                ", high=" + high +
                ", low=" + low +
                ", change=" + change +
                ", highChange=" + highChange +
                ", lowChange=" + lowChange +
                ", totalValue=" + totalValue +
                ", gainers=" + gainers +
                ", losers=" + losers +
                ", unchanged=" + unchanged +
                '}';
    }
}
