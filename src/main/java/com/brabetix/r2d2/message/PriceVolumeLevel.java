/*
 * Decodes one price level of a trade-volume-by-price message from the parent's stream. The
 * parent's flags decide how wide each price, volume and deal count is read.
 */
package com.brabetix.r2d2.message;

import com.brabetix.r2d2.util.Codec;

import java.io.DataInputStream;

public class PriceVolumeLevel implements ServiceMessage {
	public int price;

	public long buyVol;
	public long sellVol;
	public long noSideVol;
	public long buyVolIncNoSide;
	public long totalVol;

	public int percentTotalVol;

	public int buyDeal;
	public int sellDeal;
	public int noSideDeal;
	public int buyDealIncNoSide;

	/**
	 * Reads at the stream's current position, so levels must be read one after another in wire
	 * order. The parent's wideNumbers and longVolumes flags must already be set before this is
	 * called.
	 */
	public static PriceVolumeLevel parse(DataInputStream dis, TradeVolumeByPriceMessage m) throws Exception {
		// Application part
		PriceVolumeLevel l = new PriceVolumeLevel();

		l.price = Codec.readCompactInt(dis, m.wideNumbers);

		l.buyVol = Codec.readCompactLong(dis, m.longVolumes);
		l.sellVol = Codec.readCompactLong(dis, m.longVolumes);
		l.noSideVol = Codec.readCompactLong(dis, m.longVolumes);
		l.buyVolIncNoSide = Codec.readCompactLong(dis, m.longVolumes);
		l.totalVol = Codec.readCompactLong(dis, m.longVolumes);

		// The percentage is always a fixed signed 16-bit value, whatever the parent's flags say.
		l.percentTotalVol = dis.readShort();

		l.buyDeal = Codec.readCompactInt(dis, m.wideNumbers);
		l.sellDeal = Codec.readCompactInt(dis, m.wideNumbers);
		l.noSideDeal = Codec.readCompactInt(dis, m.wideNumbers);
		l.buyDealIncNoSide = Codec.readCompactInt(dis, m.wideNumbers);

		return l;
	}

	@Override
	public byte getServiceID() {
		// A fixed value, not read from the stream.
		return 0x14;
	}
}
