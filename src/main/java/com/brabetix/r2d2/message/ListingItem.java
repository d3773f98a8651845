/*
 * One listing row: symbol, bid and ask longs, and a lot size.
 */
package com.brabetix.r2d2.message;

public final class ListingItem {

	public String symbol;
	public long bid;
	public long ask;
	public short lotSize;

}
