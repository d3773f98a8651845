/*
 * A plain holder of trade figures, grouped in the order the Packet parser reads them. The groups
 * are: the common four, the variant 0 to 2 group, variant 3's total value, variant 0's extras, the
 * variant 1 and 2 settlement group, and variant 2's limits. changePercent is not read from the
 * wire; the parser computes it after all the other fields.
 */
package com.brabetix.r2d2.message;

/**
 * Trade block of a Packet. price, quantity, change and totalVolume are always read; the rest
 * depend on the packet's variant and subVariant and stay 0 (or null) when absent.
 */
public final class TradeBlock {

	public int price;
	public int quantity;
	public int change;
	public long totalVolume;

	public int avgPrice;
	public String tradeTime;
	public String tradeDate;
	public byte side;
	public byte flag;
	public byte status;
	public byte session;

	public long totalValue;

	public long totalTurnover;
	public int openPrice;
	public int highPrice;
	public int lowPrice;
	public int prevClose;
	public int bidPrice;
	public int askPrice;
	public int bidVolume;
	public int askVolume;
	public int openInterest;
	public int tradeCount;

	public int settlementPrice;
	public int prevSettlement;
	public int theoreticalPrice;
	public int basis;

	public int ceilingPrice;
	public int floorPrice;
	public int dealCount;

	/** The change against the previous close in percent x100 (325 is 3.25%); 0 without a close. */
	public int changePercent;
}
