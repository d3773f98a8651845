/*
 * Plain holder of snapshot fields, with no parsing or other behavior.
 */
package com.brabetix.r2d2.message;

public final class Snapshot {

	public int typeCode;
	public int subType;
	public int level;

	public long timestamp;
	public String symbol;

	public long totalVolume;
	public int openInterest;
	public int bidCount, askCount;
	public int highCount, lowCount;
}
