/*
 * A mutable holder of seven int prices. Any price the packet's variant does not read keeps its
 * default of 0.
 */
package com.brabetix.r2d2.message;

/**
 * Price block of a Packet. last, high and low are always read; open and previous close only for
 * variants 0 to 2, ceiling and floor for variants 1 and 2 (variant 0 takes them from its order
 * block).
 */
public final class PriceBlock {

	public int lastPrice;
	public int highPrice;
	public int lowPrice;
	public int openPrice;
	public int prevClose;
	public int ceilingPrice;
	public int floorPrice;
}
