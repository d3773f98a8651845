/*
 * Turns a buffer of length-prefixed frames into typed messages. splitFrames cuts the buffer into
 * frames that keep their 2-byte big-endian length prefix. parseMessage then picks a parser by the
 * service id byte at index 2, just after that prefix. Each parser receives the whole frame, prefix
 * included, and must skip the two length bytes itself.
 */
package com.brabetix.r2d2.message;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MessageParser {

	private static final Logger log = LoggerFactory.getLogger(MessageParser.class);

	public static ServiceMessage parseMessage(byte[] data) {
		// Three bytes is the minimum because the service id sits at index 2.
		if (data == null || data.length < 3)
			throw new IllegalArgumentException("Cannot parse message data(null or length < 3");

		// The id is a signed byte, so values from 0x80 upward arrive negative, match no case and
		// reach the warning below.
		switch (data[2]) {
		/* 0x01 */ case 1 :  return Packet.parse(data);
		/* 0x02 */ case 2 :  return CompositeMessage.parse(data);
		/* 0x03 */ case 3 :  return HeaderMessage.parse(data);
		/* 0x04 */ case 4 :  return GenericMessage.parse(data);
		/* 0x05 */ case 5 :  return AccountSummaryMessage.parse(data);
		/* 0x06 */ case 6 :  return LogonResponse.parse(data);
		/* 0x08 */ case 8 :  return TextMessage.parse(data);
		/* 0x09 */ case 9 :  return HeartbeatMessage.parse(data);
		/* 0x0A */ case 10: return StockInfoMessage.parse(data);
		/* 0x0B */ case 11: return TradeVolumeByPriceMessage.parse(data);
		/* 0x0D */ case 13: return RecordListMessage.parse(data);
		/* 0x0E */ case 14: return SessionInfoMessage.parse(data);
		/* 0x10 */ case 16: return BookMessage.parse(data);
		/* 0x11 */ case 17: return QuoteSummary.parse(data);
		/* 0x12 */ case 18: return PriceLevelMessage.parse(data);
		/* 0x13 */ case 19: return SecurityList.parse(data);
		/* 0x14 */ case 20: return MarketStatus.parse(data);
		/* 0x15 */ case 21: return OrderBookMessage.parse(data);
		/* 0x16 */ case 22: return MessageText.parse(data);
		/* 0x17 */ case 23: return SessionMessage.parse(data);
		/* 0x18 */ case 24: return SymbolInfo.parse(data);
		/* 0x19 */ case 25: return PortfolioPositions.parse(data);
		/* 0x1A */ case 26: return DetailMessage.parse(data);
		/* 0x1B */ case 27: return InstrumentMessage.parse(data);
		/* 0x1C */ case 28: return ListMessage.parse(data);
		/* 0x1D */ case 29: return ListingMessage.parse(data);
		/* 0x1E */ case 30: return null;
		/* 0x20 */ case 32: return IntradayChart.parse(data);
		/* 0x21 */ case 33: return SecurityDataMessage.parse(data);
		/* 0x23 */ case 35: return EquityOrderStatus.parse(data);
		}

		log.warn("Unknown service id: {}", data[2]);
		return null;
	}

	/**
	 * Reads frames until the bytes left cannot hold the next frame, and drops a trailing partial
	 * frame. Example: with 7 bytes starting 00 03, the first frame is 5 bytes (prefix plus 3
	 * payload bytes). The last 2 bytes become a frame only if they encode length 0.
	 */
	public static List<byte[]> splitFrames(byte[] data) throws IOException {
		final List<byte[]> frames = new ArrayList<>();
		final DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(data));

		int offset = 0;
		while (offset < data.length) {
			// mark and reset peek the length without consuming it, so readFully copies the prefix
			// into the frame as well.
			dataInputStream.mark(1);
			if (offset + 2 > data.length)
				break;
			final int size = dataInputStream.readUnsignedShort();
			dataInputStream.reset();
			if (offset + size + 2 > data.length)
				break;
			final byte[] frame = new byte[size + 2];

			dataInputStream.readFully(frame);
			offset += frame.length;

			frames.add(frame);
		}
		return frames;
	}
}
