/*
 * Decodes the binary layout shared by service ids 3 and 4 into the public fields of a subclass.
 * parse creates the instance reflectively, then reads fields strictly in wire order. The flag byte
 * sets the narrow or wide width of every later Codec read, so later offsets depend on it. Other
 * ids and read failures give null.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public abstract class BaseMessage implements ServiceMessage {

	public byte serviceId;
	/**
	 * Bit widths, taken from the low bits first, for the byte after version: 5 bits go to bitsA, 2
	 * to bitsB and 1 to ackRequired.
	 */
	private static final int[] BIT_WIDTHS = { 5, 2, 1 };

	public boolean wideStrings;
	public boolean wideNumbers;
	public boolean wideLongs;

	public String label;
	public byte subType;
	public byte version;
	public boolean ackRequired = false;
	public byte bitsA;
	public byte bitsB;
	public byte subCode;

	public byte statusA;
	public byte statusB;
	public byte statusC;

	public int quantity;
	public int amount;
	public int total;
	public int sequenceNumber;
	public int sumOfItems;
	public int[] items;

	@Override
	public byte getServiceID() {
		return serviceId;
	}

	protected static <T extends BaseMessage> T parse(Class<T> cls, byte[] bytes) {
		try {
			final ByteArrayInputStream input = new ByteArrayInputStream(bytes);
			final DataInputStream is = new DataInputStream(input);
			T msg = cls.newInstance();

			is.readShort();
			msg.serviceId = is.readByte();
			if (msg.serviceId != 3 && msg.serviceId != 4) {
				return null;
			}

			byte flag = is.readByte();
			msg.wideStrings = (flag & 0x01) > 0;
			msg.wideNumbers = (flag & 0x02) > 0;
			msg.wideLongs = (flag & 0x08) > 0;

			msg.subType = is.readByte();
			msg.version = is.readByte();
			byte x = is.readByte();
			// Example: 0x6B (0110 1011) splits into bitsA 11, bitsB 3 and an ack bit of 0.
			byte y[] = Codec.splitBits(x, BIT_WIDTHS);
			msg.bitsA = y[0];
			msg.bitsB = y[1];
			msg.ackRequired = y[2] == 1;

			// Only sub types 1 and 2 carry this byte before the label.
			if (msg.subType == 1 || msg.subType == 2)
				msg.subCode = is.readByte();

			msg.label = Codec.readCompactString(is, msg.wideStrings);

			// Service 4 carries quantity and amount only; service 3 reads three status bytes first
			// and then adds a total.
			if (msg.serviceId == 4) {
				msg.quantity = Codec.readCompactInt(is, msg.wideNumbers);
				msg.amount = Codec.readCompactInt(is, msg.wideNumbers);
			} else {
				msg.statusA = is.readByte();
				msg.statusB = is.readByte();
				msg.statusC = is.readByte();
				msg.quantity = Codec.readCompactInt(is, msg.wideNumbers);
				msg.amount = Codec.readCompactInt(is, msg.wideNumbers);
				msg.total = Codec.readCompactInt(is, msg.wideNumbers);
			}

			msg.sequenceNumber = is.readInt();
			// The item count width follows wideStrings, not wideLongs; a negative count makes new
			// int[] throw, and parse then returns null.
			short lst = Codec.readCompactShort(is, msg.wideStrings);
			msg.items = new int[lst];

			int ii;
			for (int i = 0; i < lst; i++) {
				ii = Codec.readCompactInt(is, msg.wideLongs);
				msg.items[i] = ii;
				msg.sumOfItems += ii;
			}

			return msg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
