/*
 * Decodes a balance block from a DataInputStream into public fields. For packet variants 0 to 2 it
 * reads one flag byte, ten int fields and ten long fields in a fixed order. The packet's
 * compactInts and compactLongs settings are passed through to the readers.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;
import java.io.DataInputStream;

/**
 * The balance block of a Packet, read from the stream position just after the trade
 * block.
 */
public final class Balance
{

	/**
	 * The bit widths of the two flag values packed into the first byte.
	 */
	private static final int[] widths = { 4, 4 };

	/**
	 * Filled from the two entries returned when the leading flag byte is split by widths.
	 */
	public byte flagsA, flagsB;
	public int lastPrice, highPrice, lowPrice, openPrice, closePrice;
	public int prevClose;
	public int bidQty, askQty;
	public int totalVolume;
	public int tradeCount;
	public long totalValue, netValue, buyValue, sellValue;
	public long openInterest, settlementValue;
	public long highValue, lowValue;
	public long marketValue, reserveValue;

	/**
	 * Bytes are consumed only for variants 0, 1 and 2. Any other variant returns a Balance with
	 * every field zero and reads nothing from the stream.
	 */
	public static Balance read(DataInputStream in, Packet message)
			throws Exception {
		Balance b = new Balance();
		if (message.variant == 0 || message.variant == 1 || message.variant == 2) {
			// READ FLAGS
			byte[] dist = Codec.splitBits(in.readByte(), widths);
			b.flagsA = dist[0];
			b.flagsB = dist[1];

			// The reads follow the block's byte order. Reordering them would shift every later
			// value, because nothing in the stream separates them.
			b.lastPrice = Codec.readCompactInt(in, message.compactInts);
			b.highPrice = Codec.readCompactInt(in, message.compactInts);
			b.lowPrice = Codec.readCompactInt(in, message.compactInts);
			b.openPrice = Codec.readCompactInt(in, message.compactInts);
			b.closePrice = Codec.readCompactInt(in, message.compactInts);
			b.prevClose = Codec.readCompactInt(in, message.compactInts);
			b.bidQty = Codec.readCompactInt(in, message.compactInts);
			b.askQty = Codec.readCompactInt(in, message.compactInts);
			b.totalVolume = Codec.readCompactInt(in, message.compactInts);
			b.tradeCount = Codec.readCompactInt(in, message.compactInts);
			// From here the values are read as longs, using the packet's compactLongs setting
			// instead of compactInts.
			b.totalValue = Codec.readCompactLong(in, message.compactLongs);
			b.netValue = Codec.readCompactLong(in, message.compactLongs);
			b.buyValue = Codec.readCompactLong(in, message.compactLongs);
			b.sellValue = Codec.readCompactLong(in, message.compactLongs);
			b.openInterest = Codec.readCompactLong(in, message.compactLongs);
			b.settlementValue = Codec.readCompactLong(in, message.compactLongs);
			b.highValue = Codec.readCompactLong(in, message.compactLongs);
			b.lowValue = Codec.readCompactLong(in, message.compactLongs);
			b.marketValue = Codec.readCompactLong(in, message.compactLongs);
			b.reserveValue = Codec.readCompactLong(in, message.compactLongs);
		}
		return b;
	}
}
