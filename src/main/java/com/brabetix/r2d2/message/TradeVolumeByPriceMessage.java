/*
 * Decodes a trade volume by price frame with service id 0x0B: a header with totals and statuses,
 * followed by a counted list of price levels. Flag bits set during parsing decide the width of
 * later numbers, and each PriceVolumeLevel reads those bits from this message.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public final class TradeVolumeByPriceMessage implements ServiceMessage {

	public byte serviceId;
	public boolean unicodeText;
	public boolean wideNumbers;
	public boolean longVolumes;

	public String text;
	public byte subType;
	public byte subTypeDetail;
	public int referencePrice;

	public long buyVolume;
	public long sellVolume;
	public long noSideVolume;
	public long totalVolume;

	public byte statusA;
	public byte statusB;
	public byte statusC;
	public byte statusD;

	/**
	 * Final and created empty by the constructor; parse appends levels in wire order.
	 */
	public final List<PriceVolumeLevel> priceLevels;
	public int lastPrice;
	public boolean flagEnd;

	public TradeVolumeByPriceMessage() {
		priceLevels = new ArrayList<>();
	}

	@Override
	public final byte getServiceID() {
		return this.serviceId;
	}

	public static TradeVolumeByPriceMessage parse(byte[] data) {
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			TradeVolumeByPriceMessage m = new TradeVolumeByPriceMessage();

			dis.readShort();
			m.serviceId = dis.readByte();
			if (m.serviceId != 0x0B)
				return null;

			// Bit 0x01 selects Unicode text, 0x02 wide price and deal numbers, and 0x04 long
			// volumes. Example: flags 0x06 give non-Unicode text with wide numbers and long
			// volumes.
			int flags =  dis.readByte();
			m.unicodeText = (flags & 0x01) > 0;
			m.wideNumbers = (flags & 0x02) > 0;
			m.longVolumes = (flags & 0x04) > 0;

			m.text = Codec.readCompactString(dis, m.unicodeText);

			m.subType = dis.readByte();
			switch (m.subType) {
				case 1:
				case 2:
					m.subTypeDetail = dis.readByte();
					break;
			}

			m.referencePrice = Codec.readCompactInt(dis, m.wideNumbers);

			m.buyVolume = Codec.readCompactLong(dis, m.longVolumes);
			m.sellVolume = Codec.readCompactLong(dis, m.longVolumes);
			m.noSideVolume = Codec.readCompactLong(dis, m.longVolumes);
			m.totalVolume = Codec.readCompactLong(dis, m.longVolumes);

			m.statusA = dis.readByte();
			m.statusB = dis.readByte();
			m.statusC = dis.readByte();
			m.statusD = dis.readByte();

			m.lastPrice = Codec.readCompactInt(dis, m.wideNumbers);

			// The level count comes before the levels, which consume bytes from the same stream. A
			// count larger than the data causes an EOFException, which makes parse return null.
			final int size = Codec.readCompactShort(dis, m.unicodeText);
			for (int i = 0; i < size; i++) {
				m.priceLevels.add(PriceVolumeLevel.parse(dis, m));
			}

			// Only subtype 2 carries a trailing end flag after the levels.
			if (m.subType == 2)
				m.flagEnd = dis.readBoolean();

			return m;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
