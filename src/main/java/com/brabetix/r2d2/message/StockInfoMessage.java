/*
 * Decodes a stock information frame with service id 0x0A into public fields, using big-endian
 * reads in a fixed order. A type byte selects which optional blocks follow. Any read failure
 * yields null instead of an exception.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class StockInfoMessage implements ServiceMessage {

	public byte serviceId;

	public byte type;
	public byte modeCode;
	public boolean unicodeText;
	public String symbol;
	public String boardName;
	public String marketName;
	public int sequenceNo;

	public long openVolume;
	public long highVolume;
	public long lowVolume;
	public long closeVolume;

	public byte bidFlag;
	public byte askFlag;
	public byte tradeFlag;
	public byte matchFlag;

	public long bidTotal;
	public long askTotal;
	public long buyTotal;
	public long sellTotal;

	public byte flagA;
	public byte flagB;
	public byte flagC;
	public byte flagD;
	public long totalVolume;
	public long totalValue;
	public long maxValue;
	public long minValue;

	public byte codeA;
	public byte codeB;
	public byte codeC;
	public byte codeD;
	public int countA;
	public int countB;
	public int countC;
	public int countD;

	public boolean isFlagged;
	public int detailA;
	public int detailB;
	public int detailC;
	public int detailD;
	public byte extraA;
	public byte extraB;
	public byte extraC;
	public byte extraD;
	public int extraCountA;
	public int extraCountB;
	public int extraCountC;
	public int extraCountD;
	public byte extraCodeA;
	public byte extraCodeB;
	public byte extraCodeC;
	public byte extraCodeD;

	@Override
	public final byte getServiceID() {
		return serviceId;
	}

	/**
	 * Layout after the market name is fixed at 112 bytes: a 4-byte sequence number, then three
	 * groups of four longs, each group followed by four flag or code bytes. Type 0 appends 16 more
	 * bytes of counts, and type 2 appends 41 bytes. Type 1 appends nothing, so its count and
	 * detail fields stay zero.
	 */
	public static StockInfoMessage parse(byte[] data) {
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			StockInfoMessage m = new StockInfoMessage();

			// Application part
			dis.readShort();

			m.serviceId = dis.readByte();
			if (m.serviceId != 0x0A)
				return null;

			int flags = dis.readByte();
			// Bit 0 of the flag byte selects Unicode decoding for all three compact strings.
			m.unicodeText = (flags & 0x01) > 0;

			m.symbol = Codec.readCompactString(dis, m.unicodeText);

			m.type = dis.readByte();

			// Only types 1 and 2 carry a mode byte; other types leave modeCode at 0.
			switch (m.type) {
			case 1:
			case 2:
				m.modeCode = dis.readByte();
				break;
			}

			m.boardName = Codec.readCompactString(dis, m.unicodeText);
			m.marketName = Codec.readCompactString(dis, m.unicodeText);

			m.sequenceNo = dis.readInt();

			m.openVolume = dis.readLong();
			m.highVolume = dis.readLong();
			m.lowVolume = dis.readLong();
			m.closeVolume = dis.readLong();

			m.bidFlag = dis.readByte();
			m.askFlag = dis.readByte();
			m.tradeFlag = dis.readByte();
			m.matchFlag = dis.readByte();

			m.bidTotal = dis.readLong();
			m.askTotal = dis.readLong();
			m.buyTotal = dis.readLong();
			m.sellTotal = dis.readLong();

			m.flagA = dis.readByte();
			m.flagB = dis.readByte();
			m.flagC = dis.readByte();
			m.flagD = dis.readByte();

			m.totalVolume = dis.readLong();
			m.totalValue = dis.readLong();
			m.maxValue = dis.readLong();
			m.minValue = dis.readLong();

			m.codeA = dis.readByte();
			m.codeB = dis.readByte();
			m.codeC = dis.readByte();
			m.codeD = dis.readByte();

			if (m.type == 0) {
				m.countA = dis.readInt();
				m.countB = dis.readInt();
				m.countC = dis.readInt();
				m.countD = dis.readInt();
			}

			if (m.type == 2) {
				m.isFlagged = dis.readBoolean();
				m.detailA = dis.readInt();
				m.detailB = dis.readInt();
				m.detailC = dis.readInt();
				m.detailD = dis.readInt();
				m.extraA = dis.readByte();
				m.extraB = dis.readByte();
				m.extraC = dis.readByte();
				m.extraD = dis.readByte();

				m.extraCountA = dis.readInt();
				m.extraCountB = dis.readInt();
				m.extraCountC = dis.readInt();
				m.extraCountD = dis.readInt();
				m.extraCodeA = dis.readByte();
				m.extraCodeB = dis.readByte();
				m.extraCodeC = dis.readByte();
				m.extraCodeD = dis.readByte();
			}

			return m;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
