/*
 * Plain holder of open, high, low and close prices plus volume.
 */
package com.brabetix.r2d2.message;

public final class Counts {

	public int openPrice;
	public int highPrice, lowPrice, closePrice;
	public int volume;
}
