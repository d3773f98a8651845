/*
 * Decodes a service 16 book message. After a discarded two-byte prefix and the id, a flag byte
 * sets narrow or wide reads for strings, ints and longs. Fixed summary fields and a counted list
 * of levels follow. bookType, read early, chooses how each level is encoded. A wrong id or any
 * read failure returns null.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public final class BookMessage implements ServiceMessage {

	public byte serviceId;
	public boolean wideStrings;
	public boolean wideNumbers;
	public boolean wideLongs;

	public String symbol;
	public byte bookType;
	public boolean active;

	public int bidPrice, askPrice;
	public int bidQty, askQty;
	public byte depth;
	public int totalQty;
	public byte status;
	public byte tradingPhase;

	public byte flag;

	public final List<BookItem> levels = new ArrayList<>();

	@Override
	public byte getServiceID() {
		return serviceId;
	}

	public static BookMessage parse(byte[] bytes) {

		try {
			final ByteArrayInputStream input = new ByteArrayInputStream(bytes);
			DataInputStream is = new DataInputStream(input);
			is.readShort();
			BookMessage msg = new BookMessage();

			msg.serviceId = is.readByte();
			// Other ids are rejected before any further bytes are read.
			if (msg.serviceId != 16) {
				return null;
			}

			final byte flag = is.readByte();

			msg.wideStrings = (flag & 0x01) > 0;
			msg.wideNumbers = (flag & 0x02) > 0;
			msg.wideLongs = (flag & 0x04) > 0;

			msg.symbol = Codec.readCompactString(is, msg.wideStrings);

			msg.bookType = is.readByte();
			msg.active = is.readBoolean();
			msg.bidPrice = Codec.readCompactInt(is, msg.wideNumbers);
			msg.askPrice = Codec.readCompactInt(is, msg.wideNumbers);
			msg.bidQty = Codec.readCompactInt(is, msg.wideNumbers);
			msg.askQty = Codec.readCompactInt(is, msg.wideNumbers);

			msg.depth = is.readByte();
			msg.totalQty = Codec.readCompactInt(is, msg.wideNumbers);
			msg.status = is.readByte();
			msg.tradingPhase = is.readByte();
			msg.flag = is.readByte();

			// The level count is a fixed signed two-byte value; zero or a negative count leaves
			// levels empty.
			short len = is.readShort();
			for (int i = 0; i < len; i++) {
				BookItem item = new BookItem();
				// Types 0 and 1 carry a compact price, type 2 a single signed byte, and type 3 a
				// price and a quantity. Any other type reads nothing but still adds an all-zero
				// item.
				if (msg.bookType == 0 || msg.bookType == 1) {
					item.price = Codec.readCompactInt(is, msg.wideNumbers);
				} else if (msg.bookType == 2) {
					item.price = is.readByte();
				} else if (msg.bookType == 3) {
					item.price = Codec.readCompactInt(is, msg.wideNumbers);
					item.quantity = Codec.readCompactLong(is, msg.wideLongs);
				}
				msg.levels.add(item);
			}
			return msg;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
}
