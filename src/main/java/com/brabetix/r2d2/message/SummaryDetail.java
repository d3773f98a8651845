/*
 * Groups summary figures into six sets of value, high, low, change, highChange, lowChange and
 * totalValue. The first set also carries totalVolume, three counts and a name. Fields are public
 * and set directly, and any field left unfilled stays 0 or null.
 */
package com.brabetix.r2d2.message;

/**
 * Detail section of an AccountSummaryMessage: a first group of values with volume, counts and a
 * name, then the same value group repeated with suffixes 2 to 6.
 */
public final class SummaryDetail {
    public int value;
    public int high;
    public int low;
    public int change;
    public int highChange;
    public int lowChange;
    public int totalValue;
    /**
     * The only long field here, so a volume above Integer.MAX_VALUE fits in it but not in the int
     * totals.
     */
    public long totalVolume;
    public int gainers;
    public int losers;
    public int unchanged;
    public String name;
    public int value2;
    public int high2;
    public int low2;
    public int change2;
    public int highChange2;
    public int lowChange2;
    public int totalValue2;
    public int value3;
    public int high3;
    public int low3;
    public int change3;
    public int highChange3;
    public int lowChange3;
    public int totalValue3;
    public int value4;
    public int high4;
    public int low4;
    public int change4;
    public int highChange4;
    public int lowChange4;
    public int totalValue4;
    public int value5;
    public int high5;
    public int low5;
    public int change5;
    public int highChange5;
    public int lowChange5;
    public int totalValue5;
    public int value6;
    public int high6;
    public int low6;
    public int change6;
    public int highChange6;
    public int lowChange6;
    public int totalValue6;
}
