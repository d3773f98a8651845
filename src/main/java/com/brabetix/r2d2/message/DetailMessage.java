/*
 * Decodes a service 26 detail message into public fields in strict wire order: symbol, market,
 * board and name, then prices, a block of longs, and a counted list of name-value items. The flag
 * byte sets narrow or wide width for strings, ints and longs. The trade count and the four price
 * shorts are always two bytes. A wrong id or any read failure returns null.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public final class DetailMessage implements ServiceMessage {

	public byte serviceId;
	public boolean wideStrings;
	public boolean wideNumbers;
	public boolean wideLongs;

	public String symbol;
	public byte market;
	public byte board;
	public String name;

	public int openPrice;
	public int closePrice;

	public int tradeCount;
	public short highPrice, lowPrice, lastPrice, bestBid;
	public int prevClose;

	public long totalVolume;
	public long totalValue;
	public long openInterest;

	public long buyVolume, sellVolume;
	public long bidVolume, askVolume;

	public long highestPrice, lowestPrice;
	public long averageVolume;

	public final List<DetailItem> levels = new ArrayList<>();
	public long averagePrice;
	public long marketCap;
	public long sharesOutstanding;
	public long earnings;

	@Override
	public byte getServiceID() {
		return serviceId;
	}

	public static DetailMessage parse(byte[] bytes) {
		try {
			final ByteArrayInputStream input = new ByteArrayInputStream(bytes);
			DataInputStream is = new DataInputStream(input);
			is.readShort();
			DetailMessage msg = new DetailMessage();

			msg.serviceId = is.readByte();
			// Only id 26 is accepted, and the check comes before the flag byte is read.
			if (msg.serviceId != 26) {
				return null;
			}

			byte flag = is.readByte();
			msg.wideStrings = (flag & 0x01) > 0;
			msg.wideNumbers = (flag & 0x02) > 0;
			msg.wideLongs = (flag & 0x04) > 0;

			msg.symbol = Codec.readCompactString(is, msg.wideStrings);
			msg.market = is.readByte();
			msg.board = is.readByte();
			msg.name = Codec.readCompactString(is, msg.wideStrings);

			msg.openPrice = Codec.readCompactInt(is, msg.wideNumbers);
			msg.closePrice = Codec.readCompactInt(is, msg.wideNumbers);

			// These five reads ignore the flag byte. tradeCount widens a signed short, so a raw
			// value above 32767 comes back negative.
			msg.tradeCount = is.readShort();
			msg.highPrice = is.readShort();
			msg.lowPrice = is.readShort();
			msg.lastPrice = is.readShort();
			msg.bestBid = is.readShort();
			msg.prevClose = Codec.readCompactInt(is, msg.wideNumbers);

			// The fourteen longs from here to earnings each take four bytes when narrow and eight
			// when wide; a narrow Integer.MIN_VALUE becomes Long.MIN_VALUE.
			msg.totalVolume = Codec.readCompactLong(is, msg.wideLongs);
			msg.totalValue = Codec.readCompactLong(is, msg.wideLongs);
			msg.openInterest = Codec.readCompactLong(is, msg.wideLongs);

			msg.buyVolume = Codec.readCompactLong(is, msg.wideLongs);
			msg.sellVolume = Codec.readCompactLong(is, msg.wideLongs);
			msg.bidVolume = Codec.readCompactLong(is, msg.wideLongs);
			msg.askVolume = Codec.readCompactLong(is, msg.wideLongs);
			msg.highestPrice = Codec.readCompactLong(is, msg.wideLongs);
			msg.lowestPrice = Codec.readCompactLong(is, msg.wideLongs);
			msg.averageVolume = Codec.readCompactLong(is, msg.wideLongs);
			msg.averagePrice = Codec.readCompactLong(is, msg.wideLongs);
			msg.marketCap = Codec.readCompactLong(is, msg.wideLongs);
			msg.sharesOutstanding = Codec.readCompactLong(is, msg.wideLongs);
			msg.earnings = Codec.readCompactLong(is, msg.wideLongs);

			// The item count is one signed byte, so at most 127 items; a byte of 0x80 or more
			// reads as negative and the loop is skipped.
			short len = (short) is.readByte();
			for (int i = 0; i < len; i++) {
				DetailItem item = new DetailItem();
				item.name = Codec.readCompactString(is, msg.wideStrings);
				item.value = Codec.readCompactInt(is, msg.wideNumbers);
				msg.levels.add(item);
			}
			return msg;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
