/*
 * Decodes a service 29 listing message: a discarded two-byte prefix, the id, a flag byte that sets
 * narrow or wide reads, a name, a version byte and a counted list of items. A wrong id or any read
 * failure returns null.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public final class ListingMessage implements ServiceMessage {

	public byte serviceId;
	public boolean wideStrings;
	public boolean wideNumbers;
	public boolean wideLongs;

	public String name;
	public byte version;

	public final List<ListingItem> items = new ArrayList<>();

	@Override
	public byte getServiceID() {
		return serviceId;
	}

	public static ListingMessage parse(byte[] bytes) {
		try {
			final ByteArrayInputStream input = new ByteArrayInputStream(bytes);
			DataInputStream is = new DataInputStream(input);
			is.readShort();
			ListingMessage msg = new ListingMessage();
			msg.serviceId = is.readByte();
			if (msg.serviceId != 29) {
				return null;
			}

			byte flag = is.readByte();
			msg.wideStrings = (flag & 0x01) > 0;
			msg.wideNumbers = (flag & 0x02) > 0;
			msg.wideLongs = (flag & 0x04) > 0;

			msg.name = Codec.readCompactString(is, msg.wideStrings);
			msg.version = is.readByte();

			// The item count is a fixed signed two-byte value; zero or a negative count gives an
			// empty list.
			final short numItems = is.readShort();

			for (int i = 0; i < numItems; i++) {
				ListingItem item = new ListingItem();
				item.symbol = Codec.readCompactString(is, msg.wideStrings);
				// bid and ask use the long width flag.
				item.bid = Codec.readCompactLong(is, msg.wideLongs);
				item.ask = Codec.readCompactLong(is, msg.wideLongs);
				// lotSize ignores the flags and is always two bytes.
				item.lotSize = is.readShort();
				msg.items.add(item);
			}

			return msg;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
